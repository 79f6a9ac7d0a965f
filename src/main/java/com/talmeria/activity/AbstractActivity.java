/*
 * Base activity for the app's screens. onCreate first builds the QQ, Qzone, Weibo and WeChat SDK
 * handles, then applies the title hooks and finally calls initParams and readIntentExtras. The
 * lifecycle overrides forward to empty hook methods that subclasses override, as do the getters
 * for layout, title and menu. Sharing starts at showSharePopup: its grid listener maps the tapped
 * position to one of the four shareTo methods, which read the handles set up in onCreate.
 * loginWithToken posts the stored credentials through the shared http client and leaves the reply
 * to ActivityResponseHandler.
 */
package com.talmeria.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.synoro.libary.activity.AbstractFragmentActivity;
import com.synoro.libary.http.AsyncHttpClient;
import com.synoro.libary.http.RequestParams;
import com.synoro.libary.media.BitmapUtil;
import com.talmeria.adapter.IconTextAdapter;
import com.talmeria.bean.TalmeRiaException;
import com.talmeria.ku.R;
import com.talmeria.model.ShareData;
import com.talmeria.model.User;
import com.talmeria.util.AppConstants;
import com.talmeria.util.WeiboTokenStore;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

/**
 * Base of the app's activities: the hooks its screens override, the shared http client, login by
 * token, fragment pages and the share popup with the QQ / Weibo / WeChat handles.
 */
public abstract class AbstractActivity extends AbstractFragmentActivity {

    /**
     * 登录结果回调
     */
    public interface LoginCallback {
        void onSuccess(User user);

        void onCancel();

        void onError(TalmeRiaException error);
    }

    /**
     * Adds no methods, so it only tells a token login callback apart by its type.
     */
    public interface TokenLoginCallback extends LoginCallback {
    }

    /**
     * Set in initSdkHandles; qqShare and qzoneShare below are bound to the QQ token this object
     * holds at that moment.
     */
    public Tencent tencent;
    QQShare qqShare;
    QzoneShare qzoneShare;
    /**
     * Built from the package name, the server address and the scope string "all"; shareToWeibo
     * passes it to the authorization step when there is no usable token.
     */
    public com.sina.weibo.sdk.a.b weiboAuthInfo;
    /**
     * Read from WeiboTokenStore on each create; shareToWeibo posts directly only when this is
     * non-null and its a() returns true.
     */
    public com.sina.weibo.sdk.a.a_2 weiboAuth;
    public com.sina.weibo.sdk.api.a.WeiboShareApi weiboApi;
    public IWXAPI wxApi;

    /**
     * Replaced on every showSharePopup call; the grid listener dismisses whichever popup is
     * current before sharing.
     */
    public PopupWindow sharePopup;
    Handler handler = new ShareResultHandler2(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the title hooks and initParams, so every hook called from onCreate can
        // already use the SDK handles.
        initSdkHandles();
        // Each title source that is set overrides the one before it: resource id, then
        // getTitleText, then getActivityTitle.
        if (getTitleResId() != 0) {
            setTitle(getTitleResId());
        }
        if (getTitleText() != null) {
            setTitle(getTitleText());
        }
        if (getActivityTitle() != null) {
            setTitle(getActivityTitle());
        }
        if (getSubtitle() != null) {
            // The subtitle is appended with one space to whatever title is current, e.g. "Rings"
            // and "Top" give "Rings Top".
            setTitle(getTitle() + " " + getSubtitle());
        }
        // Runs after initViews, so the views these read the extras into exist.
        initParams();
        readIntentExtras();
    }

