/*
 * Exercises the main screen's Discover, library, album and search pages under Robolectric against
 * a local server that each test starts. The helpers find fragments by type, reduce item lists to
 * the names of song rows, and ask the server for like counts directly, so each test can compare
 * what a page shows with what the server holds. Each test taps or scrolls as a user would and then
 * polls until the page or the server reflects the result.
 */
package com.talmeria.fragment;

import static com.talmeria.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;

import com.talmeria.AppRunner;
import com.synoro.libary.http.RequestParams;
import com.talmeria.activity.MainActivity;
import com.talmeria.activity.TalmeRiaApplication;
import com.talmeria.ku.R;
import com.talmeria.model.BaseItem;
import com.talmeria.model.Music;
import com.talmeria.model.User;
import com.talmeria.util.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.TalmeriaServer;

/**
 * Discover, the music library, an album and search, each as a user reaches it from the main
 * screen, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowsePagesTest {
	private MainActivity activity;

	@Before
	public void startApp() throws Exception {
		TalmeriaServer.start();
		AppRunner.insertStorageCard();
		// Opened as from the player notification, the main screen comes up without the splash.
		activity = Robolectric.buildActivity(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("is_notify", true))
				.setup().get();
	}

	/**
	 * Returns the first fragment of type, or null. The cast holds because isInstance was checked
	 * first.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
		for (Fragment f : fm.getFragments()) {
			if (type.isInstance(f)) {
				return (T) f;
			}
		}
		return null;
	}

	/**
	 * Keeps only named, non-advertisement Music rows, so headers, ads and other items do not shift
	 * the expected order.
	 */
	private static List<String> names(List<? extends BaseItem> items) {
		List<String> names = new ArrayList<String>();
		for (BaseItem item : items) {
			if (item instanceof Music && ((Music) item).name != null && ((Music) item).advertisement == null) {
				names.add(((Music) item).name);
			}
		}
		return names;
	}

	/**
	 * Returns an index into items, not a list position; callers add the list's header count.
	 */
	private static int indexOf(List<? extends BaseItem> items, String name) {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i) instanceof Music && name.equals(((Music) items.get(i)).name)) {
				return i;
			}
		}
		return -1;
	}

	/** The server's praise count of a music, as Discover lists it. */
	private int praiseCount(String name) throws Exception {
		for (Music m : Music.parseMusicList(AppRunner.fetch(activity, false, AppConstants.getDiscoverUrl(), new RequestParams()))) {
			if (m.name.equals(name)) {
				return m.praiseCount;
			}
		}
		return -1;
	}

	@Test
	public void discoverShowsTheServersRingsAndBannersAndALikeCountsOnTheServer() throws Exception {
		RequestParams login = new RequestParams();
		login.put("username", "alice");
		login.put("password", "7c3d1aebd250756d64190228c30c59f2");
		User alice = User.parseLogin(AppRunner.fetch(activity, false, AppConstants.getLoginUrl(), login));
		// Storing the user lets the like request below be sent as that user.
		TalmeRiaApplication.getInstance().setUserInfo(alice);

		final SearchHomeFragment home = find(activity.getSupportFragmentManager(), SearchHomeFragment.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return home.items.size() > 0 && home.bannerPager.getAdapter() != null;
			}
		});
		// Checks presence only, not order.
		assertTrue(names(home.items).containsAll(java.util.Arrays.asList("Dawn Chime", "Moon Tide cut", "Cricket Night")));
		assertEquals(2, home.bannerPager.getAdapter().getCount());

		final int before = praiseCount("Harbour Lights");
		final int row = indexOf(home.items, "Harbour Lights");
		ListAdapter list = home.listView.getAdapter();
		// Builds the row's view straight from the adapter, past any header rows, so its like
		// button can be clicked without scrolling.
		View view = list.getView(row + home.listView.getHeaderViewsCount(), null, home.listView);
		view.findViewById(R.id.ring_item_like).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// The server's count must rise by exactly one.
				return praiseCount("Harbour Lights") == before + 1;
			}
		});
	}

	@Test
	public void theLibraryTabsListTheirPagesAndLoadMoreBringsTheNextPage() throws Exception {
		activity.findViewById(R.id.talmeria_music).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The library's tabs live in its child fragment manager, not the activity's.
		FragmentManager tabs = find(activity.getSupportFragmentManager(), MusicLibraryFragment.class)
				.getChildFragmentManager();
		final AlbumRecommendDetailFragment originals = find(tabs, AlbumRecommendDetailFragment.class);
		final OnlineRingFragment music = find(tabs, OnlineRingFragment.class);
		final RecommendListFragment accompaniment = find(tabs, RecommendListFragment.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return originals.items.size() > 0 && music.items.size() > 0 && accompaniment.items.size() > 0;
			}
		});
		assertEquals(java.util.Arrays.asList("Moon Tide cut", "Dawn Chime cut"), names(originals.items).subList(0, 2));
		assertEquals(java.util.Arrays.asList("Silver Morning", "Quiet Rain", "Moon Tide", "Harbour Lights",
				"Sunrise Bell"), names(music.items).subList(0, 5));
		// Dawn Chime belongs to a later page, so it is missing before any load more.
		assertFalse(names(music.items).contains("Dawn Chime"));
		assertEquals("Evening Drum", names(accompaniment.items).get(0));

		// Scrolled to its end, the music list asks for the page after its last ring.
		int count = music.listView.getCount();
		// Reports every row as visible, with the last one on screen, which is what triggers load
		// more.
		music.listView.onScroll(music.listView, 0, count, count);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return names(music.items).contains("Dawn Chime");
			}
		});
		// The ring that ended the first page must not come back at the start of the next.
		assertEquals(1, java.util.Collections.frequency(names(music.items), "Sunrise Bell"));

		// Past its last page the list stops asking; a pull to refresh lets it ask again.
		waitFor(() -> {
			music.listView.onScroll(music.listView, 0, music.listView.getCount(), music.listView.getCount());
			// Scrolls again on every poll until the list's tag reads false, the value that marks
			// no further pages.
			return "false".equals(music.listView.getTag());
		});
		// Each step is an action and a y position. The drag runs 600 px down from near the top, at
		// x 100.
		int[][] pull = { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 40 },
				{ MotionEvent.ACTION_MOVE, 610 }, { MotionEvent.ACTION_UP, 610 } };
		for (int[] step : pull) {
			music.topRefreshList.dispatchTouchEvent(MotionEvent.obtain(0, 0, step[0], 100, step[1], 0));
		}
		// A refresh reloads only the first page, so Dawn Chime drops out again.
		waitFor(() -> !music.topRefreshList.isRefreshing() && !names(music.items).contains("Dawn Chime"));
		waitFor(() -> {
			music.listView.onScroll(music.listView, 0, music.listView.getCount(), music.listView.getCount());
			// Scrolling to the end then loads the next page again, which shows that asking for
			// more has resumed.
			return names(music.items).contains("Dawn Chime");
		});
	}

	@Test
	public void anAlbumOpensWithItsSongs() throws Exception {
		activity.findViewById(R.id.talmeria_homepage).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final AlbumRecommendFragment2 periodicals = find(activity.getSupportFragmentManager(),
				AlbumRecommendFragment2.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return periodicals.albums.size() > 0;
			}
		});
		// Finds which of the first two albums is Morning Bells; the test expects it to be one of
		// them.
		int row = periodicals.albums.get(0).title.equals("Morning Bells") ? 0 : 1;
		View view = periodicals.loadMoreList.getAdapter().getView(
				row + periodicals.loadMoreList.getHeaderViewsCount(), null, periodicals.loadMoreList);
		view.findViewById(R.id.cimage).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final AlbumDetailFragment album = find(activity.getSupportFragmentManager(), AlbumDetailFragment.class);
		assertNotNull(album);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return album.items.size() > 0;
			}
		});
		assertEquals("Morning Bells", album.album.title);
		assertEquals(java.util.Arrays.asList("Silver Morning", "Sunrise Bell", "Dawn Chime", "Lark Song", "First Light",
				"Morning Dew"), names(album.items));
	}

	/** The search box, opened from Discover's title bar. */
	private RingPicker openSearch() {
		SearchHomeFragment home = find(activity.getSupportFragmentManager(), SearchHomeFragment.class);
		// The title bar image on Discover opens the search picker.
		home.getView().findViewById(R.id.talmeria_main_title_iamgeview2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return find(activity.getSupportFragmentManager(), RingPicker.class);
	}

	private SearchResultFragment search(RingPicker picker, String key) throws Exception {
		picker.searchInput.setText(key);
		picker.searchIcon.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final SearchResultFragment result = find(activity.getSupportFragmentManager(), SearchResultFragment.class);
		// Polls until the search request has filled in results.
		waitFor(() -> result.results.size() > 0);
		return result;
	}

	@Test
	public void aSearchShowsOnlyMatchingItemsInTheirSections() throws Exception {
		RingPicker picker = openSearch();
		// With an empty box only the cancel word shows; the search icon comes with text.
		assertEquals(View.GONE, picker.searchIcon.getVisibility());
		picker.searchInput.setText("moon");
		assertEquals(View.VISIBLE, picker.searchIcon.getVisibility());
		picker.searchInput.setText("");
		assertEquals(View.GONE, picker.searchIcon.getVisibility());

		SearchResultFragment result = search(picker, "moon");
		List<String> sections = new ArrayList<String>();
		for (BaseItem item : result.results) {
			// A section header has no name, so it appears as its source alone. A song appears as
			// source:name.
			sections.add(item.source + (item instanceof Music && ((Music) item).name != null ? ":" + ((Music) item).name : ""));
		}
		// Only sections with a match appear, each header followed by its matching song.
		assertEquals(java.util.Arrays.asList(Music.keyRing, Music.originalsKey + ":Moon Tide cut", Music.keyMusic,
				Music.musicsKey + ":Moon Tide"), sections);
	}

	@Test
	public void aSearchListsFourSongsOfALongerSection() throws Exception {
		// six songs are by Alice
		assertEquals(java.util.Arrays.asList("Silver Morning", "Sunrise Bell", "Dawn Chime", "Lark Song"),
				names(search(openSearch(), "alice").results));
	}
}
