package com.talmeria.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.talmeria.ku.R;

/**
 * Draws the last waveform the audio Visualizer captured, as one line across the view.
 */
public class VisualizerView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private byte[] waveform;
	private float[] points;

	public VisualizerView(Context context) {
		this(context, null);
	}

	public VisualizerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
		paint.setColor(context.getResources().getColor(R.color.lrc_selected_color));
	}

	/** Takes 8-bit unsigned samples, as Visualizer captures them. */
	public void updateVisualizer(byte[] waveform) {
		this.waveform = waveform;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (waveform == null || waveform.length < 2) {
			return;
		}
		if (points == null || points.length < waveform.length * 4) {
			points = new float[waveform.length * 4];
		}
		float width = getWidth(), height = getHeight();
		for (int i = 0; i < waveform.length - 1; i++) {
			points[i * 4] = width * i / (waveform.length - 1);
			points[i * 4 + 1] = height / 2 + ((byte) (waveform[i] + 128)) * (height / 2) / 128;
			points[i * 4 + 2] = width * (i + 1) / (waveform.length - 1);
			points[i * 4 + 3] = height / 2 + ((byte) (waveform[i + 1] + 128)) * (height / 2) / 128;
		}
		canvas.drawLines(points, 0, (waveform.length - 1) * 4, paint);
	}
}
