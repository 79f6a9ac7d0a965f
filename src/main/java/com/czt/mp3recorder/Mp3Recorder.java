package com.czt.mp3recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.czt.mp3recorder.util.LameUtil;

import java.io.File;
import java.io.IOException;

/**
 * 使用 android 的AudioRecord 录制 pcm 音频并 通过jni 层的lame 静态库编码生成mp3 文件
 */
public class Mp3Recorder {
	/**
	 * Samples per position notification. The record buffer is rounded up to a whole multiple of
	 * it.
	 */
	private static final int FRAME_SIZE = 160;//帧大小

	// 音源
	private static final int AUDIO_SOURCE = MediaRecorder.AudioSource.MIC;
	// 采样率
	private static final int SAMPLE_RATE = 44100;
	// 音频通道(mono 单声道)
	private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
	// 音频格式
	private static final PcmFormat audioFormat = PcmFormat.PCM_16BIT;// PcmEncoding
	// 最大振幅
	private final static int MAX_AMPLITUDE = 1000 * 2;

	// 音量
	int volume;

	// 普通
	private static final int LAME_QUALITY = 7;// [0,9] 0 最好
	// 压缩声道数量
	private static final int CHANNEL_COUNT = 1;
	// 压缩比特率
	private static final int BITRATE = 32;

	// 录取器
	AudioRecord audioRecord = null;
	// 录音过程标志位
	volatile boolean recording = false;
	// jni的mp3压缩文件输出地址路径
	private File mp3File;
	// 默认缓冲区
	int bufferSize;
	// pcm数据缓冲区
	short[] pcmBuffer;
	// 编码线程
	Mp3EncodeThread encodeThread;

	public Mp3Recorder(File mp3File) {
		this.mp3File = mp3File;
	}

	/**
	 * 执行mp3 录制过程
	 * 
	 * @throws IOException
	 */
	public void start4() throws IOException {
		// recording is set true when RecordingThread is created, so a second call while recording
		// returns here.
		if (recording) {
			// 如果录音中，不在调用录制
			return;
		}

		prepare();

		// Recording starts before the read thread, which reads from audioRecord straight away.
		audioRecord.startRecording();

		new RecordingThread(this).start();
	}

	/**
	 * 获取音量
	 * 
	 * @return
	 */
	public int getVolume() {
		return volume;
	}

	/**
	 * 获取最大音量
	 * 
	 * @return
	 */
	public int getMaxAmplitude() {
		// A fixed ceiling, not measured from input.
		return MAX_AMPLITUDE;
	}

	/**
	 * 停止录制过程
	 */
	public void stop() {
		// Only clears the flag. The read loop notices after its current read, then releases the
		// recorder and stops the encoder.
		recording = false;
	}

	/**
	 * 是否正在录制
	 */
	public boolean isRecording() {
		return recording;
	}

	/**
	 * Order matters: the encoder thread must be running and its handler built before it is
	 * registered as the listener.
	 */
	private void prepare() throws IOException {
		/**
		 * 先经过AudioRecord.getMinBufferSize()得到参考值
		 * 这里用的是PCM_16BIT,所以每帧(采样值)占两个字节
		 */
		bufferSize = AudioRecord
				.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG,
						audioFormat.getEncoding());

		// 设置缓冲字节成和帧字节成相等或成帧长的整数倍
		int framePeriod=bufferSize/audioFormat.getBytesPerSample();
		//假设若缓冲区size不是跟帧字节成一致或者倍数的情况下
		if (framePeriod % FRAME_SIZE != 0) {
			// Rounds up to the next multiple of 160 samples. For example, 3584 bytes is 1792
			// samples, and 1792 % 160 = 32, so 1792 + 128 = 1920 samples.
			framePeriod = framePeriod + (FRAME_SIZE - framePeriod
					% FRAME_SIZE);
			// Back to bytes: 1920 × 2 = 3840.
			bufferSize = framePeriod * audioFormat.getBytesPerSample();
		}
		// 默认录音对象
		audioRecord = new AudioRecord(AUDIO_SOURCE, SAMPLE_RATE,
				CHANNEL_CONFIG, audioFormat.getEncoding(), bufferSize);

		// 创建pcm数据缓冲区short数据
		pcmBuffer = new short[bufferSize];

		// 初始化jni mp3编码器-lame
		LameUtil.init(SAMPLE_RATE, CHANNEL_COUNT, SAMPLE_RATE, BITRATE,
				LAME_QUALITY);

		// 创建一个jni mp3编码器线程
		encodeThread = new Mp3EncodeThread(mp3File, bufferSize);// 传入缓存区大小--用来算mp3编码需要的大小
		// Must start before getHandler() below, which waits for run() to create the handler.
		encodeThread.start();// 主要数据端是会阻塞，所以不应该放到UI线程里面

		// 设置录音缓冲的监听--会回调onPeriodicNotification或者onMarkerReached
		audioRecord.setRecordPositionUpdateListener(encodeThread,
				encodeThread.getHandler());

		// 设置通知周期
		// 这里设置一个周期后调用一次 encodeThread.onPeriodicNotification(AudioRecord recorder)
		audioRecord.setPositionNotificationPeriod(FRAME_SIZE);
		
	}
}
