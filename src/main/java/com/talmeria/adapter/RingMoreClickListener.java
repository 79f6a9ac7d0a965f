/*
 * Opens RecommendFragment on the adapter's activity, using the adapter's keyword as it stands at
 * tap time. SearchAdapter puts it on the ring title row's more link.
 */
package com.talmeria.adapter;

import android.view.View;

import com.talmeria.fragment.RecommendFragment;

class RingMoreClickListener implements View.OnClickListener{
	final SearchAdapter adapter;
	
	RingMoreClickListener(SearchAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		RecommendFragment.show(adapter.activity, adapter.keyword);
	}
}
