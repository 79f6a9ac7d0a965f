/*
 * Turns the server's splash list response into a map of ShareLink entries keyed by version hash,
 * then hands the map to a new thread that syncs the splash folder through
 * SplashCache.updateSplashFiles.
 */
package com.talmeria.cache;

import android.content.Context;

import com.synoro.libary.http.AsyncResponseHandler;
import com.talmeria.activity.MainActivity;
import com.talmeria.model.ShareLink;
import com.talmeria.util.ScheduleUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class  SplashListCallback extends AsyncResponseHandler  {
	final SplashCache cache;
	final MainActivity activity;
	final Context context;

	SplashListCallback(SplashCache cache, MainActivity mainactivity, Context context) {
		super();
		this.cache = cache;
		activity = mainactivity;
		this.context = context;
	}

	@Override
	public void onSuccess(String result) {
		try {
			if(activity == null){
				// Returning here also skips super.onSuccess, which otherwise runs even after a
				// parse exception.
				return;
			}
			ShareLink sharelink = null;
			JSONObject jsonobject = new JSONObject(result);
			// The "resp" field holds JSON text rather than an object, so it is parsed a second
			// time.
			jsonobject = new JSONObject(jsonobject.getString("resp"));
			Map<Integer, ShareLink> links = new HashMap<Integer, ShareLink>();
			JSONArray list = jsonobject.getJSONArray("list");
			if (list != null && list.length() != 0) {
				for (int i = 0; i < list.length(); i++) {
					jsonobject = list.getJSONObject(i);
					sharelink = new ShareLink();
					// The fields go into reused ShareLink slots: title is the download URL,
					// subtitle the start time, imageUrl the end time and url the version.
					sharelink.setTitle(jsonobject.optString("imageUrl"));
					sharelink.setSubtitle(jsonobject.optString("startTime"));
					sharelink.setImageUrl(jsonobject.optString("endTime"));
					sharelink.setUrl(jsonobject.optString("version"));
					int idx = ScheduleUtil.getInstance().getDayCount(sharelink.getSubtitle(),sharelink.getImageUrl());
					// For example, a day count of 3 and version v2 give
					// splash<startTime>-3-v2.jpg.
					sharelink.setLinkUrl("splash" + sharelink.getSubtitle()+"-"+idx
							+ "-" + sharelink.getUrl() + ".jpg");
					links.put(sharelink.getUrl().hashCode(), sharelink);
				}
			}
			(new Thread(new SplashUpdateTask(this,links))).start();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		super.onSuccess(result);
	}
};
