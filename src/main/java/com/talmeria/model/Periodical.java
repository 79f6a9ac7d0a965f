/*
 * Parses periodicals, each with a title, description, cover and counters, from JSON replies.
 * parsePeriodicalList reads resp.periodicals and parseList parses each element, while
 * parsePeriodical reads a single resp.periodical; all three tag the result with albumsKey as its
 * source. parse also builds the cover by running ImageInfo.parse over the same JSON object.
 */
package com.talmeria.model;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Periodical extends BaseItem {
	private static final long serialVersionUID4 = 3815286068241694085L;

	public String title;
	public String description;
	public ImageInfo cover;
	public int musicNum;
	public int cropNum;
	public String videoUrl;
	public String volume;
	public int playNum;

	@Override
	public void parse(JSONObject json, String source) throws JSONException {
		this.id = json.optString("id");
		this.title = json.optString("title");
		this.description = json.optString("description");
		this.videoUrl = json.optString("videoUrl");
		this.praiseCount = json.optInt("praiseNum");
		this.cropNum = json.optInt("cropNum");
		this.playNum = json.optInt("playNum");
		this.musicNum = json.optInt("musicNum");
		this.volume = json.optString("vol");
		this.source = source;

		this.praised = json.optBoolean("praise");

		this.createTime = json.optLong("createDate");
		cover = new ImageInfo();
		// The cover receives the periodical's source, whereas Music passes null; ImageInfo.parse
		// does not read that argument either way.
		cover.parse(json, source);
	}

	public static Periodical parsePeriodical(String response)
			throws JSONException {
		// There is no empty-string check here, so an empty response throws JSONException rather
		// than returning null.
		JSONObject jsonObject = new JSONObject(response);
		JSONObject resp = jsonObject.optJSONObject("resp");
		Periodical album = new Periodical();
		JSONObject json = resp.optJSONObject("periodical");
		album.parse(json, albumsKey);
		return album;
	}

	public static ArrayList<Periodical> parsePeriodicalList(String response)
			throws Exception {
		if (!TextUtils.isEmpty(response)) {
			JSONObject jsonObject = new JSONObject(response);
			JSONObject resp = jsonObject.optJSONObject("resp");
			JSONArray arr = resp.optJSONArray("periodicals");
			// Null is returned for an absent or empty array.
			if (arr != null && arr.length() >= 1) {
				return parseList(arr);
			}
		}
		return null;
	}

	public static ArrayList<Periodical> parseList(JSONArray arr)
			throws Exception {
		ArrayList<Periodical> list = new ArrayList<Periodical>();
		for (int i = 0; i < arr.length(); i++) {
			Periodical album = new Periodical();
			JSONObject json = arr.optJSONObject(i);
			album.parse(json, albumsKey);
			list.add(album);
		}
		return list;
	}
}
