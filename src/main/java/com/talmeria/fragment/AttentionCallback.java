/*
 * Refreshes the four profile counters of PersonalFragment2 when the FavoriteFragment opened by
 * AttentionClickListener closes, reading the numbers again from the fragment's userInfo.
 */
package com.talmeria.fragment;

class AttentionCallback implements
		FavoriteFragment.CloseListener {

	final AttentionClickListener listener;

	@Override
	public void onClose() {
		// Each label is the count, a line break, then its caption, the same text loadData writes,
		// so a musicCount of 12 shows "12" above "作品".
		listener.fragment.worksCountText.setText((new StringBuilder())
				.append(listener.fragment.userInfo.musicCount).append("\n作品")
				.toString());
		listener.fragment.followedCountText.setText((new StringBuilder())
				.append(listener.fragment.userInfo.bePraiseCount).append("\n被赞")
				.toString());
		listener.fragment.attentionCountText.setText((new StringBuilder())
				.append(listener.fragment.userInfo.attentionCount).append("\n关注")
				.toString());
		listener.fragment.followCountText.setText((new StringBuilder())
				.append(listener.fragment.userInfo.beAttentionCount).append("\n听众")
				.toString());
	}

	AttentionCallback(AttentionClickListener aattentionclicklistener) {
		listener = aattentionclicklistener;
	}
}
