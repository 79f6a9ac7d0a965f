/*
 * Handles one page request for a list fragment, with the fragment parsing the response body. A
 * non-empty page is appended, after clearing first when clearFirst is set, and redrawn. An empty
 * or null page sets the list view's tag to "false", so LoadMoreListener stops asking for more.
 * onFinish ends both the load-more and pull-to-refresh states, and failure decrements
 * adRequestCount and calls onLoadStart.
 */
package com.talmeria.fragment;

import android.util.Log;

import com.synoro.libary.http.JsonResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;

class RingListHandler extends JsonResponseHandler {
    final BaseSongListFragment fragment;
    final boolean clearFirst;

    RingListHandler(BaseSongListFragment baselistfragment, boolean flag)
    {
        super();
        fragment = baselistfragment;
        clearFirst = flag;
    }

    @Override
    public void onFailure(int i, Header aheader[], Throwable throwable, String s, Object obj)
    {
    	onListFailure(i, aheader, throwable, s, (ArrayList)obj);
    }
    
    public void onListFailure(int i, Header aheader[], Throwable throwable, String s, ArrayList arraylist)
    {   	
        fragment.adRequestCount--;
        fragment.onLoadStart();
    }

    @Override
    protected Object parseResponse(String s)
        throws Throwable
    {
        return parseList(s);
    }

    protected ArrayList parseList(String s)
        throws Throwable
    {
        return fragment.parseList(s);
    }

    @Override
    public void onFinish()
    {
    	fragment.listView.onLoadMoreComplete();
        fragment.topRefreshList.onRefreshComplete();
        super.onFinish();
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onSuccess(int i, Header aheader[], String s, Object obj)
    {
        onListSuccess(i, aheader, s, (ArrayList)obj);
    }
    
    public void onListSuccess(int i, Header[] aheader, String s, ArrayList arraylist)
    {
        if(fragment.getMainActivity() == null) return;
        if( arraylist != null && arraylist.size() != 0){
            if(clearFirst)
                fragment.items.clear();
            fragment.items.addAll(arraylist);
            fragment.adapter.notifyDataSetChanged();
            // When playback is running and the saved play page equals getExtraUrl, the fragment is
            // told through onLoadingChanged(true). getPlayPage must not return null.
            if(fragment.app.peekMediaPlayer() != null && fragment.app.peekMediaPlayer().isPlaying())
            {
                String s1 = fragment.app.player.getPlayPage(fragment.context);
                if(s1.equals(fragment.getExtraUrl()))
                {
                    Log.i("music", "----------update----------");
                    fragment.onLoadingChanged(true);
                }
            }
            // After a non-empty page is appended, items holds at least one entry, so this path
            // reaches onLoadEnd.
            if(fragment.items.size() == 0)
            {
                fragment.onLoadStart();
            } else
            {
                fragment.onLoadEnd();
            }
        } else
        {if(fragment.items.size() == 0)
                fragment.onLoadStart();
        	// The if above guards only onLoadStart; the tag is set on every empty or null page.
        	// Example: an empty page on a list of 40 keeps the 40 items and ends paging.
        	fragment.listView.setTag("false");
        
        }
    }
}
