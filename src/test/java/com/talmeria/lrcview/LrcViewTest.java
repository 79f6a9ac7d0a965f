package com.talmeria.lrcview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.talmeria.ku.R;
import com.talmeria.model.LrcLine;

/** The lyrics as the player and the lyric page parse and show them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LrcViewTest {

	@Test
	public void parserSplitsTagsAppliesOffsetSortsAndSkipsBrokenLines() {
		// An offset of 500 makes every time 500 ms earlier. For example, 00:05.00 becomes 4500 and
		// 01:02.30 (62300) becomes 61800. A line with two tags yields two rows, and the trailing
		// "\r" is not part of the text.
		String lrc = "[ti:Rain]\n"
				+ "[offset:500]\n"
				+ "[00:20.50]second\r\n"
				+ "[00:05.00][01:02.30]chorus\n"
				+ "[0x:10.00]broken\n"
				+ "no tag at all\n"
				+ "[00:00.2]first";
		List<LrcLine> rows = LrcParser.getInstance().parse(lrc);

		// Only the four timed rows are kept, sorted by time. The [ti:] and [offset:] lines, the
		// malformed "[0x:" tag and the untagged line are dropped.
		assertEquals(4, rows.size());
		// With the offset applied, the first row ends at 0 rather than below it.
		assertEquals(0, rows.get(0).startTime);
		assertEquals("first", rows.get(0).text);
		assertEquals(4500, rows.get(1).startTime);
		assertEquals("chorus", rows.get(1).text);
		assertEquals(20000, rows.get(2).startTime);
		assertEquals("second", rows.get(2).text);
		assertEquals(61800, rows.get(3).startTime);
		assertEquals("chorus", rows.get(3).text);
	}

	/**
	 * Sends a single-pointer event at x = 50 through the normal dispatch path, then recycles it.
	 */
	private void touch(LrcView view, int action, float y) {
		MotionEvent ev = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 50, y, 0);
		view.dispatchTouchEvent(ev);
		ev.recycle();
	}

	/** A drag that moves the rows up by distance once past the touch slop (down when negative). */
	private void drag(LrcView view, float distance) {
		// The first move goes just past the touch slop, so the gesture counts as a drag. For
		// example, with a slop of 8 the moves go to 291 and then to 291 - distance.
		float y = 300 - ViewConfiguration.get(view.getContext()).getScaledTouchSlop() - 1;
		touch(view, MotionEvent.ACTION_DOWN, 300);
		touch(view, MotionEvent.ACTION_MOVE, y);
		touch(view, MotionEvent.ACTION_MOVE, y - distance);
		touch(view, MotionEvent.ACTION_UP, y - distance);
	}

	@Test
	public void viewHighlightsTheRowForATimeAndADragSeeksToTheRowItStopsOn() {
		// The view is attached to a resumed activity and laid out before rows are set.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LrcView view = new LrcView(activity);
		activity.setContentView(view);
		shadowOf(Looper.getMainLooper()).idle();
		view.setLrcRows(LrcParser.getInstance().parse("[00:01.00]a\n[00:05.00]b\n[00:10.00]c\n[00:15.00]d"));
		final List<Integer> seeks = new ArrayList<Integer>();
		final int[] clicks = {0};
		view.setOnSeekToListener(new LrcView.LrcSeekListener() {
			@Override
			public void onSeek(int msec) {
				seeks.add(msec);
			}
		});
		view.setOnLrcClickListener(new LrcView.LrcClickListener() {
			@Override
			public void onLyricClick() {
				clicks[0]++;
			}
		});
		// The test takes one row step as twice the lrc_name_size dimension.
		float row = 2 * activity.getResources().getDimension(R.dimen.lrc_name_size);

		// 7 s is within row b; a drag of one row up lands on c.
		view.seekLrcToTime(7000, true, false);
		drag(view, row);
		// Before the first row's time the first row is shown; a small drag stays on it.
		view.seekLrcToTime(500, false, true);
		drag(view, row / 3);
		// Exactly at a row's time that row is shown; dragging far down stops on the first row.
		view.seekLrcToTime(15000, false, true);
		drag(view, -10 * row);
		view.seekLrcToTime(15000, false, true);
		drag(view, row / 3);

		// From b, one row up lands on c (10000). From a, a third of a row stays on a (1000). From
		// d, ten rows down stops on a (1000). From d, a third of a row stays on d (15000).
		assertEquals("[10000, 1000, 1000, 15000]", seeks.toString());
		// None of the drags counted as a click; a down and up at one spot does.
		assertEquals(0, clicks[0]);
		touch(view, MotionEvent.ACTION_DOWN, 100);
		touch(view, MotionEvent.ACTION_UP, 100);
		assertEquals(1, clicks[0]);
	}
}
