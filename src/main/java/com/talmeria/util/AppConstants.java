package com.talmeria.util;

/**
 * The app server's addresses, the storage folders and the analytics event names. The server's
 * base URL is read at run time from the system property "talmeria.server"; it defaults to this
 * machine's loopback.
 */
public final class AppConstants {

	public static final String SERVER_PROPERTY = "talmeria.server";

	private AppConstants() {
	}

	public static String getServer() {
		return System.getProperty(SERVER_PROPERTY, "http://127.0.0.1:8080");
	}

	private static String url(String path) {
		return getServer() + path;
	}

	public static class StoragePaths {
		public static final String ROOT_DIR = "/TalmeRia";
		public static final String TEMP_RINGS_DIR = ROOT_DIR + "/temp";
		public static final String CACHE_DIR = ROOT_DIR + "/cache";
		public static final String IMAGE_DIR = ROOT_DIR + "/images";
		public static final String RINGS_DIR = ROOT_DIR + "/rings";
		public static final String CROP_DIR = ROOT_DIR + "/crop";
		public static final String APKS_DIR = ROOT_DIR + "/apks";
		public static final String RECORD_DIR = ROOT_DIR + "/record";
		public static final String SPLASH_DIR = ROOT_DIR + "/splash";
	}

	/**
	 * PAGE_LIST_URL takes the package name for its %s; it is fixed when the class is first used.
	 */
	public static class PageUrls {
		public static final String PAGE_LIST_URL = url("/splash/list?pkg=%s");
	}

	/**
	 * Event names sent to the analytics SDK with name().
	 */
	public enum ActionEvent {
		CropSave, CropStop, CropLeft, CropRight, clickAD, playOnline_Set, Set_Ringtone,
		Set_Notification, Set_Alarm, video_play
	}

	public static String getMusicListUrl() {
		return url("/music/list");
	}

	public static String getPeriodicalMusicListUrl() {
		return url("/periodical/music/list");
	}

	public static String getPraiseMusicListUrl() {
		return url("/praise/music/list");
	}

	public static String getMusicSearchUrl() {
		return url("/music/search");
	}

	public static String getThreeSearchUrl() {
		return url("/three/search");
	}

	public static String getMusicInfoUrl() {
		return url("/music/info");
	}

	public static String getThreePlayUrl() {
		return getMusicInfoUrl();
	}

	public static String getOriginalListUrl() {
		return url("/original/list");
	}

	public static String getOriginalSearchUrl() {
		return url("/original/search");
	}

	public static String getOriginalPraiseListUrl() {
		return url("/praise/original/list");
	}

	public static String getPeriodicalOriginalListUrl() {
		return url("/periodical/original/list");
	}

	public static String getUserOriginalListUrl() {
		return url("/user/original/list");
	}

	public static String getUserOriginalDeleteUrl() {
		return url("/user/original/delete");
	}

	public static String getAddOriginalUrl() {
		return url("/original/add");
	}

	public static String getPeriodicalListUrl() {
		return url("/periodical/list");
	}

	public static String getPeriodicalList() {
		return getPeriodicalListUrl();
	}

	public static String getPeriodicalGetUrl() {
		return url("/periodical/get");
	}

	public static String getSearchAlbumUrl() {
		return url("/periodical/search");
	}

	public static String getPraisePeriodicalListUrl() {
		return url("/praise/periodical/list");
	}

	public static String getPraiseListUrl() {
		return url("/praise/list");
	}

	public static String getDiscoverUrl() {
		return url("/discover");
	}

	public static String getSearchUrl() {
		return url("/search");
	}

	public static String getBannerUrl() {
		return url("/banner/list");
	}

	public static String getAddPraiseUrl() {
		return url("/praise/add");
	}

	public static String getPraiseUrl() {
		return getAddPraiseUrl();
	}

	public static String getDeletePraiseUrl() {
		return url("/praise/delete");
	}

	public static String getUnpraiseUrl() {
		return getDeletePraiseUrl();
	}

	public static String getAddAttentionUrl() {
		return url("/attention/add");
	}

	public static String getDeleteAttentionUrl() {
		return url("/attention/delete");
	}

	public static String getFollowerUserListUrl() {
		return url("/user/followers");
	}

	public static String getAttentionUserListUrl() {
		return url("/user/attentions");
	}

	public static String getInfoUrl() {
		return url("/user/info");
	}

	public static String getLoginUrl() {
		return url("/user/login");
	}

	public static String getRegisterUrl() {
		return url("/user/register");
	}

	public static String getThirdLoginUrl() {
		return url("/user/third");
	}

	/**
	 * Logs in again with a stored token (AbstractActivity.loginWithToken, and at start).
	 */
	public static String getTokenLoginUrl() {
		return url("/user/token");
	}

	/**
	 * A play of a ring (MainActivity.sendStatistics).
	 */
	public static String getPlayStatisticsUrl() {
		return url("/music/play");
	}

	/**
	 * The first-run and the new-version reports of com.synoro.libary.report (TalmeRiaReporter).
	 */
	public static String getUserReportUrl() {
		return url("/report/user");
	}

	public static String getUpdateReportUrl() {
		return url("/report/update");
	}

	public static String getThirdRegisterUrl() {
		return getThirdLoginUrl();
	}

	public static String getUpdateNicknameUrl() {
		return url("/user/update/nickname");
	}

	public static String getUpdateDescriptionUrl() {
		return url("/user/update/description");
	}

	public static String getUpdateSexUrl() {
		return url("/user/update/sex");
	}

	public static String getUpdateHeadUrl() {
		return url("/user/update/head");
	}

	/**
	 * A prefix: the caller appends the ring's id and "&type=".
	 */
	public static String getCropShareUrl() {
		return url("/share/ring?id=");
	}

	/**
	 * A prefix: the caller appends the periodical's id.
	 */
	public static String getMusicPeriodicalShareUrl() {
		return url("/share/periodical?id=");
	}
}
