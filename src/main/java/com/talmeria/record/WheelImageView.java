/*
 * Circular image view that spins about its own centre using a SpinAnimation. startSpin repeats
 * without end, and startSpinRepeat runs a given number of cycles. When the previous animation
 * repeated without end, the new spin starts from that animation's current angle, so a restart or
 * reversal continues from where the wheel stands. stopSpin cancels the animation, which freezes
 * the wheel at its current angle.
 */
package com.talmeria.record;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import com.talmeria.ui.shapeimageview.CircularImageView;

public class WheelImageView extends CircularImageView {

    SpinAnimation animation = null;

    public WheelImageView(Context context) {
        super(context);
    }

    public WheelImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelImageView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }
    
    private void createAnimation(long duration, boolean animationDirection, int defStyle) {
        LinearInterpolator interpolator = new LinearInterpolator();
        float from, to;
        // True spins toward increasing angles. For example, a previous infinite spin stopped at 90
        // gives the range 90 to 450.
        if(animationDirection) {
        	if(animation != null && animation.getRepeatCount() == Animation.INFINITE)
        		from = animation.getCurrentDegrees();
        	else
        		from = 0.0f;
            to =  from + 360f;
        } else {
        	// False spins toward decreasing angles. Without an infinite predecessor, it runs from
        	// 360 down to 0.
        	if(animation != null && animation.getRepeatCount() == Animation.INFINITE)
        		from = animation.getCurrentDegrees();
        	else
        		from = 360.0f;
            to =  from - 360f;
        }
        if(animationDirection) {
            // A pivot of 0.5 relative to self puts the rotation centre at the middle of the view.
            animation = new SpinAnimation(from, to,Animation.RELATIVE_TO_SELF,  0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }
        else {
            animation = new SpinAnimation(from, to, Animation.RELATIVE_TO_SELF,  0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }
        animation.setDuration(duration);
        // RESTART jumps back to the starting angle after each cycle. Since the end angle is a full
        // 360 degrees away, the jump is not visible.
        animation.setRepeatMode(Animation.RESTART);
        // The third argument is the repeat count. startSpin passes Animation.INFINITE.
        animation.setRepeatCount(defStyle);
        animation.setInterpolator(interpolator);
    }

    public void startSpin(long duration, boolean direction) {
        startSpinRepeat(duration, direction, Animation.INFINITE);
    }
    
    public void startSpinRepeat(long duration, boolean direction, int repeat) {
    	createAnimation(duration, direction, repeat);
        startAnimation(animation);
    }

    public void stopSpin() {
    	// After cancel, SpinAnimation keeps its current angle. The next createAnimation reads that
    	// angle if this animation repeated without end.
    	if(animation != null)
    		animation.cancel();
    }
}
