/*
 * Runs two recorder tasks under Robolectric and checks what they deliver to one shared list. The
 * first task finishes normally, and its result must reach deliverResult on the main looper. The
 * second task is held in doInBackground by a latch, cancelled while held, then released, and must
 * finish without adding anything. A final list with exactly one entry shows that the cancelled
 * task delivered nothing.
 */
package com.synoro.libary.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.AsyncTask;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The result reaches deliverResult on the main thread; a cancelled task delivers nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseAsyncTaskTest {

	@Test
	public void resultIsDeliveredOnTheMainThreadUnlessCancelled() throws Exception {
		final List<String> delivered = new ArrayList<String>();
		final CountDownLatch release = new CountDownLatch(1);
		BaseAsyncTask<String, Void, String> done = new Recorder(delivered, null);
		BaseAsyncTask<String, Void, String> cancelled = new Recorder(delivered, release);
		done.execute("ok");
		long deadline = System.currentTimeMillis() + 5000;
		// The result is posted to the main looper, so the loop runs it until the list fills or 5 s
		// pass.
		while (delivered.isEmpty() && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		cancelled.execute("late");
		// cancel(false) does not interrupt the worker, and it returns true here because the task
		// is still blocked on the latch.
		assertTrue(cancelled.cancel(false));
		// The latch is released only after cancelling, so doInBackground returns into an already
		// cancelled task.
		release.countDown();
		deadline = System.currentTimeMillis() + 5000;
		while (cancelled.getStatus() != AsyncTask.Status.FINISHED && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// Only one entry is expected, because the cancelled task's "late" would add a second.
		assertEquals("[ok on main]", delivered.toString());
		assertEquals(AsyncTask.Status.FINISHED, cancelled.getStatus());
	}

	static class Recorder extends BaseAsyncTask<String, Void, String> {
		private final List<String> delivered;
		private final CountDownLatch release;

		Recorder(List<String> delivered, CountDownLatch release) {
			this.delivered = delivered;
			this.release = release;
		}

		@Override
		protected String doInBackground(String... params) {
			// Only the cancelled recorder gets a latch, and the other returns at once.
			if (release != null) {
				try {
					release.await(5, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
			return params[0];
		}

		@Override
		protected void deliverResult(String result) {
			// Tags each result with the looper it ran on, so the test checks the thread through
			// the list's text.
			delivered.add(result + (Looper.myLooper() == Looper.getMainLooper() ? " on main" : " off main"));
		}
	}
}
