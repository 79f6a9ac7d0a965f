/*
 * On a tap, sends the row user's id to the delete-attention URL through the activity's HTTP
 * client, with FollowResponseHandler taking the reply. When there is no user info, it opens
 * LoginFragment3 in main_root instead and sends nothing.
 */
package com.talmeria.adapter;

import android.view.View;
import android.widget.ImageView;

import com.synoro.libary.http.RequestParams;
import com.talmeria.fragment.LoginFragment3;
import com.talmeria.ku.R;
import com.talmeria.model.User;
import com.talmeria.util.AppConstants;

class FollowClickListener2 implements
		View.OnClickListener {
	final FavoriteAdapter adapter;
	final int position;
	final ImageView icon;

	FollowClickListener2(FavoriteAdapter adapter,
			int position, ImageView icon) {
		this.adapter = adapter;
		this.position = position;
		this.icon = icon;
	}

	@Override
	public void onClick(View v) {
		if (adapter.activity.getApp().getUserInfo() == null) {
			LoginFragment3 lf = new LoginFragment3();
			lf.setCallback(new FollowLoginListener(this));
			adapter.activity.addFragment(lf, R.id.main_root);
		} else {
			RequestParams params = new RequestParams();
			// The position is fixed when the listener is built, so this reads whatever user sits
			// at that index at click time.
			final User item = adapter.getItem(position);
			params.put("userId", item.id);
			adapter.activity.getHttpClient().get(adapter.activity,
					AppConstants.getDeleteAttentionUrl(), params,
					new FollowResponseHandler(this, item));
		}
	}

}
