package ua.talrelix.social.vkbackup.db.dao;

public class AudioLyricsDao$Properties {
    /**
     * Ordinals 0 to 2 must match the AudioLyricsDao cursor indexes.
     */
    public final static a.a.a.f Id = new a.a.a.f(0, Long.class, "id", true, "_id");
    public final static a.a.a.f LyricsId = new a.a.a.f(1, Integer.class, "lyricsId", false, "LYRICS_ID");
    public final static a.a.a.f Text = new a.a.a.f(2, String.class, "text", false, "TEXT");
}
