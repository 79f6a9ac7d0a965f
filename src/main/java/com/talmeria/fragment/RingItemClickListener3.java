/*
 * Acts on a banner tap according to its type: a web banner opens a web page with share title and
 * description as extras, an app banner starts the download service with its name and target URL,
 * and a journal banner requests the periodical by id, answered in RingDetailCallback. The types
 * are tested one after another rather than as alternatives, and any exception is printed and
 * ignored.
 */
package com.talmeria.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.synoro.libary.http.RequestParams;
import com.lingshengku.appdown.DownApkService;
import com.talmeria.activity.MyWebViewActivity;
import com.talmeria.model.Banner;
import com.talmeria.model.Banner.BannerType;
import com.talmeria.util.AppConstants;

class RingItemClickListener3 implements View.OnClickListener {
	/**
	 * fragmentHolder is the path RingDetailCallback uses to get back to the fragment.
	 */
	final SearchHomeFragment.BannerPagerAdapter fragmentHolder;
	final Banner banner;
	
	RingItemClickListener3(SearchHomeFragment.BannerPagerAdapter fragmentHolder, Banner banner){
		this.fragmentHolder = fragmentHolder;
		this.banner = banner;
	}
	
	@Override
	public void onClick(View v) {
		try {
			if (this.banner.type.equals(BannerType.web.name())) {
				Bundle extras = new Bundle();
				extras.putString("share-title",
						this.banner.targetJson.optString("share_title"));
				extras.putString("share-desc",
						this.banner.targetJson.optString("share_desc"));
				MyWebViewActivity.startWithExtras(
						fragmentHolder.fragment.getMainActivity(),
						this.banner.targetJson.optString("targetUrl"),
						extras);
			}

			if (this.banner.type.equals(BannerType.app.name())) {
				Intent intent = new Intent(
						fragmentHolder.fragment.getMainActivity(), DownApkService.class);
				intent.putExtra("Key_App_Name", this.banner.name);
				intent.putExtra("Key_Down_Url",
						this.banner.targetJson.optString("targetUrl"));
				fragmentHolder.fragment.getMainActivity().startService(intent);
			}

			// Only this branch checks for a missing activity, which it needs for the HTTP client
			// and image style.
			if (this.banner.type.equals(BannerType.journal.name())) {
				if (fragmentHolder.fragment.getMainActivity() == null)
					return;

				RequestParams params = new RequestParams();
				params.put("id",
						this.banner.targetJson.optString("id"));
				params.put("imageStyle",
						fragmentHolder.fragment.getMainActivity().getImageStyle());
				fragmentHolder.fragment.getMainActivity().getHttpClient()
						.get(fragmentHolder.fragment.getMainActivity(),
								AppConstants.getPeriodicalGetUrl(), params,
								new RingDetailCallback(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
