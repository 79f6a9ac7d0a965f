/*
 * Toggles the praise state of an item. For a logged-in user it flips praised, updates icon and
 * count at once, then posts to the add or delete praise URL; without a user it opens
 * LoginFragment3 instead. Items whose source is threeDataKey change locally but send no request.
 */
package com.talmeria.fragment;

import android.view.View;
import android.widget.TextView;

import com.synoro.libary.http.RequestParams;
import com.talmeria.ku.R;
import com.talmeria.model.BaseItem;
import com.talmeria.model.Music;
import com.talmeria.model.User;
import com.talmeria.util.AppConstants;

class PraiseClickListener implements View.OnClickListener {
	final AlbumDetailFragment fragment;
	final BaseItem item;
	final TextView likeView;

	PraiseClickListener(AlbumDetailFragment fragment, BaseItem recommendedAlbum, TextView likeView) {
		this.fragment = fragment;
		this.item = recommendedAlbum;
		this.likeView = likeView;
	}

	@Override
	public void onClick(View v) {
		User user = fragment.getMainActivity().getApp().getUserInfo();
		if (user != null) {
			item.praised = !item.praised;

			fragment.updateLikeIcon(item, likeView, true);
			RequestParams params = new RequestParams();
			params.put("relationId", item.id);

			// Relation code by source: albums 2, originals 1, musics 0; any other source keeps -1.
			int relation = -1;

			if (item.source.equals(Music.albumsKey)) {
				relation = 2;
			}

			if (item.source.equals(Music.originalsKey)) {
				relation = 1;
			}

			if (item.source.equals(Music.musicsKey)) {
				relation = 0;
			}

			// no request is sent for threeDataKey items
			if (!item.source.equals(Music.threeDataKey)) {
				params.put("relation", "" + relation);

				if (user != null) {
					params.put("userId", user.id);
				}

				String url = AppConstants.getAddPraiseUrl();

				// praised has already been flipped, so true means add and false means delete;
				// PraiseResponseHandler reverts the flip on failure.
				if (!item.praised) {
					url = AppConstants.getDeletePraiseUrl();
				}
				
				fragment.getMainActivity().getHttpClient().post(fragment.context, url, params, new PraiseResponseHandler(this));
			}
			
		} else {
			LoginFragment3 loginFragment = new LoginFragment3();
			loginFragment.setCallback(new ReleaseCallback(this));
			fragment.getMainActivity().showFragment(loginFragment, R.id.main_root);
		}

	}
}
