/*
 * Refreshes the four counters of PersonalFragment2 when the FansFragment opened by
 * FollowClickListener2 closes, reading the values again from the fragment's userInfo.
 */
package com.talmeria.fragment;

class FollowCallback implements
		FansFragment.FansListener {

	final FollowClickListener2 listener;

	@Override
	public void onClose() {
		listener.fragment.worksCountText.setText((new StringBuilder())
				.append(listener.fragment.userInfo.musicCount).append("\n作品")
				.toString());
		listener.fragment.followedCountText.setText((new StringBuilder())
				.append(listener.fragment.userInfo.bePraiseCount).append("\n被赞")
				.toString());
		listener.fragment.attentionCountText.setText((new StringBuilder())
				.append(listener.fragment.userInfo.attentionCount).append("\n关注")
				.toString());
		// Same "count, line break, caption" text as loadData, so a beAttentionCount of 5 shows "5"
		// above "听众".
		listener.fragment.followCountText.setText((new StringBuilder())
				.append(listener.fragment.userInfo.beAttentionCount).append("\n听众")
				.toString());
	}

	FollowCallback(FollowClickListener2 followclicklistener) {
		listener = followclicklistener;
	}
}
