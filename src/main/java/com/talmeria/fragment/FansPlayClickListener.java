/*
 * Click handler that opens PlayerActivity from FansFragment, building the intent with the
 * fragment's context field and starting it through the fragment.
 */
package com.talmeria.fragment;

import android.content.Intent;
import android.view.View;

import com.talmeria.activity.PlayerActivity;

class FansPlayClickListener implements View.OnClickListener{
			
			FansPlayClickListener(FansFragment fragment) {
				super();
				this.fragment = fragment;
			}

			final FansFragment fragment;
			
			@Override
			public void onClick(View view) {
				 fragment.startActivity(new Intent(fragment.context,
						PlayerActivity.class));
			}
		}
