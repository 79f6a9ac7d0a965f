/*
 * Click handler for the title back button of CropedProductionFragment; a tap calls goBack on the
 * fragment's main activity.
 */
package com.talmeria.fragment;

import android.view.View;

class BackClickListener2 implements View.OnClickListener{
			
			BackClickListener2(CropedProductionFragment fragment) {
				super();
				this.fragment = fragment;
			}

			final CropedProductionFragment fragment;
			
			@Override
			public void onClick(View view) {
				fragment.getMainActivity().goBack();
			}
		}
