/*
 * Manages one sample file for recording and playback. Recording runs in RecorderService through
 * its static methods, so this object copies that service's status in syncStateFromService instead
 * of owning a recorder. Playback uses a MediaPlayer created here. State changes and errors go to
 * one optional RecorderListener. startRecording, startPlayback from a non-paused state,
 * deleteSample, resetSample and delete call stopAll first, so each starts with recording stopped
 * and no player held. saveState and restoreState carry the sample path and length through a
 * Bundle.
 */
package com.talmeria.record;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.talmeria.util.AppConstants.StoragePaths;

import java.io.File;
import java.io.IOException;

public class Recorder implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    public static final int STATE_IDLE = 0;
    public static final int STATE_RECORDING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSED = 3;

    public static final int ERROR_NONE = 0;
    public static final int ERROR_IO = 1;
    public static final int ERROR_ILLEGAL_ARGUMENT = 2;
    public static final int ERROR_UNKNOWN = 3;

    private static final String TEMP_PREFIX = "recording";
    private static final String KEY_SAMPLE_PATH = "sample_path";
    private static final String KEY_SAMPLE_LENGTH = "sample_length";
    
    public static final String RECORD_DIR = StoragePaths.RECORD_DIR;

    /**
     * Holds one of the STATE_* values. STATE_RECORDING is assigned only in syncStateFromService.
     * Playback changes go through setState, which notifies the listener.
     */
    private int state = STATE_IDLE;
    private RecorderListener listener = null;
    /**
     * Wall-clock milliseconds. While recording it is the start moment that progress and
     * stopRecording measure from.
     */
    private long startTime = 0;
    /**
     * Length in whole seconds. Zero means no finished recording length is known yet.
     */
    private int sampleLength = 0;
    private File sampleFile = null;
    private File recordDir = null;
    private MediaPlayer mediaPlayer = null;

    private Context context;
    
    public interface RecorderListener {
		void onStateChanged(int state);
		void onError2(int error);
	}
    
    public Recorder(Context context2) {
        context = context2;
        // RECORD_DIR is appended straight onto the storage path with no separator, so it has to
        // carry its own leading slash.
        File recordDirFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + RECORD_DIR);
        if(!recordDirFile.exists()) {
        	recordDirFile.mkdirs();
        }
        recordDir = recordDirFile;
        syncStateFromService();
    }

    /**
     * Returns false when the local state has gone stale. That is the case when this object still
     * says recording but the service has stopped, or when a sample file is held with length 0. The
     * first case leaves state at STATE_RECORDING, so the caller must react to the false result.
     */
    public boolean syncStateFromService() {
        if (RecorderService.isRecording()) {
            state = STATE_RECORDING;
            startTime = RecorderService.getStartTime();
            sampleFile = new File(RecorderService.getFilePath());
        } else if (state == STATE_RECORDING) {
            // State is outdated
            return false;

        } else if (sampleFile != null && sampleLength == 0) {
            // A sample file exists but the recording has no length yet
            return false;
        }

        return true;
    }

    public void saveState(Bundle recorderState) {
        // sampleFile must be non-null here, or getAbsolutePath throws.
        recorderState.putString(KEY_SAMPLE_PATH, sampleFile.getAbsolutePath());
        recorderState.putInt(KEY_SAMPLE_LENGTH, sampleLength);
    }

	public String getRecordDirPath() {
		return recordDir.getAbsolutePath();
	}

    public int getRecordingTime() {
        if(state != STATE_RECORDING) return 0;
        return RecorderService.getRecordingTime();
    }

    public void restoreState(Bundle recorderState) {
        String samplePath = recorderState.getString(KEY_SAMPLE_PATH);
        if (samplePath == null)
            return;

        // The -1 default separates a missing length key from a stored length of 0.
        int sampleLength = recorderState.getInt(KEY_SAMPLE_LENGTH, -1);
        if (sampleLength == -1)
            return;

        File file = new File(samplePath);
        if (!file.exists())
            return;
        // If the restored path is the sample already held, it is kept as is and nothing is
        // deleted.
        if (sampleFile != null && sampleFile.getAbsolutePath().compareTo(file.getAbsolutePath()) == 0)
            return;

        // deleteSample stops everything, removes the currently held file from disk and signals
        // idle before the restored file is adopted.
        deleteSample();
        sampleFile = file;
        this.sampleLength = sampleLength;

        signalStateChanged(STATE_IDLE);
    }

    public void setRecorderListener(RecorderListener listener) {
        this.listener = listener;
    }

    public int getState() {
        return state;
    }

    public int progress() {
        if (state == STATE_RECORDING) {
            // Elapsed whole seconds since startTime. For example, a start 2500 ms ago gives 2.
            return (int) ((System.currentTimeMillis() - startTime) / 1000);

        } else if (state == STATE_PLAYING || state == STATE_PAUSED) {
            if (mediaPlayer == null)
            	return 0;
            return mediaPlayer.getCurrentPosition() / 1000;
        }

        return 0;
    }

    public float getProgress() {
        if (mediaPlayer == null) {
            return 0;
        }

        // Fraction of the sample played. For example, 30000 ms into a 120000 ms file gives 0.25.
        return (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
    }

    public int sampleLength() {
        return sampleLength;
    }

    public File sampleFile() {
        return sampleFile;
    }

    public void renameSample(String sampleName) {
        // A file that is being recorded or played is never renamed.
        if (sampleFile == null || state == STATE_RECORDING || state == STATE_PLAYING)
            return;

        if (TextUtils.isEmpty(sampleName))
            return;

        String old = sampleFile.getAbsolutePath();
        // The extension is everything from the last dot of the full path. For example, renaming
        // /x/recording123.3gp to "memo" targets /x/memo.3gp.
        String xt = old.substring(old.lastIndexOf('.'));
        String neu = sampleFile.getParent() + "/" + sampleName + xt;
        File renamed = new File(neu);
        if (TextUtils.equals(old, renamed.getAbsolutePath()))
            return;	// name unchanged

        // Try to rename file, silently keep old name if failed
        if (sampleFile.renameTo(renamed)) {
            // sampleFile moves to the new name only if renameTo succeeded. Otherwise the old file
            // and name stay in use.
            sampleFile = renamed;
        }
    }

    public void deleteSample() {
        stopAll();

        if (sampleFile != null)
            sampleFile.delete();

        sampleFile = null;
        sampleLength = 0;

        signalStateChanged(STATE_IDLE);
    }

    /**
     * Keeps the file on disk, and the next startRecording makes a new one.
     */
    public void resetSample() {
        stopAll();
        sampleFile = null;
        sampleLength = 0;
        signalStateChanged(STATE_IDLE);
    }

    /**
     * Sets state directly rather than through setState, so the listener is told STATE_IDLE exactly
     * once, by the explicit signal below. It also recreates the record directory if it has gone.
     */
    public void delete() {
        stopAll();
        state = STATE_IDLE;
        File recordDirFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + RECORD_DIR);
        if(!recordDirFile.exists()) {
        	recordDirFile.mkdirs();
        }
        recordDir = recordDirFile;
        signalStateChanged(STATE_IDLE);
    }
    
    public boolean sampleExists(String sampleName) {
    	if(!TextUtils.isEmpty(sampleName)) {
    		// The name is checked as given, so the caller must include any extension.
    		File file = new File(recordDir.getAbsolutePath() + "/" + sampleName);
    		if(file.exists()) return true;
    		else return false;
    	}
    	return false;
    }

    public void startRecording(String sampleName, String xt) {
        stopAll();
        
        // An existing sampleFile is reused as the output path. A new temp file, with xt as its
        // suffix, is created only when none is held, and is then renamed to sampleName. An empty
        // name keeps the temp name.
        if (sampleFile == null) {
            try {
                sampleFile = File.createTempFile(TEMP_PREFIX, xt, recordDir);
                renameSample(sampleName);

            } catch (IOException e) {
                setError(ERROR_IO);
                return;
            }
        }

        
        RecorderService.startRecording(context, sampleFile.getAbsolutePath());
        // startTime is set after the service is started, so stopRecording and progress measure
        // from this moment.
        startTime = System.currentTimeMillis();
    }

    public void stopRecording() {
        if (RecorderService.isRecording()) {
            RecorderService.stopRecording(context);

            // Whole seconds between start and stop. For example, 4800 ms gives 4. Under 1000 ms
            // gives 0, which is raised to 1 so a finished recording always has a nonzero length.
            sampleLength = (int) ((System.currentTimeMillis() - startTime) / 1000);

            // Make sure we round up to 1 second if the file is very small
            if (sampleLength == 0) {
                sampleLength = 1;
            }
        }
    }

    /**
     * progress is a fraction from 0 to 1 of the duration to seek to. For example, 0.5 on a 60000
     * ms file seeks to 30000 ms.
     */
    public void startPlayback( float progress) {
        if (getState() == Recorder.STATE_PAUSED) {
            // The paused branch resumes the existing player without stopAll, and seeks before
            // starting again.
            startTime = System.currentTimeMillis() - mediaPlayer.getCurrentPosition();
            mediaPlayer.seekTo((int) (mediaPlayer.getDuration() * progress));
            mediaPlayer.start();

            setState(STATE_PLAYING);

        } else {
            stopAll();

            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(sampleFile.getAbsolutePath());
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setOnErrorListener(this);
                // prepare is synchronous, so getDuration is valid for the seek on the next line.
                mediaPlayer.prepare();
                mediaPlayer.seekTo((int) (mediaPlayer.getDuration() * progress));
                mediaPlayer.start();

            } catch (IllegalArgumentException e) {
                setError(ERROR_ILLEGAL_ARGUMENT);
                // Clearing the player makes later calls, such as getProgress and stopPlayback, see
                // no active player. State stays where it was.
                mediaPlayer = null;
                return;

            } catch (IOException e) {
                setError(ERROR_IO);
                mediaPlayer = null;
                return;
            }

            startTime = System.currentTimeMillis();
            setState(STATE_PLAYING);
        }
    }

    public void pausePlayback() {
    	if(mediaPlayer!= null) {
    		mediaPlayer.pause();
    		setState(STATE_PAUSED);
    	}
    }

    public void stopPlayback() {
        if (mediaPlayer != null) {
            // The player is stopped, released and dropped, and state goes to idle only when a
            // player existed.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;

            setState(STATE_IDLE);
        }
    }

    public void stopAll() {
        // Recording is stopped before playback is torn down.
        stopRecording();
        stopPlayback();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        stopAll();
        setError(ERROR_IO);
        // Returning true tells MediaPlayer the error was handled, so the completion listener is
        // not called afterward.
        return true;
    }


    @Override
    public void onCompletion(MediaPlayer mp) {
        // On completion, stopPlayback releases the player and returns the state to idle.
        stopAll();
    }

    public void setState(int state) {
        // Setting the current state again is ignored, so listeners are not told twice.
        if (state == this.state)
            return;

        this.state = state;
        signalStateChanged(this.state);
    }

    /**
     * Unlike setState, this notifies without comparing states. deleteSample and resetSample use it
     * to announce idle even when state was already idle.
     */
    private void signalStateChanged(int state) {
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }

    public void setError(int error) {
        if (listener != null) {
            listener.onError2(error);
        }
    }
}
