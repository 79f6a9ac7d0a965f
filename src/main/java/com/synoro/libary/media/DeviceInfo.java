/*
 * Static lookups about the device and the installed app: the ANDROID_ID setting, the version code
 * and name through one PackageInfo helper, and a channel string from the application's meta-data.
 * A NameNotFoundException gives 0 or null instead of throwing.
 */
package com.synoro.libary.media;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

public class DeviceInfo {

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * 0 when the package cannot be read.
	 */
	public static int getVersionCode(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	public static String getVersionName(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null ? null : info.versionName;
	}

	/**
	 * The UMENG_CHANNEL meta-data of the application, or null.
	 */
	public static String getChannel(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// Without a meta-data block in the manifest, metaData is null; getString also gives
			// null for a missing key.
			return info.metaData == null ? null : info.metaData.getString("UMENG_CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	private static PackageInfo packageInfo(Context context) {
		try {
			// Flags 0 loads only the basic PackageInfo, which holds versionCode and versionName.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
