package ua.talrelix.social.vkbackup;

/**
 * The different type of trackers supported
 */
public enum TrackerType {
    /**
     * The only key that VKBackup.getTracker uses.
     */
    APP_TRACKER
}
