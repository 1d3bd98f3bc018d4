/*
 * Names audio list content types by a long code, with zero or negative codes for the listed modes.
 */
package ua.talrelix.social.vkbackup.model;

/**
 * Defines audio list content type.
 */
public enum AudioListMode {
	ALL(0), ONLY_AUDIO(-1), ONLY_NOT_IN_ALBUM(-2), ALBUM(-3), RE_DOWNLOAD(-4);

	public final long value;

	AudioListMode(long value) {
		this.value = value;
	}

	public static AudioListMode fromValue(long value) {
		for (AudioListMode mode : AudioListMode.values()) {
			if (mode.value == value) {
				return mode;
			}
		}

		// Any code not listed, such as a positive one, falls back to ALBUM.
		return ALBUM;
	}
}
