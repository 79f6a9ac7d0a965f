/*
 * Handles a tap on an advertisement row from CropRingAdapter2: app-type ads go to the adapter's
 * downloadApp, and all other ads open targetUrl in MyWebViewActivity.
 */
package com.talmeria.adapter;

import android.view.View;

import com.talmeria.activity.MyWebViewActivity;
import com.talmeria.model.Advertisement;
import com.talmeria.util.AppConstants;

class CropAdClickListener implements View.OnClickListener{
    final CropRingAdapter2 adapter;
    final Advertisement ad;

    CropAdClickListener(CropRingAdapter2 adapter, Advertisement ad){
        this.adapter = adapter;
        this.ad = ad;
    }

    @Override
    public void onClick(View v) {
        // type is compared with the enum constant's name string, not the constant itself.
        if (ad.type.equals(Advertisement.AdTargetType.app
                .name())) {
            adapter.downloadApp(ad);
        } else {

            MyWebViewActivity.start2(adapter.activity, ad.targetUrl);
        }
        // Runs after either branch, with the adapter's activity and the clickAD event name.
        com.umeng.a.f.b(adapter.activity, AppConstants.ActionEvent.clickAD.name());
    }
}
