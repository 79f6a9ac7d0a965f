/*
 * Click handler for the fragment's second tip text: it goes back through the main activity first,
 * then notifies the fragment's close listener if one is set.
 */
package com.talmeria.fragment;

import android.view.View;

class CloseClickListener implements View.OnClickListener{
			
			CloseClickListener(CropedProductionFragment fragment) {
				super();
				this.fragment = fragment;
			}

			final CropedProductionFragment fragment;
			
			@Override
			public void onClick(View view) {
				fragment.getMainActivity().goBack();
				if (fragment.listener != null) {
					fragment.listener.onClose();
				}
			}
		}
