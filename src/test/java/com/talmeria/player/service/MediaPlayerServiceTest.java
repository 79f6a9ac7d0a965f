/*
 * Robolectric tests that open MainActivity against the local test server, tap a Discover row, then
 * send player broadcasts and check the shadow media player, the UPDATE broadcasts, the
 * notification and the toast. Every test must call tapFirstRow first, because it starts the server
 * and the service and fills the shared app and list fields that the helpers and assertions read.
 * After every broadcast or click, the main looper is idled so receivers have run before anything
 * is checked.
 */
package com.talmeria.player.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.talmeria.AppRunner;
import com.talmeria.activity.MainActivity;
import com.talmeria.activity.TalmeRiaApplication;
import com.talmeria.model.Music;
import com.talmeria.notification.PlayerNotification;
import com.talmeria.player.common.PlayerActions;
import com.talmeria.ui.LoadMoreListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.TalmeriaServer;

/** Background play as the app drives it: a Discover row, then NEXT in order and in repeat one. */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayerServiceTest {

	/**
	 * Null until tapFirstRow sets it from the Robolectric application.
	 */
	TalmeRiaApplication app;
	/**
	 * Set by tapFirstRow; the last test scans its adapter rows after the tap.
	 */
	LoadMoreListView list;

	static void idle() {
		// Runs every task queued on the main looper, so receivers and posted work finish before
		// the next step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	void send(String action) {
		// The service reacts through its receiver, so the idle that follows must run before any
		// check.
		app.sendBroadcast(new Intent(action));
		idle();
	}

	/** The ring named by the last UPDATE broadcast. */
	String updated() {
		// The shadow records every broadcast the app sent, oldest first, so the backward scan
		// finds the newest UPDATE; null when there is none, which fails the caller's assertEquals.
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		for (int i = sent.size() - 1; i >= 0; i--) {
			if (PlayerActions.updateAction.equals(sent.get(i).getAction())) {
				return ((Music) sent.get(i).getSerializableExtra("music")).name;
			}
		}
		return null;
	}

	/**
	 * Depth-first search that returns the first LoadMoreListView in child order, or null if the
	 * tree has none.
	 */
	static LoadMoreListView find(View view) {
		if (view instanceof LoadMoreListView) {
			return (LoadMoreListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				LoadMoreListView found = find(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Opens the app on the Discover page, with the service it starts, and taps the first row of the section. */
	Music tapFirstRow(String section, ShadowMediaPlayer.MediaInfoProvider media) throws Exception {
		TalmeriaServer.start();
		AppRunner.insertStorageCard();
		// Set before the activity is built, so every player it creates takes its duration and
		// errors from this provider.
		ShadowMediaPlayer.setMediaInfoProvider(media);
		app = (TalmeRiaApplication) RuntimeEnvironment.getApplication();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// MainActivity starts the service, and each PlayerActivity starts it again.
		Robolectric.buildService(MediaPlayerService.class, shadowOf(app).getNextStartedService()).create()
				.startCommand(0, 1).startCommand(0, 2);

		// The Discover list comes from the server.
		list = find(main.getWindow().getDecorView());
		// Stays -1 until a row from the section appears; the list loads over the network, so it is
		// polled every 20 ms for up to 10 s, and a miss makes getItem(-1) fail the test.
		int row = -1;
		for (long end = System.currentTimeMillis() + 10000; row < 0 && System.currentTimeMillis() < end;) {
			idle();
			Thread.sleep(20);
			ListAdapter adapter = list.getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				Object item = adapter.getItem(i);
				if (item instanceof Music && section.equals(((Music) item).source)) {
					row = i;
					break;
				}
			}
		}
		Music ring = (Music) list.getAdapter().getItem(row);
		// The row index is passed both as the position and as the id.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		idle();
		return ring;
	}

	@Test
	public void discoverRowPlaysItsRingNextMovesOnAndRepeatOneStays() throws Exception {
		// Every ring lasts 30 s and is ready at once.
		Music ring = tapFirstRow("musics", source -> new ShadowMediaPlayer.MediaInfo(30000, 0));

		assertTrue(app.getMediaPlayer().isPlaying());
		assertEquals(ring.name, app.getSelectedRing().name);
		assertEquals(ring.name, updated());
		assertEquals(ring.id, app.player.getMusicId(app));
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(notifications).getNotification(PlayerNotification.NOTIFICATION_ID));

		// NEXT, as the player and the notification send it, plays the ring after it.
		List<Music> rings = app.getRingList();
		int index = rings.indexOf(app.getSelectedRing());
		send(PlayerActions.nextAction);
		// Wraps to the first ring when the selected one is last: with 5 rings and index 4 it
		// expects index 0.
		Music next = rings.get((index + 1) % rings.size());
		assertEquals(next.name, updated());

		// Repeat one: NEXT plays the ring last picked again.
		app.player.savePlayMode(app, 2);
		send(PlayerActions.nextAction);
		// Expects the ring tapped first, not the one NEXT just played.
		assertEquals(ring.name, updated());
		assertTrue(app.getMediaPlayer().isPlaying());
	}

	@Test
	public void playTogglesPauseAndResumeAndPlayAfterStopStartsAgain() throws Exception {
		tapFirstRow("musics", source -> new ShadowMediaPlayer.MediaInfo(30000, 0));

		send(PlayerActions.playAction);
		assertFalse(app.getMediaPlayer().isPlaying());
		send(PlayerActions.playAction);
		assertTrue(app.getMediaPlayer().isPlaying());

		send(PlayerActions.stopAction);
		send(PlayerActions.playAction);
		// Polled until true rather than asserted once after the broadcast.
		AppRunner.waitFor(() -> app.getMediaPlayer().isPlaying());
	}

	@Test
	public void aRingThatCannotBeOpenedIsReportedOnTheList() throws Exception {
		tapFirstRow("musics", source -> {
			// Thrown for every source, so no ring can be opened.
			throw new IllegalArgumentException("no such stream");
		});
		assertFalse(app.getMediaPlayer().isPlaying());
		assertEquals("播放出错，请检查网络！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aThirdPartyRowPlaysThatItemAndLeavesTheOtherRows() throws Exception {
		Music item = tapFirstRow("threeData", source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
		AppRunner.waitFor(() -> app.getMediaPlayer().isPlaying());
		assertEquals(item.name, updated());
		// Exactly one row with the item's name means the tap neither removed nor duplicated it.
		int shown = 0;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object row = list.getAdapter().getItem(i);
			shown += row instanceof Music && item.name.equals(((Music) row).name) ? 1 : 0;
		}
		assertEquals(1, shown);
	}
}
