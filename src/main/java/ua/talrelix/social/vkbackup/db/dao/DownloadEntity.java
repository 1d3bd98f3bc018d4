/*
 * Plain serializable record of one queued file download, read and written field by field through
 * the download DAO.
 */
package ua.talrelix.social.vkbackup.db.dao;

import java.io.Serializable;

/**
 * A queued download: the source URL, the file to write and the queue priority.
 */
public class DownloadEntity implements Serializable {
    public Long id;
    public String url;
    public String destinationPath;
    /**
     * Order key, taken lowest first: a DownloadState value less one, so 0 for a prioritized entry
     * and 1 for a regular one.
     */
    public Integer priority;

    public DownloadEntity() {
    }

    public DownloadEntity(Long id, String url, String destinationPath, Integer priority) {
        this.id = id;
        this.url = url;
        this.destinationPath = destinationPath;
        this.priority = priority;
    }
}
