/*
 * Dialog-style fragment offering three choices. show builds it, stores the listener and shows it
 * under TAG. Three click listeners dismiss it and report 0 for the outer layout, 1 for crop and 2
 * for record. onDestroy reports 0 again, so a listener may receive 0 after the option a button
 * already sent. findViews must run before bindListeners, since bindListeners reads the views
 * findViews looks up.
 */
package com.talmeria.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmeria.ku.R;

public class CreateRingDialog extends BaseFragment {
	
	private static final String TAG = CreateRingDialog.class.getSimpleName();
	
	
	private LinearLayout contentLayout;
	private RelativeLayout createRingLayout;
	private TextView cropRingView,recordRingView;
	OptionListener optionListener;
	
	public interface OptionListener {
		void onOptionSelected(int option);
	}
	
	public void setOptionListener(OptionListener optionListener) {
		this.optionListener = optionListener;
	}
	
	public static void show(FragmentActivity activity, OptionListener optionListener) {
		CreateRingDialog dialog = new CreateRingDialog();
		dialog.setOptionListener(optionListener);
		dialog.show(activity.getSupportFragmentManager(), TAG);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Full-screen black theme without a title bar.
		setStyle(0, android.R.style.Theme_Black_NoTitleBar);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A transparent background (color value 0) leaves only the inflated layout visible.
		// getDialog must be non-null at this point.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Runs on every destroy, including the one that follows a button's dismiss.
		if (optionListener != null) {
			optionListener.onOptionSelected(0);
		}
	}
	
	@Override
	public String getPageName() {
		return null;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.talmeria_main_createview, container, false);
        return view;
	}

	@Override
	public void loadData() {
		
	}

	@Override
	protected void initViews(View view) {
		
	}

	@Override
	public void bindListeners() {
		createRingLayout.setOnClickListener(new CreateLayoutClickListener(this));
		
		cropRingView.setOnClickListener(new CropRingClickListener(this));
		
		recordRingView.setOnClickListener(new RecordRingClickListener(this));
	}

	@Override
	public void findViews(View view) {
		createRingLayout = (RelativeLayout) view.findViewById(R.id.create_ring_layout);
		contentLayout = (LinearLayout)view.findViewById(R.id.layout);
		// The push-up animation is attached to the content panel, so that panel slides in when
		// first drawn.
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.push_up_in);
		cropRingView = (TextView) view.findViewById(R.id.crop_ring);
		recordRingView = (TextView) view.findViewById(R.id.record_ring);
		contentLayout.setAnimation(anim);
	}
}
