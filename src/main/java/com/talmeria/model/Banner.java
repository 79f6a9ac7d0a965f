/*
 * Parses banner entries from a JSON reply. parseBannerList reads resp.banners, and parseList maps
 * each array element through fromJson. fromJson copies the fields and treats the "targetUrl"
 * string as an embedded JSON document that becomes targetJson.
 */
package com.talmeria.model;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Banner {
	public static enum BannerType {
		app, web, journal;
	}

	public String id;
	public String name;
	public String description;
	public String imageUrl;
	public String imageKey;
	public String type;
	public JSONObject targetJson;

	public static Banner fromJson(JSONObject bannerJson) {
		Banner banner = new Banner();
		banner.id = bannerJson.optString("id");
		banner.name = bannerJson.optString("name");
		banner.description = bannerJson.optString("description");
		banner.imageUrl = bannerJson.optString("imageUrl");
		banner.imageKey = bannerJson.optString("imageKey");
		banner.type = bannerJson.optString("type");
		try {
			// targetUrl holds JSON text rather than a URL; if it is empty or not valid JSON, the
			// exception is printed and targetJson stays null.
			banner.targetJson = new JSONObject(
					bannerJson.optString("targetUrl"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return banner;
	}

	public static ArrayList<Banner> parseBannerList(String response)
			throws Exception {
		if (!TextUtils.isEmpty(response)) {
			JSONObject jsonObject = new JSONObject(response);
			JSONObject resp = jsonObject.optJSONObject("resp");
			JSONArray arr = resp.optJSONArray("banners");
			// An absent or empty banners array returns null instead of an empty list, so callers
			// get null in that case as well as for an empty response.
			if (arr != null && arr.length() >= 1) {
				return parseList(arr);
			}
		}
		return null;
	}

	public static ArrayList<Banner> parseList(JSONArray arr) throws Exception {
		ArrayList<Banner> list = new ArrayList<Banner>();
		for (int i = 0; i < arr.length(); i++) {
			list.add(fromJson(arr.optJSONObject(i)));
		}
		return list;
	}

}
