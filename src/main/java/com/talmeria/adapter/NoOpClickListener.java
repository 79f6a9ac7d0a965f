/*
 * Click listener whose onClick is empty; SearchAdapter gives it to the album title row's more
 * link.
 */
package com.talmeria.adapter;

import android.view.View;

class NoOpClickListener implements View.OnClickListener{
	final SearchAdapter adapter;
	NoOpClickListener(SearchAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		
	}
}
