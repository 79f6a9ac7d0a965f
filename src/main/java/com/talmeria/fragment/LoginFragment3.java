/*
 * Offers sign-in through QQ or Sina Weibo, or hands off to the password login and register
 * screens, and turns a third-party profile into an app user. loadData copies the Tencent client
 * and Weibo auth objects from MainActivity, and findViews then bindListeners wire the page's views
 * to LoginPageClickListener. A QQ login passes the returned token JSON through parseToken and
 * requestQqUserInfo. A Weibo login fetches the profile on a worker thread and hands it back
 * through handler. Both paths end in postUserInfo, whose ThirdLoginResponseHandler calls
 * onLoginSuccess to save the user through MainActivity and the LoginCallback.
 */
package com.talmeria.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synoro.libary.activity.AbstractFragmentActivity;
import com.synoro.libary.http.AsyncHttpClient;
import com.synoro.libary.http.JsonResponseHandler;
import com.synoro.libary.http.RequestParams;
import com.talmeria.activity.AbstractActivity;
import com.talmeria.activity.MainActivity;
import com.talmeria.bean.TalmeRiaException;
import com.talmeria.ku.R;
import com.talmeria.model.User;
import com.talmeria.util.AppConstants;
import com.talmeria.util.WeiboTokenStore;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment3 extends BaseMainFragment {
	

	private RelativeLayout sinaLayout;
	private RelativeLayout qqLayout;
	private Button loginButton;
	private TextView goRegister;
	private TextView goUse;
	private TextView welcomeText;

	/**
	 * Set from the "isFirst" argument in findViews; when true, the title bar is hidden and the
	 * go_use link is shown instead.
	 */
	private boolean isFirst = false;
	ProgressBar progressBar;

	private static final String QQ_TYPE = "qq";
	private static final String SINA_TYPE = "sina";
	/**
	 * Static, so the handler built by the latest sinaLogin call stays reachable beyond this
	 * instance.
	 */
	public static com.sina.weibo.sdk.a.a.a_2 ssoHandler;
	private Tencent tencent;
	private UserInfo userInfo;

	/**
	 * Without a callback, onLoginSuccess saves nothing.
	 */
	LoginCallback callback;

	public void setCallback(LoginCallback callback) {
		this.callback = callback;
	}

	private ImageView backIcon;

	private TextView titleText;

	/**
	 * Copied from MainActivity in loadData, then replaced by the token that WeiboAuthListener
	 * reads from the auth Bundle.
	 */
	public com.sina.weibo.sdk.a.a_2 weiboToken;

	@Override
	public AsyncHttpClient getPresenter() {
		return getMainActivity().getHttpClient();
	}

	// 新浪微博AuthInfo
	private com.sina.weibo.sdk.a.b weiboAuthInfo;

	public MainActivity getMainActivity() {
		return (MainActivity) getActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public AbstractActivity getBaseActivity() {
		return getMainActivity();
	}

	@Override
	public AbstractFragmentActivity getHostActivity() {
		return getMainActivity();
	}

	@Override
	public String getPageName() {
		return null;
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.user_login_view,
				container, false);
		return view;
	}

	/**
	 * Must run before sinaLogin or qqLogin, because both read the Tencent client and Weibo auth
	 * info copied here.
	 */
	@Override
	public void loadData() {
		tencent = getMainActivity().tencent;
		weiboAuthInfo = getMainActivity().weiboAuthInfo;
		weiboToken = getMainActivity().weiboAuth;
	}

	@Override
	protected void initViews(View rootView) {

	}

	/**
	 * findViews must run first, because every view used here is assigned there. titleText is bound
	 * even though findViews hides it, and the click listener has no case for its id.
	 */
	@Override
	public void bindListeners() {
		qqLayout.setOnClickListener(clickListener);
		sinaLayout.setOnClickListener(clickListener);
		loginButton.setOnClickListener(clickListener);
		goRegister.setOnClickListener(clickListener);
		goUse.setOnClickListener(clickListener);
		titleText.setOnClickListener(clickListener);
		backIcon.setOnClickListener(clickListener);

	}

	private final View.OnClickListener clickListener = new LoginPageClickListener(this);

	/**
	 * Each call builds a new handler around the auth info from loadData, stores it in the static
	 * field and passes it a fresh WeiboAuthListener.
	 */
	final void sinaLogin() {
		ssoHandler = new com.sina.weibo.sdk.a.a.a_2(getActivity(), weiboAuthInfo);
		ssoHandler.a(new WeiboAuthListener());
	}


	/**
	 * Requests the "all" scope. The result arrives in qqListener, whose handleToken continues to
	 * parseToken.
	 */
	final void qqLogin() {
		tencent.login(getActivity(), "all", qqListener);
	}


	class WeiboAuthListener implements com.sina.weibo.sdk.a.c {
		@Override
		public void a(Bundle values) {
			// 从 Bundle 中解析 Token
			weiboToken = com.sina.weibo.sdk.a.a_2.a(values);

			// Only when a() on the token returns true is the token saved to WeiboTokenStore and
			// MainActivity and the profile fetch started. Otherwise any "code" in the Bundle is
			// appended to the failure toast.
			if (weiboToken.a()) {
				// 保存 Token
				WeiboTokenStore.saveToken(context, weiboToken);
				getMainActivity().weiboAuth = weiboToken;

				// 获取用户信息接口
				com.sina.weibo.sdk.e.f user = new com.sina.weibo.sdk.e.f(weiboToken);

				long userId = Long.parseLong(values.getString("uid", ""));
				// The profile request runs on a new thread, and its response comes back to handler
				// as message 0.
				new Thread(new WeiboUserInfoTask(user, userId)).start();

			} else {
				String code = values.getString("code");
				String message = "授权失败";
				if (!TextUtils.isEmpty(code)) {
					message = message + "\n"
							+ "Obtained the code: " + code;
				}
				Toast.makeText(context, message, Toast.LENGTH_LONG)
						.show();
			}
		}

		@Override
		public void a() {
			Toast.makeText(context,
					"授权取消", Toast.LENGTH_LONG).show();
		}

		@Override
		public void a(com.sina.weibo.sdk.d.c e) {
			Toast.makeText(context,
					"Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Base QQ listener in which every outcome shows a toast. onComplete casts the response to
	 * JSONObject for handleToken, which does nothing here and is overridden by QqAuthCallback.
	 */
	class QqAuthListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show();
			handleToken((JSONObject) response);
		}

		protected void handleToken(JSONObject jsonObject) {

		}

		@Override
		public void onError(UiError uiError) {
			Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel() {
			Toast.makeText(context, "登录取消", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void findViews(View view) {
		titleText = (TextView) view
				.findViewById(R.id.talmeria_main_title_textview1);
		titleText.setVisibility(View.GONE);
		backIcon = (ImageView) view.findViewById(R.id.talmeria_main_title_left);
		backIcon.setImageResource(R.drawable.main_title_back);

		loginButton = (Button) view.findViewById(R.id.login_btn);
		sinaLayout = (RelativeLayout) view.findViewById(R.id.sina_layout);
		qqLayout = (RelativeLayout) view.findViewById(R.id.qq_layout);
		goRegister = (TextView) view.findViewById(R.id.go_register);
		goUse = (TextView)view.findViewById(R.id.go_use);
		// Without arguments, isFirst keeps its false default, so the title bar shows and go_use
		// stays hidden.
		if (getArguments() != null) {
			isFirst = getArguments().getBoolean("isFirst", false);
		}
		if (isFirst) {
			view.findViewById(R.id.mtitle_layout).setVisibility(View.GONE);
			goUse.setVisibility(View.VISIBLE);
		} else {
			view.findViewById(R.id.mtitle_layout).setVisibility(View.VISIBLE);
			goUse.setVisibility(View.GONE);
		}
		progressBar = (ProgressBar)view.findViewById(R.id.person_progressBar);
	}

	// Fetches the Weibo user profile off the main thread and hands it to the handler
	class WeiboUserInfoTask implements Runnable {

		com.sina.weibo.sdk.e.f userApi;
		long uid;

		WeiboUserInfoTask(com.sina.weibo.sdk.e.f userApi, long uid) {
			this.userApi = userApi;
			this.uid = uid;
		}

		@Override
		public void run() {
			// The blocking call happens here, off the UI thread. The raw response string becomes
			// msg.obj with what set to 0, the only value WeiboUserInfoHandler acts on.
			String response = userApi.a(uid);
			Message msg = handler.obtainMessage();
			msg.what = 0;
			msg.obj = response;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Built when the fragment is constructed, so it already exists by the time qqLogin runs.
	 */
	IUiListener qqListener = new QqAuthCallback(this);
	static class QqAuthCallback extends QqAuthListener {

		final LoginFragment3 fragment;

		QqAuthCallback(LoginFragment3 fragment) {
			// QqAuthListener is an inner class, so this qualified super call makes the fragment
			// its enclosing instance; the inherited toasts then use that fragment's context.
			fragment.super();
			this.fragment = fragment;
		}

		@Override
		protected void handleToken(JSONObject jsonObject) {
			String openId = fragment.parseToken(jsonObject);
			fragment.requestQqUserInfo(openId);
		}
	}

	/**
	 * A missing key makes getString throw; the exception is caught and null is returned. The
	 * session is updated only when all three values are non-empty, but openId is returned
	 * regardless. For example, access_token "" with expires_in "3600" and openid "X" returns "X"
	 * and leaves the session untouched.
	 */
	private String parseToken(JSONObject object) {
		try {
			String accessToken = object.getString("access_token");
			String expires = object.getString("expires_in");
			String openId = object.getString("openid");
			if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expires)
					&& !TextUtils.isEmpty(openId)) {
				tencent.setAccessToken(accessToken, expires);
				tencent.setOpenId(openId);
			}
			return openId;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Proceeds only when the Tencent client reports a valid session, which parseToken sets.
	 * Otherwise a failure toast is shown and no profile request is made.
	 */
	private void requestQqUserInfo(String openId) {
		if (tencent != null && tencent.isSessionValid()) {
			QqUserInfoListener listener = new QqUserInfoListener(this, openId);
			userInfo = new UserInfo(context, tencent
					.getQQToken());
			userInfo.getUserInfo(listener);
		} else {
			Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * onComplete sends figureurl_qq_2, nickname and gender (converted by User.toGenderFromChinese)
	 * to postUserInfo, with the login openid as uid and no description. Errors and cancels are
	 * ignored.
	 */
	class QqUserInfoListener implements IUiListener {
		final LoginFragment3 fragment;
		final String openId;

		QqUserInfoListener(LoginFragment3 fragment, String openId) {
			this.fragment = fragment;
			this.openId = openId;
		}

		@Override
		public void onError(UiError arg0) {
		}

		@Override
		public void onComplete(Object response) {
			JSONObject object = (JSONObject) response;
			String figure = object.optString("figureurl_qq_2");
			String name = object.optString("nickname");
			String gender = object.optString("gender");
			System.out.println(object.toString());
			fragment.postUserInfo(openId, figure, name,
					User.toGenderFromChinese(gender), QQ_TYPE, null);
		}

		@Override
		public void onCancel() {
		}
	}

	/**
	 * A Handler made with the default constructor binds to the looper of the thread that builds
	 * the fragment, so handleMessage runs there and not on the worker thread.
	 */
	Handler handler = new WeiboUserInfoHandler(this);

	static class WeiboUserInfoHandler extends Handler {
		final LoginFragment3 fragment;

		WeiboUserInfoHandler(LoginFragment3 fragment) {
			this.fragment = fragment;
		}

		@Override
		public void handleMessage(android.os.Message msg) {

			// idstr becomes uid and gender goes through User.toGenderCode. If the JSON fails to
			// parse, the error is printed and no login request is sent.
			if (msg.what == 0) {
				String response = msg.obj.toString();
				try {
					JSONObject object = new JSONObject(response);
					String name = object.optString("name");
					String uid = object.optString("idstr");
					String headerUrl = object.optString("profile_image_url");
					String description = object.optString("description");
					fragment.postUserInfo(uid, headerUrl, name,
							User.toGenderCode(object.optString("gender")),
							LoginFragment3.SINA_TYPE, description);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Shows the progress bar, which ThirdLoginResponseHandler hides in onFinish, and posts the
	 * profile to the third-party login URL. description is added only when non-empty, so QQ
	 * requests, which pass null, never carry it.
	 */
	private void postUserInfo(String uid, String headerUrl, String nickname,
			String gender, String type, String description) {
		progressBar.setVisibility(View.VISIBLE);
		AsyncHttpClient client = this.getPresenter();
		RequestParams params = new RequestParams();
		params.put("headUrl", headerUrl);
		params.put("nickname", nickname);
		params.put("uid", uid);
		params.put("type", type);
		params.put("sex", gender);

		if (!TextUtils.isEmpty(description)) {
			params.put("description", description);
		}
		String url = AppConstants.getThirdLoginUrl();
		JsonResponseHandler handler = new ThirdLoginResponseHandler(this);
		client.post(getMainActivity(), url,params, handler);
	}

	public void onLoginSuccess(User user) {
		if (this.callback != null) {
			getMainActivity().saveUserAndRefresh(user, callback);
		}
	}


	/**
	 * Maps server codes 20001 to 20005 to toast text; any other code leaves the text empty. Code
	 * 20004 also restarts the login that matches type, QQ or Sina.
	 */
	private void handleError(TalmeRiaException error, String type) {
		MainActivity activity = getMainActivity();
		if (activity != null) {
			String text = "";
			switch (error.code) {
			case 20001:
				text = "权限拒绝";
				break;
			case 20002:
				text = "登陆超时";
				break;
			case 20003:
				text = "用户不存在";
				break;
			case 20004:
				text = "未登陆";
				if (type.equals(QQ_TYPE)) {
					this.qqLogin();
				}
				if (type.equals(SINA_TYPE)) {
					this.sinaLogin();
				}
				break;
			case 20005:
				text = "已经被封号,请联系客服";
				break;
			default:
				break;
			}
			Toast.makeText(getMainActivity(), text, Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * Android passes true when the fragment is hidden, so the welcome text is refreshed only when
	 * the fragment is being shown.
	 */
	@Override
	public void onHiddenChanged(boolean isVisible) {
		if (!isVisible) {
			updateWelcome();
		}
		super.onHiddenChanged(isVisible);
	}

	/**
	 * Reads the stored user from the app. Nothing changes if the fragment is detached, no user is
	 * stored, or welcomeText is unset.
	 */
	public void updateWelcome() {
		User user = null;
		MainActivity activity = getMainActivity();
		if (activity != null) {
			user = getMainActivity().getApp().getUserInfo();
		}
		if (user != null && welcomeText != null) {
			welcomeText.setText(String.format("%s   登录成功", user.nickname));
		}
	}

	/**
	 * Called directly by the go_use link and after registration, and passed to
	 * MainActivity.saveUserAndRefresh after a login.
	 */
	public interface LoginCallback {
		void onLoginDone();
	}
}
