package com.talmeria.lrcview;

import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.talmeria.ku.R;
import com.talmeria.model.LrcLine;

/**
 * Scrolling lyrics. The row for the current time is drawn highlighted in the middle, the others
 * above and below it. Dragging the rows and letting go seeks to the row then in the middle; a tap
 * is reported as a click.
 */
public class LrcView extends View {

	public interface LrcSeekListener {
		void onSeek(int msec);
	}

	public interface LrcClickListener {
		void onLyricClick();
	}

	private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float rowHeight;
	private final int touchSlop;
	private List<LrcLine> rows;
	private int currentRow;
	/** How far the rows are drawn from their place, in pixels: by a drag or a smooth move. */
	private float scroll;
	private float downY;
	private boolean dragging;
	private LrcSeekListener seekListener;
	private LrcClickListener clickListener;

	public LrcView(Context context) {
		this(context, null);
	}

	public LrcView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float textSize = context.getResources().getDimension(R.dimen.lrc_name_size);
		normalPaint.setTextSize(textSize);
		normalPaint.setTextAlign(Paint.Align.CENTER);
		normalPaint.setColor(context.getResources().getColor(R.color.lrc_normal_color));
		selectedPaint.setTextSize(textSize);
		selectedPaint.setTextAlign(Paint.Align.CENTER);
		selectedPaint.setColor(context.getResources().getColor(R.color.lrc_selected_color));
		rowHeight = textSize * 2;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setLrcRows(List<LrcLine> rows) {
		this.rows = rows;
		reset();
	}

	public void setOnSeekToListener(LrcSeekListener listener) {
		seekListener = listener;
	}

	public void setOnLrcClickListener(LrcClickListener listener) {
		clickListener = listener;
	}

	/** Back to the first row, as at the start of playback. */
	public void reset() {
		currentRow = 0;
		scroll = 0;
		invalidate();
	}

	/**
	 * Highlights the last row that starts at or before time (ms). With smooth the rows glide to
	 * it, unless the user is dragging the progress bar (fromUser), when they jump. Ignored while
	 * the rows themselves are dragged.
	 */
	public void seekLrcToTime(int time, boolean smooth, boolean fromUser) {
		if (rows == null || rows.isEmpty() || dragging) {
			return;
		}
		int row = 0;
		// Assumes rows are sorted by start time. A time before the first row's start still gives
		// row 0.
		while (row + 1 < rows.size() && rows.get(row + 1).startTime <= time) {
			row++;
		}
		if (row != currentRow) {
			// The new row starts where it was drawn and glides in. For example, going from row 3
			// to row 5 with a row height of 40 gives scroll -80, which draws row 5 at middle + 80,
			// just as before.
			scroll = smooth && !fromUser ? (currentRow - row) * rowHeight : 0;
			currentRow = row;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (rows == null) {
			return;
		}
		float x = getWidth() / 2f;
		// Moves the baseline so the text is centred on the view's middle. ascent() is negative.
		float middle = getHeight() / 2f - (normalPaint.ascent() + normalPaint.descent()) / 2;
		for (int i = 0; i < rows.size(); i++) {
			float y = middle + (i - currentRow) * rowHeight - scroll;
			// Only rows within one row height of the view are drawn.
			if (y > -rowHeight && y < getHeight() + rowHeight) {
				canvas.drawText(rows.get(i).text, x, y, i == currentRow ? selectedPaint : normalPaint);
			}
		}
		if (!dragging && scroll != 0) {
			// Each frame takes a fifth off the offset, for example 80, 64, 51.2, and so on. It
			// snaps to 0 under one pixel, which ends the redraw loop.
			scroll = Math.abs(scroll) < 1 ? 0 : scroll * 0.8f;
			postInvalidateOnAnimation();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			// No drag starts without rows, so the ACTION_UP branch always has a row to index.
			if (!dragging && Math.abs(event.getY() - downY) > touchSlop && rows != null && !rows.isEmpty()) {
				// The rows follow the finger from here, not from where it first came down.
				dragging = true;
				downY = event.getY();
			}
			if (dragging) {
				scroll = downY - event.getY();
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				dragging = false;
				// A finger moving up gives a positive scroll. For example, scroll 100 with a row
				// height of 40 is 2.5 rows, which rounds to 3 rows further on. The result is then
				// clamped to the list.
				int row = currentRow + Math.round(scroll / rowHeight);
				currentRow = Math.max(0, Math.min(rows.size() - 1, row));
				scroll = 0;
				invalidate();
				if (seekListener != null) {
					seekListener.onSeek((int) rows.get(currentRow).startTime);
				}
			} else if (clickListener != null) {
				clickListener.onLyricClick();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled drag snaps back without seeking.
			dragging = false;
			scroll = 0;
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}
}
