/*
 * Sizing waits for a global layout callback because rootView.getHeight() is only meaningful after
 * measurement. Once it arrives, the stored viewHeight drives the heights of the crop view and the
 * bkgnd image and the position of view_line3, and refresh() runs last so redrawing sees the new
 * sizes.
 */
package com.talmeria.activity;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.synoro.libary.media.DisplayUtil;
import com.talmeria.ku.R;

// Sizes the crop view, its background and the bottom line once the root view has been measured.
class LayoutHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final TalmeRiaActivity activity;

    LayoutHeightListener(TalmeRiaActivity ownerActivity)
    {
        activity = ownerActivity;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        // The listener is removed first, so later layout passes, including those caused by the
        // size changes below, do not run it again.
        activity.rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        activity.viewHeight = activity.rootView.getHeight();
        // These casts require each view's parent to be an AbsoluteLayout; otherwise a
        // ClassCastException is thrown.
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) activity.cropView.getLayoutParams();
        // The height is the root height minus DisplayUtil.dip2px of 30. For example, if dip2px
        // returns 60 and the root is 1000 px tall, the height is 940.
        lp.height = activity.viewHeight
                - DisplayUtil.dip2px(activity, 30.0F);
        activity.cropView.setLayoutParams(lp);
        ImageView bg = (ImageView) activity.findViewById(R.id.bkgnd);
        AbsoluteLayout.LayoutParams lp2 = (AbsoluteLayout.LayoutParams) bg.getLayoutParams();
        lp2.height = activity.viewHeight
                - DisplayUtil.dip2px(activity, 30.0F);
        bg.setLayoutParams(lp2);
        View line = activity.findViewById(R.id.view_line3);
        AbsoluteLayout.LayoutParams fp =  (AbsoluteLayout.LayoutParams) line.getLayoutParams();
        // view_line3's y is set to the same value as the crop view's height.
        fp.y = lp.height;
        line.setLayoutParams(fp);
        activity.refresh();
    }
}
