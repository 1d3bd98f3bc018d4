/*
 * Serializable lyrics holder whose id, status and text fields are package-private, so only code in
 * this package can read them.
 */
package ua.talrelix.social.vkbackup.db.dao;

import java.io.Serializable;

public class AudioLyrics implements Serializable {
    Long id;
    Integer status;
    String text;

    public AudioLyrics() {
    }

    public AudioLyrics(Long id, Integer status, String text) {
        this.id = id;
        this.status = status;
        this.text = text;
    }
}
