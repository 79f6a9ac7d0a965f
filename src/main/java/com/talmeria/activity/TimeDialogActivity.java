/*
 * Shows the time_view layout and starts a countdown from 5 seconds. A Timer runs CountdownTask
 * every second, beginning one second after onCreate, alongside a CountdownHandler bound to this
 * activity.
 */
package com.talmeria.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.talmeria.ku.R;

import java.util.Timer;
import java.util.TimerTask;

public class TimeDialogActivity extends Activity {

	/**
	 * Seconds left in the countdown; onCreate sets it to 5, and CountdownTask is given this
	 * activity.
	 */
	int remainingSeconds = 0;


	TextView timeTextView;
	Handler handler = new CountdownHandler (this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.time_view);
		
		// Reset to 5 on every create, so a recreated activity starts the countdown again.
		remainingSeconds = 5;

		timeTextView = (TextView)findViewById(R.id.time_textview);

		Timer timer = new Timer();
		TimerTask task = new CountdownTask(this,timer);
		timer.schedule(task, 1000, 1000);

	}

}
