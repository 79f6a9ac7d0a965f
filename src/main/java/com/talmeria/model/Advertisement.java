/*
 * Builds an advertisement record from a JSON object. String fields are copied with optString, so
 * absent keys become empty strings, and an "imageSize" value of the form "width*height" is split
 * into two integers. The thumbnail URL reuses the image URL, and fromJson never sets the id field.
 */
package com.talmeria.model;

import org.json.JSONObject;

public class Advertisement {
	public static enum AdTargetType {
		app, web
	}

	public String id;
	public String name;
	public String description;
	public String iconUrl;
	public String imageUrl;
	public String thumbnailUrl;
	public String type;
	public String targetUrl;
	public String packageName;
	public int width;
	public int height;

	public static Advertisement fromJson(JSONObject json) {
		Advertisement ad = new Advertisement();
		ad.name = json.optString("name");
		ad.description = json.optString("description");
		ad.iconUrl = json.optString("iconUrl");
		ad.imageUrl = json.optString("imageUrl");
		ad.thumbnailUrl = ad.imageUrl;
		ad.type = json.optString("type");
		ad.targetUrl = json.optString("targetUrl");
		ad.packageName = json.optString("pkg");
		String imageSize = json.optString("imageSize");
		try {
			// For example, "320*50" splits on the literal asterisk into "320" and "50", giving
			// width 320 and height 50. A value with no asterisk sets only the width, and an empty
			// value fails at parseInt, leaving both at 0.
			String[] parts = imageSize.split("\\*");
			ad.width = Integer.parseInt(parts[0]);
			ad.height = Integer.parseInt(parts[1]);
		} catch (Exception e) {
			// missing or malformed "width*height": keep size unset
		}
		return ad;
	}
}
