/*
 * Full-screen login dialog: show attaches it together with a listener, findViews wires the title
 * bar and form, and the button listeners call login or dismiss. login posts the credentials
 * asynchronously, and LoginResponseHandler calls onLoginSuccess, which informs the listener,
 * stores the user on the application and closes the dialog.
 */
package com.talmeria.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synoro.libary.http.AsyncHttpClient;
import com.synoro.libary.http.RequestParams;
import com.talmeria.ku.R;
import com.talmeria.model.User;
import com.talmeria.ui.LoginEmailAutoCompleteTextView;
import com.talmeria.util.AppConstants;

public class LoginFragment extends BaseFragment {

	/**
	 * Called with the User once the login response parses into one.
	 */
	interface LoginListener {
		void onLogin(User user);
	}

	private static final String TAG = LoginFragment.class.getSimpleName();
	/**
	 * Package-visible so LoginClickListener can read the typed values.
	 */
	LoginEmailAutoCompleteTextView userNameEdit;
	EditText passwordEdit;
	private TextView titleText;
	private Button loginButton;
	private ImageView backIcon;
	private LoginListener listener;

	public void setListener(LoginListener listener) {
		this.listener = listener;
	}

	/**
	 * Each call creates a new dialog and adds it with the class's simple name as its tag; the
	 * listener is held only by this instance.
	 */
	public static void show(FragmentActivity context, LoginListener listener) {
		FragmentManager fragmentManager = context
				.getSupportFragmentManager();
		final LoginFragment dialog = new LoginFragment();
		dialog.setListener(listener);
		dialog.show(fragmentManager, TAG);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int style = DialogFragment.STYLE_NORMAL;

		// Normal dialog style with a black theme without a title bar; being cancelable lets the
		// back key dismiss it.
		setStyle(style, android.R.style.Theme_Black_NoTitleBar);
		setCancelable(true);
	}

	@Override
	public String getPageName() {
		return null;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.custom_user_login_view, container, false);
	}

	@Override
	public void loadData() {
	}

	@Override
	protected void initViews(View viewRoot) {

	}

	@Override
	public void bindListeners() {

		loginButton.setOnClickListener(new LoginClickListener(this));
		backIcon.setOnClickListener(new LoginBackClickListener(this));
	}


	@Override
	public void findViews(View viewRoot) {
		backIcon = (ImageView) viewRoot
				.findViewById(R.id.talmeria_main_title_left);
		backIcon.setImageResource(R.drawable.main_title_back);
		titleText = (TextView) viewRoot
				.findViewById(R.id.talmeria_main_title_textview1);
		titleText.setText("登录");
		userNameEdit = (LoginEmailAutoCompleteTextView) viewRoot
				.findViewById(R.id.user_name_et);
		passwordEdit = (EditText) viewRoot.findViewById(R.id.user_pwd_et);
		loginButton = (Button) viewRoot.findViewById(R.id.login_btn);
	}

	void login(final String userName, final String password) {
		final AsyncHttpClient asyncHttpClient = getAbstractActivity()
				.getHttpClient();
		RequestParams params = new RequestParams();
		params.put("username", userName);
		// The handler also receives the plain password so it can save it once a login succeeds.
		params.put("password", com.sina.weibo.sdk.f.d.a(password));
		asyncHttpClient.post(getAbstractActivity(),
				AppConstants.getLoginUrl(), params,
				new LoginResponseHandler(this, password));
	}

	public void onLoginSuccess(User user) {
		// User info goes to the application only when a listener is set; the dialog is dismissed
		// either way.
		if (listener != null) {
			listener.onLogin(user);
			this.getAbstractActivity().getApp().setUserInfo(user);
		}

		dismiss();
	}

}
