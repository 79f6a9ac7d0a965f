/*
 * Full-screen dialog fragment shown at launch with a splash image; it moves on after a 5-second
 * countdown or a tap. Either way, showGuideOrMain checks for a saved login token. With no token it
 * places a login fragment inside the splash root, and the splash stays up until
 * SplashLoginCallback dismisses it after login; with a token it dismisses at once. The countdown
 * is created in onResume only while no login fragment fills the root, and it is cancelled in
 * onPause.
 */
package com.talmeria.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.synoro.libary.activity.AbstractFragmentActivity;
import com.synoro.libary.http.AsyncHttpClient;
import com.synoro.libary.model.ImageRequest;
import com.synoro.libary.media.BitmapUtil;
import com.synoro.libary.wallpaper.PreferenceHelper;
import com.synoro.libary.ui.RecyclingImageView;
import com.talmeria.activity.AbstractActivity;
import com.talmeria.activity.MainActivity;
import com.talmeria.cache.SplashCache;
import com.talmeria.ku.R;

import java.io.File;

public class SplashFragment extends BaseFragment {
	private static final String TAG = SplashFragment.class.getSimpleName();

	private FrameLayout splashRoot;
	/**
	 * Package-private so SplashClickListener can cancel it; null until the first countdown starts.
	 */
	CountDownTimer countDownTimer;
	private RecyclingImageView splashImage;
	private TextView skipLabel;

	
	private static boolean guideShown = false;
	
	@Override
	public AbstractFragmentActivity getHostActivity() {
		return getMainActivity();
	}

	@Override
	public AbstractActivity getAbstractActivity() {
		return getMainActivity();
	}
	
	/**
	 * Shows the splash as a dialog through the activity's support fragment manager, tagged with
	 * the class name.
	 */
	public static void show(FragmentActivity activity) {
		FragmentManager fm = activity.getSupportFragmentManager();
         new SplashFragment().show(fm, TAG);
	}
	
	public static boolean isGuideShown(){
		return guideShown;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A black theme with no title bar makes the dialog cover the screen, and because it is
		// cancelable the back key can close it.
		setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
		setCancelable(true);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		// The countdown restarts on every resume until the login screen is shown, and onPause
		// cancels it, so it runs the full 5 seconds again after each pause.
		if (getChildFragmentManager().findFragmentById(R.id.splash_root) == null) {
			startCountdown();
		}
		super.onResume();
	}
	
	@Override
	public void findViews(View rootView) {
		splashRoot = (FrameLayout) rootView.findViewById(R.id.splash_root);
		splashImage = (RecyclingImageView)rootView.findViewById(R.id.splash_image);
		skipLabel = (TextView) rootView.findViewById(R.id.textView1);
		// The skip label is hidden, though loadData still sets its typeface to bold.
		skipLabel.setVisibility(View.GONE);
	}
	
	@Override
	public void bindListeners() {
		splashRoot.setOnClickListener(new SplashClickListener(this));
	}
	
	final void showGuideOrMain() {
		// A missing token reads as the empty default, so both "never logged in" and an empty
		// stored token lead to the login page.
		String loginToken = PreferenceHelper.getInstance().getString(
				getMainActivity(), "token", "");
		if (TextUtils.isEmpty(loginToken)) {
			// 需要登录
			LoginFragment3 loginFragment = new LoginFragment3();
			loginFragment.setCallback(new SplashLoginCallback(
					this));
			Bundle bundle = new Bundle();
			bundle.putBoolean("isFirst", true);
			loginFragment.setArguments(bundle);
			FragmentTransaction transaction = getChildFragmentManager()
					.beginTransaction();
			// The login page goes into splash_root, the same container onResume checks before it
			// restarts the countdown.
			transaction.add(R.id.splash_root,
					loginFragment);
			transaction.commit();
		}else{
			dismiss();
		}
	}

	@Override
	public void loadData() {
		// A cached splash image, if there is one, is decoded scaled to the screen size; otherwise
		// the bundled splash drawable is used.
		String splashImagePath = SplashCache.getInstance().getSplashImagePath(getMainActivity());
		if(TextUtils.isEmpty(splashImagePath)){
			splashImage.setImageBitmap(BitmapUtil.decodeRawResource(context, R.drawable.splash));
		}else{
			ImageRequest request = new ImageRequest(new File(splashImagePath));
			splashImage.setImageBitmap(BitmapUtil.decodeRequest(getMainActivity(), request, getMainActivity().getScreenWidth(), getMainActivity().getScreenHeight(), false));
		}
		skipLabel.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
	}

	@Override
	public AsyncHttpClient getPresenter() {
		return null;
	}

	public MainActivity getMainActivity() {
		return (MainActivity) getActivity();
	}
	
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		View rootView = inflater.inflate(R.layout.fg_splash_image, container, false);
		return rootView;
	}
	
	private void startCountdown() {
		// 5000 ms in total with 1000 ms ticks; only onFinish acts, so the screen moves on after 5
		// seconds.
		countDownTimer = new SplashCountDownTimer(this, 5000, 1000);
		countDownTimer.start();
	}
	
	@Override
	public void onPause() {
		// The null check covers a pause that comes before any countdown was created, for example
		// when a login fragment was already showing at resume.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onPause();
	}

	@Override
	protected void initViews(View rootView) {
		
	}

	@Override
	public String getPageName() {
		return "splash";
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}
}
