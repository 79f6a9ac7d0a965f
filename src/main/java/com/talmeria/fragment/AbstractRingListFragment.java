/*
 * Base class for fragments that list rings of type T and hand a chosen ring to an editor.
 * Subclasses supply the views, the adapter and the list tag. bindListeners wires item clicks and
 * the adapter's crop listener, so listView and adapter must already be set when it runs. When the
 * fragment becomes visible while the player's saved play page belongs to another list, it clears
 * extraParams and redraws. stopThenPlay broadcasts a stop and calls the subclass's openEditor, but
 * only when the ring's audio file exists.
 */
package com.talmeria.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synoro.libary.activity.AbstractFragmentActivity;
import com.talmeria.activity.AbstractActivity;
import com.talmeria.activity.MainActivity;
import com.talmeria.activity.TalmeRiaApplication;
import com.talmeria.adapter.CropRingAdapter;
import com.talmeria.model.Music;
import com.talmeria.ui.LoadMoreListView;
import com.talmeria.ui.pulltorefresh.PullToTopRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractRingListFragment<T extends Music> extends BaseMainFragment {
	
	protected PullToTopRefreshListView pullRefreshList;
	
	protected LoadMoreListView listView;
	
	protected CropRingAdapter adapter;
	
	protected int page = 1;
	
	/**
	 * Per-list request extras. They are emptied when another list owns playback.
	 */
	Map<String, String> extraParams = new HashMap<String, String>();
	
	/**
	 * RingListFragment hands this same instance to its adapter, so changes made in place show
	 * after notifyDataSetChanged.
	 */
	protected ArrayList<T> rings = new ArrayList<T>();
	
	boolean autoLoad = true;
	
	private TalmeRiaApplication app = null;
	
	@Override
	public AbstractActivity getBaseActivity() {
		return getMainActivity();
	}
	
	@Override
	public AbstractFragmentActivity getHostActivity() {
		return getMainActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TalmeRiaApplication.getInstance();
		app = TalmeRiaApplication.getInstance();
	}
    
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // app is null until onCreate runs, and getListTag must not return null because equals is
        // called on it. Example: with tag "A" and saved play page "B", extras are cleared; when
        // tag and play page match, extras are kept.
        if(visible && app != null && !getListTag().equals(app.player.getPlayPage(context)))
        {
        	if(adapter != null){
        		extraParams.clear();
        		adapter.notifyDataSetChanged();
        	}
        }
    }

	@Override
	public String getPageName() {
		return null;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return null;
	}

	@Override
	public void loadData() {
	}

	@Override
	protected void initViews(View view) {
	}

	protected void onRefreshChanged(boolean lock) {
	}
	
	protected void onPlaylistChanged(boolean change) {

	}

	@Override
	public void bindListeners() {
		listView.setOnItemClickListener(new RingListItemClickListener(this));
		adapter.setListener(new CropClickListener(this));
	}

	public MainActivity getMainActivity() {
		// The cast fails if the fragment is hosted by another activity. The result is null once
		// detached, which the callbacks check before acting.
		return (MainActivity) super.getActivity();
	}
	
	@Override
	public void findViews(View view) {

	}
	
	public void stopThenPlay(Music ring, RingSelectListener listener) {
		// RingItemClickListener sets the share text to the ring's local audio path before any
		// action. A null value here would throw in the File constructor.
		String audioPath = ring.getShareText();
		File file = new File(audioPath);
		// A missing file does nothing at all: no stop broadcast and no editor.
		if (file != null && file.exists()) {
			Intent intent = new Intent("com.talmeria.player.action.STOP");
			context.sendBroadcast(intent);
			openEditor(ring);
		}
	}
	
	private void jumpToPosition(Music ring, int position) {
		Intent intent = new Intent("com.talmeria.player.action.JUMP");
		intent.putExtra("position", position);
		intent.putExtra("is_break_next", true);
		context.sendBroadcast(intent);
	}

	public abstract void openEditor(Music ring);
	
	public abstract String getListTag();

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	public interface RingSelectListener {
		void onRingSelected(Music ring);
	}
}
