/*
 * A started service: startRecording and stopRecording send intents that onStartCommand routes to
 * startLocal and stopLocal. While recording, a handler loop runs update every half second to check
 * the free space, and a call listener reaches onCallActive. Both paths end in stopAndNotify, which
 * stops the recording, broadcasts and ends the service.
 */
package com.talmeria.record;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.czt.mp3recorder.Mp3Recorder;

import java.io.File;
import java.io.IOException;

/**
 * Records into one MP3 file at a time. The state is static so that Recorder can query it; a call
 * or a full disk stops the recording, keeps what was recorded and broadcasts
 * ACTION_RECORDING_STOPPED.
 */
public class RecorderService extends Service {
	public static final String ACTION_RECORDING_STOPPED = "com.talmeria.record.RECORDING_STOPPED";

	private static final String ACTION_START = "com.talmeria.record.START";
	private static final String ACTION_STOP = "com.talmeria.record.STOP";
	private static final String EXTRA_PATH = "path";
	// Mp3Recorder encodes at 32 kbps.
	private static final int BITRATE = 32000;

	/**
	 * Null means not recording; filePath and startTime are not cleared on stop, so they keep the
	 * last recording's values.
	 */
	static Mp3Recorder recorder;
	private static String filePath;
	private static long startTime;

	boolean running;
	private Handler handler = new Handler();
	private ServiceTask updateTask = new ServiceTask(this);
	private StorageMonitor storageMonitor = new StorageMonitor();
	private TelephonyManager telephonyManager;
	private CallStateListener callStateListener;

	public static boolean isRecording() {
		return recorder != null;
	}

	public static long getStartTime() {
		return startTime;
	}

	public static String getFilePath() {
		return filePath;
	}

	/**
	 * Milliseconds since the recording started, 0 when not recording.
	 */
	public static int getRecordingTime() {
		return isRecording() ? (int) (System.currentTimeMillis() - startTime) : 0;
	}

	public static void startRecording(Context context, String path) {
		Intent intent = new Intent(context, RecorderService.class);
		intent.setAction(ACTION_START);
		intent.putExtra(EXTRA_PATH, path);
		context.startService(intent);
	}

	public static void stopRecording(Context context) {
		Intent intent = new Intent(context, RecorderService.class);
		intent.setAction(ACTION_STOP);
		context.startService(intent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		storageMonitor.setBitrate(BITRATE);
		callStateListener = new CallStateListener(this);
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// The call listener stays registered for the service's whole life and is removed in
		// onDestroy.
		telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && ACTION_START.equals(intent.getAction())) {
			startLocal(intent.getStringExtra(EXTRA_PATH));
		} else if (intent != null && ACTION_STOP.equals(intent.getAction())) {
			stopLocal();
			stopSelf();
		}
		// Not sticky: a killed service is not restarted, and a null intent does nothing.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
		stopLocal();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void startLocal(String path) {
		// Stopping first means a second start closes the running recorder instead of leaving two.
		stopLocal();
		Mp3Recorder mp3Recorder = new Mp3Recorder(new File(path));
		try {
			mp3Recorder.start4();
		} catch (IOException e) {
			e.printStackTrace();
			// On failure no static state changes, so isRecording stays false and no update loop is
			// posted.
			return;
		}
		// The recorder is published only after start4 succeeds, so isRecording is true only for a
		// started recorder.
		recorder = mp3Recorder;
		filePath = path;
		startTime = System.currentTimeMillis();
		// No size limit of its own: only the free space bounds the file.
		storageMonitor.setTarget(new File(path), Long.MAX_VALUE);
		storageMonitor.reset();
		running = true;
		// The first check runs at once; update then posts itself every 500 ms while space remains.
		handler.post(updateTask);
	}

	private void stopLocal() {
		running = false;
		handler.removeCallbacks(updateTask);
		if (recorder != null) {
			recorder.stop();
			recorder = null;
		}
	}

	/**
	 * Runs every half second while recording; stops when the disk is full.
	 */
	void update() {
		// Zero or a negative estimate both count as a full disk.
		if (storageMonitor.getRemainingSeconds() <= 0) {
			stopAndNotify();
		} else {
			handler.postDelayed(updateTask, 500);
		}
	}

	void onCallActive() {
		if (isRecording()) {
			stopAndNotify();
		}
	}

	private void stopAndNotify() {
		stopLocal();
		// Stopping comes first, so isRecording is already false when receivers of this broadcast
		// query it.
		sendBroadcast(new Intent(ACTION_RECORDING_STOPPED));
		stopSelf();
	}
}
