/*
 * Shows a web page from the "url" intent extra in a WebView, with a toolbar for going back and for
 * sharing that page. The share button opens a popup grid of five targets. Each target hands the
 * same shared state to one share path: url, the optional shareTitle and shareDesc, and the
 * WebView's current title. Those paths send to Weibo, WeChat (timeline or session), QQ or Qzone.
 * QQ and Qzone shares run on newly started threads, and Weibo results come back through
 * onWeiboResponse as toasts.
 */
package com.talmeria.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.synoro.libary.media.BitmapUtil;
import com.talmeria.adapter.IconTextAdapter;
import com.talmeria.ku.R;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.File;
import java.util.ArrayList;

public class MyWebViewActivity extends AbstractActivity {

    WebView webView;
    TextView titleView;

    // Intent extras that override the shared title and description
    public static final String SHARE_TITLE_KEY = "share-title";
    public static final String SHARE_DESC_KEY = "share-desc";

    /**
     * Holds the value of the "url" extra. It is loaded into the WebView and reused as the target
     * URL, and for QQ and Qzone also as the image URL, of every share.
     */
    String url = null;

    public int requestCode = 0;
    public final static int STATE_ONE = 1;
    public final static int NO_VALUE = -1;


    public final static int STATE_ZERO = 0;


    private ImageButton shareButton;
    private ImageButton previousButton;
    /**
     * Incremented once for each in-page history step that goBack takes.
     */
    public int backCount = 0;

    /**
     * Passed to the JsWebViewClient built in initViews.
     */
    Handler callbackHandler = new WebCounterHandler(this);

    ProgressBar loadingBar;

    /**
     * Read from the SHARE_TITLE_KEY extra; when null or empty, getShareTitle falls back to a
     * prefix plus the app_name string.
     */
    private String shareTitle;

    /**
     * Read from the SHARE_DESC_KEY extra; when null or empty, the summary and Weibo text fall back
     * to the WebView's page title.
     */
    private String shareDesc;

    /**
     * Rebuilt by buildImageObject on each Weibo share from the summary source plus a fixed suffix.
     */
    String shareText = null;

    LinearLayout shareLayout;

    /**
     * Replaced by a new PopupWindow on every showSharePopup call. ShareItemClickListener dismisses
     * it, so an item click relies on the popup having been shown.
     */
    public PopupWindow sharePopup2;

    Handler uiHandler = new ShareResultHandler(this);

    private static final int STATE_LOADING = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_ERROR = 2;

    /**
     * The same object serves as the WebView client and, on API 17 and above, as the JavaScript
     * interface named "Android".
     */
    private JsWebViewClient webViewClient;


    /**
     * Puts only the url extra, so shareTitle and shareDesc stay null and the default title and
     * summary are used.
     */
    public static void start2(Context ctx, String url) {
        Intent intent = new Intent(ctx, MyWebViewActivity.class);
        intent.putExtra("url", url);
        ctx.startActivity(intent);
    }

