/*
 * Builds and posts the ongoing player notification for a track, using a custom layout whose
 * buttons send broadcast intents. show reads the shared MediaPlayerService.playState once per
 * call, fills in the track and artist text, and lets createPlayPauseIntent choose both the
 * play/pause icon and the broadcast that button fires. Because the icon is fixed when the
 * notification is built, show has to be called again after the play state changes for the button
 * to match. Every post uses NOTIFICATION_ID, so each call replaces the notification already shown
 * instead of adding a second one.
 */
package com.talmeria.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.talmeria.activity.MainActivity;
import com.talmeria.ku.R;
import com.talmeria.model.Music;
import com.talmeria.player.service.MediaPlayerService;

public class PlayerNotification
{
    /**
     * Used both as the notify id and as the request code of the next and stop broadcasts.
     */
    public static final int NOTIFICATION_ID = 123321456;

    public static void show(Context context, Music music, NotificationManager notificationManager)
    {
        // A null track posts nothing and leaves any earlier notification as it is.
        if (music == null)
        {
            return;
        }

        Notification notification = new Notification(android.R.drawable.ic_media_play, music.name, System.currentTimeMillis());
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.player_appwidget_layout);
        int playerState = MediaPlayerService.playState;
        remoteViews.setTextViewText(R.id.widget_music_name, music.name);
        remoteViews.setTextViewText(R.id.widget_singer_name, music.artist);
        remoteViews.setOnClickPendingIntent(R.id.widget_music_play, createPlayPauseIntent(context, remoteViews, playerState, notificationManager, music));
        Intent nextIntent = new Intent("com.talmeria.player.action.NEXT");
        // FLAG_ONE_SHOT lets this pending intent fire once. Next and stop share a request code but
        // have different actions, so they stay two distinct pending intents.
        remoteViews.setOnClickPendingIntent(R.id.widget_music_next, PendingIntent.getBroadcast(context, NOTIFICATION_ID, nextIntent, PendingIntent.FLAG_ONE_SHOT));
        Intent cancelIntent = new Intent("com.talmeria.player.action.STOP_NOTIFY");
        remoteViews.setOnClickPendingIntent(R.id.widget_music_cancel, PendingIntent.getBroadcast(context, NOTIFICATION_ID, cancelIntent, PendingIntent.FLAG_ONE_SHOT));
        notification.contentView = remoteViews;
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("is_notify", true);
        // Tapping the body opens MainActivity with is_notify set to true. FLAG_UPDATE_CURRENT
        // replaces the extras of any matching pending intent that already exists.
        notification.contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // FLAG_NO_CLEAR keeps a clear-all from removing the notification, so it stays until it is
        // cancelled by its id.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * Sets the play button's icon on the given views as a side effect and returns the matching
     * broadcast. With MediaPlayerService.playState equal to 3, the icon shows pause and a click
     * sends PAUSE. Any other state shows play and sends PLAY. Request codes 0 and 1 keep the two
     * pending intents apart.
     */
    private static PendingIntent createPlayPauseIntent(Context context, RemoteViews remoteViews, int playState, NotificationManager notificationManager, Music music)
    {
        PendingIntent pi = null;
        // state 3 means the player is currently playing
        if (MediaPlayerService.playState == 3)
        {
            Intent pauseIntent = new Intent("com.talmeria.player.action.PAUSE");
            pi = PendingIntent.getBroadcast(context, 0, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setImageViewResource(R.id.widget_music_play, R.drawable.notify_pause);
        }
        else
        {
            Intent playIntent = new Intent("com.talmeria.player.action.PLAY");
            pi = PendingIntent.getBroadcast(context, 1, playIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setImageViewResource(R.id.widget_music_play, R.drawable.notify_play);
        }

        return pi;
    }
}
