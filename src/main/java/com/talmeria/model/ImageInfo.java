/*
 * Parses image metadata, with an optional nested thumbnail, from JSON. parse fills one instance
 * and recurses once for a "thumb" object, while parseImages reads resp.images and builds one
 * instance per element. Music and Periodical also call parse on their own JSON objects to fill
 * their cover.
 */
package com.talmeria.model;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageInfo extends BaseItem {
	private static final long serialVersionUID2 = 1166901343175715399L;

	public String imageUrl;
	public String size;
	public String imageKey;
	public int width;
	public int height;
	public String suffix = "jpg";
	public ImageInfo thumb;

	public void parse(JSONObject json, String source) throws JSONException {
		this.id = json.optString("id");
		// imageKey stores the decimal hashCode of the raw key rather than the key itself, so an
		// absent key still yields a hash string and never null.
		this.imageKey = json.optString("imageKey").hashCode() + "";
		this.imageUrl = json.optString("imageUrl");
		this.size = json.optString("size");
		String suffix = json.optString("suffix");
		if (!TextUtils.isEmpty(suffix)) {
			this.suffix = suffix;
		}
		JSONObject thumbJson = json.optJSONObject("thumb");
		// With no thumb object the image becomes its own thumbnail, so thumb is never null after
		// parse; a nested thumb is parsed by the same rules.
		if (thumbJson == null || thumbJson.equals("null")) {
			thumb = this;
		} else {
			thumb = new ImageInfo();
			thumb.parse(thumbJson, null);
		}
	}

	public static ArrayList<ImageInfo> parseImages(String response)
			throws Exception {
		if (TextUtils.isEmpty(response)) {
			return null;
		} else {
			ArrayList<ImageInfo> images = new ArrayList<ImageInfo>();
			JSONObject jsonObject = new JSONObject(response);
			JSONObject resp = jsonObject.optJSONObject("resp");
			JSONArray arr = resp.optJSONArray("images");
			for (int i = 0; i < arr.length(); i++) {
				ImageInfo image = new ImageInfo();
				JSONObject json = arr.optJSONObject(i);
				image.parse(json, null);
				images.add(image);
			}
			return images;
		}
	}
}
