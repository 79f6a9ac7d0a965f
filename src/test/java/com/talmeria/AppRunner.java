package com.talmeria;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synoro.libary.http.AsyncResponseHandler;
import com.synoro.libary.http.RequestParams;
import com.talmeria.activity.AbstractActivity;
import com.talmeria.activity.MainActivity;
import com.talmeria.activity.SplashActivity;
import com.talmeria.ku.R;
import com.talmeria.player.service.MediaPlayerService;
import com.talmeria.util.AppConstants;
import com.talmeria.util.MediaRows;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

import server.TalmeriaServer;

/**
 * Does the host's part for tests and the start command: the server stand-in, the launch from
 * SplashActivity, waiting on the app's requests, and what a screen shows.
 */
public final class AppRunner {

	private AppRunner() {
	}

	public static String startServer() throws Exception {
		return TalmeriaServer.start();
	}

	/**
	 * The device's storage card, where the app keeps covers and rings. StorageManager makes the
	 * app's folder on it once per process; each test gets a fresh card, so it is made here.
	 */
	public static void insertStorageCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File(Environment.getExternalStorageDirectory(), AppConstants.StoragePaths.ROOT_DIR).mkdirs();
	}

	/**
	 * Launches SplashActivity as the launcher does and follows the intent it starts, on a device
	 * with a storage card and a media store, which starts the player service that MainActivity asks for.
	 */
	public static MainActivity launch() {
		insertStorageCard();
		Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = shadowOf(splash).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		Robolectric.buildService(MediaPlayerService.class, shadowOf(main).peekNextStartedService()).create().startCommand(0, 1);
		return main;
	}

	/**
	 * Takes the app from the splash to its main screen as a first-time user does: the splash runs
	 * out, the guide is paged through and closed, and at the login gate the user signs in with QQ
	 * (the stand-in).
	 */
	public static void pastSplash(MainActivity main) throws Exception {
		final DialogFragment splash = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("SplashFragment");
		pass(Duration.ofSeconds(6));
		Dialog guide = ShadowDialog.getLatestDialog();
		if (guide != null && guide.isShowing()) {
			ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
			pager.setCurrentItem(pager.getAdapter().getCount() - 1);
			guide.findViewById(R.id.go_use).performClick();
		}
		if (splash.isAdded()) {
			splash.getDialog().findViewById(R.id.qq_layout).performClick();
			waitFor(() -> !splash.isAdded(), 10000);
		}
	}

	/** Waits as {@link #waitFor(Callable, long)} does, up to 15 s; fails if the condition never holds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		assertTrue("timed out", waitFor(condition, 15000));
	}

	/**
	 * Runs the main looper (the app's http answers are delivered on it, and its clock moves with
	 * the wait) until the condition holds or the timeout passes.
	 */
	public static boolean waitFor(Callable<Boolean> condition, long timeoutMs) throws Exception {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.call()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			Thread.sleep(20);
		}
	}

	/** Sends a request through the app's client and waits for the body; "" when it fails. */
	public static String fetch(AbstractActivity activity, boolean post, String url, RequestParams params) throws Exception {
		final String[] body = new String[1];
		AsyncResponseHandler handler = new AsyncResponseHandler() {
			@Override
			public void onSuccess(String content) {
				body[0] = content;
			}

			@Override
			public void onFailure(int statusCode, Throwable error) {
				body[0] = "";
			}
		};
		if (post) {
			activity.getHttpClient().post(activity, url, params, handler);
		} else {
			activity.getHttpClient().get(activity, url, params, handler);
		}
		waitFor(() -> body[0] != null);
		return body[0];
	}

	/** A form POST straight to the server stand-in, as another device would make it; the body. */
	public static String post(String url, String form) throws Exception {
		HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
		http.setDoOutput(true);
		http.getOutputStream().write(form.getBytes("UTF-8"));
		InputStream in = http.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			body.write(buffer, 0, n);
		}
		in.close();
		return body.toString("UTF-8");
	}

	/** Lets the clock of the main looper run on, e.g. past the splash countdown. */
	public static void pass(Duration duration) {
		shadowOf(Looper.getMainLooper()).idleFor(duration);
	}

	/** The texts of the shown views under root, one a line. */
	public static String describe(View root) {
		StringBuilder out = new StringBuilder();
		describe(root, out);
		return out.toString();
	}

	private static void describe(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				describe(group.getChildAt(i), out);
			}
		}
	}

	/** Draws the activity's window, at the size of the device's screen, into a PNG. */
	public static File render(Activity activity, File png) throws Exception {
		View root = activity.getWindow().getDecorView();
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		int height = activity.getResources().getDisplayMetrics().heightPixels;
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		png.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return png;
	}
}
