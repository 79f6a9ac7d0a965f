/*
 * Close callback for the fans screen opened by GiftClickListener. On close it rewrites
 * PersonalFragment's four count labels from userInfo, each as the number, a newline and its label
 * text, so counts changed meanwhile are shown.
 */
package com.talmeria.fragment;

class GiftCallback implements FansFragment.FansListener {
	final GiftClickListener clickListener;

	GiftCallback(GiftClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onClose() {
		clickListener.personalFragment.worksView.setText(clickListener.personalFragment.userInfo.musicCount
				+ "\n\u4f5c\u54c1");
		clickListener.personalFragment.followedView.setText(clickListener.personalFragment.userInfo.bePraiseCount
				+ "\n\u88ab\u8d5e");
		clickListener.personalFragment.attentionView.setText(clickListener.personalFragment.userInfo.attentionCount
				+ "\n\u5173\u6ce8");
		clickListener.personalFragment.followersView.setText(clickListener.personalFragment.userInfo.beAttentionCount
				+ "\n\u542c\u4f17");
	}
}
