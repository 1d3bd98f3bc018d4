/*
 * Carries two lists of IDs, audio and albums, between Android components as a Parcelable.
 * writeToParcel writes each list as a count followed by its longs, audio first. The private parcel
 * constructor reads them back in that same order, so the two methods must change together.
 */
package ua.talrelix.social.vkbackup.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Defines abstract audio list.
 */
public class AudioList implements Parcelable {

	/**
	 * IDs of audio used in a list.
	 */
	public final List<Long> audioIds = new ArrayList<>();

	/**
	 * IDs of albums used in a list.
	 */
	public final List<Long> albumIds = new ArrayList<>();

	private AudioList(Parcel source) {
		this();

		// Reads counts and values in the exact order writeToParcel wrote them; e.g. audio [5, 7]
		// and no albums arrive as 2, 5, 7, 0.
		int len = source.readInt();
		for (int i = 0; i < len; i++) {
			audioIds.add(source.readLong());
		}
		len = source.readInt();
		for (int i = 0; i < len; i++) {
			albumIds.add(source.readLong());
		}
	}

	public AudioList() {
		super();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(audioIds.size());
		for (Long audioId : audioIds) {
			dest.writeLong(audioId);
		}

		dest.writeInt(albumIds.size());
		for (Long albumId : albumIds) {
			dest.writeLong(albumId);
		}
	}

	public static Parcelable.Creator CREATOR = new Parcelable.Creator() {

		@Override
		public Object createFromParcel(Parcel source) {
			return new AudioList(source);
		}

		@Override
		public Object[] newArray(int size) {
			return new AudioList[size];
		}
	};
}
