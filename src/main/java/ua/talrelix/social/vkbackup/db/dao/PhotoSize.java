/*
 * Records one size of a photo (source, dimensions and type). The photo and album it belongs to are
 * kept as plain ids, not as object references.
 */
package ua.talrelix.social.vkbackup.db.dao;

import java.io.Serializable;

/**
 * One size of a photo; type is the upper-case VK size letter.
 */
public class PhotoSize implements Serializable {
    public Long id;
    public String src;
    public Integer width;
    public Integer height;
    public Integer type;
    public Long photoId;
    public Long albumId;

    public PhotoSize() {
    }

    /**
     * Copies each argument to its field unchanged.
     */
    public PhotoSize(Long id, String src, Integer width, Integer height, Integer type, Long photoId, Long albumId) {
        this.id = id;
        this.src = src;
        this.width = width;
        this.height = height;
        this.type = type;
        this.photoId = photoId;
        this.albumId = albumId;
    }
}
