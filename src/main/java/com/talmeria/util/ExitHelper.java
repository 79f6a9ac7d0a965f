package com.talmeria.util;

import android.app.Activity;
import android.content.Intent;

import com.talmeria.player.service.MediaPlayerService;

/**
 * Leaves the app: the background player stops and the activity closes.
 */
public class ExitHelper {

	public static void exitApp(Activity activity) {
		activity.stopService(new Intent(activity, MediaPlayerService.class));
		activity.finish();
	}
}
