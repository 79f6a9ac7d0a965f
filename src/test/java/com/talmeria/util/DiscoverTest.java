package com.talmeria.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.synoro.libary.http.AsyncResponseHandler;
import com.synoro.libary.http.RequestParams;
import com.talmeria.activity.TalmeRiaApplication;
import com.talmeria.model.Music;
import com.talmeria.model.Periodical;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.TalmeriaServer;

/**
 * The Discover and search requests, as SearchHomeFragment and SearchResultFragment send them
 * through the application's client, against the server stand-in and its catalogue.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

	private String fetch(String url, RequestParams params) throws Exception {
		final String[] body = new String[1];
		TalmeRiaApplication app = (TalmeRiaApplication) RuntimeEnvironment.getApplication();
		app.getStore().get(app, url, params, new AsyncResponseHandler() {
			@Override
			public void onSuccess(String content) {
				body[0] = content;
			}

			@Override
			public void onFailure(int statusCode, Throwable error) {
				body[0] = "failed " + statusCode + " " + error;
			}
		});
		long deadline = System.currentTimeMillis() + 10000;
		while (body[0] == null && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return body[0];
	}

	private static List<String> names(List<Music> musics) {
		List<String> names = new ArrayList<String>();
		for (Music music : musics) {
			names.add(music.name);
		}
		return names;
	}

	@Test
	public void discoverListsTheCatalogueAndSearchFindsOneTitle() throws Exception {
		TalmeriaServer.start();
		RequestParams params = new RequestParams();
		params.put("pstyle", "@100w_100h_1e_1c.jpg");
		params.put("mstyle", "@100w_100h_1e_1c.jpg");
		params.put("ostyle", "@100w_100h_1e_1c.jpg");
		String discover = fetch(AppConstants.getDiscoverUrl(), params);

		List<Periodical> periodicals = Periodical.parsePeriodicalList(discover);
		assertEquals("Night Waves", periodicals.get(0).title);
		assertEquals("Morning Bells", periodicals.get(1).title);
		assertEquals(Arrays.asList("Evening Drum", "Silver Morning", "Quiet Rain", "Moon Tide",
				"Harbour Lights", "Sunrise Bell", "Dawn Chime"), names(Music.parseMusicList(discover)));
		assertTrue(names(Music.parseOriginalList(discover)).containsAll(
				Arrays.asList("Moon Tide cut", "Dawn Chime cut")));
		assertEquals(Arrays.asList("Cricket Night", "Harbour Horn"), names(Music.parseThreeDataList(discover)));

		params.put("key", "sunrise");
		String found = fetch(AppConstants.getSearchUrl(), params);
		List<Music> musics = Music.parseMusicList(found);
		assertEquals(Arrays.asList("Sunrise Bell"), names(musics));
		assertTrue(musics.get(0).sourceUrl.startsWith(AppConstants.getServer()));
		assertNull(Periodical.parsePeriodicalList(found));
		assertNull(Music.parseOriginalList(found));
		assertNull(Music.parseThreeDataList(found));
	}
}
