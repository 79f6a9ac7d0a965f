/*
 * Runs a PullToTopRefreshListView under Robolectric and checks when it reports a refresh, a
 * load-more request, a row expansion or a button click. The show helper builds the view in a new
 * activity, and touch sends synthetic events through the whole view. The main looper is idled
 * after each change, so layout and posted work finish before the assertions read the result. The
 * second test depends on the adapter that show stores in a field, because it appends rows through
 * it.
 */
package com.talmeria.ui.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmeria.ku.R;
import com.talmeria.ui.AbstractSlideExpandableListAdapter;
import com.talmeria.ui.LoadMoreListView;

/** The list screens' PullToTopRefreshListView and the LoadMoreListView inside it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToTopRefreshListViewTest {

	/**
	 * Set by show and grown by the load-more test. It is null until show has run.
	 */
	private ArrayAdapter<String> adapter;

	private PullToTopRefreshListView show(List<String> items) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullToTopRefreshListView view = new PullToTopRefreshListView(activity);
		adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items);
		view.getRefreshableView().setAdapter(adapter);
		activity.setContentView(view);
		// Without this idle the view is never measured or laid out, so it has no child rows and
		// scrolling cannot show the end.
		shadowOf(Looper.getMainLooper()).idle();
		return view;
	}

	private void touch(PullToTopRefreshListView view, int action, float y) {
		// Down time and event time are equal, x is fixed at 100 and meta state is 0, so only
		// action and y differ between calls.
		MotionEvent ev = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 100, y, 0);
		view.dispatchTouchEvent(ev);
		ev.recycle();
	}

	/**
	 * A gesture is down at y 10, a first move of 30 pixels to y 40, a move to y 10 + distance, and
	 * up there. For example, pull(view, 600) ends at y 610.
	 */
	private void pull(PullToTopRefreshListView view, float distance) {
		touch(view, MotionEvent.ACTION_DOWN, 10);
		touch(view, MotionEvent.ACTION_MOVE, 40);
		touch(view, MotionEvent.ACTION_MOVE, 10 + distance);
		touch(view, MotionEvent.ACTION_UP, 10 + distance);
	}

	@Test
	public void pullDownPastTheHeaderReportsOneRefresh() {
		PullToTopRefreshListView view = show(new ArrayList<String>(Arrays.asList("a", "b")));
		final List<PullToRefreshBase<LoadMoreListView>> refreshed = new ArrayList<PullToRefreshBase<LoadMoreListView>>();
		view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<LoadMoreListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<LoadMoreListView> refreshView) {
				refreshed.add(refreshView);
			}
		});

		// Ends at y 50, only 40 pixels below the down point.
		pull(view, 40);
		assertTrue("a short pull does not refresh", refreshed.isEmpty());

		pull(view, 600);
		assertEquals(1, refreshed.size());
		assertSame(view, refreshed.get(0));
		assertTrue(view.isRefreshing());
		// The first refresh is still running, so the listener must not be called again.
		pull(view, 600);
		assertEquals("no second refresh while one runs", 1, refreshed.size());

		// onRefreshComplete must clear the refreshing state, which the assertFalse checks after
		// disabling pull also stops a long pull.
		view.onRefreshComplete();
		view.setPullToRefreshEnabled(false);
		pull(view, 600);
		assertEquals(1, refreshed.size());
		assertFalse(view.isRefreshing());
	}

	@Test
	public void loadMoreIsAskedOnceAtTheEndAndNotAgainWhileLoading() {
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < 40; i++) {
			items.add("ring " + i);
		}
		PullToTopRefreshListView view = show(items);
		LoadMoreListView list = view.getRefreshableView();
		// A one-element array lets the anonymous listener increment a count that the test can
		// read.
		final int[] calls = {0};
		list.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				calls[0]++;
			}
		});
		// Lays out the 40 rows before any scrolling, so the first check sees only the start of the
		// list.
		list.requestLayout();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("the end is not shown yet", 0, calls[0]);

		// Selecting the second-to-last position brings the end on screen.
		list.setSelection(list.getCount() - 2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, calls[0]);

		// A new row and a scroll to the end while the first request is still pending must not ask
		// again.
		adapter.add("ring 40");
		list.setSelection(list.getCount() - 2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("still loading", 1, calls[0]);

		// Completing the load arms the list again, so the next time the end comes on screen the
		// count rises to 2.
		list.onLoadMoreComplete();
		adapter.add("ring 41");
		list.setSelection(list.getCount() - 2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, calls[0]);
	}

	@Test
	public void rowTapOpensOneRowAtATimeAndButtonsReportTheirItem() {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullToTopRefreshListView view = new PullToTopRefreshListView(activity);
		final List<String> events = new ArrayList<String>();
		LoadMoreListView list = view.getRefreshableView();
		// The layout resource 0 is never inflated, because getView builds each row in code with a
		// share button and an expandable view.
		list.setAdapter(new ArrayAdapter<String>(activity, 0, Arrays.asList("a", "b", "c")) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				LinearLayout row = new LinearLayout(activity);
				Button button = new Button(activity);
				button.setId(R.id.ring_item_share);
				row.addView(button);
				TextView expandable = new TextView(activity);
				expandable.setId(R.id.expandable);
				row.addView(expandable);
				return row;
			}
		});
		list.setItemClickListener(new AbstractSlideExpandableListAdapter.OnSlideItemExpandListener() {
			@Override
			public void onSlideItemExpand(int position, View itemView) {
				events.add("play " + position);
			}
		});
		list.setExpandListener(new AbstractSlideExpandableListAdapter.OnSlideItemStateListener() {
			@Override
			public void onItemExpanded(View itemView, int position) {
				events.add("open " + position);
			}

			@Override
			public void onItemCollapsed(View itemView, int position) {
				events.add("close " + position);
			}
		});
		list.setOnItemButtonClickListener(new LoadMoreListView.OnItemButtonClickListener() {
			@Override
			public void onItemButtonClick(View itemView, View button, int position) {
				events.add("button " + position);
			}
		}, R.id.ring_item_share);
		activity.setContentView(view);
		shadowOf(Looper.getMainLooper()).idle();

		// Child 0 is the pull header, so child 2 shows item 1.
		View rowB = list.getChildAt(2), rowC = list.getChildAt(3);
		// List positions 2 and 3 hold items 1 and 2, so the events report 1 and 2. Opening row C
		// hides row B's expandable view, but the expected events contain no close for item 1.
		list.performItemClick(rowB, 2, 0);
		list.performItemClick(rowC, 3, 0);
		assertEquals(View.GONE, rowB.findViewById(R.id.expandable).getVisibility());
		assertEquals(View.VISIBLE, rowC.findViewById(R.id.expandable).getVisibility());
		list.performItemClick(rowC, 3, 0);
		assertEquals(View.GONE, rowC.findViewById(R.id.expandable).getVisibility());
		// The button reports item 1, an adapter position, not list position 2.
		rowB.findViewById(R.id.ring_item_share).performClick();

		// For each tap the expand event comes before the item click, and the second tap on row C
		// gives only a close.
		assertEquals("[open 1, play 1, open 2, play 2, close 2, button 1]", events.toString());
	}
}
