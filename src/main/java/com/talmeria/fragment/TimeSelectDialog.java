/*
 * Dialog for picking a time in minutes with an hour wheel and a minute wheel, then reporting it
 * through OnTimeSelectedListener. The caller passes four ints through newInstance. onCreate
 * unpacks them into start, end, total and mode fields that the helper listeners read directly.
 * onCreateView wires the wheels to shared listeners that keep the labels in step and to a confirm
 * handler that validates and reports the choice.
 */
package com.talmeria.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talmeria.ku.R;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.a.e;

public class TimeSelectDialog extends DialogFragment  {
	private static final String ARG_TIME_VALUES = "key";

	/**
	 * Layout is [0] start, [1] end, [2] total minutes, [3] mode; fewer than four entries makes
	 * onCreate throw.
	 */
	private int[] timeValues;

	OnTimeSelectedListener listener;

	int startTime;
	int endTime;
	int totalMinutes;
	/**
	 * Mode 0 selects the start time and mode 1 the end time. The mode also indexes timeValues for
	 * the initial wheel position.
	 */
	int selectMode;
	boolean updatingText = false;
	boolean scrolling = false;
	public static TimeSelectDialog newInstance(int[] timeValues) {
		TimeSelectDialog fragment = new TimeSelectDialog();
		Bundle args = new Bundle();
		args.putIntArray(ARG_TIME_VALUES, timeValues);
		fragment.setArguments(args);
		return fragment;
	}

	public TimeSelectDialog() {

	}

	public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
		this.listener = listener;
	}

	public interface OnTimeSelectedListener {
		public void onTimeSelected(int mode, int time);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments set through newInstance, getArguments() is null and this throws.
		timeValues = getArguments().getIntArray(ARG_TIME_VALUES);
		
		startTime = timeValues[0];
		endTime = timeValues[1];
		totalMinutes = timeValues[2];
		selectMode = timeValues[3];
		// style 1: dialog without title
		int style = 1, theme = 0;
		setStyle(style, theme);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.time_select_dialog, container,
				false);
		TextView title = (TextView) view.findViewById(R.id.title);
		if(selectMode == 0)
		title.setText(R.string.select_start);
		if(selectMode==1)
		title.setText(R.string.select_end);
		TextView tv1 = (TextView) view.findViewById(R.id.selecttimes);
		TextView tv2 = (TextView) view.findViewById(R.id.selecttimem);
		WheelView wv = (WheelView) view.findViewById(R.id.hour);
		// The hour wheel is built with 0 and totalMinutes / 60, so 150 total minutes gives 2.
		wv.setViewAdapter(new e(getActivity(), 0,
				totalMinutes / 60));
		WheelView wv2 = (WheelView) view.findViewById(R.id.mins);
		wv2.setViewAdapter(new e(getActivity(), 0, 59,
				"%02d"));
		wv2.setCyclic(true);
		// Mode 0 starts from startTime and mode 1 from endTime; 95 minutes splits into hour 1 and
		// minute 35.
		int hour = timeValues[selectMode]/60;
		int mins = timeValues[selectMode]%60;
		tv1.setText(String.format(getActivity().getResources().getString(R.string.selecttimes), hour));
		tv2.setText(String.format(getActivity().getResources().getString(R.string.selecttimem), mins));
		wv.setCurrentItem(hour);
		wv2.setCurrentItem(mins);
		bindWheelListener(wv2, "min");
		bindWheelListener(wv, "hour");

		// The change and scroll-state listeners read both wheels rather than the one passed in, so
		// one instance of each serves both.
		HourMinuteChangeListener hourMinuteChangeListener = new HourMinuteChangeListener(this,tv1, wv, tv2, wv2);
		wv.a(hourMinuteChangeListener);
		wv2.a(hourMinuteChangeListener);
		WheelItemSnapListener wheelItemSnapListener=new WheelItemSnapListener(this);
		wv.a(wheelItemSnapListener);
		wv2.a(wheelItemSnapListener);
		WheelScrollStateListener wheelScrollStateListener=new WheelScrollStateListener(this,tv1, wv, tv2, wv2);
		wv.a(wheelScrollStateListener);
		wv2.a(wheelScrollStateListener);
		Button btnok = (Button) view.findViewById(R.id.button2);
		Button btncancel = (Button) view.findViewById(R.id.button1);
		btnok.setText(android.R.string.ok);
		btncancel.setText(android.R.string.cancel);
		btncancel.setOnClickListener(new CancelClickListener3(this));
		// The confirm handler gets the wheels themselves so it reads their current items at click
		// time.
		btnok.setOnClickListener(new ConfirmClickListener3(this,wv, wv2));

		return view;
	}
	private void bindWheelListener(WheelView wv,String type) {
		wv.a(new EmptyWheelScrollListener(this));
	}
}