    /**
     * Extras are added after "url". Intent.putExtras overwrites keys that already exist, so a
     * "url" entry in extras replaces the url argument.
     */
    public static void startWithExtras(Context ctx, String url, Bundle extras) {
        Intent intent = new Intent(ctx, MyWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtras(extras);
        ctx.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        // The layout is set directly by setContentView in initViews.
        return 0;
    }

    @Override
    public void initViews() {
        setContentView(R.layout.tplus_webview);

        titleView = (TextView) findViewById(R.id.talmeria_main_title_textview1);

        webView = (WebView) findViewById(R.id.mywebview);
        shareLayout = (LinearLayout) this.findViewById(R.id.share_layout_bg);
        loadingBar = (ProgressBar) findViewById(R.id.wbloading);

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setDownloadListener(new WebDownloadListener(this));

        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for page scripts to run, including calls to the "Android"
        // interface registered below.
        webSettings.setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        // Wide viewport together with overview mode lays the page out at its declared width, then
        // zooms out so it fits the screen.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        // Page events from the client go through callbackHandler, which holds this activity.
        webViewClient = new JsWebViewClient(callbackHandler);

        webView.setWebViewClient(webViewClient);
        // Below API 17 every public method of the object, getClass() too, reaches the page's scripts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            webView.addJavascriptInterface(webViewClient, "Android");
        webView.setWebChromeClient(new WebProgressChromeClient(this));

        previousButton = (ImageButton) this.findViewById(R.id.wbvpre);
        shareButton = (ImageButton) this.findViewById(R.id.wbshare);
        // Both buttons get the same listener type, which switches on the clicked view's id.
        previousButton.setOnClickListener(new ShareToolbarClickListener());
        shareButton.setOnClickListener(new ShareToolbarClickListener());
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }


    public void buildTextObject(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * Returns true when the WebView had history and stepped back one page. With no history it
     * finishes the activity and returns false.
     */
    public boolean goBack() {
        boolean b = false;
        if (webView.canGoBack()) {
            b = true;
            backCount++;
            webView.goBack();
        } else {
            finish();
        }

        return b;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = false;
        // The first back-key press (repeat count 0) finishes the activity directly, without
        // walking WebView history as the toolbar button does. Auto-repeats and other keys go to
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finish();
            b = true;
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }



    @Override
    protected void onDestroy() {
        // The WebView is hidden, its zoom controls disabled, its content cleared and its children
        // removed before destroy. Any Exception or Error is printed and swallowed, so
        // super.onDestroy still runs.
        try {
            webView.setVisibility(View.GONE);
            webView.getSettings().setBuiltInZoomControls(false);
            webView.clearView();
            webView.removeAllViewsInLayout();
            webView.destroy();

        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }


    /**
     * Clears what is drawn before reloading; reloadPage does nothing when webView is null, and
     * exceptions are printed, not rethrown.
     */
    public void reloadPage() {
        if (webView != null) {

            try {
                webView.clearView();
                webView.reload();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showSharePopup() {
            View contentView = LayoutInflater.from(this).inflate(R.layout.fg_share_pager_popview, null);
            // images and names are parallel arrays: entry i of each forms grid cell i. Their order
            // must match the position checks in ShareItemClickListener: 0 Weibo, 1 WeChat scene 0,
            // 2 QQ, 3 WeChat scene 1, 4 Qzone.
            final int[] images = {R.drawable.share_to_sina, R.drawable.share_to_pengyou, R.drawable.share_to_qq, R.drawable.share_to_weixin, R.drawable.share_to_qzone};
            final String[] names = {"新浪微博", "朋友圈", "QQ好友", "微信", "QQ空间"};
            GridView gv = (GridView) contentView.findViewById(R.id.share_gridview);
            gv.setAdapter(new IconTextAdapter(this, images,names));
            gv.setOnItemClickListener(new ShareItemClickListener());

            // Full width, content height; the true argument makes the popup focusable so it takes
            // key and touch input.
            sharePopup2 = new PopupWindow(contentView,
                    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);
            sharePopup2.setOutsideTouchable(true);
            sharePopup2.setFocusable(true);
            shareLayout.setVisibility(View.VISIBLE);
            sharePopup2.setAnimationStyle(R.style.ShareAnim);
            sharePopup2.setOnDismissListener(new WebPopupDismissListener(this));

            // A background drawable is set because older PopupWindow versions dismiss on an
            // outside touch only when a background exists.
            Bitmap bgDrawable = BitmapUtil.decodeRawResource(context, R.drawable.transparent_bg);
            BitmapDrawable bg = new BitmapDrawable(bgDrawable);
            sharePopup2.setBackgroundDrawable(bg);

            // Anchored to the activity's content root, centred at the bottom edge with no offset.
            sharePopup2.showAtLocation((View) findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private String getShareTitle() {
        if (TextUtils.isEmpty(shareTitle)) {
            return "来自" + getResources().getString(R.string.app_name);
        } else {
            return shareTitle;
        }
    }

    /**
     * Before a page has loaded, webView.getTitle may be null, and that null then becomes the
     * summary.
     */
    private String getShareSummary() {
        if (TextUtils.isEmpty(shareDesc)) {
            return webView.getTitle();
        } else {
            return shareDesc;
        }
    }

    /**
     * url fills both targetUrl and imageUrl. The bundle is sent from a new thread by
     * initShareSdks.
     */
    public void shareToQq() {
        final Bundle params = new Bundle();
        params.putString("title", getShareTitle());
        params.putString("targetUrl", url);
        params.putString("summary", getShareSummary());
        params.putString("imageUrl", url);
        initShareSdks(params);

    }

    /**
     * Same fields as shareToQq, except that imageUrl is a one-element list holding url.
     */
    public void shareToQzone() {
        final Bundle params = new Bundle();

        params.putString("title", getShareTitle());
        params.putString("summary", getShareSummary());
        params.putString("targetUrl", url);
        //设置分享内容的跳转url
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(url);
        params.putStringArrayList("imageUrl", imageUrls);
        //分享图片的URL
        runQzoneShare(params);

    }

    /**
     * Despite its name, this method sends a Weibo share. It first builds shareText from shareDesc,
     * or the page title when shareDesc is empty, plus a fixed suffix. It then takes one of three
     * paths, chosen by the results of weiboApi and weiboAuth calls. One sends a message carrying
     * text, image and webpage parts. One posts shareText plus url with the bitmap. The third hands
     * the bitmap to a WeiboAuthListener2.
     */
    public void buildImageObject(Bitmap bitmap) {

        boolean hasInstalledWeibo = weiboApi.a();

        if(TextUtils.isEmpty(shareDesc)) {
            shareText = webView.getTitle() + "(通过 @示例应用 分享)";
        } else {
            shareText = shareDesc + "(通过 @示例应用 分享)";
        }
        if(hasInstalledWeibo) {

            weiboApi.d();
            try {
                // A com.sina.weibo.sdk.d.e thrown here is caught and its message shown as a long
                // toast.
                if (weiboApi.a(true) && weiboApi.b()) {
                    com.sina.weibo.sdk.api.i multiMessage = new com.sina.weibo.sdk.api.i();
                    multiMessage.a = buildTextObject2(shareText);
                    multiMessage.b = buildImageObject2(bitmap);
                    multiMessage.c_3 = buildWebpageObject(bitmap, url);
                    com.sina.weibo.sdk.api.a.n request = new com.sina.weibo.sdk.api.a.n();
                    // The current time in milliseconds, as a string, is set on the request, the
                    // same way shareToWeChat sets its transaction.
                    request.a = String.valueOf(System.currentTimeMillis());
                    request.c = multiMessage;
                    weiboApi.a(request);
                }
            }
            catch (com.sina.weibo.sdk.d.e e) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        } else {
            if(weiboAuth.a()) {
                // shareText and url are joined with no separator. WebShareResultCallback receives
                // this activity and the bitmap.
                new com.sina.weibo.sdk.e.e(weiboAuth).a(shareText + url, bitmap, null, null, new WebShareResultCallback(this, bitmap));
            } else {

                com.sina.weibo.sdk.a.a.a_2 handler = new com.sina.weibo.sdk.a.a.a_2(this, weiboAuthInfo);
                handler.a(new WeiboAuthListener2(this,bitmap));

            }
        }
    }

    /**
     * scene 0 sends to the WeChat timeline and scene 1 to a chat session. The bitmap is scaled to
     * a 150 by 150 thumbnail; if scaling throws, the message is sent without one.
     */
    public void shareToWeChat(int scene, Bitmap bitmap) {
        String url = this.url;
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = getShareTitle();
        msg.description = getShareSummary();
        try {
            msg.setThumbImage(Bitmap.createScaledBitmap(bitmap,
                    150, 150, true));
        } catch (Exception e1) {
            e1.printStackTrace();
        }


        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        if (scene == 0) {
            // For the timeline the title is overwritten with the description, so the summary
            // becomes the visible title.
            msg.title = msg.description;
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else if (scene == 1) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        wxApi.sendReq(req);
    }

    private TextObject buildTextObject2(String text) {
        TextObject textObject = new TextObject();
        textObject.n = text;
        return textObject;
    }

    private ImageObject buildImageObject2(Bitmap bitmap) {
        ImageObject imageObject = new ImageObject();
        imageObject.b(bitmap);

        return imageObject;
    }
    /**
     * Title comes from getShareTitle. Fields l and o both get the summary plus the fixed suffix,
     * and the thumbnail is the bitmap scaled to 150 by 150.
     */
    private WebpageObject buildWebpageObject(Bitmap bitmap, String url) {
        WebpageObject webpageObject = new WebpageObject();
        webpageObject.j = com.sina.weibo.sdk.f.i.a();
        webpageObject.k = getShareTitle();
        webpageObject.l = getShareSummary() + "(通过 @示例应用 分享)";

        Bitmap thumbBmp = BitmapUtil.scaleBitmap(bitmap, 150,
                150);
        webpageObject.a(thumbBmp);
        webpageObject.h = url;
        webpageObject.o = getShareSummary() + "(通过 @示例应用 分享)";
        return webpageObject;
    }

    /**
     * Each call starts a new, unpooled thread that runs QQShareRunnable with params, so the share
     * does not block the UI thread.
     */
    private void initShareSdks(Bundle params) {
        Thread t = new Thread(new QQShareRunnable(this, params));
        t.start();
    }


    private void runQzoneShare(Bundle params) {
        Thread t = new Thread(new QzoneShareRunnable(this, params));
        t.start();
    }

    /**
     * Values 0, 1 and 2 of response.b each map to a long toast using the success, canceled and
     * failed strings; the failed toast appends response.c. Any other value shows nothing.
     */
    @Override
    public void onWeiboResponse(com.sina.weibo.sdk.api.a.d response) {
        switch (response.b) {
            case 0:
                Toast.makeText(this, R.string.weibosdk_demo_toast_share_success,
                        Toast.LENGTH_LONG).show();
                break;
            case 1:
                Toast.makeText(this, R.string.weibosdk_demo_toast_share_canceled,
                        Toast.LENGTH_LONG).show();
                break;
            case 2:
                Toast.makeText(this, getString(R.string.weibosdk_demo_toast_share_failed) + "Error Message: " + response.c,
                        Toast.LENGTH_LONG).show();
                break;
        }

    }

    /**
     * The share overrides come from the same extras bundle as url. A null or empty url calls
     * finish. buildTextObject then loads url only when webView is already set.
     */
    @Override
    protected void readIntentExtras() {
        url = getIntent().getStringExtra("url");
        Bundle b = getIntent().getExtras();
        if (b != null) {
            shareTitle = b.getString(SHARE_TITLE_KEY);
            shareDesc = b.getString(SHARE_DESC_KEY);
        }
        if (url == null || url.equals("")) {
            finish();
        }
        buildTextObject(url);
    }

    /**
     * shareIcon is decoded once per listener, so once per showSharePopup call. If it decodes to
     * null, the Weibo and WeChat cells do nothing, while QQ and Qzone, which need no bitmap, still
     * run.
     */
    class ShareItemClickListener implements AdapterView.OnItemClickListener {

        private Bitmap shareIcon = BitmapUtil.decodeRawResource(context, R.drawable.ic_launcher);
        /**
         * Callback method to be invoked when an item in this AdapterView has
         * been clicked.
         * <p/>
         * Implementers can call getItemAtPosition(position) if they need to access
         * the data associated with the selected item.
         *
         * @param parent   The AdapterView where the click happened.
         * @param view     The view within the AdapterView that was clicked (this
         *                 will be a view provided by the adapter)
         * @param position The position of the view in the adapter.
         * @param id       The row id of the item that was clicked.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The popup is dismissed before dispatching, so it closes whichever target is chosen.
            sharePopup2.dismiss();

            if (position == 0) {
                if (shareIcon != null) {
                    buildImageObject(shareIcon);
                }
            } else if (position == 1) {
                if (shareIcon != null) {
                    shareToWeChat(0, shareIcon);
                }
            } else if (position == 2) {
                shareToQq();
            } else if (position == 3) {
                if (shareIcon != null) {
                    shareToWeChat(1, shareIcon);
                }
            } else if (position == 4) {
                shareToQzone();
            }
        }
    }

    /**
     * Routes the back button to goBack, which steps through WebView history, and the share button
     * to showSharePopup; other ids are ignored.
     */
    class ShareToolbarClickListener implements View.OnClickListener {


        /**
         * Called when a view has been clicked.
         *
         * @param view The view that was clicked.
         */
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.wbvpre:
                    goBack();
                    break;
                case R.id.wbshare:
                    showSharePopup();
                    break;
            }
        }
    }

    @Override
    protected void initHandlers() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public File getCacheDir() {
        return null;
    }

    @Override
    public String getActivityTitle() {
        return null;
    }
}
