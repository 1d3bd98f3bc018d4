/*
 * Serializable holder for one audio album's id, track count, owner id and title, set through
 * public fields or the all-fields constructor.
 */
package ua.talrelix.social.vkbackup.db.dao;

import java.io.Serializable;

public class AudioAlbum implements Serializable {
    public Long id;
    public Integer count;
    public Long ownerId;
    public String title;

    public AudioAlbum() {
    }

    public AudioAlbum(Long id, Integer count, Long ownerId, String title) {
        this.id = id;
        this.count = count;
        this.ownerId = ownerId;
        this.title = title;
    }
}
