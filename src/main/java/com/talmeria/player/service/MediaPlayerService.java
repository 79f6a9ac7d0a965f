/*
 * Plays the application's ring list in the background on the MediaPlayer held by the application
 * object, controlled through broadcasts. onCreate registers ControlReceiver, whose onReceive maps
 * each action onto startPlayback, playNext, playPrevious, playAt, pause, seek or stop. The static
 * playState records 1 stopped, 2 paused, 3 playing. startPlayback picks an index by play mode. It
 * then plays a cached file or the share text synchronously, streams a remote URL through
 * PreparedListener, or fetches details for type 5 songs and resumes via SongUpdateCallback.
 * Progress goes out as update, start, end and error broadcasts, and CompletionListener moves on to
 * the next track.
 */
package com.talmeria.player.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

import com.synoro.libary.http.AsyncHttpClient;
import com.synoro.libary.http.RequestParams;
import com.talmeria.activity.TalmeRiaApplication;
import com.talmeria.model.Music;
import com.talmeria.notification.PlayerNotification;
import com.talmeria.player.common.PlayerActions;
import com.talmeria.player.common.PlayerPreferences;
import com.talmeria.util.AppConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class MediaPlayerService extends Service {
	private Context context = null;
	private MediaPlayer player = null;
	private TalmeRiaApplication app = null;
	private PlayerPreferences playerPreferences = null;
	/** 快进位置 */
	private int seekPosition = 0;
	/**
	 * Track length in ms, set after a synchronous prepare or by PreparedListener; the seek branch
	 * scales percentages by it.
	 */
	int durationMs = 0;
	/** 当前播放模式 */
	private int playMode = 0;
	/**
	 * Index last chosen through playAt; play mode 2 replays it on every startPlayback.
	 */
	private int lastIndex = 0;
	/**
	 * Taken from the jump intent's is_break_next extra; while true, track end does not advance and
	 * no start broadcast or notification is shown.
	 */
	boolean skipNext = false;
	/** 歌曲列表 */
	ArrayList<Music> playlist = null;
	/** 当前歌曲 */
	Music currentSong = null;
	/** 播放状态 */
	public static int playState = 1;
	/** 控制广播接受器 */
	private ControlReceiver actionReceiver = null;
	/** 播放索引 */
	private int playIndex;
	/**
	 * Set by playAt so that random mode keeps the chosen index for one startPlayback call, which
	 * then clears it.
	 */
	boolean fromSelection = false;
	/**
	 * Created once and reused, so extras put by earlier broadcasts stay on it; once isnet has been
	 * put, later updates still carry it.
	 */
	private Intent updateIntent;
	public static NotificationManager notificationManager = null;

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not offered; the service is driven only through start requests and
		// broadcasts.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		app = TalmeRiaApplication.getInstance();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		playerPreferences = app.player;
		player = app.getMediaPlayer();
		actionReceiver = new ControlReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(PlayerActions.listChangedAction);
		filter.addAction(PlayerActions.playAction);
		filter.addAction(PlayerActions.pauseAction);
		filter.addAction(PlayerActions.previousAction);
		filter.addAction(PlayerActions.nextAction);
		filter.addAction(PlayerActions.seekAction);
		filter.addAction(PlayerActions.stopAction);
		filter.addAction(PlayerActions.jumpAction);
		filter.addAction(PlayerActions.jumpOtherAction);
		filter.addAction(PlayerActions.updateAllAction);
		filter.addAction(PlayerActions.findAction);
		filter.addAction(PlayerActions.netPlayAction);
		filter.addAction(PlayerActions.playModeAction);
		filter.addAction(PlayerActions.starThreadAction);
		filter.addAction(PlayerActions.stopNotifyAction);
		// Registered once here: onStart runs on every start request (MainActivity and PlayerActivity).
		this.registerReceiver(actionReceiver, filter);

	}

	@Override
	@Deprecated
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		// Every start request installs a fresh CompletionListener, so auto-advance at track end
		// exists only once the service has been started, not merely created.
		player.setOnCompletionListener(new CompletionListener(this));

	}

	/**
	 * 更新状态
	 * 
	 */
	private void broadcastUpdate(boolean isnet, Music bean) {
		if (updateIntent == null) {
			updateIntent = new Intent(PlayerActions.updateAction);
		}
		// The isnet form sends the given bean; the other form sends currentSong, playIndex and
		// durationMs and ignores bean.
		if (isnet) {
			updateIntent.putExtra("status", playState);
			updateIntent.putExtra("music", bean);
			updateIntent.putExtra("isnet", true);
		} else {
			updateIntent.putExtra("status", playState);
			updateIntent.putExtra("music", currentSong);
			updateIntent.putExtra("position", playIndex);
			updateIntent.putExtra("totalms", durationMs);
		}
		sendBroadcast(updateIntent);
		if (!skipNext){
			PlayerNotification.show(this, currentSong, notificationManager);
		}
	}

	private void notifyPlayStart() {
		Intent startIntent = new Intent();
		startIntent.setAction(PlayerActions.playStartAction);
		sendBroadcast(startIntent);
	}

	final void notifyPlayEnd() {
		Intent endIntent = new Intent();
		endIntent.setAction(PlayerActions.playEndAction);
		sendBroadcast(endIntent);
	}

	private void notifyPlayError() {
		Intent startIntent = new Intent();
		startIntent.setAction(PlayerActions.playErrorAction);
		sendBroadcast(startIntent);
	}
    
	/**
	 * 播放
	 * 
	 */
	final void startPlayback() {
		// Mode and list are reread on each call, so a changed mode applies from the next track.
		playMode = playerPreferences.getPlayMode(context);
		playlist = app.getRingList();
		if (playlist != null && playlist.size() > 0) {
			// 1: 随机播放, 2: 单曲循环
			if (playMode == 1) {
				if (!fromSelection) {
					Random rand = new Random();
					playIndex = rand.nextInt(playlist.size());
				}
			} else if (playMode == 2) {
				playIndex = lastIndex;
			}
			currentSong = playlist.get(playIndex);
			Log.i("music", "当前播放的歌曲: " + currentSong.name);
			app.setSelectedRing(currentSong);
			app.player.saveMusicId(context, currentSong.id);
			if (!skipNext) {
				notifyPlayStart();
			}
			// Cleared here so that a selection counts for this call only; a later call from
			// SongUpdateCallback or from track end picks a random index again in mode 1.
			fromSelection = false;
			System.out.println("musicBean----------------->"+currentSong.sourceUrl);
			// 判断是否有音源
			if (currentSong.sourceUrl == null || currentSong.sourceUrl.equals("")) {
				// Type 5 songs with no URL are not played now: their details are fetched by
				// musicId, and SongUpdateCallback swaps the entry in and calls startPlayback
				// again.
				if (currentSong.type == 5) {
					AsyncHttpClient httpClient = new AsyncHttpClient();
					RequestParams httpParams = new RequestParams();
					httpParams.put("musicId", currentSong.id);
					httpClient.get(context, AppConstants.getThreePlayUrl(), httpParams, new SongUpdateCallback(this));
				} else {
					try {
						player = app.getMediaPlayer();
						// reset returns the player to idle so that setDataSource is allowed
						// whatever state the previous track left it in.
						player.reset();
						player.setDataSource(currentSong.getShareText());
						// prepare blocks the calling thread until the source is ready, which makes
						// the duration available right away.
						player.prepare();
						player.start();
						playState = 3;
						durationMs = player.getDuration();
						broadcastUpdate(false, null);
					} catch (IllegalArgumentException e) {
						notifyPlayError();
						e.printStackTrace();
					} catch (IllegalStateException e) {
						notifyPlayError();
						e.printStackTrace();
					} catch (Exception e) {
						notifyPlayError();
						e.printStackTrace();
					}
				}
			} else {
				String localFileName = playerPreferences.buildLocalFileName(currentSong);
				File file = new File(localFileName);
				// 有缓存直接播放
				if (file != null && file.exists()) {
					try {
						player = app.getMediaPlayer();
						player.reset();
						player.setDataSource(file.getAbsolutePath());
						player.prepare();
						player.start();
						playState = 3;
						durationMs = player.getDuration();
						broadcastUpdate(false, null);
					} catch (IllegalArgumentException e) {
						notifyPlayError();
						e.printStackTrace();
					} catch (IllegalStateException e) {
						notifyPlayError();
						e.printStackTrace();
					} catch (Exception e) {
						notifyPlayError();

						e.printStackTrace();
					}
				} else {// 无缓存直接播放在线音源
					try {
						player = app.getMediaPlayer();
						player.reset();
						player.setDataSource(currentSong.sourceUrl);
						player.setAudioStreamType(AudioManager.STREAM_MUSIC);
						// Streaming prepares in the background; PreparedListener starts playback
						// and stores the duration once ready, so the update below goes out before
						// audio begins.
						player.prepareAsync();
						player.setOnPreparedListener(new PreparedListener(this));
						playState = 3;
						broadcastUpdate(false, null);
					} catch (IllegalArgumentException e) {
						notifyPlayError();
						e.printStackTrace();
					} catch (IllegalStateException e) {
						notifyPlayError();
						e.printStackTrace();
					} catch (Exception e) {
						notifyPlayError();
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 播放指定位置
	 * 
	 * @param position
	 */
	private void playAt(int position) {
		playlist = app.getRingList();
		// Out-of-range positions are ignored without any broadcast.
		if (playlist != null && position >= 0 && position < playlist.size()) {
			playIndex = position;
			fromSelection = true;
			// Remembered so that single-loop mode keeps replaying the chosen item.
			lastIndex = playIndex;
			startPlayback();
		}
	}

	/**
	 * 上一曲
	 * 
	 */
	private void playPrevious() {
		playlist = app.getRingList();
		if (playlist != null && playlist.size() > 0) {
			// Wraps around: from index 0 in a five-song list it moves to 4.
			if (playIndex == 0) {
				playIndex = playlist.size() - 1;
			} else {
				playIndex--;
			}
			startPlayback();
		}
	}

	/**
	 * 下一曲
	 * 
	 */
	final void playNext() {
		playlist = app.getRingList();
		if (playlist != null && playlist.size() > 0) {
			// Wraps around: from the last index it moves to 0.
			if (playIndex == playlist.size() - 1) {
				playIndex = 0;
			} else {
				playIndex = playIndex + 1;
			}
			startPlayback();
		}
	}

	/**
	 * 操作广播接受器
	 * 
	 */
	private class ControlReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// 播放
			if (PlayerActions.playAction.equals(action)) {
				// 1: 停止, 2: 暂停, 3: 播放中
				switch (playState) {
				case 1:
					startPlayback();
					playState = 3;
					break;
				case 2:
					player.start();
					playState = 3;
					break;
				case 3:
					player.pause();
					playState = 2;
					break;
				}
				// Each branch records the new state, so a toggle that pauses from state 3 records
				// "paused".
				if (!skipNext) {
					PlayerNotification.show(MediaPlayerService.this, currentSong, notificationManager);
				}
			} else if (PlayerActions.pauseAction.equals(action)) {
				player.pause();
				playState = 2;
				if (!skipNext) {

					PlayerNotification.show(MediaPlayerService.this, currentSong, notificationManager);
				}
			}
			// 停止
			else if (PlayerActions.stopAction.equals(action)) {
				// After stop the player needs reset and prepare again, which startPlayback
				// performs on the next play.
				player.stop();
				playState = 1;
				notifyPlayEnd();
			}
			// 下一曲
			else if (PlayerActions.nextAction.equals(action)) {
				playNext();
				playState = 3;
			}
			// 上一曲
			else if (PlayerActions.previousAction.equals(action)) {
				playPrevious();
				playState = 3;
			}
			// 跳转
			else if (PlayerActions.jumpAction.equals(action)) {
				int newPosition = intent.getIntExtra("position", 0);
				// skipNext is overwritten on every jump and defaults to false, so a jump without
				// the extra turns auto-advance back on.
				skipNext = intent.getBooleanExtra("is_break_next", false);
				if (newPosition >= 0) {
					playAt(newPosition);
				}
			}
			// 播放外部传入的音频文件
			else if (PlayerActions.jumpOtherAction.equals(action)) {
				// Plays the path or URL from the name extra directly, leaving playlist,
				// currentSong and the update broadcast untouched.
				try {
					player.reset();
					player.setDataSource(intent.getStringExtra("name"));
					player.prepare();
					player.start();
					playState = 3;
					durationMs = player.getDuration();
				} catch (Exception e) {
					notifyPlayError();
					e.printStackTrace();
				}
			}
			// 歌曲快进
			else if (PlayerActions.seekAction.equals(intent.getAction())) {
				try {
					// seekcurr is a percentage: 50 with durationMs 200000 seeks to 100000 ms. The
					// int product overflows once seekcurr times durationMs passes about 2.1
					// billion, for example 100 with a track longer than about 21.4 million ms.
					seekPosition = (intent.getIntExtra("seekcurr", 0) * durationMs) / 100;
					player.seekTo(seekPosition);
					// Seeking while paused also resumes playback.
					if (playState == 2) {
						player.start();
					}
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (PlayerActions.updateAllAction.equals(intent.getAction())) {
				broadcastUpdate(false, currentSong);
			} else if (PlayerActions.stopNotifyAction.equals(intent.getAction())) {
				// Cancels notifications, then broadcasts stopAction, which this receiver handles
				// in a later onReceive to stop the player.
				notificationManager.cancelAll();
				Intent stopAction = new Intent();
				stopAction.setAction(PlayerActions.stopAction);
				sendBroadcast(stopAction);
			}

		}

	}

	@Override
	public void onDestroy() {
		// The receiver is removed before the player is nulled, so no later broadcast reaches it.
		unregisterReceiver(actionReceiver);
		notificationManager.cancelAll();
		player.stop();
		player = null;
		super.onDestroy();
	}
}
