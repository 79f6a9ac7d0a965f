package com.talmeria.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A start or end marker of the crop editor: it takes focus when touched and reports how far it
 * is dragged, in pixels; a touch without a drag is a click.
 */
public class MarkerView extends ImageView {

	public interface MarkerListener {
		void markerFocus(android.view.View marker);

		void markerDrag(MarkerView marker, float dx);
	}

	private MarkerListener listener;
	private float downX;
	private float lastX;

	/**
	 * The only constructor takes attributes, so a marker comes from a layout.
	 */
	public MarkerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
	}

	public void setListener(MarkerListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// getAction() is not masked, so other fingers' events fall through to super.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			requestFocus();
			// Raw screen X, so the marker moving under the finger does not change the readings.
			downX = lastX = event.getRawX();
			if (listener != null) {
				listener.markerFocus(this);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			if (listener != null) {
				// dx is the change since the last move. Moving from 100 to 110 and then to 115
				// reports 10, then 5.
				listener.markerDrag(this, event.getRawX() - lastX);
			}
			lastX = event.getRawX();
			return true;
		case MotionEvent.ACTION_UP:
			// Up within 5 pixels of down is a click, even if the finger moved in between.
			if (Math.abs(event.getRawX() - downX) < 5) {
				performClick();
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
