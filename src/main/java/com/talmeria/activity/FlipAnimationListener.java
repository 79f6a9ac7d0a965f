/*
 * When an animation ends, posts a FlipRunnable to the player's container view and passes along
 * startDegree and endDegree for the rotation it starts.
 */
package com.talmeria.activity;

import android.view.animation.Animation;

class FlipAnimationListener implements Animation.AnimationListener{
    final PlayerActivity activity;
    final float startDegree, endDegree;
    FlipAnimationListener(PlayerActivity activity, float startDegree,
            float endDegree) {
        this.activity = activity;
        this.startDegree = startDegree;
        this.endDegree = endDegree;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
         // Posting defers the panel swap to the view's message queue instead of running it inside
         // the animation callback.
         activity.container.post(new FlipRunnable(this));
    }
    @Override
    public void onAnimationRepeat(Animation animation) {

    }
    @Override
    public void onAnimationStart(Animation animation) {
    }
}
