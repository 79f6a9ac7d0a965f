/*
 * Click handler for the player icon of CropedProductionFragment; it starts PlayerActivity with an
 * intent built from the fragment's context field.
 */
package com.talmeria.fragment;

import android.content.Intent;
import android.view.View;

import com.talmeria.activity.PlayerActivity;

class PlayClickListener implements View.OnClickListener{
			
			PlayClickListener(CropedProductionFragment fragment) {
				super();
				this.fragment = fragment;
			}

			final CropedProductionFragment fragment;
			
			@Override
			public void onClick(View view) {
				 fragment.startActivity(new Intent(fragment.context,
						PlayerActivity.class));
			}
		}
