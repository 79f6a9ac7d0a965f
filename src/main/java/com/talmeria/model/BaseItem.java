/*
 * Serializable base for parsed items, holding the shared id, source, praise and creation-time
 * fields that each subclass fills in its own parse method. The static strings name keys; Music
 * passes musicsKey, originalsKey or threeDataKey as the source, and Periodical passes albumsKey.
 */
package com.talmeria.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseItem implements Serializable {
	private static final long serialVersionUID = 6565248152998293184L;
	public static String keyAlbum = "key-album";
	public static String keyRing = "key-ring";
	public static String keyMusic = "key-music";
	public static String keyThreeData = "key-three-data";
	public static String albumsKey = "albums";
	public static String originalsKey = "originals";
	public static String musicsKey = "musics";
	public static String threeDataKey = "threeData";

	public String id;
	public String source;
	public String label;
	public boolean praised;
	public int praiseCount;
	public long createTime;

	public abstract void parse(JSONObject json, String source)
			throws JSONException;
}
