/*
 * Holds the URL, title, text and image used for sharing, and builds them from a Music or a
 * Periodical. Both factories append the item id to a share-page base from AppConstants and join
 * the name with a second line by a newline to form the title. They also wrap the name in hashtags
 * for the text, which ends with a fixed promotional line. Neither factory sets the subtitle.
 */
package com.talmeria.model;

import com.talmeria.util.AppConstants;

public class ShareData {
	private String shareUrl;
	private String shareTitle;
	private String shareText;
	private String shareImageUrl;
	private String shareSubtitle;

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareText() {
		return shareText;
	}

	public void setShareText(String shareText) {
		this.shareText = shareText;
	}

	public String getShareSubtitle() {
		return shareSubtitle;
	}

	public void setShareSubtitle(String shareSubtitle) {
		this.shareSubtitle = shareSubtitle;
	}

	public String getShareImageUrl() {
		return shareImageUrl;
	}

	public void setShareImageUrl(String shareImageUrl) {
		this.shareImageUrl = shareImageUrl;
	}

	public static ShareData fromMusic(Music music) {
		ShareData shareInfo = new ShareData();

		// The track type goes on as an extra parameter; for example, id 42 and type 1 give the
		// base followed by "42&type=1".
		String url = AppConstants.getCropShareUrl() + music.id + "&type="
				+ music.type;
		String title = music.name + "\n" + music.artist;

		String text = "#铃声裁剪大师##" + music.name + "#\n" + music.artist
				+ "\n@示例账号 剪一下，音乐更美妙！";
		// parse always creates cover, so tracks built through any of Music's parsers have one
		// here.
		String imageUrl = music.cover.imageUrl;

		shareInfo.setShareUrl(url);
		shareInfo.setShareTitle(title);
		shareInfo.setShareText(text);
		shareInfo.setShareImageUrl(imageUrl);

		return shareInfo;
	}

	public static ShareData fromPeriodical(Periodical periodical) {
		ShareData shareInfo = new ShareData();

		String url = AppConstants.getMusicPeriodicalShareUrl() + periodical.id;
		String title = periodical.title + "\n" + periodical.description;

		String text = "#铃声裁剪大师##" + periodical.title + "#\n"
				+ periodical.description + "\n@示例账号 剪一下，音乐更美妙！";
		String imageUrl = periodical.cover.imageUrl;

		shareInfo.setShareUrl(url);
		shareInfo.setShareTitle(title);
		shareInfo.setShareText(text);
		shareInfo.setShareImageUrl(imageUrl);

		return shareInfo;
	}
}
