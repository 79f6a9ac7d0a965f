/*
 * Opens RecordListFragment on the adapter's activity, using the adapter's keyword as it stands at
 * tap time. SearchAdapter puts it on the THREE title row's more link.
 */
package com.talmeria.adapter;

import android.view.View;

import com.talmeria.fragment.RecordListFragment;

class ThreeMoreClickListener implements View.OnClickListener{
	final SearchAdapter adapter;
	
	ThreeMoreClickListener(SearchAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public void onClick(View v) {
		RecordListFragment.start(adapter.activity, adapter.keyword);
	}
}
