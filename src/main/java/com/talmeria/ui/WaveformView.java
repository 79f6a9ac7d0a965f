package com.talmeria.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talmeria.audio.AudioCropper;
import com.talmeria.ku.R;

/**
 * The crop editor's waveform: one bar per pixel from the frame gains of an AudioCropper, the
 * selection [start, end) drawn in its own colour, and the playback position as a line. Positions
 * are pixels at the current zoom level; zoom level z shows 2^(z-2) pixels per frame.
 */
public class WaveformView extends View {

	/** Told of a horizontal drag on the waveform, in pixels. */
	public interface WaveformListener {
		void waveformDrag(float dx);
	}

	private static final int ZOOM_LEVELS = 5;

	private final Paint selectedPaint = new Paint();
	private final Paint unselectedPaint = new Paint();
	private final Paint playbackPaint = new Paint();
	private final Paint timecodePaint = new Paint();
	private AudioCropper soundFile;
	private double[] heights;
	private int zoomLevel;
	private int offset;
	private int selectionStart;
	private int selectionEnd;
	private int playbackPos = -1;
	private float density = 1.0f;
	private float lastX;
	private WaveformListener listener;

	public WaveformView(Context context, AttributeSet attrs) {
		super(context, attrs);
		selectedPaint.setColor(getResources().getColor(R.color.waveform_selected));
		unselectedPaint.setColor(getResources().getColor(R.color.waveform_unselected));
		playbackPaint.setColor(getResources().getColor(R.color.playback_indicator));
		timecodePaint.setColor(getResources().getColor(R.color.timecode));
		timecodePaint.setAntiAlias(true);
	}

	public void setListener(WaveformListener listener) {
		this.listener = listener;
	}

	/** Takes the frames to show; each bar is the frame's gain over the file's gain range. */
	public void setSoundFile(AudioCropper soundFile) {
		this.soundFile = soundFile;
		int[] gains = soundFile.getFrameGains();
		int n = soundFile.getNumFrames();
		int min = 255, max = 0;
		for (int i = 0; i < n; i++) {
			min = Math.min(min, gains[i]);
			max = Math.max(max, gains[i]);
		}
		heights = new double[n];
		for (int i = 0; i < n; i++) {
			heights[i] = max > min ? 0.1 + 0.9 * (gains[i] - min) / (max - min) : 0.5;
		}
		// the largest scale at which the whole file fits the view
		zoomLevel = 0;
		while (canZoomIn() && n * Math.pow(2, zoomLevel - 1) <= getMeasuredWidth()) {
			zoomLevel++;
		}
		invalidate();
	}

	public boolean isInitialized() {
		return soundFile != null;
	}

	private double pixelsPerFrame() {
		return Math.pow(2, zoomLevel - 2);
	}

	public int getZoomLevel() {
		return zoomLevel;
	}

	public void setZoomLevel(int level) {
		while (zoomLevel < level && canZoomIn()) {
			zoomIn();
		}
		while (zoomLevel > level && canZoomOut()) {
			zoomOut();
		}
	}

	public boolean canZoomIn() {
		return zoomLevel < ZOOM_LEVELS - 1;
	}

	public boolean canZoomOut() {
		return zoomLevel > 0;
	}

	/** Doubles the scale, keeping the middle of the view where it was. */
	public void zoomIn() {
		if (canZoomIn()) {
			zoomLevel++;
			selectionStart *= 2;
			selectionEnd *= 2;
			offset = Math.max(0, offset * 2 + getMeasuredWidth() / 2);
			invalidate();
		}
	}

	public void zoomOut() {
		if (canZoomOut()) {
			zoomLevel--;
			selectionStart /= 2;
			selectionEnd /= 2;
			offset = Math.max(0, (offset - getMeasuredWidth() / 2) / 2);
			invalidate();
		}
	}

	public int maxPos() {
		return soundFile == null ? 0 : (int) (soundFile.getNumFrames() * pixelsPerFrame());
	}

	public int getStart() {
		return selectionStart;
	}

	public int getEnd() {
		return selectionEnd;
	}

	public int getOffset() {
		return offset;
	}

	public double pixelsToSeconds(int pixels) {
		return pixels / pixelsPerFrame() * soundFile.getSamplesPerFrame() / soundFile.getSampleRate();
	}

	public int secondsToPixels(double seconds) {
		return (int) (seconds * soundFile.getSampleRate() / soundFile.getSamplesPerFrame() * pixelsPerFrame() + 0.5);
	}

	public int pixelsToMillisecs(int pixels) {
		return (int) (pixelsToSeconds(pixels) * 1000 + 0.5);
	}

	public int millisecsToPixels(int msecs) {
		return secondsToPixels(msecs / 1000.0);
	}

	/** The frame nearest to the time, as the cropper counts them. */
	public int toSampleIndex(double seconds) {
		return (int) (seconds * soundFile.getSampleRate() / soundFile.getSamplesPerFrame() + 0.5);
	}

	public int framesToPixels(int frame) {
		return (int) (frame * pixelsPerFrame());
	}

	public void applyDensity(float density) {
		this.density = density;
		timecodePaint.setTextSize(12 * density);
		invalidate();
	}

	public void setParameters(int start, int end, int offset) {
		selectionStart = start;
		selectionEnd = end;
		this.offset = offset;
		invalidate();
	}

	public void setPlayback(int pos) {
		playbackPos = pos;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			lastX = event.getX();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && listener != null) {
			listener.waveformDrag(event.getX() - lastX);
			lastX = event.getX();
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (soundFile == null) {
			return;
		}
		int width = getMeasuredWidth();
		int middle = getMeasuredHeight() / 2;
		double scale = pixelsPerFrame();
		for (int x = 0; x < width; x++) {
			int pos = offset + x;
			int frame = (int) (pos / scale);
			if (frame >= heights.length) {
				break;
			}
			int h = (int) (heights[frame] * middle);
			Paint paint = pos >= selectionStart && pos < selectionEnd ? selectedPaint : unselectedPaint;
			canvas.drawLine(x, middle - h, x, middle + h, paint);
			if (pos == playbackPos) {
				canvas.drawLine(x, 0, x, getMeasuredHeight(), playbackPaint);
			}
		}
		// a time mark every 5 seconds
		for (int s = 0;; s += 5) {
			int x = secondsToPixels(s) - offset;
			if (x >= width) {
				break;
			}
			if (x >= 0) {
				canvas.drawText(String.format("%d:%02d", s / 60, s % 60), x + 2 * density, 12 * density,
						timecodePaint);
			}
		}
	}
}
