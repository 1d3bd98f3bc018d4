/*
 * Collects the PhotoSize rows a photo sync will insert (newSizes), update (existingSizes) or
 * delete (obsoleteSizes).
 */
package ua.talrelix.social.vkbackup.sync;

import java.util.LinkedList;

import ua.talrelix.social.vkbackup.db.dao.PhotoSize;

final class SizeChanges {
    final LinkedList<PhotoSize> existingSizes = new LinkedList<>();
    final LinkedList<PhotoSize> newSizes = new LinkedList<>();
    final LinkedList<PhotoSize> obsoleteSizes = new LinkedList<>();
    SizeChanges() {}
}
