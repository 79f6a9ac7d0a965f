/*
 * Handles a tap on an advertisement row from PersonalRingAdapter: app-type ads are passed to the
 * adapter's downloadApp, and every other ad opens targetUrl in MyWebViewActivity.
 */
package com.talmeria.adapter;

import android.view.View;

import com.talmeria.activity.MyWebViewActivity;
import com.talmeria.model.Advertisement;
import com.talmeria.util.AppConstants;

class PersonalAdClickListener implements View.OnClickListener{
    final PersonalRingAdapter adapter;
    final Advertisement ad;

    PersonalAdClickListener(PersonalRingAdapter adapter, Advertisement ad){
        this.adapter = adapter;
        this.ad = ad;
    }

    @Override
    public void onClick(View v) {
        // Matches the ad's type string against the enum constant's name.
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
