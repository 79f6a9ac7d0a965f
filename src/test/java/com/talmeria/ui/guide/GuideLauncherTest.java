package com.talmeria.ui.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.talmeria.ku.R;

/** The first-run guide the splash shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GuideLauncherTest {

	@Test
	public void guideClosesFromItsLastPageOnly() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GuideLauncher.show(activity);
		shadowOf(Looper.getMainLooper()).idle();
		Dialog guide = ShadowDialog.getLatestDialog();
		assertTrue(guide.isShowing());
		ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
		View start = guide.findViewById(R.id.go_use);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(View.GONE, start.getVisibility());

		pager.setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, start.getVisibility());
		start.performClick();
		assertFalse(guide.isShowing());
	}
}
