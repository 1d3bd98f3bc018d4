/*
 * Holds one VK audio track as public, boxed fields with no behaviour, so other code reads and
 * writes the fields directly. Serializable lets an instance be put into a Bundle or Intent.
 */
package ua.talrelix.social.vkbackup.db.dao;

import java.io.Serializable;

/**
 * A VK audio track; albumId is the VK audio album id, 0 when the track is in none.
 */
public class AudioEntity implements Serializable {
    public Long id;
    public Integer audioId;
    public Integer ownerId;
    public String artist;
    public String title;
    public Integer duration;
    public String url;
    public Integer lyricsId;
    public Integer albumId;
    public Integer genre;
    public String accessKey;

    public AudioEntity() {
    }

    /**
     * Assigns each argument to the field of the same name, in declaration order. Nothing is
     * checked, so a null argument leaves a null field.
     */
    public AudioEntity(Long id, Integer audioId, Integer ownerId, String artist, String title, Integer duration, String url, Integer lyricsId, Integer albumId, Integer genre, String accessKey) {
        this.id = id;
        this.audioId = audioId;
        this.ownerId = ownerId;
        this.artist = artist;
        this.title = title;
        this.duration = duration;
        this.url = url;
        this.lyricsId = lyricsId;
        this.albumId = albumId;
        this.genre = genre;
        this.accessKey = accessKey;
    }
}
