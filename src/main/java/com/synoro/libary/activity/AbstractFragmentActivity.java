/*
 * Base FragmentActivity that, in onCreate, fills shared state (HTTP client, screen size, cache
 * directory, image and thumb loaders). It then calls the subclass hooks initData, initViews,
 * initListeners and initHandlers in that order, and finally applies the immersive status bar. The
 * lifecycle overrides pause the loaders and release their bitmaps on pause, re-enable loading on
 * resume, clear their queues on stop, and stop them on destroy. The remaining methods wrap
 * FragmentTransaction add and replace, with or without a back stack entry and custom animations,
 * using getContainerId unless a container is passed.
 */
package com.synoro.libary.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.synoro.libary.http.AsyncHttpClient;
import com.synoro.libary.image.ImageCacheConfig;
import com.synoro.libary.image.ImageDownloader;
import com.synoro.libary.image.ThumbLoader;
import com.synoro.libary.media.Logger;
import com.synoro.libary.media.StatusBarUtil;
import com.synoro.libary.wallpaper.ScreenInfo;

import java.io.File;

abstract public class AbstractFragmentActivity extends FragmentActivity {


    /**
     * Filled by casting getApplication, so the app's Application class must extend
     * AbstractApplication.
     */
    private AbstractApplication application;//application
    public Context context;//上下文
    protected AsyncHttpClient appStore;//http请求

    protected ImageDownloader imageLoader;//imageloader
    protected ThumbLoader thumbLoader;//thumbloader

    protected ScreenInfo screenInfo;

    protected int screenWidth = 0;
    protected int screenHeight = 0;

    /**
     * 当前页面所使用的缓存目录
     */
    protected File cacheDir;

    protected String cachePath;//缓存目录路径 <br>对应src: cacheDir.getAbsolutePath();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Throws ClassCastException when the application does not extend AbstractApplication.
        application = (AbstractApplication) getApplication();

        // Must be set before initState, which passes context to ScreenInfo and to both loaders.
        this.context = this;

        // Runs before the subclass hooks, so initData and initViews already see appStore, the
        // screen size, cachePath and the loaders.
        initState();
        initData();

        initViews();

        initListeners();
        initHandlers();

