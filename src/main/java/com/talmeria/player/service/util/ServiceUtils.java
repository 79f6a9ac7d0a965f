/*
 * Reports whether a service with one fixed, fully qualified class name is in the ActivityManager's
 * list of running services. isServiceRunning fetches that list, and hasServiceClass scans it by
 * class name.
 */
package com.talmeria.player.service.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public class ServiceUtils {

    public static boolean isServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE puts no cap on how many running services are returned, so the target
        // cannot be cut off the end of the list.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);

        return hasServiceClass(services, "com.talmeria.player.service.MediaPlayerService");
    }

    private static boolean hasServiceClass(List<ActivityManager.RunningServiceInfo> services, String serviceClassName) {
        boolean hasService = false;
        for (int i = 0; i < services.size(); i++) {
            ActivityManager.RunningServiceInfo serviceInfo = services.get(i);
            ComponentName serviceName = serviceInfo.service;
            // The whole class name, package included, must match exactly. The scan stops at the
            // first match.
            if (serviceClassName.equals(serviceName.getClassName())) {
                hasService = true;
                break;
            }
        }

        return hasService;
    }
}
