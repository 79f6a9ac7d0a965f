/*
 * Shows a list of Music items read from the audio directory that StorageManager reports, and opens
 * the editor for the item the user picks. findViews starts a RingLoader through this fragment's
 * LoaderManager. When the loader finishes, onLoadFinished replaces the rings list and refreshes
 * the LocalRingAdapter that loadData attached. On a clearing load, the onLoadStart and
 * onLoadComplete hooks register this page's tag with the app player and hand rings to the
 * application.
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
import com.talmeria.cache.StorageManager;
import com.talmeria.ku.R;
import com.talmeria.loader.RingLoader;
import com.talmeria.model.Music;
import com.talmeria.model.Periodical;
import com.talmeria.ui.LoadMoreListView;
import com.talmeria.ui.pulltorefresh.PullToTopRefreshListView;

import java.util.List;

public class AlbumRecommendFragment extends BaseRingListFragment2<Music>
		implements LoaderCallbacks<List<Music>> {

	/**
	 * Simple class name, returned as the page name and the request key, and saved with the player
	 * as the play page.
	 */
	private String tag = AlbumRecommendFragment.class.getSimpleName();

	public static void show3(AbstractActivity activity) {
		AlbumRecommendFragment fragment = new AlbumRecommendFragment();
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
		return this.inflater.inflate(R.layout.fg_album_recommend_detail, container, false);
	}

	@Override
	protected String getRequestUrl() {
		return tag;
	}

	@Override
	protected void onLoadStart(boolean isClear) {
		super.onLoadStart(isClear);
		if (isClear) {
			// Only a load with isClear true marks this page as the player's current page. Loads
			// with isClear false leave it unchanged.
			TalmeRiaApplication.getInstance().player.savePlayPage(context, tag);
		}
	}

	@Override
	protected void onLoadComplete(boolean isClear) {
		super.onLoadComplete(isClear);
		if (isClear) {
			// Publishes the current rings to the application and resets its selected category. The
			// cast binds the null to the Periodical-typed parameter.
			TalmeRiaApplication.getInstance().addRingList(rings);
			TalmeRiaApplication.getInstance().setSelectedCategory((Periodical) null);
		}
	}

	@Override
	public void loadData() {
		// The adapter wraps the same rings list that onLoadFinished fills, so notifyDataSetChanged
		// there is enough to show new results.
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
		// onCreateLoader ignores both the id and the bundle. The id only keys the loader within
		// this fragment's own LoaderManager.
		getLoaderManager().initLoader(987654322, null, this);
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onItemSelected(Music ring) {

		// Any exception from starting the editor is caught and logged here rather than passed back
		// to the list's click handling.
		try {
			TalmeRiaActivity.startEditor(getMainActivity(), ring, null);
		} catch (Exception e) {
			Log.e("Ringdroid", "Couldn't start editor");
			e.printStackTrace();
		}

	}

	@Override
	public Loader<List<Music>> onCreateLoader(int arg0, Bundle arg1) {
		return new RingLoader(context, StorageManager.getInstance().getAudioDir()
				.getAbsolutePath());
	}

	@Override
	public void onLoadFinished(Loader<List<Music>> arg0, List<Music> ringList) {
		// A null result is ignored and the old rings stay. Otherwise the list is replaced: 5 old
		// items and 3 loaded ones leave 3. The footer is then told loading ended. This relies on
		// ringAdapter having been created by loadData.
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
