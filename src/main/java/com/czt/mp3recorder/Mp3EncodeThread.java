/*
 * Encodes 16-bit PCM buffers to MP3 through LameUtil on a dedicated looper thread and writes the
 * output to a file. The recording thread enqueues copies of its buffers. Each AudioRecord periodic
 * notification, delivered through this thread's handler, encodes one buffer in FIFO order. The
 * thread must be started before getHandler is called, because getHandler waits until run has
 * created the handler. MSG_STOP drains the queue, flushes the encoder tail, closes the file and
 * LameUtil, and ends the looper.
 */
package com.czt.mp3recorder;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.czt.mp3recorder.util.LameUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class Mp3EncodeThread extends Thread implements AudioRecord.OnRecordPositionUpdateListener {
	/**
	 * Counted down once, by run after the handler exists; getHandler waits on it.
	 */
	private CountDownLatch readyLatch = new CountDownLatch(1);
	private EncodeHandler handler;
	private FileOutputStream outputStream;
	/**
	 * Synchronized because enqueue is called from the recording thread while encodeNext removes
	 * from this thread.
	 */
	private List<PcmBuffer> pendingBuffers = Collections
			.synchronizedList(new ArrayList<PcmBuffer>());
	private byte[] mp3Buffer;
	public static final int MSG_STOP = 1;

	public Mp3EncodeThread(File outputPcmFile, int bufferSize)
			throws FileNotFoundException {
		outputStream = new FileOutputStream(outputPcmFile);
		// Example: with bufferSize 3840, 3840 * 2 * 1.25 = 9600, so the buffer holds 7200 + 9600 =
		// 16800 bytes.
		mp3Buffer = new byte[(int) (7200 + (bufferSize * 2 * 1.25))];
	}

	@Override
	public void run() {
		// The looper must be prepared first, because the Handler binds to the current thread's
		// looper when it is built. The latch is released before loop, since loop blocks until
		// quit.
		Looper.prepare();
		handler = new EncodeHandler(this);
		readyLatch.countDown();// 载入了再解锁
		Looper.loop();
	}

	/**
	 * Blocks the caller until run has created the handler. If the wait is interrupted, it returns
	 * whatever the field holds at that moment.
	 */
	public Handler getHandler() {
		try {
			readyLatch.await();// 锁定,直到handler创建完成才解锁
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return handler;
	}

	/**
	 * Does nothing; only periodic notifications drive encoding.
	 */
	@Override
	public void onMarkerReached(AudioRecord audioRecord) {
	}

	/**
	 * 每个通知周期编码一个缓冲区
	 */
	@Override
	public void onPeriodicNotification(AudioRecord audioRecord) {
		// Encodes at most one queued buffer per notification, so a backlog is cleared only by
		// later notifications or by MSG_STOP.
		encodeNext();
	}

	/**
	 * 编码下面一个已录音好的pcm缓冲区
	 * 
	 * @return 该缓冲区的样本数，队列为空时为0
	 */
	private int encodeNext() {
		// The loop body returns after the first buffer, so this works as an if. The result is that
		// buffer's sample count, or 0 when the queue is empty, which is what the MSG_STOP drain
		// loop checks.
		while (pendingBuffers.size() > 0) {
			/**
			 * 情况最多的是反复调用onPeriodicNotification,FIFO模式，依次去缓冲区的buffer进行编码
			 */
			PcmBuffer buffer = pendingBuffers.remove(0);
			short[] buffer_read = buffer.getSamples();
			int bytesRead = buffer.getReadSize();

			int encodedSize = LameUtil.encode(buffer_read, buffer_read,
					bytesRead, mp3Buffer);// 先进先出
			// A zero or negative result writes nothing to the file.
			if (encodedSize > 0) {// 压缩成功
				try {
					outputStream.write(mp3Buffer, 0, encodedSize);
				} catch (IOException e) {
				}
			}
			return bytesRead;
		}

		return 0;
	}

	/**
	 * 压缩文件尾部一些数据并释放
	 */
	private void flushAndRelease() {
		// Writes the encoder's remaining bytes into mp3Buffer. If the write fails, the return
		// still runs the finally block that closes the stream and LameUtil.
		final int flushResult = LameUtil.flush(mp3Buffer);
		if (flushResult > 0) {
			try {
				outputStream.write(mp3Buffer, 0, flushResult);
			} catch (IOException e) {
				return;
			} finally {
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				LameUtil.close();
			}
		}
	}

	/**
	 * 可用buffer队列
	 * 
	 * @param buffer
	 */
	public void enqueue(short[] buffer, int readSize) {
		// PcmBuffer clones the array, because RecordingThread reads into the same pcmBuffer again
		// on its next pass.
		pendingBuffers.add(new PcmBuffer(buffer, readSize));
	}

	/**
	 * Holds a private copy of the samples together with how many of them are valid.
	 */
	private class PcmBuffer {
		private short[] samples;
		private int readSize;

		/**
		 * 克隆样本数据
		 * 
		 * @param samples
		 * @param readSize
		 */
		public PcmBuffer(short[] samples, int readSize) {
			this.samples = samples.clone();
			this.readSize = readSize;
		}

		public short[] getSamples() {
			return samples;
		}

		public int getReadSize() {
			return readSize;
		}
	}

	/**
	 * 编码线程的消息处理
	 * 
	 */
	static class EncodeHandler extends Handler {
		/**
		 * The reference is weak, so this static handler does not keep the encoder strongly
		 * reachable.
		 */
		WeakReference<Mp3EncodeThread> encoderRef;

		public EncodeHandler(Mp3EncodeThread encoder) {
			this.encoderRef = new WeakReference<Mp3EncodeThread>(encoder);
		}

		@Override
		public void handleMessage(Message msg) {
			// The order matters: drain every queued buffer, drop messages still pending on this
			// handler, flush and close, then quit.
			if (msg.what == MSG_STOP) {
				Mp3EncodeThread encoder = this.encoderRef.get();
				// 编码完剩余的缓冲区，再收尾并退出
				while (encoder.encodeNext() > 0) {
				}
				removeCallbacksAndMessages(null);
				encoder.flushAndRelease();
				// Quitting makes Looper.loop return, so run ends and the thread finishes.
				getLooper().quit();
			}
			super.handleMessage(msg);
		}
	}
}
