/*
 * Parses user profiles and login replies from JSON and maps gender labels to "male" or "female".
 * parse reads the profile fields from one user object, and the login parsers also copy the token
 * and the follower, praise and music counters that sit beside the user under "resp". The list
 * parsers run parse over each array element. parseLogin returns a User whose code field tells the
 * caller whether login succeeded, while parseLoginStrict throws TalmeRiaException on any code
 * other than 20000.
 */
package com.talmeria.model;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.talmeria.bean.TalmeRiaException;

public class User extends BaseItem {
	private static final long serialVersionUID5 = 1239489518013247655L;

	public String userId;
	public String deviceId;
	public String nickname;
	public String sex;
	public String description;
	/**
	 * imageKeyHash holds the decimal hashCode of the avatar's image key, the same way ImageInfo
	 * stores imageKey.
	 */
	public String imageKeyHash = "";
	public String avatarUrl;
	public String token;
	public String userType;
	public int code;

	public int attentionCount;
	public int beAttentionCount;
	public int bePraiseCount;
	/**
	 * praiseCount2 keeps the login reply's "praiseCount", separate from the inherited praiseCount.
	 */
	public int praiseCount2;
	public int musicCount;
	public String createDate;
	public boolean attention;
	public boolean following;

	/**
	 * Maps the Chinese male label to "male", and every other value, including unknown ones, to
	 * "female". A null argument throws NullPointerException at equals.
	 */
	public static String toGenderFromChinese(String gender) {
		if (gender.equals("男")) {
			return "male";
		} else if (gender.equals("女")) {
			return "female";
		} else {
			return "female";
		}
	}

	/**
	 * Maps "m" to "male" and everything else to "female"; for example, "x" gives "female".
	 */
	public static String toGenderCode(String gender) {
		if (gender.equals("m")) {
			return "male";
		} else if (gender.equals("f")) {
			return "female";
		} else {
			return "female";
		}
	}

	@Override
	public void parse(JSONObject json, String source) throws JSONException {
		this.id = json.optString("id");
		this.userId = json.optString("uid");
		this.deviceId = json.optString("did");
		this.sex = json.optString("sex");
		this.description = json.optString("description");
		this.nickname = json.optString("nickname");
		this.avatarUrl = json.optString("imageUrl");
		this.createDate = json.optString("createDate");
		this.imageKeyHash = json.optString("imageKey").hashCode() + "";
		this.userType = json.optString("type");
		this.attention = json.optBoolean("attention");
		// attention and following come from two separate flags, "attention" and "isFollow".
		this.following = json.optBoolean("isFollow");
	}

	public static User parseLogin(String response) throws JSONException,
			TalmeRiaException {
		User user = new User();

		JSONObject jsonObject = new JSONObject(response);
		int code = jsonObject.optInt("code");
		user.code = jsonObject.optInt("code");
		// On any code other than 20000, the user is returned with only code set, so callers must
		// test code before using the profile.
		if (code == 20000) { // login OK
			JSONObject resp = jsonObject.optJSONObject("resp");
			JSONObject json = resp.optJSONObject("user");
			// source is the empty string here but null in parseLoginStrict; User.parse does not
			// read it.
			user.parse(json, "");
			user.token = resp.optString("token");

			user.attentionCount = resp.optInt("attentionCount");
			user.beAttentionCount = resp.optInt("beAttentionCount");
			user.bePraiseCount = resp.optInt("bePraiseCount");
			user.praiseCount2 = resp.optInt("praiseCount");
			user.musicCount = resp.optInt("musicCount");
		}
		return user;
	}

	public static User parseLoginStrict(String response) throws JSONException,
			TalmeRiaException {
		User user = new User();

		JSONObject jsonObject = new JSONObject(response);
		int code = jsonObject.optInt("code");
		user.code = jsonObject.optInt("code");
		if (code == 20000) { // login OK
			JSONObject resp = jsonObject.optJSONObject("resp");
			JSONObject json = resp.optJSONObject("user");
			user.parse(json, null);
			user.token = resp.optString("token");

			user.attentionCount = resp.optInt("attentionCount");
			user.beAttentionCount = resp.optInt("beAttentionCount");
			user.bePraiseCount = resp.optInt("bePraiseCount");
			user.praiseCount2 = resp.optInt("praiseCount");
			user.musicCount = resp.optInt("musicCount");
		} else {
			// The exception carries the code and a Chinese "request failed" message with the code
			// appended.
			throw new TalmeRiaException(code, "请求失败" + code);
		}
		return user;
	}

	public static User parseUserResult(String response) throws JSONException,
			TalmeRiaException {
		User user = new User();

		JSONObject jsonObject = new JSONObject(response);
		JSONObject resp = jsonObject.optJSONObject("resp");
		// Returns null if resp or resp.user is missing, and the counters are not read on this
		// path.
		if (resp != null) {
			JSONObject json = resp.optJSONObject("user");
			if (json != null) {
				user.parse(json, null);
				user.token = resp.optString("token");
				return user;
			}
		}
		return null;
	}

	public static ArrayList<User> parseUserArray(String response)
			throws Exception {
		if (TextUtils.isEmpty(response)) {
			return null;
		} else {
			JSONObject jsonObject = new JSONObject(response);
			// Here resp itself is the array, unlike parseUserList, which reads resp.users.
			JSONArray arr = jsonObject.optJSONArray("resp");
			return parseUsers(arr);
		}
	}

	public static ArrayList<User> parseUserList(String response)
			throws Exception {
		if (TextUtils.isEmpty(response)) {
			return null;
		} else {
			JSONObject jsonObject = new JSONObject(response);
			JSONObject resp = jsonObject.optJSONObject("resp");
			JSONArray arr = resp.optJSONArray("users");
			return parseUsers(arr);
		}
	}

	public static ArrayList<User> parseUsers(JSONArray arr)
			throws JSONException {
		ArrayList<User> users = new ArrayList<User>();
		for (int i = 0; i < arr.length(); i++) {
			User user = new User();
			JSONObject json = arr.optJSONObject(i);
			user.parse(json, null);
			users.add(user);
		}
		return users;
	}

	@Override
	public boolean equals(Object obj) {
		User o = (User) obj;
		// Users are equal when their ids match, and the cast assumes the argument is a User.
		return id.equals(o.id);
	}

}
