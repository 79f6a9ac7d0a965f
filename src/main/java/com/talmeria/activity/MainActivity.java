/*
 * Runs the app's main screen. It starts the background player service, logs the last user back in
 * from stored preferences, and shows the splash only on a fresh start. Tab pages are created on
 * first use, kept in tabPages, and then shown or hidden in R.id.main_root. Pages pushed on top of
 * them live on the fragment back stack, which every tab switch clears, and onBackPressed lets the
 * top page's hook decide whether that stack pops. Login results refresh the personal tab, plays
 * are reported to the server, and the create button opens the ring-creation dialog.
 */
package com.talmeria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.synoro.libary.http.RequestParams;
import com.synoro.libary.media.DisplayUtil;
import com.synoro.libary.wallpaper.PreferenceHelper;
import com.talmeria.cache.SplashCache;
import com.talmeria.cache.StorageManager;
import com.talmeria.fragment.AlbumRecommendFragment2;
import com.talmeria.fragment.BaseMainFragment;
import com.talmeria.fragment.CreateRingDialog;
import com.talmeria.fragment.LoginFragment3;
import com.talmeria.fragment.MusicLibraryFragment;
import com.talmeria.fragment.PersonalInfoFragment;
import com.talmeria.fragment.RightPanelFragment;
import com.talmeria.fragment.SearchHomeFragment;
import com.talmeria.fragment.SettingsFragment;
import com.talmeria.fragment.SplashFragment;
import com.talmeria.ku.R;
import com.talmeria.model.User;
import com.talmeria.player.service.MediaPlayerService;
import com.talmeria.util.AppConstants;

import java.io.File;

/**
 * The main screen: four tab pages over the bottom bar, pages added on top of them, the create
 * button, and the splash with the login gate at start.
 */
public class MainActivity extends AbstractActivity {

    /**
     * These are indexes into both tabViews and tabPages; initViews lists the tab views in this
     * same order, so the two arrays must stay aligned.
     */
    static final int TAB_DISCOVER = 0;
    static final int TAB_LIBRARY = 1;
    static final int TAB_PERIODICAL = 2;
    static final int TAB_PERSONAL = 3;

