/*
 * Reads PCM from the recorder's AudioRecord at urgent audio priority while the recording flag
 * stays true. It hands each non-empty read to the encode thread and updates the volume. After stop
 * clears the flag, it stops and releases the AudioRecord, then sends MSG_STOP so the encoder
 * drains, flushes and closes the file.
 */
package com.czt.mp3recorder;

import android.os.Message;

/**
 * 录音线程
 */
class RecordingThread extends Thread {

    final Mp3Recorder recorder;

    RecordingThread(Mp3Recorder mp3Recorder) {
        this.recorder= mp3Recorder;
        // Set before this thread runs, so an early stop() is not overwritten.
        this.recorder.recording = true;// 录音中
    }

    @Override
    public void run() {
        android.os.Process
                .setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
        while (recorder.recording) {// 循环录音过程
        	//取数据
            int readSize = recorder.audioRecord.read(recorder.pcmBuffer, 0, recorder.bufferSize);
            if (readSize > 0) {
            	// enqueue copies the samples, so pcmBuffer can be reused by the next read.
            	recorder.encodeThread.enqueue(recorder.pcmBuffer,readSize);
            	updateVolume(recorder.pcmBuffer, readSize);// 更新音量
            }
        }
        
        // 录音完成，执行一些清理操作
        recorder.audioRecord.stop();
        recorder.audioRecord.release();
        recorder.audioRecord = null;

        // 发送停止消息
        Message.obtain(recorder.encodeThread.getHandler(), Mp3EncodeThread.MSG_STOP).sendToTarget();
    }
    /**
	 * 更新音量
	 * 
	 * @param buffer
	 * @param readSize
	 */
	private void updateVolume(short[] buffer, int readSize) {
		long sum = 0;
		for (int i = 0; i < readSize; i++) {
			// 这里没有做运算的优化，为了更加清晰的展示代码
			sum += buffer[i] * buffer[i];
		}
		if (readSize > 0) {
			// The volume is the square root of the mean square. Example: samples 3 and -4 give sum
			// 25; 25 / 2 = 12 in long division, and sqrt(12) truncates to 3.
			double amplitude = sum / readSize;
			recorder.volume = (int) Math.sqrt(amplitude);
		}
	}
}
