/*
 * Keeps one process-wide set of selected audio IDs behind static methods, so every caller shares
 * the same selection until clear is called.
 */
package ua.talrelix.social.vkbackup.model;

import java.util.HashSet;
import java.util.Set;

public final class AudioSelection {

	private static final Set<Long> selectedIds = new HashSet<Long>();

	public static void clear() {
		selectedIds.clear();
	}

	public static void setSelected(boolean isSelected, long value) {
		if (isSelected) {
			selectedIds.add(value);
		} else {
			selectedIds.remove(value);
		}
	}

	public static boolean isSelected(long value) {
		return selectedIds.contains(value);
	}

	public static int getSelectedCount() {
		return selectedIds.size();
	}

	public static void toggleSelected(long value) {
		setSelected(!isSelected(value), value);
	}

	public static Set<Long> getSelectedIds() {
		// Returns a new set, so callers can iterate it while the selection keeps changing.
		return new HashSet<>(selectedIds);
	}
}