    View[] tabViews;
    /**
     * Holds one page per tab. Each page is created on its first visit and then kept, so a tab's
     * page survives switching; an entry is null until then.
     */
    private final Fragment[] tabPages = new Fragment[4];
    /**
     * -1 means no tab has been shown yet, which keeps the first switchTab from hiding anything.
     */
    private int currentTab = -1;
    private String currentPeriodicalId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 后台播放服务
        startService(new Intent(context, MediaPlayerService.class));
        autoLogin();
        // Opened from the player notification, the app is already running: no splash.
        if (savedInstanceState == null && !getIntent().getBooleanExtra("is_notify", false)) {
            SplashFragment.show(this);
            SplashCache.getInstance().showSplashAd(this);
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_main);
        // The order of this array fixes what the TAB_ indexes mean for clicks and pages.
        tabViews = new View[]{findViewById(R.id.talmeria_search), findViewById(R.id.talmeria_music),
                findViewById(R.id.talmeria_homepage), findViewById(R.id.talmeria_usercenter)};
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.Frame_Layout_left, new RightPanelFragment()).commit();
        // Both calls are needed: updateTabState only marks the tab view selected, while switchTab
        // puts its page on screen.
        updateTabState(tabViews[TAB_DISCOVER]);
        switchTab(TAB_DISCOVER);
    }

    @Override
    protected void initListeners() {
        // Each listener gets the index i, which matches the TAB_ constants through the order of
        // tabViews.
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setOnClickListener(new TabClickListener(this, i));
        }
        findViewById(R.id.custom_btn).setOnClickListener(new CreateClickListener());
    }

    @Override
    public File getCacheDir() {
        // Any code that asks this activity for its cache dir gets StorageManager's image directory
        // in place of the platform's per-app cache.
        return StorageManager.getInstance().getImageDir();
    }

    /**
     * With a stored token the user of the last run is logged in again.
     */
    private void autoLogin() {
        PreferenceHelper prefs = PreferenceHelper.getInstance();
        String token = prefs.getString(this, "token", "");
        // An empty token means nobody was logged in, and an already set user means the login is
        // not repeated. The uid and type fall back to empty strings if they are missing.
        if (!TextUtils.isEmpty(token) && getApp().getUserInfo() == null) {
            loginWithToken(prefs.getString(this, "uid", ""), token, prefs.getString(this, "type", ""),
                    new MainSelectionCallback(this));
        }
    }

    //--------------tabs-------------//
    void updateTabState(View tab) {
        for (View view : tabViews) {
            // Exactly one view ends up selected; a view that is not in tabViews would leave none
            // selected.
            view.setSelected(view == tab);
        }
    }

    /**
     * Shows the tab's page, closing the pages added over the tabs.
     */
    void switchTab(int index) {
        FragmentManager fm = getSupportFragmentManager();
        // Passing null with POP_BACK_STACK_INCLUSIVE pops every entry, so all pages added over the
        // tabs are closed before the tab changes.
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction ft = fm.beginTransaction();
        // On the first visit the page is created and added to main_root; later visits only show
        // the kept instance.
        if (tabPages[index] == null) {
            tabPages[index] = createTabPage(index);
            ft.add(R.id.main_root, tabPages[index]);
        } else {
            ft.show(tabPages[index]);
        }
        // Reselecting the current tab skips the hide, so its page just stays shown. On the first
        // call currentTab is -1 and nothing is hidden.
        if (currentTab >= 0 && currentTab != index) {
            ft.hide(tabPages[currentTab]);
        }
        ft.commit();
        currentTab = index;
    }

    private Fragment createTabPage(int index) {
        // Any index other than 1 to 3, TAB_DISCOVER included, falls through to the Discover page.
        switch (index) {
            case TAB_LIBRARY:
                return new MusicLibraryFragment();
            case TAB_PERIODICAL:
                return new AlbumRecommendFragment2();
            case TAB_PERSONAL:
                return new PersonalInfoFragment();
            default:
                return new SearchHomeFragment();
        }
    }

    /**
     * The left icon of the Discover title: the periodicals tab.
     */
    public void showPeriodicals() {
        updateTabState(tabViews[TAB_PERIODICAL]);
        switchTab(TAB_PERIODICAL);
    }

    /**
     * The back key closes the top page through its back hook, as the page's title arrow does.
     */
    @Override
    public void onBackPressed() {
        Fragment top = getSupportFragmentManager().findFragmentById(R.id.main_root);
        // The default back action runs in three cases: nothing is stacked over the tabs, the top
        // page is not a BaseMainFragment, or its hook returns true. A false from the hook means
        // the page handled the key itself. The hook is asked only while the back stack is
        // non-empty.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0 || !(top instanceof BaseMainFragment)
                || ((BaseMainFragment) top).onBackPressed()) {
            super.onBackPressed();
        }
    }

    //--------------user-------------//
    public void saveUserAndRefresh(User user, LoginFragment3.LoginCallback callback) {
        // The user is stored on the app first so the personal page reads the new user when it
        // reloads; the optional callback runs last.
        getApp().setUserInfo(user);
        refreshPersonal();
        if (callback != null) {
            callback.onLoginDone();
        }
    }

    /**
     * Told after the user is cleared on logout.
     */
    public void onLogout(SettingsFragment fragment) {
        refreshPersonal();
    }

    private void refreshPersonal() {
        // The personal tab is refreshed only if it has been created and its view exists; otherwise
        // nothing on screen needs updating.
        PersonalInfoFragment personal = (PersonalInfoFragment) tabPages[TAB_PERSONAL];
        if (personal != null && personal.getView() != null) {
            personal.loadData();
        }
    }

    /**
     * Ends the Weibo session on the Weibo side; WeiboLoginCallback clears the stored token.
     */
    public void checkWeiboAuth() {
        new com.sina.weibo.sdk.e.LogoutAPI(weiboAuth).logout(new WeiboLoginCallback(this));
    }

    //--------------statistics-------------//
    /**
     * Reports a play of the ring (type, id) to the server, with the periodical it was played in
     * ("" outside one).
     */
    public void sendStatistics(int type, String id, String periodicalId) {
        // Three form fields go to the play-statistics URL: the type as a decimal string, the id,
        // and the periodical id. For example, a type 2 play of id 15 outside a periodical sends
        // type=2, id=15 and an empty periodicalId.
        RequestParams params = new RequestParams();
        params.put("type", String.valueOf(type));
        params.put("id", id);
        params.put("periodicalId", periodicalId);
        getHttpClient().post(this, AppConstants.getPlayStatisticsUrl(), params, new PassThroughHandlerOne(this));
    }

    /**
     * The periodical whose ring goes to the editor.
     */
    public void setCurrentPeriodicalId(String periodicalId) {
        currentPeriodicalId = periodicalId;
    }

    //--------------sizes-------------//
    public int getThumbWidth() {
        // Screen width less 20 dp, converted to pixels by DisplayUtil.dip2px. If that conversion
        // gives 60 px on a 1080 px wide screen, thumbs are 1020 px wide.
        return getScreenWidth() - DisplayUtil.dip2px(this, 20.0F);
    }

    public int getThumbHeight() {
        // Half the width by integer division: 1020 gives 510, and so does 1021.
        return getThumbWidth() / 2;
    }

    public int getBannerWidth() {
        return getScreenWidth();
    }

    /**
     * 中间按钮：制作铃声
     */
    class CreateClickListener implements View.OnClickListener, CreateRingDialog.OptionListener {
        @Override
        public void onClick(View v) {
            // The listener passes itself so the dialog's choice comes back to onOptionSelected.
            CreateRingDialog.show(MainActivity.this, this);
        }

        /**
         * 1 crops a ring picked from the lists, 2 records one; 0 is the dialog closing.
         */
        @Override
        public void onOptionSelected(int option) {
            // Values other than 1 and 2 are ignored.
            if (option == 1) {
                // The stop-player listener is invoked directly with a null view, so its onClick
                // must not rely on the view.
                new StopPlayerClickListener(MainActivity.this).onClick(null);
            } else if (option == 2) {
                startActivity(new Intent(MainActivity.this, SoundRecorder.class));
            }
        }
    }
}
