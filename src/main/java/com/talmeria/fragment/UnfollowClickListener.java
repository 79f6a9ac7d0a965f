/*
 * Handles a click on the follow button while it shows the not-followed state. With no signed-in
 * user it opens the login fragment over main_root. Otherwise it switches the button to the
 * followed state at once and posts the viewed user's id to the add-attention URL, and
 * UnfollowResponseHandler confirms or undoes the change.
 */
package com.talmeria.fragment;

import android.view.View;
import android.widget.TextView;

import com.synoro.libary.http.RequestParams;
import com.talmeria.ku.R;
import com.talmeria.util.AppConstants;

class UnfollowClickListener implements View.OnClickListener {
	final PersonalFragment personalFragment;
	final TextView unfollowView;

	UnfollowClickListener(PersonalFragment personalFragment,
			TextView unfollowButton) {
		this.personalFragment = personalFragment;
		this.unfollowView = unfollowButton;
	}

	@Override
	public void onClick(View v) {
		if (personalFragment.getMainActivity().getApp().getUserInfo() == null) {
			LoginFragment3 fragment = new LoginFragment3();
			fragment.setCallback(new UnfollowLoginCallback(this));
			personalFragment.getMainActivity().addFragment(
					fragment, R.id.main_root);
		} else {
			personalFragment.updateFollowButton(unfollowView, true);
			RequestParams params = new RequestParams();
			params.put("userId", personalFragment.userInfo.id);
			personalFragment
					.getMainActivity()
					.getHttpClient()
					.post(personalFragment.getMainActivity(),
							AppConstants.getAddAttentionUrl(),
							params, new UnfollowResponseHandler(this));
		}
	}
}
