/*
 * Handles a click on the follow button while it shows the followed state. With no signed-in user
 * it opens the login fragment over main_root. Otherwise it flips the button to the not-followed
 * state at once and posts the viewed user's id to the delete-attention URL, and
 * FollowResponseHandler settles the result.
 */
package com.talmeria.fragment;

import android.view.View;
import android.widget.TextView;

import com.synoro.libary.http.RequestParams;
import com.talmeria.ku.R;
import com.talmeria.util.AppConstants;

class FollowClickListener implements View.OnClickListener {
	final PersonalFragment personalFragment;
	final TextView followView;

	FollowClickListener(PersonalFragment personalFragment,
			TextView followButton) {
		this.personalFragment = personalFragment;
		this.followView = followButton;
	}

	@Override
	public void onClick(View v) {
		if (personalFragment.getMainActivity().getApp().getUserInfo() == null) {
			LoginFragment3 fragment = new LoginFragment3();
			fragment.setCallback(new LoginCallback2(this));
			personalFragment.getMainActivity().addFragment(fragment, R.id.main_root);
		} else {
			personalFragment.updateFollowButton(followView, false);
			RequestParams params = new RequestParams();
			params.put("userId", personalFragment.userInfo.id);
			personalFragment
					.getMainActivity()
					.getHttpClient()
					.post(personalFragment.getMainActivity(),
							AppConstants.getDeleteAttentionUrl(), params,
							new FollowResponseHandler(this));
		}
	}
}
