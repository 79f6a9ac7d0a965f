package com.talmeria.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import com.talmeria.ku.R;

/** The name asked before a lyric-cut ring is saved (target 1) or shared (target 0). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SaveRingDialogTest {

	@Test
	public void saveSendsTheEditedNameAndTheTarget() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<String> got = new ArrayList<String>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got.add(msg.obj + "/" + msg.arg1);
			}
		};
		SaveRingDialog dialog = new SaveRingDialog(activity, activity.getResources(), "Rain", Message.obtain(handler), 0);
		dialog.show();
		((EditText) dialog.findViewById(R.id.filename)).setText("Rain cut");
		dialog.findViewById(R.id.save).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("[Rain cut/0]", got.toString());
		assertFalse(dialog.isShowing());
	}
}
