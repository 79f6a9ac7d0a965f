/*
 * Handles a tap on a UserRingAdapter ad row. App-type ads start the adapter's download service,
 * and other types open targetUrl in MyWebViewActivity. Both then pass the clickAD action name to
 * the f.b call.
 */
package com.talmeria.adapter;

import android.view.View;

import com.talmeria.activity.MyWebViewActivity;
import com.talmeria.model.Advertisement;
import com.talmeria.util.AppConstants;

class RingAdClickListener implements View.OnClickListener {
	final UserRingAdapter outer;
	final Advertisement ad;

	RingAdClickListener(UserRingAdapter userRingAdapter,
			Advertisement ad) {
		this.outer = userRingAdapter;
		this.ad = ad;
	}

	@Override
	public void onClick(View v) {
		if (ad.type.equals(Advertisement.AdTargetType.app.name())) {
			outer.startDownload(ad);
		} else {
			MyWebViewActivity.start2(outer.activity, ad.targetUrl);
		}
		com.umeng.a.f.b(outer.activity, AppConstants.ActionEvent.clickAD.name());
	}
}
