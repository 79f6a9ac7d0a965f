/*
 * Drives RingLrcCropActivity end to end. It writes a 383-frame MP3 to the shadowed external
 * storage and passes four lyric lines to the activity. It then picks lines two and three, saves
 * the cut under the name "lines", and waits for the resulting row in the MediaRows provider. The
 * cut's frame count, read back through AudioCropper, has to match the stretch from line two's
 * start to line four's start.
 */
package com.talmeria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import com.talmeria.AppRunner;
import com.talmeria.audio.AudioCropper;
import com.talmeria.audio.Mp3Frames;
import com.talmeria.ku.R;
import com.talmeria.model.LrcLine;
import com.talmeria.model.Music;
import com.talmeria.util.MediaRows;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class RingLrcCropActivityTest {

	@Test
	public void linesTwoToThreeCutTheirStretch() throws Exception {
		AppRunner.insertStorageCard();
		// MediaRows is registered under the media store authority, so the save's insert lands
		// where the test can read it back.
		Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
		// The crop folder is created up front under TalmeRia/crop on the external storage.
		new File(Environment.getExternalStorageDirectory(), "TalmeRia/crop").mkdirs();
		File ring = Mp3Frames.write(new File(Environment.getExternalStorageDirectory(), "song.mp3"), Mp3Frames.frames(383));
		// The shadowed player reports 10005 ms. This matches the data: 383 frames × 1152 samples /
		// 44100 Hz ≈ 10.005 s.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ring.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(10005, 0));
		ArrayList<LrcLine> lines = new ArrayList<LrcLine>();
		lines.add(new LrcLine(500, "one"));
		lines.add(new LrcLine(3000, "two"));
		lines.add(new LrcLine(5500, "three"));
		lines.add(new LrcLine(8200, "four"));
		Music music = new Music();
		music.id = "7";
		music.name = "song";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RingLrcCropActivity.class).putExtra("data", lines)
				.putExtra("path", ring.getAbsolutePath()).putExtra("endtime", 10).putExtra("ringName", "song")
				.putExtra("media_bean", music);
		RingLrcCropActivity activity = Robolectric.buildActivity(RingLrcCropActivity.class, intent).setup().get();

		ListView list = (ListView) activity.findViewById(R.id.lrc_listview);
		// List positions are zero-based, so positions 1 and 2 are the lines "two" (3000 ms) and
		// "three" (5500 ms).
		list.performItemClick(null, 1, 0);
		list.performItemClick(null, 2, 0);
		activity.findViewById(R.id.save_ring).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.filename)).setText("lines");
		dialog.findViewById(R.id.save).performClick();
		// Saving finishes asynchronously, so the test polls until the provider holds a row.
		AppRunner.waitFor(() -> !MediaRows.rows().isEmpty());

		assertEquals(1, MediaRows.rows().size());
		File cut = new File(MediaRows.rows().get(0).getAsString(MediaStore.MediaColumns.DATA));
		assertTrue(cut.getName().startsWith("lines"));
		// from line two's start to line four's, 3.0 s to 8.2 s
		assertEquals(5.2, AudioCropper.load(cut.getPath(), null).getNumFrames() * 1152 / 44100.0, 1152 / 44100.0);
	}
}
