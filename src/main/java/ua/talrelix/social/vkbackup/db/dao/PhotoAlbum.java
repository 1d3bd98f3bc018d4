/*
 * Serializable holder for one photo album's data in public fields, filled either field by field
 * after the no-argument constructor or all at once through the full constructor.
 */
package ua.talrelix.social.vkbackup.db.dao;

import java.io.Serializable;

public class PhotoAlbum implements Serializable{
    public Long id;
    public Long date;
    public String description;
    public Long thumbId;
    public Long ownerId;
    public String title;
    public Long coverId;
    public Long updated;
    public Integer sortOrder;
    public Integer size;
    public Integer count;
    public Boolean isPrivate;

    public String url;

    public PhotoAlbum() {
    }

    /**
     * Parameters come in a different order from the field declarations (thumbId second, date
     * fourth, size ninth), so positional callers must follow this signature, not the field list.
     */
    public PhotoAlbum(Long id, Long thumbId, Long ownerId, Long date, String title, String description, Long coverId, Long updated, Integer size, Boolean isPrivate, Integer count, Integer sortOrder, String url) {
        this.id = id;
        this.thumbId = thumbId;
        this.ownerId = ownerId;
        this.date = date;
        this.title = title;
        this.description = description;
        this.coverId = coverId;
        this.updated = updated;
        this.size = size;
        this.isPrivate = isPrivate;
        this.count = count;
        this.sortOrder = sortOrder;
        this.url = url;
    }
}