        // A failure here is printed and ignored, so the activity still finishes creating.
        try {
            if (StatusBarUtil.isSupported()) {
                StatusBarUtil.setImmersive(this, getWindow());//沉浸式状态栏
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化相关状态
     */
    private void initState() {
        // Depends on application, which was assigned earlier in onCreate.
        appStore = getAppStore();
        screenInfo = ScreenInfo.getInstance();
        screenWidth = screenInfo.getScreenWidth(context);
        screenHeight = screenInfo.getScreenHeight(context);
        // Calls the subclass override during super.onCreate, so that override must not rely on
        // fields the subclass sets later in its own onCreate.
        cacheDir = getCacheDir();
        // cachePath stays null when the directory is null or missing, while the loaders still
        // receive cacheDir.
        if (null != cacheDir && cacheDir.exists()) {
            cachePath = cacheDir.getAbsolutePath();
        }
        initLoaders();
    }

    /**
     * 初始化Loaders
     */
    private void initLoaders() {
        // One config object is shared by both loaders, with 0.2f passed as the memory cache share.
        ImageCacheConfig config = new ImageCacheConfig(cacheDir);
        config.setMemCacheSizePercent(0.2f);
        //thumb/image loader
        //对于activity 可以不用资源配置参数,不为0时,加载默认图片
        imageLoader = new ImageDownloader(context, 0, 0);
        thumbLoader = new ThumbLoader(context);
        imageLoader.setCacheConfig(config);
        thumbLoader.setCacheConfig(config);
    }

    /**
     * 初始化视图
     */
    abstract protected void initViews();

    /**
     * 初始化数据
     */
    abstract protected void initData();

    /**
     * 初始化侦听
     */
    abstract protected void initListeners();

    /**
     * 初始化Handlers
     */
    abstract protected void initHandlers();




    public AsyncHttpClient getAppStore() {
        return application.getStore();
    }

    public ImageDownloader getImageLoader() {
        return imageLoader;
    }

    public ThumbLoader getThumbLoader() {
        return thumbLoader;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public String getCachePath() {
        return cachePath;
    }


    /**
     * 用于回执
     *
     * @return
     */
    abstract public String getPageTag();



    //--------------Manage Loader-------------//
    @Override
    protected void onPause() {
        super.onPause();
        // Exceptions from the loaders are only logged, so pausing continues; super.onPause has
        // already run.
        try {
            if (imageLoader != null) {
                imageLoader.setLoadingEnabled(false);//暂停加载
                imageLoader.setPauseWork(true);//管理暂停，至resume
                // Bitmaps are released while paused.
                imageLoader.releaseBitmaps();//释放缩略图片
            }
            if (thumbLoader != null) {
                thumbLoader.setLoadingEnabled(false);//暂停加载
                thumbLoader.setPauseWork(true);//管理暂停，至resume
                thumbLoader.releaseBitmaps();//释放缩略图片
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Loading was disabled in onPause and is enabled again here.
            if (imageLoader != null) {
                imageLoader.setLoadingEnabled(true);
                imageLoader.setPauseWork(false);//resume
            }
            if (thumbLoader != null) {
                thumbLoader.setLoadingEnabled(true);
                thumbLoader.setPauseWork(false);//resume
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    @Override
    protected void onStop() {
        // Queues are cleared before super.onStop.
        if (imageLoader != null) {
            imageLoader.clearQueue();//清空队列
        }
        if (thumbLoader != null) {
            thumbLoader.clearQueue();//清空队列
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The null checks cover the case where initLoaders never ran.
        if (imageLoader != null) {
            imageLoader.stop();//停止线程
        }
        if (thumbLoader != null) {
            thumbLoader.stop();//停止线程
        }
        super.onDestroy();
    }

    /**
     * attach only re-attaches a fragment that was detached. Like every commit here, it runs
     * asynchronously and throws IllegalStateException if called after the state is saved.
     */
    public void attachFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.attach(fragment);
        ft.commit();
    }


    /**
     * Pops the most recent entry added by the WithStack methods, asynchronously.
     */
    public void popBackStack() {
        getSupportFragmentManager().popBackStack();
    }

    /**
     * Container used by the add and replace variants that take no containerId.
     */
    abstract public int getContainerId();

    /**
     * Redeclares Context.getCacheDir as abstract, so each subclass must supply the cache directory
     * used by initState and the loaders.
     */
    @Override
    abstract public File getCacheDir();

    //--------------Manage Fragment-------------//
    public void addFragmentWithStack(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(getContainerId(), fragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Same as addFragmentWithStack, but into the given container.
     */
    public void addFragmentAtWithStack(Fragment fragment, int containerId) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(containerId, fragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * No back stack entry, so back does not undo this add.
     */
    public void addFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(getContainerId(), fragment);
        ft.commit();
    }

    /**
     * Adds into the given container without a back stack entry.
     */
    public void addFragmentAt(Fragment fragment, int containerId) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(containerId, fragment);
        ft.commit();
    }

    /**
     * replace removes the fragments currently in the container before adding. The back stack entry
     * lets a pop restore them.
     */
    public void replaceFragmentWithStack(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(getContainerId(), fragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Same as replaceFragmentWithStack, but for the given container.
     */
    public void replaceFragmentAtWithStack(Fragment fragment, int containerId) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(containerId, fragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Replaces without a back stack entry, so the removed fragments cannot be restored by back.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(getContainerId(), fragment);
        ft.commit();
    }

    /**
     * Replaces in the given container without a back stack entry.
     */
    public void replaceFragmentAt(Fragment fragment, int containerId) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(containerId, fragment);
        ft.commit();
    }


    /**
     * The four ints are animation resource IDs: enter and exit apply to this change, popEnter and
     * popExit apply when the entry is popped. setCustomAnimations must come before add to take
     * effect.
     */
    public void addFragmentAnimWithStack(Fragment fragment, int enter, int exit, int popEnter, int popExit) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(enter, exit, popEnter, popExit);
        ft.add(getContainerId(), fragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Animated add into the given container, with a back stack entry.
     */
    public void addFragmentAtAnimWithStack(Fragment fragment, int containerId, int enter, int exit, int popEnter, int popExit) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(enter, exit, popEnter, popExit);
        ft.add(containerId, fragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Animated add without a back stack entry, so popEnter and popExit are never used.
     */
    public void addFragmentAnim(Fragment fragment, int enter, int exit, int popEnter, int popExit) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(enter, exit, popEnter, popExit);
        ft.add(getContainerId(), fragment);
        ft.commit();
    }

    /**
     * Animated add into the given container, with no back stack entry.
     */
    public void addFragmentAtAnim(Fragment fragment, int containerId, int enter, int exit, int popEnter, int popExit) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(enter, exit, popEnter, popExit);
        ft.add(containerId, fragment);
        ft.commit();
    }

    /**
     * Animated replace with a back stack entry, so popping plays popEnter and popExit.
     */
    public void replaceFragmentAnimWithStack(Fragment fragment, int enter, int exit, int popEnter, int popExit) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(enter, exit, popEnter, popExit);
        ft.replace(getContainerId(), fragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Animated replace in the given container, with a back stack entry.
     */
    public void replaceFragmentAtAnimWithStack(Fragment fragment, int containerId, int enter, int exit, int popEnter, int popExit) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(enter, exit, popEnter, popExit);
        ft.replace(containerId, fragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Animated replace with no back stack entry.
     */
    public void replaceFragmentAnim(Fragment fragment, int enter, int exit, int popEnter, int popExit) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(enter, exit, popEnter, popExit);
        ft.replace(getContainerId(), fragment);
        ft.commit();
    }

    /**
     * Animated replace in the given container, with no back stack entry.
     */
    public void replaceFragmentAtAnim(Fragment fragment, int containerId, int enter, int exit, int popEnter, int popExit) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(enter, exit, popEnter, popExit);
        ft.replace(containerId, fragment);
        ft.commit();
    }

    //--------------Manage Fragment-------------//

}
