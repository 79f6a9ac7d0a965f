/*
 * Opens the sex picker. It fades in the dimmed backdrop, shows a popup at the bottom of the
 * profile view, and wires the male, female and cancel rows to listeners that share the popup and
 * both row views. A selection posts the change through AvatarDialog.updateSex, and any dismissal
 * hides the backdrop again through SexPopupDismissListener.
 */
package com.talmeria.fragment;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.talmeria.ku.R;

class SexPickerClickListener implements OnClickListener {
	final AvatarDialog avatarDialog;

	SexPickerClickListener(AvatarDialog avatarDialog) {
		this.avatarDialog = avatarDialog;
	}

	@Override
	public void onClick(View view) {
		Animation animation = AnimationUtils.loadAnimation(avatarDialog.getMainActivity(), R.anim.share_bg_anim);
		avatarDialog.infoBackground.setVisibility(View.VISIBLE);
		avatarDialog.infoBackground.startAnimation(animation);

		View v = LayoutInflater.from(avatarDialog.getMainActivity())
				.inflate(R.layout.sex_pop_menu, null);
		// A new popup is inflated on each click; being focusable, it takes key events such as
		// back.
		final PopupWindow popupWindow = new PopupWindow(v, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		// A background drawable lets the popup react to outside touches and close itself.
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		popupWindow.setAnimationStyle(R.style.ShareAnim);
		// Anchored to the profile view's window, centered horizontally at the bottom with no
		// offset.
		popupWindow.showAtLocation(avatarDialog.infoView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// The row views are captured so the select and cancel listeners can toggle their selected
		// state.
		final RelativeLayout maleLayout = (RelativeLayout) v.findViewById(R.id.male_layout);
		final RelativeLayout femaleLayout = (RelativeLayout) v
				.findViewById(R.id.female_layout);
		popupWindow.setOnDismissListener(new SexPopupDismissListener(this));
		v.findViewById(R.id.male_layout).setOnClickListener(
				new MaleSelectListener(this, maleLayout, femaleLayout,
						popupWindow));
		v.findViewById(R.id.female_layout).setOnClickListener(
				new FemaleSelectListener(this, maleLayout, femaleLayout,
						popupWindow));
		v.findViewById(R.id.sex_cancel).setOnClickListener(
				new SexCancelListener(this, popupWindow, maleLayout,
						femaleLayout));
	}
}
