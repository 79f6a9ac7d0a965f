/*
 * Starts MediaPlayerService playing a single ring, then sends phone-state broadcasts to pause it
 * for a ringing call and resume it when the call goes idle. The shadowed player never reads the
 * URL: every data source gets its duration from the provider. Playing state is read through the
 * application's shared MediaPlayer.
 */
package com.talmeria.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.talmeria.activity.TalmeRiaApplication;
import com.talmeria.model.Music;
import com.talmeria.player.common.PlayerActions;
import com.talmeria.player.service.MediaPlayerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;

/** A call pauses what the service plays, and the end of the call resumes it. */
@RunWith(RobolectricTestRunner.class)
public class PhoneStatusReceiverTest {

	@Test
	public void ringingCallPausesAndIdleResumes() {
		// Every source reports 30000 ms with no preparation delay, so the player is ready at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
		TalmeRiaApplication app = (TalmeRiaApplication) RuntimeEnvironment.getApplication();
		Music ring = new Music();
		ring.id = "21";
		ring.name = "Dawn";
		ring.sourceUrl = "http://127.0.0.1:1/dawn.mp3";
		ArrayList<Music> rings = new ArrayList<Music>();
		rings.add(ring);
		// The ring list is set before the service starts, and the jump broadcast picks from it.
		app.setRingList(rings);
		// Runs onCreate and then onStartCommand (flags 0, start id 1) so that the service can
		// receive the broadcasts.
		Robolectric.buildService(MediaPlayerService.class).create().startCommand(0, 1);
		// Position 0 names the only ring in the list.
		app.sendBroadcast(new Intent(PlayerActions.jumpAction).putExtra("position", 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(app.getMediaPlayer().isPlaying());

		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// The broadcast carries no state extra; the call state is set on the shadowed
		// TelephonyManager first.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(app.getMediaPlayer().isPlaying());

		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(app.getMediaPlayer().isPlaying());
	}
}
