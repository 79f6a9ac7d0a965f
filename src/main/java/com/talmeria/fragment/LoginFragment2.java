/*
 * Presents a full-screen login dialog that signs the user in through QQ or Weibo and registers the
 * result with the app's server. loadData copies the host activity's shared Tencent client, Weibo
 * auth info and Weibo token into fields; it must run before startQqLogin or startSinaLogin, which
 * use them. The provider callbacks, qqListener and WeiboAuthListener, receive the authorisation
 * results. parseQqToken and fetchQqUserInfo store the QQ session and request its profile. saveUser
 * posts a profile to the third-party register URL, and onUserLoggedIn stores the returned User,
 * notifies the OnLoginListener and closes the dialog.
 */
package com.talmeria.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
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
import com.synoro.libary.http.RequestParams;
import com.synoro.libary.wallpaper.PreferenceHelper;
import com.talmeria.activity.AbstractActivity;
import com.talmeria.bean.TalmeRiaException;
import com.talmeria.ku.R;
import com.talmeria.model.User;
import com.talmeria.util.AppConstants;
import com.talmeria.util.WeiboTokenStore;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class LoginFragment2 extends BaseFragment {

  /**
   * Compared in handleLoginError to choose which provider login to restart when the server answers
   * 20004.
   */
  private static final String TYPE_SINA = "sina";

  private static final String TYPE_QQ = "qq";

  private final static String TAG = LoginFragment2.class.getSimpleName();

  private Button loginButton;

  private TextView registerText;

  private TextView goUseText;

  private TextView nameText;

  private TextView titleText;

  private ImageView backButton;

  private RelativeLayout qqLayout;

  private RelativeLayout sinaLayout;

  /**
   * A single listener instance serves both the QQ and the Weibo rows.
   */
  private final View.OnClickListener clickListener = new ChannelClickListener(this);

  ProgressBar progressBar;

  /**
   * Static, so it outlives the fragment; each startSinaLogin replaces it with a fresh handler.
   */
  public static com.sina.weibo.sdk.a.a.a_2 sinaSsoHandler;

  private Tencent tencent;

  private UserInfo qqUserInfo;

  private com.sina.weibo.sdk.a.b weiboAuthInfo;

  /**
   * Starts as the activity's token in loadData and is replaced by WeiboAuthListener with the token
   * built from each successful authorisation.
   */
  public com.sina.weibo.sdk.a.a_2 weiboToken;

  OnLoginListener loginListener;

  IUiListener qqListener = new QqLoginListener(this);

  Handler handler = new WeiboInfoHandler(this);

  public void setLoginListener(OnLoginListener loginListener) {
    this.loginListener = loginListener;
  }

  /**
   * The listener is attached before show, so onUserLoggedIn can notify it when the dialog
   * finishes.
   */
  public static void showLogin(FragmentActivity fragmentActivity,
                               OnLoginListener onLoginListener) {
    LoginFragment2 loginFragment = new LoginFragment2();
    loginFragment.setLoginListener(onLoginListener);
    loginFragment.show(fragmentActivity.getSupportFragmentManager(), TAG);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Style 0 with a no-title black theme shows the dialog full screen instead of as a floating
    // window.
    setStyle(0, android.R.style.Theme_Black_NoTitleBar);
  }

  @Override
  public AsyncHttpClient getPresenter() {
    // Borrows the host activity's client; getAbstractActivity casts, so the host must be an
    // AbstractActivity.
    return getAbstractActivity().getHttpClient();
  }

  @Override
  public AbstractActivity getAbstractActivity() {
    return (AbstractActivity) getActivity();
  }

  @Override
  public AbstractFragmentActivity getHostActivity() {
    return getAbstractActivity();
  }

  @Override
  public String getPageName() {
    return null;
  }

  @Override
  public View createView(LayoutInflater paramLayoutInflater, final ViewGroup paramViewGroup) {
    return inflater.inflate(R.layout.user_login_view, paramViewGroup, false);
  }

  @Override
  public void loadData() {
    tencent = getAbstractActivity().tencent;
    weiboAuthInfo = getAbstractActivity().weiboAuthInfo;
    weiboToken = getAbstractActivity().weiboAuth;
  }

  @Override
  protected void initViews(View paramView) {

  }

  @Override
  public void bindListeners() {
    // Relies on findViews having filled these fields first; otherwise these calls throw
    // NullPointerException.
    qqLayout.setOnClickListener(clickListener);
    sinaLayout.setOnClickListener(clickListener);
    registerText.setOnClickListener(new RegisterClickListener(this));
    loginButton.setOnClickListener(new LoginClickListener2(this));
    backButton.setOnClickListener(new BackClickListener3(this));
  }

  final void startSinaLogin() {
    // A new handler is built on every tap, using the auth info that loadData copied from the
    // activity.
    sinaSsoHandler = new com.sina.weibo.sdk.a.a.a_2(getActivity(), weiboAuthInfo);
    sinaSsoHandler.a(new WeiboAuthListener());
  }

  final void startQqLogin() {
    // Requests the "all" scope; the result arrives at qqListener.
    tencent.login(getActivity(), "all", qqListener);
  }

  @Override
  public void findViews(View parentView) {
    titleText = (TextView) parentView.findViewById(R.id.talmeria_main_title_textview1);
    backButton = (ImageView) parentView.findViewById(R.id.talmeria_main_title_left);
    backButton.setImageResource(R.drawable.main_title_back);
    titleText.setText("登录");
    qqLayout = (RelativeLayout) parentView.findViewById(R.id.qq_layout);
    sinaLayout = (RelativeLayout) parentView.findViewById(R.id.sina_layout);
    progressBar = (ProgressBar) parentView.findViewById(R.id.person_progressBar);
    loginButton=(Button) parentView.findViewById(R.id.login_btn);
    registerText = (TextView) parentView.findViewById(R.id.go_register);
    goUseText = (TextView) parentView.findViewById(R.id.go_use);
    // The "go use" link is always hidden in this dialog.
    goUseText.setVisibility(View.GONE);
  }

  /**
   * 保存第三方登录的用户信息
   *
   * @param uid
   * @param headUrl
   * @param nickname
   * @param sex
   * @param type
   * @param description
   */
  void saveUser(String uid, String headUrl, String nickname, String sex, String type, String description) {
    progressBar.setVisibility(View.VISIBLE);
    final AsyncHttpClient httpClient = getPresenter();
    RequestParams params = new RequestParams();
    params.put("headUrl", headUrl);
    params.put("nickname", nickname);
    params.put("uid", uid);
    params.put("type", type);
    params.put("sex", sex);
    // description is sent only when it is non-null and non-empty; the other fields are always
    // sent.
    if (!TextUtils.isEmpty(description)) {
      params.put("description", description);
    }
    httpClient.post(getAbstractActivity(),
        AppConstants.getThirdRegisterUrl(), params,
        new UserInfoResponseHandler(this));
  }

  public void onUserLoggedIn(User user) {
    // Async callbacks can arrive after the fragment is detached; in that case no user is stored,
    // no listener fires and dismiss is skipped.
    if (getAbstractActivity() != null) {
      getAbstractActivity().getApp().setUserInfo(user);
      if (loginListener != null) {
        loginListener.onLoginComplete();
      }
      dismiss();
    }
  }

  public void loginByToken(String uid, String token, String nickname, String headUrl, final String type) {
    // The token argument is overwritten with the value saved in preferences under "token", so the
    // caller's token never reaches loginWithToken.
    token = PreferenceHelper.getInstance().getString(getAbstractActivity(), "token", "");

    getAbstractActivity().loginWithToken(uid, token, type,
        new LoginResultListener(this, type));
  }

  void handleLoginError(TalmeRiaException exception, String type) {
    if (getAbstractActivity() != null) {
      String errorMsg = null;
      // Maps server codes to toasts. For example, type "qq" with code 20004 shows "未登录" and calls
      // startQqLogin so the user authorises again. type must be non-null here, because equals is
      // called on it.
      switch (exception.code) {
        case 20001:
          errorMsg = "权限拒绝";
          break;
        case 20002:
          errorMsg = "登陆超时";
          break;
        case 20003:
          errorMsg = "用户不存在";
          break;
        case 20004:
          errorMsg = "未登录";
          if (type.equals(TYPE_QQ)) {
            startQqLogin();
          }
          if (type.equals(TYPE_SINA)) {
            startSinaLogin();
          }
          break;
        case 20005:
          errorMsg = "已经被封号,请联系客服";
          break;

        default:
          break;
      }

      Toast.makeText(getAbstractActivity(), errorMsg,
          Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    // Refreshes the greeting only when the dialog becomes visible again, not when it is hidden.
    if (!hidden) {
      updateWelcomeText();
    }
    super.onHiddenChanged(hidden);
  }

  public void updateWelcomeText() {
    User user = getAbstractActivity().getApp().getUserInfo();
    // Both checks are needed: no user may be logged in yet, and nameText is null unless it has
    // been assigned.
    if (user != null && nameText != null) {
      nameText.setText(String.format("%s  登录成功", user.nickname));
    }
  }

  /**
   * Shows a toast for each outcome and, on success, casts the response to JSONObject and passes it
   * to onParsed, which does nothing unless a subclass overrides it.
   */
  class BaseUiListener implements IUiListener {

    @Override
    public void onComplete(Object response) {
      Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show();
      onParsed((JSONObject) response);
    }

    protected void onParsed(JSONObject json) {

    }

    @Override
    public void onError(UiError e) {
      Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
      Toast.makeText(context, "登录取消", Toast.LENGTH_SHORT).show();
    }

  }

  class WeiboAuthListener implements com.sina.weibo.sdk.a.c {

    final LoginFragment2 owner = LoginFragment2.this;

    @Override
    public void a(Bundle values) {
      // Builds the token from the callback bundle; the a() check below decides whether
      // authorisation succeeded.
      weiboToken = com.sina.weibo.sdk.a.a_2.a(values);
      if (weiboToken.a()) {
        //创建微博实例
        WeiboTokenStore.saveToken(context, weiboToken);
        final com.sina.weibo.sdk.e.f weiboApi = new com.sina.weibo.sdk.e.f(weiboToken);
        long uid = Long.parseLong(values.getString("uid", ""));
        // The profile lookup runs on a new thread rather than on the callback's thread, carrying
        // the parsed uid.
        new Thread(new WeiboTokenRunnable(this, weiboApi, uid)).start();
      } else {
        String code = values.getString("code");
        String message = "授权失败";
        if (!TextUtils.isEmpty(code)) {
          // Any error code from the bundle is appended to the toast text.
          message = message + "\nObtained the code: " + code;
        }
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
      }
    }

    @Override
    public void a() {
      Toast.makeText(context, "授权取消", Toast.LENGTH_LONG).show();
    }

    @Override
    public void a(com.sina.weibo.sdk.d.c e) {
      Toast.makeText(context, "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
    }

  }

  /**
   * Returns the openid, or null if any of the three keys is missing, because getString then
   * throws. The token and openid are set on tencent only when all three values are non-empty. For
   * example, an empty access_token still returns the openid but leaves the session unset.
   */
  String parseQqToken(JSONObject response) {
    String uid = null;
    try {
      String token = response.getString("access_token");
      String expires = response.getString("expires_in");
      uid = response.getString("openid");
      if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) &&
          !TextUtils.isEmpty(uid)) {
        tencent.setAccessToken(token, expires);
        tencent.setOpenId(uid);
      }
    } catch (Exception e) {
      e.printStackTrace();
      uid = null;
    }
    return uid;
  }

  void fetchQqUserInfo(final String uid) {
    // The session is valid only after a token has been set, for example by parseQqToken; otherwise
    // a failure toast is shown and no request is made.
    if (tencent != null && tencent.isSessionValid()) {
      IUiListener listener = new QqUserInfoListener(this, uid);
      qqUserInfo = new UserInfo(context, tencent.getQQToken());
      qqUserInfo.getUserInfo(listener);
    } else {
      Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Called from onUserLoggedIn after the user is stored and just before the dialog dismisses.
   */
  public interface OnLoginListener {
    void onLoginComplete();
  }

}
