/*
 * Keeps player settings in a private shared-preferences file, namely play mode, last music id and
 * current play page, and builds the cache path where a downloaded song is stored.
 */
package com.talmeria.player.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.talmeria.cache.StorageManager;
import com.talmeria.model.Music;

import java.io.File;

public class PlayerPreferences {
	 
	
	SharedPreferences preferences;

	public PlayerPreferences(Context context) {
		preferences = context.getSharedPreferences("music_preference", Context.MODE_PRIVATE);
	}

	public void savePlayMode(Context context, int playMode) {
		// commit writes synchronously; every method works on the preferences opened in the
		// constructor rather than on its context argument.
		preferences.edit().putInt("playmode", playMode).commit();

	}

	public int getPlayMode(Context context) {
		// Defaults to 0 when nothing was saved; MediaPlayerService treats 1 as random and 2 as
		// single-track loop.
		return preferences.getInt("playmode", 0);
	}

	public void saveMusicId(Context context, String id) {
		preferences.edit().putString("music_id", id).commit();
	}

	public String getMusicId(Context context) {
		return preferences.getString("music_id", "");
	}

	public void savePlayPage(Context context, String page) {
		preferences.edit().putString("current_play_page", page).commit();
	}

	public String getPlayPage(Context context) {
		return preferences.getString("current_play_page", "");
	}
	// 下载铃声之后的名字
	public String buildLocalFileName(Music rv) {
		// The suffix follows the last match in the order mp3, wav, amr, each checked in lower and
		// upper case, so a later match overrides an earlier one; with no match it stays .mp3. A
		// URL containing both .mp3 and .amr gives .amr.
		String fileName = "";
		String url = rv.sourceUrl;
		boolean isM4r = false;
		String suffix = ".mp3";
		isM4r = url.contains(".mp3") ? true : isM4r;
		isM4r = url.contains(".MP3") ? true : isM4r;
		suffix = isM4r ? ".mp3" : suffix;
		isM4r = false;
		isM4r = url.contains(".wav") ? true : isM4r;
		isM4r = url.contains(".WAV") ? true : isM4r;
		suffix = isM4r ? ".wav" : suffix;
		isM4r = false;
		isM4r = url.contains(".amr") ? true : isM4r;
		isM4r = url.contains(".AMR") ? true : isM4r;
		suffix = isM4r ? ".amr" : suffix;
		// Produces cacheDir/name-artist.suffix, for example /dl/Song-Band.amr; a null cache path
		// is formatted as the text null.
		fileName = String.format("%s%s%s-%s%s", getCacheDirPath(), File.separator, rv.name, rv.artist, suffix);
		return fileName;
	}
	
	/** 获取缓存目录地址 */
	public String getCacheDirPath() {
		File file = StorageManager.getInstance().getDownloadDir();
        
		// A second lookup is made when the first returns null.
		if (file == null) {
			file = StorageManager.getInstance().getDownloadDir();
		}

		if (file != null) {
			return file.getAbsolutePath();
		} else {
			// Null when no download directory is available.
			return null;
		} 
	}
}
