/*
 * Checks the reports the application posts to TalmeriaServer, which is started once for the class:
 * the install report from the first start, and the update report once the stored update flag is
 * reset. The test treats the int preferences USER_S and UPDATE_S becoming 1 as the sign that the
 * server has answered. waitForPref polls those preferences while draining the main looper, and
 * lastReport reads the newest request the server recorded.
 */
package com.talmeria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.synoro.libary.wallpaper.PreferenceHelper;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.TalmeriaServer;

/**
 * The install report at the first start and the update report when a new version starts.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

	@BeforeClass
	public static void startServer() throws Exception {
		TalmeriaServer.start();
	}

	/**
	 * Polls for up to 10 s and idles the main looper on each pass, so that posted callbacks can
	 * run and store the preference. The closing assert makes a timeout fail with the value
	 * actually seen.
	 */
	private static void waitForPref(TalmeRiaApplication app, String key, int value) throws Exception {
		long deadline = System.currentTimeMillis() + 10000;
		while (PreferenceHelper.getInstance().getInt(app, key, 0) != value
				&& System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals(value, PreferenceHelper.getInstance().getInt(app, key, 0));
	}

	/**
	 * Takes the most recently received report. With none recorded, get(-1) throws rather than
	 * returning null.
	 */
	private static JSONObject lastReport() {
		List<JSONObject> reports = TalmeriaServer.reports();
		return reports.get(reports.size() - 1);
	}

	@Test
	public void theFirstStartReportsTheInstallAndANewVersionItsUpdate() throws Exception {
		TalmeRiaApplication app = (TalmeRiaApplication) RuntimeEnvironment.getApplication();
		// The application's start sent the install report; the server's answer marks it done.
		waitForPref(app, "USER_S", 1);
		JSONObject report = lastReport();
		assertEquals("user", report.getString("report"));
		assertEquals("Android", report.getString("platform"));
		assertEquals("1.0", report.getString("version"));
		assertTrue(report.has("pix"));

		// The same version starting again reports nothing.
		int count = TalmeriaServer.reports().size();
		// Calling onCreate again acts as a restart of the same version.
		app.onCreate();
		shadowOf(Looper.getMainLooper()).idle();
		// A fixed pause with an idle on each side gives any report sent by the restart time to
		// reach the server before the count is compared.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(count, TalmeriaServer.reports().size());

		// Version 1 starting after version 0 reports the update.
		PreferenceHelper.getInstance().putInt(app, "UPDATE_S", 0);
		app.onCreate();
		// Waiting for UPDATE_S to return to 1 shows that the restart sent the update report and
		// that it was acknowledged.
		waitForPref(app, "UPDATE_S", 1);
		report = lastReport();
		assertEquals("update", report.getString("report"));
		assertEquals("1.0", report.getString("version"));
	}
}
