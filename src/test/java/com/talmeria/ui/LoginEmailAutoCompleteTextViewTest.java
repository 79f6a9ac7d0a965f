/*
 * Types a partial mail address into LoginEmailAutoCompleteTextView and checks which completions
 * its adapter offers.
 */
package com.talmeria.ui;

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

/** The user-name field of the login and register screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginEmailAutoCompleteTextViewTest {

	@Test
	public void offersTheMailDomainsThatFitWhatIsTyped() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LoginEmailAutoCompleteTextView field = new LoginEmailAutoCompleteTextView(activity);
		activity.setContentView(field);
		field.requestFocus();
		// Only domains that begin with the text after "@" are kept, here "1".
		field.setText("tom@1");
		// Idling lets the filter's results reach the adapter.
		shadowOf(Looper.getMainLooper()).idle();

		List<Object> offered = new ArrayList<Object>();
		for (int i = 0; i < field.getAdapter().getCount(); i++) {
			offered.add(field.getAdapter().getItem(i));
		}
		// The expected order is the order the adapter gives, which is not alphabetical.
		assertEquals("[tom@163.com, tom@126.com]", offered.toString());
	}
}
