/*
 * Shows an about screen. createView inflates the layout, and findViews fills in a fixed title, an
 * icon, a back button and a version label read from the package manager. bindListeners then
 * attaches click listeners to those same views. bindListeners reads the fields that findViews
 * assigns, so findViews must run first or the listener calls hit null fields.
 */
package com.talmeria.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmeria.ku.R;

public class AboutUsFragment extends BaseMainFragment{

	private TextView titleView;
	private ImageView iconView;
	 ImageView backButton;
	private TextView versionView;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public String getPageName() {
		return null;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		// attachToRoot is false, so the container only supplies layout params and the caller adds
		// the view itself.
		View view = inflater.inflate(R.layout.about_us_view, container, false);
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
		backButton.setOnClickListener(new BackClickListener(this));
		iconView.setOnClickListener(new PlayerLaunchListener(this));
		titleView.setOnClickListener(new AboutUsBackListener(this));
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void findViews(View view) {
		titleView = (TextView)view.findViewById(R.id.talmeria_main_title_textview1);
		titleView.setText("关于我们");
		iconView = (ImageView)view.findViewById(R.id.talmeria_main_title_iamgeview1);
		iconView.setImageResource(R.drawable.talmeria_mediaplayer_icon);
		backButton = (ImageView)view.findViewById(R.id.talmeria_main_title_left);
		backButton.setImageResource(R.drawable.main_title_back);
		versionView = (TextView)view.findViewById(R.id.version_code);
		// The label is "V " followed by the installed versionName, for example "V 2.1". When the
		// lookup fails, the name stays empty and the label is just "V ".
		versionView.setText("V "+getVersionName());
	}
	
/**
 * 
 * 获取当前客户端版本信息
 * 
 */

	private String getVersionName(){
			PackageManager packageManager = context.getPackageManager();
			String versionName = "";
			PackageInfo packInfo;
			try {
				// Flags 0 ask for no extra package details. A NameNotFoundException is printed and
				// leaves versionName as the empty string.
				packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
				versionName = packInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			return versionName;
	}
}
