/*
 * Concrete ring list that loads all rings at once through a RingLoader instead of paging.
 * findViews finds the list and starts the loader. loadData wires a CropRingAdapter over the shared
 * rings list, and each load result replaces that list's contents and redraws it. Its tag, the
 * simple class name, serves as page name and list tag. The tag is saved as the player's play page
 * when onRefreshChanged receives true, and the parent's visibility check compares against it.
 */
package com.talmeria.fragment;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talmeria.activity.AbstractActivity;
import com.talmeria.activity.TalmeRiaActivity;
import com.talmeria.activity.TalmeRiaApplication;
import com.talmeria.adapter.CropRingAdapter;
import com.talmeria.ku.R;
import com.talmeria.loader.RingLoader;
import com.talmeria.model.Music;
import com.talmeria.model.Periodical;
import com.talmeria.ui.LoadMoreListView;
import com.talmeria.ui.pulltorefresh.PullToTopRefreshListView;

import java.util.List;

public class RingListFragment extends AbstractRingListFragment<Music> implements LoaderManager.LoaderCallbacks<List<Music>>{
    	    private String tag = RingListFragment.class.getSimpleName();

    	    public RingListFragment(){
    	     
    	    }
        
    	    public static void show(AbstractActivity activity) {
    	       	activity.showFragment(new RingListFragment(), R.id.main_root);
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
        View view = inflater.inflate(R.layout.crop_ring_list_view, container, false);
        return view;
    }

    @Override
    protected void onRefreshChanged(boolean lock) {
    	super.onRefreshChanged(lock);
    	// Saving this tag lets the parent's setUserVisibleHint keep extraParams when this list
    	// becomes visible again.
    	if(lock){
    	    TalmeRiaApplication.getInstance().player.savePlayPage(context,tag);
    	}
    }
    
	@Override
	protected void onPlaylistChanged(boolean change) {
		super.onPlaylistChanged(change);
		if(change){
		    // Publishes this list to the application as the ring list and clears the selected
		    // category.
		    TalmeRiaApplication.getInstance().setRingList(rings);	
		    TalmeRiaApplication.getInstance().setSelectedCategory((Periodical)null);
		}      
	}
    
    @Override
    public void loadData() {
    	// The adapter wraps rings itself, so onLoadFinished can refill rings in place.
    	// onLoadFinished calls adapter, so this must run before the first load result arrives.
    	adapter=new CropRingAdapter(getMainActivity(), R.layout.crop_ring_item_content,rings);
        listView.setAdapter(adapter);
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
    	pullRefreshList= (PullToTopRefreshListView) view.findViewById(R.id.ringslist);
    	listView=(LoadMoreListView) pullRefreshList.getRefreshableView();
        getLoaderManager().initLoader(0x3ade68b2, null, this);
    	// Paging and pull-to-refresh are switched off, since the loader delivers the whole list in
    	// one result.
    	listView.setOnLoadMoreListener(null);
    	pullRefreshList.setPullToRefreshEnabled(false);
    }

    @Override
    public void onRefresh() {
        
    }
    
    @Override
    public void openEditor(Music ring) {
        try {
				// A failure to launch the editor is logged and swallowed.
				TalmeRiaActivity.startEditor(getMainActivity(),ring, null);	
        } catch (Exception e) {
            Log.e("Ringdroid", "Couldn't start editor");
            e.printStackTrace();
        }
    }

	@Override
	public Loader<List<Music>> onCreateLoader(int arg0, Bundle arg1) {
		RingLoader loader = new RingLoader(context,"");
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<List<Music>> arg0, List<Music> arg1) {
		// A null result leaves the current list unchanged. Otherwise the contents are replaced:
		// for example, 3 old rings and 5 loaded ones leave 5.
		if(arg1!=null){
			rings.clear();			
			rings.addAll(arg1);		
			adapter.notifyDataSetChanged();
			listView.onLoadMoreComplete();
		}	
	}

	@Override
	public void onLoaderReset(Loader<List<Music>> arg0) {
		
	}

	@Override
	public String getListTag() {
		return tag;
	}

   
}
