/*
 * Opens PlayerActivity on a ring list placed in the application, starts the MediaPlayerService it
 * asks for by hand, and taps the first row so the shadow media player plays. The shadow reports
 * every source as 30 s long and ready at once, so steps of the main looper's clock move the
 * playback position. One test checks the title, the seek bar, and that a ring of type 5 ends up
 * with a URL on the test server. The other test drags the lyric view and checks the position the
 * player seeks to.
 */
package com.talmeria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talmeria.AppRunner;
import com.talmeria.ku.R;
import com.talmeria.lrcview.LrcView;
import com.talmeria.model.Music;
import com.talmeria.player.service.MediaPlayerService;
import com.talmeria.util.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;

import server.TalmeriaServer;

/** The player screen over the service: title, seek bar, a third-party ring's URL, lyrics. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

	/**
	 * Set in setUp from Robolectric's application; play() and the tests read the ring list and the
	 * player through it.
	 */
	TalmeRiaApplication app;

	@Before
	public void setUp() throws Exception {
		TalmeriaServer.start();
		AppRunner.insertStorageCard();
		// Every ring lasts 30 s and is ready at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
		app = (TalmeRiaApplication) RuntimeEnvironment.getApplication();
	}

	/** The ring as the server describes it. */
	static Music ring(String id) throws Exception {
		// Reads the music info URL the app uses and parses the answer with the app's own parser.
		InputStream in = new URL(AppConstants.getMusicInfoUrl() + "?musicId=" + id).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int b; (b = in.read()) != -1;) {
			out.write(b);
		}
		in.close();
		return Music.parseMusic(out.toString("UTF-8"));
	}

	/** Opens the player on the given rings, with the service it starts, and taps the first row. */
	PlayerActivity play(Music... rings) throws Exception {
		ArrayList<Music> list = new ArrayList<Music>();
		for (Music ring : rings) {
			list.add(ring);
		}
		// The activity reads its rings from the application, so the list must be set before the
		// activity is built.
		app.setRingList(list);
		PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class).setup().get();
		// The service the activity asked for is taken from the started-service queue and created
		// by hand with that intent.
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(MediaPlayerService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(MediaPlayerService.class, service).create().startCommand(0, 1);
		// Tapping the first row starts playback, then the loop runs the looper for up to 10 s
		// until the player reports playing.
		activity.albumListView.performItemClick(null, 0, 0);
		for (long end = System.currentTimeMillis() + 10000; !app.getMediaPlayer().isPlaying()
				&& System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(app.getMediaPlayer().isPlaying());
		return activity;
	}

	@Test
	public void showsTheTitleMovesTheSeekBarAndAsksTheServerForAThirdPartyUrl() throws Exception {
		Music horn = new Music();
		horn.id = "41";
		horn.name = "Harbour Horn";
		// Only the id, name and type are set; the check below expects a source URL on the server
		// to have been filled in.
		horn.type = 5;
		PlayerActivity activity = play(horn);

		assertTrue(app.getRingList().get(0).sourceUrl.startsWith(AppConstants.getServer()));
		assertEquals("Harbour Horn", ((TextView) activity.findViewById(R.id.tv_songname)).getText().toString());
		SeekBar seekBar = (SeekBar) activity.findViewById(R.id.my_seekbar);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		// After 1.5 s of looper clock the progress must be at least 1400, which leaves room for
		// progress that updates at intervals.
		assertTrue(seekBar.getProgress() >= 1400);
	}

	@Test
	public void lyricPageHighlightsTheLineForThePosition() throws Exception {
		PlayerActivity activity = play(ring("21"));
		LrcView lrcView = (LrcView) activity.findViewById(R.id.audio_lrc);
		// Moves the position off zero, so that the loop below can tell when a drag has made the
		// player seek.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// Once the lyrics are in from the server, a short drag lets go on the first line and the
		// player seeks to its start.
		for (long end = System.currentTimeMillis() + 10000; app.getMediaPlayer().getCurrentPosition() != 0
				&& System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
			// The drag is repeated until the lyrics have loaded and a release seeks the player to
			// 0.
			drag(lrcView, 2);
		}
		assertEquals(0, app.getMediaPlayer().getCurrentPosition());
		// 1.5 s in, the second line ("The light comes in", 00:01.00) is the highlighted one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		drag(lrcView, 2);
		shadowOf(Looper.getMainLooper()).idle();
		// The drag released on that line seeks the player to its start, 1000 ms.
		assertEquals(1000, app.getMediaPlayer().getCurrentPosition());
	}

	static void drag(View view, float distance) {
		// Every event uses x 50 and starts at y 300; a 100 px move comes first, and the last move
		// adds the given distance.
		float y = 300;
		touch(view, MotionEvent.ACTION_DOWN, y);
		touch(view, MotionEvent.ACTION_MOVE, y - 100);
		touch(view, MotionEvent.ACTION_MOVE, y - 100 - distance);
		touch(view, MotionEvent.ACTION_UP, y - 100 - distance);
	}

	static void touch(View view, int action, float y) {
		MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 50, y, 0);
		view.dispatchTouchEvent(event);
		// MotionEvent.obtain draws from a shared pool, so each event is recycled after dispatch.
		event.recycle();
	}
}
