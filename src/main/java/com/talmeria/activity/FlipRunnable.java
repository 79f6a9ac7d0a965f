/*
 * Completes a panel flip on the player screen. Depending on albumListOpen, it shows either the
 * album list or the pager container and hides the other. It then starts a 500 ms decelerating
 * FlipAnimation on the container, built from the listener's stored degrees.
 */
package com.talmeria.activity;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.talmeria.player.common.FlipAnimation;

class FlipRunnable implements Runnable{
    final FlipAnimationListener listener;
    FlipRunnable(FlipAnimationListener listener){
        this.listener = listener;
    }
    @Override
    public void run() {
        // albumListOpen must already hold the target state when this runs, because the branch
        // shows the panel the flag names.
        if (listener.activity.albumListOpen) {
            // 直接隐藏专辑图片
            listener.activity.viewPagerContainer.setVisibility(View.GONE);
            listener.activity.albumListView.setVisibility(View.VISIBLE);
            // Scrolls the list to activity.position as it becomes visible.
            listener.activity.albumListView.setSelection(listener.activity.position);
        }
        else
        {
             listener.activity.albumListView.setVisibility(View.GONE);
             listener.activity.viewPagerContainer.setVisibility(View.VISIBLE);
        }
        FlipAnimation rotation = new FlipAnimation(-90f, 0f, listener.startDegree,
                listener.endDegree, 200f, false);
        rotation.setDuration(500);
        rotation.setInterpolator(new DecelerateInterpolator());
        listener.activity.container.startAnimation(rotation);
    }
    
}
