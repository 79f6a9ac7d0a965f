/*
 * Starts the player screen from the about page, using the fragment's stored context as the source
 * of the intent.
 */
package com.talmeria.fragment;

import android.content.Intent;
import android.view.View;

import com.talmeria.activity.PlayerActivity;

class PlayerLaunchListener implements View.OnClickListener {

  final AboutUsFragment fragment;

  PlayerLaunchListener(AboutUsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.startActivity(new Intent(fragment.context, PlayerActivity.class));
  }
}
