/*
 * Lists Music items from a RingLoader as one tab of the local media pager, and opens the editor on
 * selection. findViews disables load-more and pull-to-refresh, then starts the loader. Each result
 * replaces the rings list, and the LocalRingAdapter built in loadData is refreshed. On a clearing
 * load, the shared base-class hooks register this page's tag with the player and publish rings to
 * the application.
 */
package com.talmeria.fragment;

import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talmeria.activity.AbstractActivity;
import com.talmeria.activity.TalmeRiaActivity;
import com.talmeria.activity.TalmeRiaApplication;
import com.talmeria.adapter.LocalRingAdapter;
import com.talmeria.ku.R;
import com.talmeria.loader.RingLoader;
import com.talmeria.model.Music;
import com.talmeria.model.Periodical;
import com.talmeria.ui.LoadMoreListView;
import com.talmeria.ui.pulltorefresh.PullToTopRefreshListView;

import java.util.List;

public class LocalRingFragment extends BaseRingListFragment2<Music> implements
		LoaderCallbacks<List<Music>> {

	/**
	 * Simple class name, used as the page name, the request key and the play-page tag saved with
	 * the player.
	 */
	private String tag = LocalRingFragment.class.getSimpleName();

	public static void show4(AbstractActivity activity) {
		LocalRingFragment fragment = new LocalRingFragment();
		activity.showFragment(fragment, R.id.main_root);
	}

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
	protected String getRequestUrl() {
		return tag;
	}

	@Override
	protected void onLoadStart(boolean isClear) {
		super.onLoadStart(isClear);
		if (isClear) {
			// Records this page with the player only when the load clears the list.
			TalmeRiaApplication.getInstance().player.savePlayPage(context, tag);
		}
	}

	@Override
	protected void onLoadComplete(boolean isClear) {
		super.onLoadComplete(isClear);
		if (isClear) {
			// Gives the loaded rings to the application and clears its selected category. The cast
			// binds the null to the Periodical parameter.
			TalmeRiaApplication.getInstance().addRingList(rings);
			TalmeRiaApplication.getInstance().setSelectedCategory((Periodical) null);
		}
	}

	@Override
	public void loadData() {
		// The adapter shares the rings list with onLoadFinished, which only has to notify it after
		// refilling.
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
	}

	@Override
	public void findViews(View view) {
		pullRefreshList = (PullToTopRefreshListView) view.findViewById(R.id.ringslist);
		loadMoreList = (LoadMoreListView) pullRefreshList.getRefreshableView();
		// Paging and pull-to-refresh are switched off, since each onLoadFinished call replaces the
		// whole list in one go.
		loadMoreList.setOnLoadMoreListener(null);
		pullRefreshList.setPullToRefreshEnabled(false);
		// The id is not read by onCreateLoader. It only names this loader inside the fragment's
		// own LoaderManager.
		getLoaderManager().initLoader(987654322, null, this);
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onItemSelected(Music ring) {

		// Failures to open the editor are logged and swallowed, so the selection does nothing
		// instead of throwing.
		try {
			TalmeRiaActivity.startEditor(getMainActivity(), ring, null);
		} catch (Exception e) {
			Log.e("Ringdroid", "Couldn't start editor");
			e.printStackTrace();
		}

	}

	@Override
	public Loader<List<Music>> onCreateLoader(int arg0, Bundle arg1) {
		// Unlike the audio and log directory loaders in the sibling fragments, no StorageManager
		// directory is passed here.
		return new RingLoader(context, "");
	}

	@Override
	public void onLoadFinished(Loader<List<Music>> arg0, List<Music> ringList) {
		// Null results keep the previous rings. Otherwise, for example, 10 old entries and 4 new
		// ones leave 4, then the footer's loading state ends. This depends on ringAdapter from
		// loadData.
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
