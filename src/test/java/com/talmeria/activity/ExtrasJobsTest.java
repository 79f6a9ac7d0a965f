/*
 * Runs the main screen against the test server and uses features reached from it. It covers
 * sharing a ring to QQ and a page to Weibo, banners that open a web page or an album video,
 * settings and the update check, an app ad row that starts a download service, and the play count
 * raised by playing a ring. Each test builds MainActivity with the notification extra, so no
 * splash is in the way. Views are found by polling through AppRunner.waitFor while the main looper
 * runs, and results are read from toasts, started intents or the server. The static Tencent flag
 * is the one state the tests share, and it is reset after each test.
 */
package com.talmeria.activity;

import static com.talmeria.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.lingshengku.appdown.DownApkService;
import com.talmeria.AppRunner;
import com.synoro.libary.http.RequestParams;
import com.talmeria.fragment.AboutUsFragment;
import com.talmeria.ku.R;
import com.talmeria.model.Music;
import com.talmeria.ui.pulltorefresh.PullToTopRefreshListView;
import com.talmeria.util.AppConstants;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.TalmeriaServer;

/**
 * Share, web pages, video, settings, ads and play counts, from the main screen as it runs
 * against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtrasJobsTest {

	@BeforeClass
	public static void startServer() throws Exception {
		TalmeriaServer.start();
	}

	@After
	public void answerAgain() {
		// The flag is static and set by the cancel case; left alone it would carry into the tests
		// that run after it.
		Tencent.userCancels = false;
	}

	/** The main screen as the player notification opens it: no splash. */
	private static MainActivity start() {
		// The storage card is put in before the activity is built, since the app keeps covers and
		// rings on it.
		AppRunner.insertStorageCard();
		return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("is_notify", true))
				.setup().get();
	}

	private static ListView list(MainActivity activity) {
		// The ring list is a pull-to-refresh wrapper, and the inner ListView is the one that holds
		// the adapter and the headers.
		return (ListView) ((PullToTopRefreshListView) activity.findViewById(R.id.ringslist)).getRefreshableView();
	}

	/** The first row of the list that holds the view, bound as the list binds it. */
	private static View row(ListView list, int viewId) {
		// Starts after the header views, so a header is never returned. Each row is inflated fresh
		// with no recycled view, so its ids can be probed without it being on screen. Returns null
		// when no row holds the id, for example while the list is still loading.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (row.findViewById(viewId) != null) {
				return row;
			}
		}
		return null;
	}

	private void shareFirstRingToQq(MainActivity activity) throws Exception {
		final ListView list = list(activity);
		waitFor(() -> row(list, R.id.ring_item_share) != null);
		row(list, R.id.ring_item_share).findViewById(R.id.ring_item_share).performClick();
		GridView channels = (GridView) activity.sharePopup.getContentView().findViewById(R.id.share_gridview);
		// Taps the third channel in the share grid, passing the same value as position and id.
		channels.performItemClick(null, 2, 2);
	}

	@Test
	public void aRingSharedToQqToastsSuccessAndACancelledShareToastsCancel() throws Exception {
		MainActivity activity = start();
		shareFirstRingToQq(activity);
		// The share answer comes back through the main looper, so the toast text is polled.
		waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));

		// With the flag set, the second share gets the cancel answer, and the test waits for the
		// other toast.
		Tencent.userCancels = true;
		shareFirstRingToQq(activity);
		waitFor(() -> "分享取消".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Taps the Discover banners in turn until one opens an activity. */
	private static Intent tapBannersUntilStarted(MainActivity activity, Class<?> started) throws Exception {
		final ViewPager pager = (ViewPager) activity.findViewById(R.id.autoScrollViewPager1);
		// Two banner pages are expected once the banner data is in, and the loop below relies on
		// that count.
		waitFor(() -> pager.getChildCount() == 2);
		for (int i = 0; i < pager.getChildCount(); i++) {
			pager.getChildAt(i).performClick();
			// Each click is followed by reading the next started intent, so an intent for a
			// different activity is consumed and the loop moves on.
			Intent intent = shadowOf(activity).getNextStartedActivity();
			if (intent != null && intent.getComponent().getClassName().equals(started.getName())) {
				return intent;
			}
		}
		// Returns null when no banner starts the given activity.
		return null;
	}

	@Test
	public void aWebBannerOpensItsPage() throws Exception {
		Intent intent = tapBannersUntilStarted(start(), MyWebViewActivity.class);
		// The expected URL is built from the server's address, so it matches wherever the server
		// runs.
		String url = AppConstants.getServer() + "/share/periodical?id=12";
		assertEquals(url, intent.getStringExtra("url"));
		MyWebViewActivity page = Robolectric.buildActivity(MyWebViewActivity.class, intent).setup().get();
		// The page must load the URL it was given into its WebView.
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.mywebview)).getLastLoadedUrl());
	}

	@Test
	public void aPageSharedToWeiboSignsOnThenPosts() throws Exception {
		Intent intent = new Intent().putExtra("url", AppConstants.getServer() + "/share/periodical?id=12");
		MyWebViewActivity page = Robolectric.buildActivity(MyWebViewActivity.class, intent).setup().get();
		page.findViewById(R.id.wbshare).performClick();
		GridView channels = (GridView) page.sharePopup2.getContentView().findViewById(R.id.share_gridview);
		// Taps the first channel of the page's own share grid.
		channels.performItemClick(null, 0, 0);
		waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(page.weiboAuth.a());
	}

	@Test
	public void theAlbumsVideoLinkPlaysItsVideo() throws Exception {
		final MainActivity activity = start();
		final ViewPager pager = (ViewPager) activity.findViewById(R.id.autoScrollViewPager1);
		waitFor(() -> pager.getChildCount() == 2);
		// The journal banner opens the album page.
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Every banner is clicked; the clicks are expected to bring the album page up in this
			// activity.
			pager.getChildAt(i).performClick();
		}
		// Drops any activity the banner clicks started, so the next read returns the video
		// player's intent.
		shadowOf(activity).getNextStartedActivity();
		waitFor(() -> activity.findViewById(R.id.videoplay) != null
				&& activity.findViewById(R.id.videoplay).getVisibility() == View.VISIBLE);
		activity.findViewById(R.id.videoplay).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(AppConstants.getServer() + "/files/v11.mp4", intent.getStringExtra("url"));
		// A live request to the URL checks that the server serves it as mp4.
		assertEquals("video/mp4", new java.net.URL(intent.getStringExtra("url")).openConnection().getContentType());
	}

	@Test
	public void settingsOpenAboutAndComeBackAndTheUpdateCheckFindsNone() throws Exception {
		final MainActivity activity = start();
		activity.findViewById(R.id.talmeria_usercenter).performClick();
		waitFor(() -> activity.findViewById(R.id.personal_settings) != null);
		activity.findViewById(R.id.personal_settings).performClick();
		waitFor(() -> activity.findViewById(R.id.about_us_btn) != null);
		activity.findViewById(R.id.about_us_btn).performClick();
		waitFor(() -> activity.findViewById(R.id.version_code) != null);
		// About replaces the page in main_root.
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_root) instanceof AboutUsFragment);

		activity.getSupportFragmentManager().findFragmentById(R.id.main_root).getView()
				.findViewById(R.id.talmeria_main_title_left).performClick();
		waitFor(() -> activity.findViewById(R.id.version_code) == null);
		activity.findViewById(R.id.checkUpdate_btn).performClick();
		// The update check answers through the main looper, so the toast is polled.
		waitFor(() -> "没有更新".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void anAppAdRowDownloadsItsApp() throws Exception {
		final MainActivity activity = start();
		// The ad row is looked for after switching to the music tab.
		activity.findViewById(R.id.talmeria_music).performClick();
		waitFor(() -> findAdRow(activity) != null);
		findAdRow(activity).performClick();
		// The player service started with the screen comes first.
		Intent intent = shadowOf(activity).getNextStartedService();
		// Started services are read in order, skipping those ahead of the download, and the loop
		// stops on null once the queue is empty.
		while (intent != null && !intent.getComponent().getClassName().equals(DownApkService.class.getName())) {
			intent = shadowOf(activity).getNextStartedService();
		}
		assertEquals(DownApkService.class.getName(), intent.getComponent().getClassName());
		// The extras must carry the download URL and the app name from the server's ad entry.
		assertEquals(AppConstants.getServer() + "/files/bellmaker.apk", intent.getStringExtra("Key_Down_Url"));
		assertEquals("Bell Maker", intent.getStringExtra("Key_App_Name"));
	}

	/** The ad row of the lists on the screen. */
	private static View findAdRow(MainActivity activity) {
		return adIn(activity.getWindow().getDecorView());
	}

	private static View adIn(View view) {
		// Searches depth-first: a ListView with an adapter is probed through row(), and its
		// children are searched too when no row matches.
		if (view instanceof ListView) {
			ListView list = (ListView) view;
			if (list.getAdapter() != null) {
				View row = row(list, R.id.adtitle);
				if (row != null) {
					return row;
				}
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = adIn(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static int playNum(MainActivity activity, String id) throws Exception {
		RequestParams params = new RequestParams();
		params.put("musicId", id);
		// Asks the server through the app's own client; on failure fetch returns an empty string,
		// which the JSON parse rejects.
		return new JSONObject(AppRunner.fetch(activity, false, AppConstants.getMusicInfoUrl(), params))
				.getJSONObject("resp").getJSONObject("music").getInt("playNum");
	}

	@Test
	public void playingARingRaisesItsPlayCount() throws Exception {
		final MainActivity activity = start();
		final ListView list = list(activity);
		waitFor(() -> row(list, R.id.ring_item_share) != null);
		int position = list.getHeaderViewsCount();
		// Moves from the first position after the headers to the first row that has a share
		// button.
		while (list.getAdapter().getView(position, null, list).findViewById(R.id.ring_item_share) == null) {
			position++;
		}
		Music ring = (Music) list.getAdapter().getItem(position);
		// The count is read before playing, so the wait can expect exactly one more.
		int before = playNum(activity, ring.id);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		final String id = ring.id;
		// Polls the server's count until it is exactly one higher; the id is copied to a final
		// local so the lambda can use it.
		waitFor(() -> playNum(activity, id) == before + 1);
	}
}