    private void initSdkHandles() {
        // The package name serves as the app id for all four SDKs.
        String appId = getPackageName();
        tencent = Tencent.createInstance(appId, getApplicationContext());
        qqShare = new QQShare(this, tencent.getQQToken());
        qzoneShare = new QzoneShare(this, tencent.getQQToken());
        weiboAuthInfo = new com.sina.weibo.sdk.a.b(this, appId, AppConstants.getServer(), "all");
        weiboAuth = WeiboTokenStore.readToken(this);
        weiboApi = new com.sina.weibo.sdk.api.a.WeiboShareApi(this, appId);
        wxApi = WXAPIFactory.createWXAPI(this, appId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true shows the inflated menu; with the hook at 0 the platform default decides.
        if (getOptionsMenuId() != 0) {
            getMenuInflater().inflate(getOptionsMenuId(), menu);
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Start and resume hooks run after super, pause and stop hooks before it, so a subclass
        // hook always sees the activity in its active state.
        onStartHook();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onResumeHook();
    }

    @Override
    protected void onPause() {
        onPauseHook();
        super.onPause();
    }

    @Override
    protected void onStop() {
        onStopHook();
        super.onStop();
    }

    //--------------hooks-------------//
    public int getLayoutResId() {
        // 0 means initViews sets no content view, leaving that to the subclass.
        return 0;
    }

    public int getTitleResId() {
        // 0 leaves the title alone; any non-zero value is passed to setTitle.
        return 0;
    }

    public int getOptionsMenuId() {
        return 0;
    }

    public String getTitleText() {
        return null;
    }

    public String getActivityTitle() {
        // Wins over getTitleText because it is applied later in onCreate.
        return null;
    }

    public String getSubtitle() {
        return null;
    }

    protected void initParams() {
    }

    protected void readIntentExtras() {
    }

    protected void onStartHook() {
    }

    protected void onResumeHook() {
    }

    protected void onPauseHook() {
    }

    protected void onStopHook() {
    }

    public void onWeiboResponse(com.sina.weibo.sdk.api.a.d response) {
    }

    @Override
    protected void initViews() {
        if (getLayoutResId() != 0) {
            setContentView(getLayoutResId());
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initHandlers() {
    }

    @Override
    public String getPageTag() {
        // Two instances of the same subclass get the same tag.
        return getClass().getSimpleName();
    }

    @Override
    public int getContainerId() {
        // Default container for fragment pages; subclasses with another root override this.
        return R.id.main_root;
    }

    //--------------app-------------//
    public TalmeRiaApplication getApp() {
        // The cast fails with a ClassCastException if the application class is anything else.
        return (TalmeRiaApplication) getApplication();
    }

    public AsyncHttpClient getHttpClient() {
        // Returns whatever getAppStore returns, so every screen uses the same client object.
        return getAppStore();
    }

    /**
     * Headers that go with the shared client's requests.
     */
    public AsyncHttpClient getRequestConfig() {
        // Returns the same client as getHttpClient.
        return getHttpClient();
    }

    /**
     * 下载铃声的目录, where the player looks for cached rings
     */
    public String getCacheFilePath() {
        return getApp().player.getCacheDirPath();
    }

    /**
     * Size in px of a cover shown across the screen.
     */
    public int getImageSize() {
        return getScreenWidth();
    }

    /**
     * Value of the imageStyle parameter of the list requests.
     */
    public String getImageStyle() {
        return "@100w_100h_1e_1c.jpg";
    }

    //--------------pages-------------//
    /**
     * Adds the page into the container on the back stack; goBack closes it.
     */
    public void addFragment(Fragment fragment, int containerId) {
        addFragmentAtWithStack(fragment, containerId);
    }

    public void showFragment(Fragment fragment, int containerId) {
        // Same as addFragment; the page also goes on the back stack.
        addFragment(fragment, containerId);
    }

    /**
     * Closes the top page; false when there is none.
     */
    public boolean goBack() {
        // Pops only when the back stack has entries; false lets the caller handle an empty stack
        // itself.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            popBackStack();
            return true;
        }
        return false;
    }

    //--------------login-------------//
    /**
     * Logs in again with the stored token; the result goes to the callback and the user to the app.
     */
    public void loginWithToken(String uid, String token, String type, LoginCallback callback) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("token", token);
        params.put("type", type);
        // The reply goes to ActivityResponseHandler together with the callback.
        getHttpClient().post(this, AppConstants.getTokenLoginUrl(), params,
                new ActivityResponseHandler(this, callback));
    }

    //--------------share-------------//
    /**
     * Opens the share channels at the bottom of the anchor's window and dims the screen with
     * dimView until the popup closes.
     */
    public void showSharePopup(Activity host, ShareData data, Bitmap bitmap, View anchor, View dimView) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.fg_share_pager_popview, null);
        // images and names are matched by index, and ShareItemClickListener relies on this order:
        // 0 Weibo, 1 moments, 2 QQ, 3 WeChat, 4 Qzone.
        int[] images = {R.drawable.share_to_sina, R.drawable.share_to_pengyou, R.drawable.share_to_qq, R.drawable.share_to_weixin, R.drawable.share_to_qzone};
        String[] names = {"新浪微博", "朋友圈", "QQ好友", "微信", "QQ空间"};
        GridView gv = (GridView) contentView.findViewById(R.id.share_gridview);
        gv.setAdapter(new IconTextAdapter(this, images, names));
        // The item listener keeps host, data and bitmap, so every channel shares what this call
        // was given.
        gv.setOnItemClickListener(new ShareItemClickListener(host, data, bitmap));
        contentView.findViewById(R.id.cancel).setOnClickListener(new DismissPopupListener(this, dimView));

        // Full width and as tall as its content; focusable so the popup gets key and touch input.
        sharePopup = new PopupWindow(contentView,
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);
        sharePopup.setOutsideTouchable(true);
        sharePopup.setFocusable(true);
        sharePopup.setAnimationStyle(R.style.ShareAnim);
        sharePopup.setOnDismissListener(new HideViewOnDismissListener(this, dimView));
        // With outside touches enabled, a background drawable lets a touch outside the popup close
        // it.
        sharePopup.setBackgroundDrawable(new BitmapDrawable(getResources(),
                BitmapUtil.decodeRawResource(context, R.drawable.transparent_bg)));

        // The dim view is shown and animated before the popup opens, so both appear together.
        dimView.setVisibility(View.VISIBLE);
        dimView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.share_bg_anim));
        sharePopup.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void shareToWeibo(Activity host, ShareData data, Bitmap bitmap) {
        // A stored, valid token posts at once; share text and URL are joined with nothing between
        // them.
        if (weiboAuth != null && weiboAuth.a()) {
            new com.sina.weibo.sdk.e.e(weiboAuth).a(data.getShareText() + data.getShareUrl(), bitmap, null, null,
                    new WeiboShareCallback(this, host, bitmap));
        } else {
            // Without a usable token the user authorizes first; the listener carries the data and
            // bitmap so the share can follow.
            new com.sina.weibo.sdk.a.a.a_2(host, weiboAuthInfo).a(
                    new WeiboAuthListener(this, host, data, data.getShareUrl(), bitmap));
        }
    }

    /**
     * scene 0 is the WeChat moments, 1 a chat.
     */
    private void shareToWeChat(int scene, ShareData data, Bitmap bitmap) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = data.getShareUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = data.getShareTitle();
        msg.description = data.getShareText();
        // The thumbnail is scaled to 150×150 whatever the cover's aspect ratio, with filtering on.
        msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, 150, 150, true));

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each request its own transaction string.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Any scene other than 0 goes to a chat.
        req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }

    private void shareToQq(Activity host, ShareData data) {
        Bundle params = new Bundle();
        params.putString("title", data.getShareTitle());
        params.putString("targetUrl", data.getShareUrl());
        params.putString("summary", data.getShareText());
        params.putString("imageUrl", data.getShareImageUrl());
        // The QQ share runs on a new thread that QqShareRunnable drives, not on the main thread.
        new Thread(new QqShareRunnable(this, host, params)).start();
    }

    private void shareToQzone(Activity host, ShareData data) {
        Bundle params = new Bundle();
        params.putString("title", data.getShareTitle());
        params.putString("summary", data.getShareText());
        params.putString("targetUrl", data.getShareUrl());
        ArrayList<String> imageUrls = new ArrayList<String>();
        // Qzone takes a list of image URLs; here it holds the one cover URL.
        imageUrls.add(data.getShareImageUrl());
        params.putStringArrayList("imageUrl", imageUrls);
        new Thread(new QzoneShareRunnable2(this, host, params)).start();
    }

    /**
     * Channels in the order of the grid: Weibo, moments, QQ, WeChat, Qzone.
     */
    class ShareItemClickListener implements AdapterView.OnItemClickListener {
        final Activity host;
        final ShareData data;
        final Bitmap bitmap;

        ShareItemClickListener(Activity host, ShareData data, Bitmap bitmap) {
            this.host = host;
            this.data = data;
            // Without a cover the app icon is shared.
            this.bitmap = bitmap != null ? bitmap : BitmapUtil.decodeRawResource(context, R.drawable.ic_launcher);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The popup closes before any channel starts, so a login or share screen opens over
            // the plain activity.
            sharePopup.dismiss();
            // Positions follow the names array; anything outside 0..4 does nothing. Position 1
            // passes scene 0 (moments) and position 3 passes scene 1 (chat).
            if (position == 0) {
                shareToWeibo(host, data, bitmap);
            } else if (position == 1) {
                shareToWeChat(0, data, bitmap);
            } else if (position == 2) {
                shareToQq(host, data);
            } else if (position == 3) {
                shareToWeChat(1, data, bitmap);
            } else if (position == 4) {
                shareToQzone(host, data);
            }
        }
    }
}
