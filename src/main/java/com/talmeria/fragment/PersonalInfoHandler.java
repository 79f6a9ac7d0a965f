/*
 * Receives the profile requested by PersonalFragment.loadUserInfo. parseResponse turns the body
 * into a User with User.parseLoginStrict, and onSuccess casts it back and passes it on.
 * onSuccessWithData fills the fragment's header, follow button and avatar, then starts the list
 * load.
 */
package com.talmeria.fragment;

import android.graphics.Bitmap;

import com.synoro.libary.http.JsonResponseHandler;
import com.synoro.libary.image.ImageRequest;
import com.synoro.libary.media.DisplayUtil;
import com.talmeria.model.User;

import java.io.File;

import org.apache.http.Header;

class PersonalInfoHandler extends JsonResponseHandler {
	final PersonalFragment personal;

	@Override
	public void onSuccess(int arg0, Header[] arg1, String arg2,
			Object arg3) {
		onSuccessWithData(arg0, arg1, arg2, (User) arg3);
	}

	@Override
	public void onFailure(int arg0, Header[] arg1, Throwable arg2,
			String arg3, Object arg4) {
		onFailureWithData(arg0, arg1, arg2, arg3, (User) arg4);
	}

	@Override
	protected Object parseResponse(String response) throws Throwable {
		return parseUserInfo(response);
	}

	protected User parseUserInfo(String response) throws Throwable {
		return User.parseLoginStrict(response);
	}

	public void onFailureWithData(int arg0, Header[] arg1, Throwable arg2,
			String arg3, User arg4) {
	}

	PersonalInfoHandler(PersonalFragment personal) {
		this.personal = personal;
	}

	public void onSuccessWithData(int arg0, Header[] arg1, String arg2,
			User arg3) {
		// Stops if the fragment has been detached or has lost its activity, since the views and
		// the activity used below would no longer be usable.
		if (personal.isDetached() || personal.getMainActivity()==null)
			return;
		personal.userInfo = arg3;
		// Example: tag PersonalFragment and id 42 give PersonalFragment42.
		personal.pageName = personal.tag + personal.userInfo.id;

		personal.worksView.setText(personal.userInfo.musicCount
				+ "\n\u4f5c\u54c1");
		personal.followedView.setText(personal.userInfo.bePraiseCount
				+ "\n\u88ab\u8d5e");
		personal.attentionView.setText(personal.userInfo.attentionCount
				+ "\n\u5173\u6ce8");
		personal.followersView.setText(personal.userInfo.beAttentionCount
				+ "\n\u542c\u4f17");

		personal.nameView.setText(personal.userInfo.nickname);
		personal.signatureView.setText(personal.userInfo.description);
		
		// Only "female" and "male" change the sex and music title texts; any other value leaves
		// them as laid out.
		if (personal.userInfo.sex.equals("female")) {
			personal.sexView.setText("\u5973");
			personal.musicView.setText("\u5979\u7684\u97f3\u4e50");
		} else if (personal.userInfo.sex.equals("male")) {
			personal.sexView.setText("\u7537");
			personal.musicView.setText("\u4ed6\u7684\u97f3\u4e50");
		}
		// The avatar is requested as a 75dp square converted to pixels, and is cached under
		// imageKeyHash in the cache directory as JPEG.
		int size= DisplayUtil.dip2px(personal.getMainActivity(), 75.0F);
		ImageRequest imgRequest = new ImageRequest(new File(personal
				.getMainActivity().getCacheDir(), personal.userInfo.imageKeyHash));
		imgRequest.setSize(size, size);
		imgRequest.setCompressFormat(Bitmap.CompressFormat.JPEG);
		imgRequest.setUrl(personal.userInfo.avatarUrl);
		personal.getMainActivity().getImageLoader().loadImage(imgRequest, personal.avatarView);
		personal.updateFollowButton(personal.followButton, arg3.attention);
		// The list load starts only now, so pageName is already set when onLoadStart saves it.
		personal.loadData(false);
	}
}
