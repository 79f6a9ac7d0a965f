// Stand-in for the lingshengku app-download SDK's service: takes the app name and url, downloads nothing.
package com.lingshengku.appdown;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class DownApkService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			Log.d("DownApkService", "no app download here: " + intent.getStringExtra("Key_App_Name")
					+ " " + intent.getStringExtra("Key_Down_Url"));
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
