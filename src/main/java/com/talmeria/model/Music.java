/*
 * Parses music tracks from JSON replies and defines equality by id. Each list parser reads one
 * named array under "resp" and hands it to parseList, which runs parse on every element and tags
 * it with a source key; parseMusic does the same for a single object. parseOriginal fills a track
 * field by field instead of calling parse, so it reads "isLike" for the praise flag and sets
 * neither source nor advertisement. Both paths parse the cover image from the track's own JSON
 * object.
 */
package com.talmeria.model;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.talmeria.bean.TalmeRiaException;

public class Music extends BaseItem {

	/**
	 * current is a process-wide static slot shared by all callers; no code in this class sets or
	 * reads it.
	 */
	public static Music current;

	private static final long serialVersionUID3 = -5650111192308207403L;

	public String name;
	public String artist;
	public String artistId;
	public int duration;
	public String album;
	public ImageInfo cover;
	public String periodicalId;
	public int playNum;
	public String sourceKey;
	public String sourceUrl;
	public String lyricKey;
	public String lyricUrl;
	public String originalUrl;
	public String musicId;
	public String musicName;
	public int createdBy;
	public boolean original;
	public int type;
	public String shareText;
	public Advertisement advertisement;

	@Override
	public void parse(JSONObject json, String source) throws JSONException {
		id = json.optString("id");
		this.createTime = json.optLong("createDate");
		this.createdBy = json.optInt("createBy");
		this.name = json.optString("name");
		this.artist = json.optString("artist");
		this.duration = json.optInt("duration");
		this.artistId = json.optString("artistId");
		this.sourceKey = json.optString("sourceKey");
		this.sourceUrl = json.optString("sourceUrl");
		this.lyricKey = json.optString("lyricKey");
		this.lyricUrl = json.optString("lyricUrl");
		this.originalUrl = json.optString("originalUrl");
		this.praiseCount = json.optInt("praiseNum");
		this.playNum = json.optInt("playNum");
		this.album = json.optString("album");
		this.type = json.optInt("type");
		// source records which listing the track came from: parseList passes the array key, and
		// parseMusic passes threeDataKey.
		this.source = source;

		this.praised = json.optBoolean("praise");
		this.praiseCount = json.optInt("praiseNum");
		this.musicId = json.optString("musicId");
		this.periodicalId = json.optString("periodicalId");
		this.musicName = json.optString("musicName");
		// The cover reads imageUrl, imageKey, size and thumb from the track's own JSON object, not
		// from a nested one.
		cover = new ImageInfo();
		cover.parse(json, null);

		// advertisement stays null when the key is absent or its value is not an object.
		JSONObject adJson = json.optJSONObject("advertisement");
		if (adJson != null) {
			advertisement = Advertisement.fromJson(adJson);
		}
	}

	/**
	 * Unlike the list parsers, this method does not check for an empty string, so an empty
	 * response throws JSONException instead of returning null.
	 */
	public static Music parseOriginal(String response) throws JSONException,
			TalmeRiaException {
		JSONObject jsonObject = new JSONObject(response);
		JSONObject resp = jsonObject.optJSONObject("resp");
		Music album = new Music();
		JSONObject json = resp.optJSONObject("original");
		album.id = json.optString("id");
		album.createTime = json.optLong("createDate");
		album.createdBy = json.optInt("createBy");
		album.name = json.optString("name");
		album.artist = json.optString("artist");
		album.duration = json.optInt("duration");
		album.artistId = json.optString("artistId");
		album.sourceKey = json.optString("sourceKey");
		album.sourceUrl = json.optString("sourceUrl");
		album.lyricKey = json.optString("lyricKey");
		album.lyricUrl = json.optString("lyricUrl");
		album.originalUrl = json.optString("originalUrl");
		album.praiseCount = json.optInt("praiseNum");
		album.playNum = json.optInt("playNum");
		album.album = json.optString("album");
		album.type = json.optInt("type");

		// The praise flag comes from "isLike" here but from "praise" in parse.
		album.praised = json.optBoolean("isLike");
		album.praiseCount = json.optInt("praiseNum");
		album.musicId = json.optString("musicId");
		album.periodicalId = json.optString("periodicalId");
		album.musicName = json.optString("musicName");
		album.cover = new ImageInfo();
		album.cover.parse(json, null);
		return album;
	}

	public static ArrayList<Music> parseMusicList(String response)
			throws Exception {
		if (!TextUtils.isEmpty(response)) {
			JSONObject jsonObject = new JSONObject(response);
			JSONObject resp = jsonObject.optJSONObject("resp");
			JSONArray arr = resp.optJSONArray("musics");
			// An absent or empty musics array yields null rather than an empty list.
			if (arr != null && arr.length() >= 1) {
				return parseList(arr, musicsKey);
			}
		}
		return null;
	}

	public static Music parseMusic(String response) throws Exception {
		if (!TextUtils.isEmpty(response)) {
			JSONObject jsonObject = new JSONObject(response);
			JSONObject resp = jsonObject.optJSONObject("resp");
			JSONObject json = resp.optJSONObject("music");
			// json.length() counts keys, so an empty music object {} returns null just like a
			// missing one.
			if (json != null && json.length() >= 1) {
				Music music = new Music();
				// A single track is tagged with threeDataKey, the same source that
				// parseThreeDataList items receive.
				music.parse(json, threeDataKey);
				return music;
			}
		}
		return null;
	}

	public static ArrayList<Music> parseOriginalList(String response)
			throws Exception {
		if (!TextUtils.isEmpty(response)) {
			JSONObject jsonObject = new JSONObject(response);
			JSONObject resp = jsonObject.optJSONObject("resp");
			JSONArray arr = resp.optJSONArray("originals");
			if (arr != null && arr.length() >= 1) {
				return parseList(arr, originalsKey);
			}
		}
		return null;
	}

	public static ArrayList<Music> parseThreeDataList(String response)
			throws Exception {
		if (!TextUtils.isEmpty(response)) {
			JSONObject jsonObject = new JSONObject(response);
			JSONObject resp = jsonObject.optJSONObject("resp");
			JSONArray arr = resp.optJSONArray("threeData");
			if (arr != null && arr.length() >= 1) {
				return parseList(arr, threeDataKey);
			}
		}
		return null;
	}

	public static ArrayList<Music> parseList(JSONArray arr, String source)
			throws Exception {
		ArrayList<Music> list = new ArrayList<Music>();
		// optJSONObject returns null for an element that is not an object, and parse then throws a
		// NullPointerException on it.
		for (int i = 0; i < arr.length(); i++) {
			Music album = new Music();
			JSONObject json = arr.optJSONObject(i);
			album.parse(json, source);
			list.add(album);
		}
		return list;
	}

	public String getShareText() {
		return shareText;
	}

	public void setShareText(String s) {
		shareText = s;
	}

	@Override
	public boolean equals(Object o) {
		// Tracks compare equal by id alone, matching hashCode, so lists and sets treat the same
		// track loaded from two listings as one item.
		Music e = (Music) o;
		boolean ret = false;
		if (e != null) {
			if (e.id.equals(this.id)) {
				ret = true;
			}
		}
		return ret;
	}

	@Override
	public int hashCode() {
		// The null check lets a track built without parse, and so with no id, still hash to 0.
		return id == null ? 0 : id.hashCode();
	}
}
