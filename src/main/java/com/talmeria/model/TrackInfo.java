/*
 * Holds display data for one track: title, artist, album, timestamp and cover URL, plus an index
 * and flags for selected, downloaded, liked and deleted. Every field uses plain getters and
 * setters with no validation, and the flags start as false.
 */
package com.talmeria.model;

public class TrackInfo {
	
	private String title;
	private String artist;
	private String album;
	/**
	 * timestamp is a raw long whose unit this class does not fix.
	 */
	private long timestamp;
	
	private String coverUrl;
	/**
	 * index is stored as given, and nothing here keeps it in step with any list position.
	 */
	private int index;	
	private boolean selected;
	private boolean downloaded = false;
	private boolean liked = false;
	private boolean deleted = false;
	
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean getSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean getDownloaded() {
		return downloaded;
	}

	public void setDownloaded(boolean downloaded) {
		this.downloaded = downloaded;
	}

	public boolean getLiked() {
		return liked;
	}

	public void setLiked(boolean liked) {
		this.liked = liked;
	}

	public boolean getDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public String getAlbum() {
		return album;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
}
