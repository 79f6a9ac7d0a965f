/*
 * Drives the app's start under Robolectric against the test server, which is started once for the
 * class. The first test follows the real launch: SplashActivity's started intent builds
 * MainActivity, the clock runs past the splash so the guide and login gate show,
 * AppRunner.pastSplash clears them, and then each bottom tab is tapped and checked. The second
 * test seeds the preferences with a token taken straight from the server and expects the user to
 * come back without a gate. The third test checks that a second start leaves an existing splash
 * image untouched and that the splash adds only one login gate.
 */
package com.talmeria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.synoro.libary.wallpaper.PreferenceHelper;
import com.talmeria.activity.MainActivity;
import com.talmeria.activity.SplashActivity;
import com.talmeria.cache.SplashCache;
import com.talmeria.fragment.AlbumRecommendFragment2;
import com.talmeria.fragment.LoginFragment3;
import com.talmeria.fragment.MusicLibraryFragment;
import com.talmeria.fragment.PersonalInfoFragment;
import com.talmeria.fragment.SearchHomeFragment;
import com.talmeria.ku.R;
import com.talmeria.util.AppConstants;

import org.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

/**
 * The start: SplashActivity hands over to MainActivity, which shows the splash, the guide and the
 * login gate, then its tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@BeforeClass
	public static void server() throws Exception {
		// Runs before the class, so one server answers all three tests; the returned address is
		// not needed here.
		AppRunner.startServer();
	}

	@Test
	public void splashThenGuideAndLoginGateThenDiscoverAndEachTab() throws Exception {
		AppRunner.insertStorageCard();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The ad stand-in serves no ad, so the splash moves on at once.
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// SplashActivity finishes itself as it hands over.
		assertTrue(splash.isFinishing());

		final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		final DialogFragment splashPage = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("SplashFragment");
		assertTrue(splashPage.getDialog().isShowing());

		// Six seconds on the main looper's clock take the splash page past its countdown to the
		// guide.
		AppRunner.pass(Duration.ofSeconds(6));
		Dialog guide = ShadowDialog.getLatestDialog();
		assertTrue(guide.isShowing());
		// The gate is a child fragment of the splash page, found by its container id.
		Fragment gate = splashPage.getChildFragmentManager().findFragmentById(R.id.splash_root);
		assertTrue(gate instanceof LoginFragment3);

		AppRunner.pastSplash(main);
		assertFalse(splashPage.isAdded());
		assertFalse(guide.isShowing());

		final Fragment discover = main.getSupportFragmentManager().findFragmentById(R.id.main_root);
		assertTrue(discover instanceof SearchHomeFragment);
		// The Discover content arrives over http, so the shown text is polled until it holds the
		// expected title.
		assertTrue(AppRunner.waitFor(() -> AppRunner.describe(discover.getView()).contains("Morning Bells"), 10000));

		int[] tabs = {R.id.talmeria_search, R.id.talmeria_music, R.id.talmeria_homepage, R.id.talmeria_usercenter};
		Class<?>[] pages = {SearchHomeFragment.class, MusicLibraryFragment.class, AlbumRecommendFragment2.class, PersonalInfoFragment.class};
		// Tabs are tapped from last to first, so the very first tap already moves away from the
		// Discover page shown at start.
		for (int i = tabs.length - 1; i >= 0; i--) {
			main.findViewById(tabs[i]).performClick();
			// With a condition that already holds, this runs the main looper once for 20 ms, which
			// lets the tab's fragment change apply.
			AppRunner.waitFor(() -> true, 0);
			for (int j = 0; j < tabs.length; j++) {
				assertEquals(i == j, main.findViewById(tabs[j]).isSelected());
			}
			for (Fragment page : main.getSupportFragmentManager().getFragments()) {
				// Only pages in main_root are checked: the page matching the tapped tab must be
				// visible and every other page hidden, with the class name as the failure message.
				if (page != null && page.getId() == R.id.main_root) {
					assertEquals(page.getClass().getSimpleName(), pages[i].isInstance(page), page.isVisible());
				}
				if (page instanceof PersonalInfoFragment && page.isVisible()) {
					// signed in at the gate, the Me page shows the QQ user
					assertTrue(AppRunner.describe(page.getView()).contains(main.getApp().getUserInfo().nickname));
				}
			}
		}
	}

	@Test
	public void storedTokenSkipsTheGateAndLogsTheUserBackIn() throws Exception {
		// a user who signed in on an earlier run: the preferences hold the server's token
		JSONObject resp = new JSONObject(AppRunner.post(AppConstants.getThirdLoginUrl(), "uid=returning&type=qq&nickname=Returning"))
				.getJSONObject("resp");
		// The server's answer nests the user and the token under resp.
		PreferenceHelper prefs = PreferenceHelper.getInstance();
		prefs.putString(RuntimeEnvironment.getApplication(), "uid", resp.getJSONObject("user").getString("id"));
		prefs.putString(RuntimeEnvironment.getApplication(), "token", resp.getString("token"));
		prefs.putString(RuntimeEnvironment.getApplication(), "type", "qq");

		final MainActivity main = AppRunner.launch();
		final DialogFragment splashPage = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("SplashFragment");
		// With a stored token no gate is added, so the splash page is gone once its time has run.
		AppRunner.pass(Duration.ofSeconds(6));
		assertFalse(splashPage.isAdded());
		// The user info is filled in from the server after launch, hence the wait.
		assertTrue(AppRunner.waitFor(() -> main.getApp().getUserInfo() != null, 10000));
		assertEquals("Returning", main.getApp().getUserInfo().nickname);
	}

	@Test
	public void theSplashImageTheSyncSavedShowsOnTheNextStartAndATapShowsOneGate() throws Exception {
		final MainActivity first = AppRunner.launch();
		// The path can be set before the file has any bytes, so both conditions are waited for.
		AppRunner.waitFor(() -> SplashCache.getInstance().getSplashImagePath(first) != null);
		final File image = new File(SplashCache.getInstance().getSplashImagePath(first));
		AppRunner.waitFor(() -> image.length() > 0);
		// Pins the modification time to a known value, so that a rewrite by the next start would
		// show up as a change.
		image.setLastModified(1000);

		MainActivity next = AppRunner.launch();
		DialogFragment splashPage = (DialogFragment) next.getSupportFragmentManager().findFragmentByTag("SplashFragment");
		// The tap and the time running out both lead to the gate; the test expects the two
		// together to add only one gate.
		splashPage.getDialog().findViewById(R.id.splash_root).performClick();
		AppRunner.pass(Duration.ofSeconds(6));
		// the second start's sync, on a thread of its own, keeps the image it has
		AppRunner.waitFor(() -> false, 1000);
		assertEquals(1000, image.lastModified());
		int gates = 0;
		for (Fragment page : splashPage.getChildFragmentManager().getFragments()) {
			gates += page instanceof LoginFragment3 ? 1 : 0;
		}
		assertEquals(1, gates);
	}
}
