/*
 * Constants only, with no instances. Among queued requests, HIGH at 1 goes before NORMAL at 2 and
 * LOW at 3.
 */
package ua.talrelix.social.vkbackup.service;

/**
 * Request priorities. IMMEDIATE runs at once; queued requests run lower values first.
 */
final class RequestPriority {
    static final int IMMEDIATE = 0;
    static final int HIGH = 1;
    static final int NORMAL = 2;
    static final int LOW = 3;

    private RequestPriority() {
    }
}
