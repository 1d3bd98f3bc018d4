/*
 * Stores one VK photo as public boxed fields: its ids, size, text and date, the photo75 to
 * photo2560 strings, counters and the local file path. The no-argument constructor leaves
 * everything null, and the full one fills every column at once. No field is checked, so any of
 * them may be null.
 */
package ua.talrelix.social.vkbackup.db.dao;

import java.io.Serializable;

/**
 * A VK photo as stored in PHOTO. The constructor takes the columns in table order.
 */
public class Photo implements Serializable {
    public Long id;
    public Long photoId;
    public Long albumId;
    public Long ownerId;
    public Integer width;
    public Integer height;
    public String text;
    public Long date;
    public String photo75;
    public String photo130;
    public String photo604;
    public String photo807;
    public String photo1280;
    public String photo2560;
    /**
     * Boxed like the rest, so a row can carry no value here instead of false.
     */
    public Boolean userLikes;
    public Boolean canComment;
    public Integer likes;
    public Integer comments;
    public Integer tags;
    public String accessKey;
    /**
     * The downloaded file, absolute.
     */
    public String filePath;

    public Photo() {
    }

    /**
     * Each argument goes to the field of the same name. filePath comes last and matches the
     * FILE_PATH column, which the version-4 upgrade reads to pass stored photos to the media
     * scanner, as DatabaseTest shows.
     */
    public Photo(Long id, Long photoId, Long albumId, Long ownerId, Integer width, Integer height, String text, Long date, String photo75, String photo130, String photo604, String photo807, String photo1280, String photo2560, Boolean userLikes, Boolean canComment, Integer likes, Integer comments, Integer tags, String accessKey, String filePath) {
        this.id = id;
        this.photoId = photoId;
        this.albumId = albumId;
        this.ownerId = ownerId;
        this.width = width;
        this.height = height;
        this.text = text;
        this.date = date;
        this.photo75 = photo75;
        this.photo130 = photo130;
        this.photo604 = photo604;
        this.photo807 = photo807;
        this.photo1280 = photo1280;
        this.photo2560 = photo2560;
        this.userLikes = userLikes;
        this.canComment = canComment;
        this.likes = likes;
        this.comments = comments;
        this.tags = tags;
        this.accessKey = accessKey;
        this.filePath = filePath;
    }
}
