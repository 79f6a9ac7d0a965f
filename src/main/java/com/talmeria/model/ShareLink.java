/*
 * Plain holder for a shared link's title, subtitle, image URL and two URL fields, linkUrl and url,
 * each with its own getter and setter. No code here fills the fields or relates the two URLs.
 */
package com.talmeria.model;

public class ShareLink {
	private String title;
	private String subtitle;
	private String imageUrl;
	private String linkUrl;
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
