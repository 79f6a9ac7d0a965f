// Stand-in for the android-wheel picker view: shows the current item between its neighbours, changes it on setCurrentItem, a drag or a tap.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.a.e;

public class WheelView extends View {

	private e adapter;
	private int currentItem;
	private boolean cyclic;
	private final List<b> changingListeners = new ArrayList<b>();
	private final List<c> clickingListeners = new ArrayList<c>();
	private final List<d> scrollingListeners = new ArrayList<d>();

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int touchSlop;
	private float downY;
	private float lastY;
	private boolean scrolling;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
				context.getResources().getDisplayMetrics()));
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setViewAdapter(e adapter) {
		this.adapter = adapter;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		a(index, false);
	}

	/** Sets the current item (wrapping on a cyclic wheel) and tells the changed listeners. */
	public void a(int index, boolean animated) {
		// The animated flag is ignored, so the item changes at once, where the library's wheel
		// scrolls to it with an animation when the flag is true.
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			index = ((index % count) + count) % count;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (b listener : changingListeners) {
				listener.a(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void a(b listener) {
		changingListeners.add(listener);
	}

	public void a(c listener) {
		clickingListeners.add(listener);
	}

	public void a(d listener) {
		scrollingListeners.add(listener);
	}

	private int itemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private int itemHeight() {
		return getHeight() > 0 ? getHeight() / 3 : (int) (paint.getTextSize() * 2);
	}

	/** Item at offset from the current one, wrapped on a cyclic wheel; -1 when there is none. */
	private int itemAt(int offset) {
		int count = itemsCount();
		int index = currentItem + offset;
		if (cyclic && count > 0) {
			return ((index % count) + count) % count;
		}
		return index >= 0 && index < count ? index : -1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float width = 0;
		for (int i = 0; i < itemsCount(); i++) {
			width = Math.max(width, paint.measureText(adapter.getItemText(i)));
		}
		int wantedWidth = (int) (width + paint.getTextSize()) + getPaddingLeft() + getPaddingRight();
		int wantedHeight = (int) (paint.getTextSize() * 2) * 3 + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int rowHeight = itemHeight();
		float x = getWidth() / 2f;
		float baseline = rowHeight / 2f - (paint.descent() + paint.ascent()) / 2f;
		// Only three rows are drawn, as plain text with no centre bar or shadows, where the
		// library's wheel shows five items by default.
		for (int row = -1; row <= 1; row++) {
			int index = itemAt(row);
			if (index < 0) {
				continue;
			}
			paint.setColor(row == 0 ? Color.BLACK : Color.GRAY);
			canvas.drawText(adapter.getItemText(index), x, (row + 1) * rowHeight + baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || itemsCount() == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!scrolling && Math.abs(event.getY() - downY) > touchSlop) {
				scrolling = true;
				for (d listener : scrollingListeners) {
					listener.a(this);
				}
			}
			// A drag moves in whole rows and stops on release, where the library's wheel scrolls
			// smoothly, flings and then settles on an item.
			if (scrolling) {
				// A drag of one row moves one item: down shows earlier items, up later ones.
				int steps = (int) ((lastY - event.getY()) / itemHeight());
				if (steps != 0) {
					lastY -= steps * itemHeight();
					a(currentItem + steps, false);
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (scrolling) {
				scrolling = false;
				for (d listener : scrollingListeners) {
					listener.b(this);
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				int index = itemAt(Math.min(2, (int) (event.getY() / itemHeight())) - 1);
				if (index >= 0) {
					for (c listener : clickingListeners) {
						listener.a(this, index);
					}
				}
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
