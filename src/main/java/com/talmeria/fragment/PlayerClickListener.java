/*
 * Starts PlayerActivity from the right title icon of PersonalInfoFragment with an explicit intent
 * built on the fragment's context; no login is checked.
 */
package com.talmeria.fragment;

import android.content.Intent;
import android.view.View;

import com.talmeria.activity.PlayerActivity;

class PlayerClickListener implements View.OnClickListener {

	final PersonalInfoFragment fragment;

	@Override
	public void onClick(View v) {
		fragment.startActivity(new Intent(fragment.context, PlayerActivity.class));
	}

	PlayerClickListener(PersonalInfoFragment personalinfofragment) {
		fragment = personalinfofragment;
	}
}
