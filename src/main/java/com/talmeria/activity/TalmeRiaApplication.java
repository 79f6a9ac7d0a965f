/*
 * Holds process-wide state for the app. onCreate stores the application as the static instance,
 * enables the push agent, creates a music-stream MediaPlayer and PlayerPreferences, and then runs
 * TalmeRiaReporter with the base class's store. Other code reaches the shared selected ring,
 * selected category, ring list, player and user through getInstance(). setUserInfo keeps the
 * stored preferences and the request token in step with the current user.
 */
package com.talmeria.activity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.synoro.libary.activity.AbstractApplication;
import com.synoro.libary.wallpaper.PreferenceHelper;
import com.talmeria.model.Music;
import com.talmeria.model.Periodical;
import com.talmeria.model.User;
import com.talmeria.player.common.PlayerPreferences;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TalmeRiaApplication extends AbstractApplication {
    /**
     * Assigned in onCreate, so getInstance returns null until the platform has created the
     * application.
     */
    private static TalmeRiaApplication instance = null;
    private User userInfo;
    private MediaPlayer mediaPlayer;
    /**
     * Filled on the first getUserPackages call. If no non-system app is found, it stays empty and
     * the scan repeats on every call.
     */
    private Set<String> userPackages = new HashSet<String>();
    private Music selectedRing;
    private Periodical selectedCategory;
    /**
     * getRingList hands out this same object, so callers see, and can change, the live contents.
     */
    private ArrayList<Music> ringList = new ArrayList<Music>();
    public PushAgent pushAgent;
    public PlayerPreferences player;
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        pushAgent=PushAgent.getInstance(this);
        pushAgent.enable();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player= new PlayerPreferences(this);
        new TalmeRiaReporter().report(this, getStore());
    }

    public static TalmeRiaApplication getInstance() {
        return instance;
    }

    /** Collects the package names of all installed non-system apps once and caches them. */
    public Set<String> getUserPackages() {
        if (userPackages.size() < 1) {
            List<String> installPackageList = new ArrayList<String>();
            PackageManager packageManager = getPackageManager();
            for (PackageInfo installPackage : packageManager
                    .getInstalledPackages(0)) {
                // An app counts as user-installed only when the FLAG_SYSTEM bit is clear. For
                // example, flags with that bit set give a nonzero result and the package is
                // skipped.
                if ((installPackage.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    userPackages.add(installPackage.packageName);
                }
            }
        }
        return userPackages;
    }

    public Music getSelectedRing() {
        return selectedRing;
    }

    public void setSelectedRing(Music selectedRing) {
        this.selectedRing = selectedRing;
    }

    public Periodical getSelectedCategory() {
        return selectedCategory;
    }

    public void setSelectedCategory(Periodical selectedCategory) {
        this.selectedCategory = selectedCategory;
    }

    public ArrayList<Music> getRingList() {
        return ringList;
    }

    public void setRingList(ArrayList<Music> radioList) {
        // Clearing and refilling keeps the same list object, so earlier references from
        // getRingList see the new contents. A null argument throws at addAll.
        ringList.clear();
        ringList.addAll(radioList);
        Log.i("length: ", "" + radioList.size());
    }

    public void addRingList(ArrayList<Music> rings) {
        // Unlike setRingList, this appends to the existing rings and ignores null.
        if (null != rings)
            ringList.addAll(rings);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only a request that the VM collect garbage, made after the base class has handled the
        // callback.
        System.gc();
    }

    public MediaPlayer getMediaPlayer() {
        // Recreates the player with the music stream type if the field is null. peekMediaPlayer
        // instead returns the field as-is, without creating one.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        return mediaPlayer;
    }

    public MediaPlayer peekMediaPlayer() {
        return mediaPlayer;
    }

    public User getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(User userInfo) {
        this.userInfo = userInfo;
        PreferenceHelper helper = PreferenceHelper.getInstance();
        // Passing null clears the stored uid, token and type, and the token the requests carry.
        if (userInfo == null) {
            PreferenceHelper.getInstance().putString(this, "uid", null);
            PreferenceHelper.getInstance().putString(this, "token", null);
            helper.putString(this, "type", null);
            getGlobalParams().put("token", "");
            getStore().addHeader("token", "");
        } else {
            // Stores the user's fields under the same three keys that the null branch clears.
            helper.putString(this, "uid", userInfo.userId);
            helper.putString(this, "token", userInfo.token);
            helper.putString(this, "type", userInfo.userType);
            // Every request carries the token: a global param, and the header the info pages set.
            getGlobalParams().put("token", userInfo.token);
            getStore().addHeader("token", userInfo.token);
            Log.i("login", "set  " + userInfo.userType);
        }
    }
}
