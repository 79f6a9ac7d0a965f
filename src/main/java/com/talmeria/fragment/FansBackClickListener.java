/*
 * Back button handler for FansFragment: it goes back through the main activity, then calls the
 * fragment's close listener when one is set.
 */
package com.talmeria.fragment;

import android.view.View;

class FansBackClickListener implements View.OnClickListener{
			
			FansBackClickListener(FansFragment fragment) {
				super();
				this.fragment = fragment;
			}

			final FansFragment fragment;
			
			@Override
			public void onClick(View view) {
				fragment.getMainActivity().goBack();
				if (fragment.listener != null) {
					fragment.listener.onClose();
				}
			}
		}
