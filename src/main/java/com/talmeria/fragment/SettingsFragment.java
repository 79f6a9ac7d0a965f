/*
 * Settings screen with buttons for feedback, update check, rating, about, logout and back, plus a
 * title icon that opens the player. findViews looks up and decorates the views, and bindListeners
 * then attaches one shared SettingsClickListener2 to the back arrow and every button, so the views
 * must be found first. The logout path runs from that listener into showLogoutDialog, whose two
 * buttons are handled by LogoutConfirmListener and QuitAppListener. A LogoutCallback set by the
 * caller is told when sign-out completes.
 */
package com.talmeria.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.synoro.libary.activity.AbstractFragmentActivity;
import com.synoro.libary.http.AsyncHttpClient;
import com.talmeria.activity.AbstractActivity;
import com.talmeria.activity.MainActivity;
import com.talmeria.ku.R;

public class SettingsFragment extends BaseMainFragment {

	private ImageView backButton;
	private TextView titleView;
	private Button checkUpdateButton,giveScoreButton,aboutUsButton,loginOutButton;
	private Button feedbackButton;
	private ImageView titleIcon;

	/**
	 * Both activity getters return the same MainActivity cast, so either one reaches the hosting
	 * main activity.
	 */
	@Override
	public AbstractActivity getBaseActivity() {
		return getMainActivity();
	}

	@Override
	public AbstractFragmentActivity getHostActivity() {
		return getMainActivity();
	}

	/**
	 * Notified by LogoutConfirmListener after the user has been signed out.
	 */
	public static interface LogoutCallback {
		void onLogout();
	}

	/**
	 * Package-private so LogoutConfirmListener can read it; when it is null nobody is told about
	 * the logout.
	 */
	LogoutCallback logoutCallback;

	public void setLogoutCallback(LogoutCallback callback) {
		logoutCallback = callback;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public AsyncHttpClient getPresenter() {
		// The network client is taken from the main activity, not owned by this fragment.
		return this.getMainActivity().getHttpClient();
	}

	public MainActivity getMainActivity() {
		// The cast assumes the host is a MainActivity; any other host makes it throw
		// ClassCastException.
		return (MainActivity) getActivity();
	}

	@Override
	public String getPageName() {
		return null;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		View v = inflater.inflate(R.layout.fg_user_more, container, false);
		return v;
	}

	@Override
	public void loadData() {

	}

	@Override
	protected void initViews(View rootView) {

	}

	/**
	 * Created once with the fragment and shared by every button; the listener tells the buttons
	 * apart by view id.
	 */
	private final View.OnClickListener clickListener = new SettingsClickListener2(
			this);

	@Override
	public void bindListeners() {
		backButton.setOnClickListener(clickListener);
		checkUpdateButton.setOnClickListener(clickListener);
		giveScoreButton.setOnClickListener(clickListener);
		aboutUsButton.setOnClickListener(clickListener);
		loginOutButton.setOnClickListener(clickListener);
		feedbackButton.setOnClickListener(clickListener);
		titleIcon.setOnClickListener(new SettingsOpenPlayerListener(this));


	}

	@Override
	public void findViews(View rootView) {
		backButton = (ImageView) rootView
				.findViewById(R.id.talmeria_main_title_left);
		backButton.setImageResource(R.drawable.main_title_back);
		titleView = (TextView) rootView
				.findViewById(R.id.talmeria_main_title_textview1);
		titleView.setText("设置");
		titleIcon = (ImageView) rootView.findViewById(R.id.talmeria_main_title_iamgeview1);
		titleIcon.setImageResource(R.drawable.talmeria_mediaplayer_icon);
		checkUpdateButton = (Button) rootView
				.findViewById(R.id.checkUpdate_btn);
		giveScoreButton = (Button) rootView.findViewById(R.id.give_score_btn);
		aboutUsButton = (Button) rootView.findViewById(R.id.about_us_btn);
		loginOutButton = (Button) rootView.findViewById(R.id.login_out);
		feedbackButton = (Button) rootView.findViewById(R.id.fback);
	}

	@Override
	public void onRefresh() {

	}

	final void showLogoutDialog() {
		// The dialog uses a custom layout with two buttons, and each listener receives the dialog
		// so it can dismiss it before acting.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.login_out_view, null);
		builder.setView(contentView);
		final Dialog dialog = builder.create();
		Button quitUser = (Button) contentView.findViewById(R.id.quit_user);
		Button quitApp = (Button) contentView.findViewById(R.id.quit_app);
		quitUser.setOnClickListener(new LogoutConfirmListener(this, dialog));
		quitApp.setOnClickListener(new QuitAppListener(this, dialog));
		dialog.show();
	}

}
