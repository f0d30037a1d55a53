/*
 * Carries one video's fields between screens as a Parcelable, and to and from database rows
 * through MySql. All fields are strings, so duration and date arrive already formatted.
 * writeToParcel and the Parcel constructor must keep the same field order, since a Parcel stores
 * no field names.
 */
package com.ixvoro.player.xxvideoplayer.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video of the device or a row of the app's database. Its id is the video's MediaStore _ID and
 * its channel the video's folder.
 */
public class Track implements Parcelable {

	/**
	 * MediaStore _ID as text; other code compares it with equals against cursor strings.
	 */
	private String id;
	private String title;
	private String path;
	private String type;
	private String thumbnailURL;
	private String duration;
	private String publishedAt;
	private String channelId;
	private String channelTitle;

	public Track() {
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them, so a new field must be
	 * added at the same place in both.
	 */
	protected Track(Parcel in) {
		id = in.readString();
		title = in.readString();
		path = in.readString();
		type = in.readString();
		thumbnailURL = in.readString();
		duration = in.readString();
		publishedAt = in.readString();
		channelId = in.readString();
		channelTitle = in.readString();
	}

	/**
	 * Rebuilds a Track from an intent extra, as getParcelableExtra does in the activities.
	 */
	public static final Creator<Track> CREATOR = new Creator<Track>() {
		@Override
		public Track createFromParcel(Parcel in) {
			return new Track(in);
		}

		@Override
		public Track[] newArray(int size) {
			return new Track[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(path);
		dest.writeString(type);
		dest.writeString(thumbnailURL);
		dest.writeString(duration);
		dest.writeString(publishedAt);
		dest.writeString(channelId);
		dest.writeString(channelTitle);
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are set.
		return 0;
	}

	/** Videos of the device have the type "media". */
	public boolean isVideo() {
		// The constant comes first, so a null type gives false rather than an exception.
		return "media".equals(type);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getThumbnailURL() {
		return thumbnailURL;
	}

	public void setThumbnailURL(String thumbnailURL) {
		this.thumbnailURL = thumbnailURL;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getPublishedAt() {
		return publishedAt;
	}

	public void setPublishedAt(String publishedAt) {
		this.publishedAt = publishedAt;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getChannelTitle() {
		return channelTitle;
	}

	public void setChannelTitle(String channelTitle) {
		this.channelTitle = channelTitle;
	}
}
