/*
 * Collects the library's fixed values into static nested holders: app tags and message types,
 * network-type labels, HTTP timeouts and buffer sizes, event keys, retry and cache limits, action
 * codes, launcher shortcut actions, Android system class names and server endpoints. Most fields
 * are compile-time constants. SystemStrings.APN_URI and ServerUrls.state are mutable statics that
 * any caller can change.
 */
package com.synoro.libary.media;

import android.net.Uri;

public final class Constants {

    /**
     * The private constructor stops the outer holder from being instantiated. The nested classes
     * keep default constructors.
     */
    private Constants() {
    }

    public static class AppConstants {
        /**
         * 40 * 1024 is computed in int arithmetic as 40960, then widened to long.
         */
        public static final long CACHE_MAX_AGE = 40 * 1024;
        public static final String LOG_TAG = "demo.libary";
        /**
         * The two message types are consecutive values, 256 and 257.
         */
        public static final int MSG_TYPE_PRIMARY = 256;
        public static final int MSG_TYPE_SECONDARY = 257;
    }

    public static class NetworkType {
        public static final String NET_CMWAP = "CMWAP";
        public static final String NET_CTWAP = "CTWAP";
        public static final String NET_DISABLED = "DISABLED";
        public static final String NET_GPRS = "GPRS";
        public static final String NET_MOBILE = "MOBILE";
        public static final String NET_OTHER = "OTHER";
        public static final String NET_UNIWAP = "UNIWAP";
        public static final String NET_WIFI = "WIFI";
    }

    public static class NetConfig {
        public static final int BUFFER_SIZE = 8192;
        /**
         * 20 * 1000 gives 20000, the same value as READ_TIMEOUT.
         */
        public static final int CONNECT_TIMEOUT = 20 * 1000;
        public static final int MAX_COUNT = 50;
        public static final int READ_TIMEOUT = 20 * 1000;

    }

    public static class EventKeys {
        public static final String START = "start";
        public static final String END = "end";
        /**
         * These strings act as keys, so their exact spelling, including the repeated letter here,
         * matters to any code matching on them.
         */
        public static final String EVENTS = "eventss";
        public static final String EVENTS_STAT = "eventst";
    }

    public static class RetryConfig {
        public static final int POOL_SIZE = 10;
        public static final int RETRY_LIMIT = 4;
    }

    public static class CacheConfig {
        /**
         * 4 * 1024 * 1024 evaluates to 4194304.
         */
        public static final int CACHE_LIMIT = 4 * 1024 * 1024;
    }

    public static class ActionCodes {
        /**
         * These are hex ints, so CODE_1 is 256, the same value as MSG_TYPE_PRIMARY. The sequence
         * skips values, for example 0x107 and 0x109, so a code cannot be derived by adding an
         * offset to CODE_1.
         */
        public static final int CODE_1 = 0x100;
        public static final int CODE_2 = 0x101;
        public static final int CODE_3 = 0x102;
        public static final int CODE_4 = 0x103;
        public static final int CODE_5 = 0x104;
        public static final int CODE_6 = 0x105;
        public static final int CODE_7 = 0x106;
        public static final int CODE_8 = 0x108;
        public static final int CODE_9 = 0x110;
        public static final int CODE_10 = 0x113;
        public static final int CODE_11 = 0x115;
        public static final int CODE_12 = 0x116;
        public static final int CODE_13 = 0x117;
        public static final int CODE_14 = 0x118;
        public static final int CODE_15 = 0x119;
        public static final int CODE_16 = 0x120;
        public static final int CODE_17 = 0x121;
        public static final int CODE_18 = 0x122;
        public static final int CODE_19 = 0x123;
        public static final int CODE_20 = 0x124;
    }
    public static class ShortcutActions {
        /**
         * These are the standard Android launcher broadcast actions for adding and removing
         * home-screen shortcuts.
         */
        public static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
        public static final String ACTION_UNINSTALL_SHORTCUT = "com.android.launcher.action.UNINSTALL_SHORTCUT";
        public static final String EXTRA_DUPLICATE = "duplicate";
    }

    public static class SystemStrings {
        public static final String MIME_APK = "application/vnd.android.package-archive";
        public static final String PACKAGE_PARSER_CLASS = "android.content.pm.PackageParser";
        public static final String ASSET_MANAGER_CLASS = "android.content.res.AssetManager";

        /**
         * This is parsed once when the class is initialised. It is not final, so any code can
         * reassign it.
         */
        public static Uri APN_URI = Uri.parse("content://telephony/carriers/preferapn");
    }

    public static class ServerUrls {
        public static final int MODE_ACTIVE = 1;
        public static final int MODE_IDLE = 0;

        /**
         * This is a public, non-final global starting at MODE_IDLE (0), so every reader shares
         * whatever value was last written.
         */
        public static int state = MODE_IDLE;

        /**
         * Each call returns the same fixed string.
         */
        public static String getIpCheckUrl() {
            return "http://automation.whatismyip.com/n09230945.asp";
        }

        public static String getMqServerUrl() {
            return "http://mq.demo-server.example:1883";
        }

    }
}
