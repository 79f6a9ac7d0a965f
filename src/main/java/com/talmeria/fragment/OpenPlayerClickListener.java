/*
 * Opens PlayerActivity from the title-bar icon of the album list. It builds the intent with the
 * fragment's context and starts it through the fragment.
 */
package com.talmeria.fragment;

import android.content.Intent;
import android.view.View;

import com.talmeria.activity.PlayerActivity;

class OpenPlayerClickListener implements View.OnClickListener {
    final AlbumRecommendFragment2 fragment;

    OpenPlayerClickListener(AlbumRecommendFragment2 paramAlbumRecommendFragment) {
        this.fragment = paramAlbumRecommendFragment;
    }

    @Override
    public void onClick(View paramView) {
        this.fragment.startActivity(new Intent(this.fragment.context, PlayerActivity.class));
    }
}
