/*
 * Shows the user's downloads as a Music list loaded from the log directory that StorageManager
 * reports, and opens the editor for a chosen item. findViews sets up a title bar with back and
 * player icons, disables paging and pull-to-refresh, and starts a RingLoader. bindListeners then
 * attaches the back and play click handlers, so it depends on the icons that findViews stored.
 * onLoadFinished replaces rings and notifies the LocalRingAdapter that loadData created. On a
 * clearing load, the start and complete hooks register the page with the player and publish rings
 * to the application.
 */
package com.talmeria.fragment;

import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmeria.activity.AbstractActivity;
import com.talmeria.activity.TalmeRiaActivity;
import com.talmeria.activity.TalmeRiaApplication;
import com.talmeria.adapter.LocalRingAdapter;
import com.talmeria.cache.StorageManager;
import com.talmeria.ku.R;
import com.talmeria.loader.RingLoader;
import com.talmeria.model.Music;
import com.talmeria.model.Periodical;
import com.talmeria.ui.LoadMoreListView;
import com.talmeria.ui.pulltorefresh.PullToTopRefreshListView;

import java.util.List;

public class MyDownloadFragment extends BaseRingListFragment2<Music> implements
		LoaderCallbacks<List<Music>> {

	/**
	 * Simple class name, used as the page name and as the play-page tag saved with the player.
	 */
	private String tag = MyDownloadFragment.class.getSimpleName();

	public static void show2(AbstractActivity activity) {
		MyDownloadFragment fragment = new MyDownloadFragment();
		activity.showFragment(fragment, R.id.main_root);
	}

	private LinearLayout titleLayout;
	private TextView titleView;
	private ImageView backButton;
	private ImageView playIcon;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public String getPageName() {
		return tag;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {

		return this.inflater.inflate(R.layout.fg_album_recommend_detail, container,
				false);

	}

	@Override
	protected void onLoadStart(boolean isClear) {
		super.onLoadStart(isClear);
		if (isClear) {
			// Only loads that clear the list mark this page as the player's current page.
			TalmeRiaApplication.getInstance().player.savePlayPage(context, tag);
		}
	}

	@Override
	protected void onLoadComplete(boolean isClear) {
		super.onLoadComplete(isClear);
		if (isClear) {
			// Passes the rings list to the application and drops its selected category. The cast
			// binds the null to the Periodical-typed parameter.
			TalmeRiaApplication.getInstance().addRingList(rings);
			TalmeRiaApplication.getInstance().setSelectedCategory((Periodical) null);
		}
	}

	@Override
	public void loadData() {
		// Adapter and onLoadFinished share the rings list, so refilling it and notifying is all a
		// new result needs.
		ringAdapter = new LocalRingAdapter(getMainActivity(),
				R.layout.local_ring_item_content, rings);
		loadMoreList.setAdapter(ringAdapter);
	}

	@Override
	protected void initViews(View view) {
	}

	@Override
	public void bindListeners() {
		super.bindListeners();
		// Both icons get their handlers here rather than in findViews. Each handler keeps a
		// reference to this fragment for its click.
		backButton.setOnClickListener(new BackClickListener4(this));
		playIcon.setOnClickListener(new PlayClickListener2(this));
	}

	@Override
	public void findViews(View view) {

		titleLayout = (LinearLayout) view.findViewById(R.id.title_layout);
		// The shared list layout includes a title bar that this screen switches to visible.
		titleLayout.setVisibility(View.VISIBLE);
		titleView = (TextView) view
				.findViewById(R.id.talmeria_main_title_textview1);

		backButton = (ImageView) view.findViewById(R.id.talmeria_main_title_left);
		backButton.setImageResource(R.drawable.main_title_back);

		titleView.setText("我的下载");

		playIcon = (ImageView) view.findViewById(R.id.talmeria_main_title_iamgeview1);
		playIcon.setImageResource(R.drawable.talmeria_mediaplayer_icon);

		pullRefreshList = (PullToTopRefreshListView) view
				.findViewById(R.id.ringslist);
		loadMoreList = (LoadMoreListView) pullRefreshList.getRefreshableView();
		// Paging and pull-to-refresh are turned off because every loader result replaces the full
		// list.
		loadMoreList.setOnLoadMoreListener(null);
		pullRefreshList.setPullToRefreshEnabled(false);
		// onCreateLoader ignores this id. The id only keys the loader within this fragment's
		// LoaderManager.
		getLoaderManager().initLoader(987654322, null, this);
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onItemSelected(Music ring) {

		// Errors while opening the editor are logged and not rethrown, so a failed selection
		// leaves the list as it was.
		try {
			TalmeRiaActivity.startEditor(getMainActivity(), ring, null);
		} catch (Exception e) {
			Log.e("Ringdroid", "Couldn't start editor");
			e.printStackTrace();
		}

	}

	@Override
	protected String getRequestUrl() {
		// Returns null, unlike the sibling list fragments, which return their tag.
		return null;
	}

	@Override
	public Loader<List<Music>> onCreateLoader(int arg0, Bundle arg1) {
		// Reads from the log directory that StorageManager reports, where the other local list
		// fragments use the audio directory or none.
		return new RingLoader(context,
				StorageManager.getInstance().getLogDir().getAbsolutePath());
	}

	@Override
	public void onLoadFinished(Loader<List<Music>> arg0, List<Music> ringList) {
		// Null results keep the current rings. Otherwise, for example, 2 old entries and 6 loaded
		// ones leave 6, and the footer's loading state ends. This needs ringAdapter from loadData.
		if (ringList != null) {
			rings.clear();
			rings.addAll(ringList);
			ringAdapter.notifyDataSetChanged();
			loadMoreList.onLoadMoreComplete();
		}
	}

	@Override
	public void onLoaderReset(Loader<List<Music>> arg0) {

	}

}
