package ua.talrelix.social.vkbackup.db.dao;

public class DownloadEntityDao$Properties {
    /**
     * Ordinals 0 to 3 must stay aligned with the DownloadEntityDao cursor indexes and bind
     * positions.
     */
    public final static a.a.a.f Id = new a.a.a.f(0, Long.class, "id", true, "_id");
    public final static a.a.a.f SourceUrl = new a.a.a.f(1, String.class, "sourceUrl", false, "SOURCE_URL");
    public final static a.a.a.f DestinationPath = new a.a.a.f(2, String.class, "destinationPath", false, "DESTINATION_PATH");
    public final static a.a.a.f Priority = new a.a.a.f(3, Integer.class, "priority", false, "PRIORITY");
}
