/*
 * Binds Music items to ring rows and advertisement rows, choosing the layout for each position
 * through getItemViewType. getView first inflates or reuses a holder for that type, then fills it,
 * requesting images through the activity's image loader with cache files under getCacheDir. Artist
 * icons open the artist's profile through CommonRingClickListener. Ad rows use
 * CommonRingAdClickListener, which calls back into startDownload for app ads. Each bound row is
 * then handed to the optional CommonRingActionListener.
 */
package com.talmeria.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.synoro.libary.image.ImageRequest;
import com.synoro.libary.media.BitmapUtil;
import com.synoro.libary.media.DisplayUtil;
import com.synoro.libary.ui.RecyclingImageView;
import com.lingshengku.appdown.DownApkService;
import com.talmeria.activity.MainActivity;
import com.talmeria.ku.R;
import com.talmeria.model.Advertisement;
import com.talmeria.model.Music;
import com.talmeria.ui.shapeimageview.RoundedImageView;

import java.io.File;
import java.util.List;

public class CommonRingAdapter extends ArrayAdapter<Music> {
	private final LayoutInflater inflater;
	private static final int TYPE_RING = 0;
	private static final int TYPE_AD = 1;
	private static final int TYPE_OTHER = 2;
	/**
	 * Cast from the constructor's context, so the adapter must be built with a MainActivity; the
	 * click listeners in this package read it directly.
	 */
	final MainActivity activity;
	/**
	 * Side in pixels for cover requests, taken once from DisplayUtil.dip2px of 50.
	 */
	private int iconSize;

	private CommonRingActionListener listener;

	public void setListener(CommonRingActionListener listener) {
		this.listener = listener;
	}

	public CommonRingActionListener getListener() {
		return listener;
	}

	public CommonRingAdapter(Context context, int resource,
			List<Music> objects) {
		super(context, resource, objects);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		activity = (MainActivity) context;
		iconSize = DisplayUtil.dip2px(activity, 50.0F);
	}

	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {
		Music item = getItem(position);
		int type = getItemViewType(position);
		CommonRingViewHolder vh = null;
		CommonAdViewHolder adHolder = null;
		// New rows are inflated with attachToRoot false because the ListView adds them itself; the
		// holder keeps the child lookups on the view's tag.
		if (convertView == null) {
			switch (type) {
			case TYPE_RING:
				vh = new CommonRingViewHolder();
				convertView = inflater.inflate(
						R.layout.common_ring_item_content, parent,false);
				vh.icon = (RoundedImageView) convertView
						.findViewById(R.id.ringicon);
				vh.name = (TextView) convertView.findViewById(R.id.tname);
				vh.volume = (TextView) convertView.findViewById(R.id.tvol);
				vh.playNum = (TextView) convertView.findViewById(R.id.play_num);
				convertView.setTag(vh);
				break;
			case TYPE_AD:
				adHolder = new CommonAdViewHolder();
				convertView = inflater.inflate(R.layout.aditem, parent, false);
				adHolder.title = (TextView) convertView
						.findViewById(R.id.adtitle);
				adHolder.icon = (RoundedImageView) convertView
						.findViewById(R.id.adicon);
				adHolder.thumb = (RecyclingImageView) convertView
						.findViewById(R.id.adthumb);
				convertView.setTag(adHolder);
				break;
			}
		} else {
			// ListView keeps a separate recycle pool for each view type, so a reused view was
			// built for this same type and its tag casts to the matching holder.
			switch (type) {
			case TYPE_RING:
				vh = (CommonRingViewHolder) convertView.getTag();
				break;
			case TYPE_AD:
				adHolder = (CommonAdViewHolder) convertView.getTag();
				break;
			}
		}
		switch (type) {
		case TYPE_RING:
			// The cover downloads from cover.imageUrl into a cache file named by cover.imageKey,
			// at iconSize on both sides. Without a cover the default bitmap is set, which also
			// clears a recycled row's old image.
			if (item.cover != null && !TextUtils.isEmpty(item.cover.thumb.imageUrl)) {
				File file = new File(activity.getCacheDir(), item.cover.imageKey);
				ImageRequest avatarRequest = new ImageRequest(file);
				avatarRequest.setSize(iconSize, iconSize);
				avatarRequest.setCompressFormat(Bitmap.CompressFormat.JPEG);
				avatarRequest.setUrl(item.cover.imageUrl);
				activity.getImageLoader().loadImage(avatarRequest, vh.icon);
			} else {
				vh.icon.setImageBitmap(BitmapUtil.decodeRawResource(activity,
						R.drawable.cutting_default));
			}
			if (!TextUtils.isEmpty(item.artistId)) {
				vh.icon.setOnClickListener(new CommonRingClickListener(this,item));
			} else {
				// setOnClickListener marks the view clickable even when given null, so
				// setClickable(false) must follow for the icon to stop taking taps.
				vh.icon.setOnClickListener(null);
				vh.icon.setClickable(false);
			}
			// Items of type 5 hide play count, like and share; set for every bound item, so a
			// recycled row does not keep another item's visibility.
			int vis = item.type == 5 ? View.GONE : View.VISIBLE;
			convertView.findViewById(R.id.play_txt).setVisibility(vis);
			vh.playNum.setVisibility(vis);
			convertView.findViewById(R.id.ring_item_like).setVisibility(vis);
			convertView.findViewById(R.id.ring_item_share).setVisibility(vis);
			vh.name.setText(item.name);
			vh.volume.setText(item.artist);
			// For example, a playNum of 120 is shown as 120次.
			vh.playNum.setText(item.playNum + "次");
			break;
		case TYPE_AD:
			Advertisement ad = item.advertisement;
			// length is where the name ends in the joined text, so the spans below style only the
			// name. Name Abc with description Xyz gives Abc, a newline, then Xyz, with the spans
			// covering 0 to 3.
			int length = ad.name.length();
			StringBuilder sb = new StringBuilder(ad.name+"\n"+ad.description);
			SpannableStringBuilder str = new SpannableStringBuilder(sb.toString());
			str.setSpan(new RelativeSizeSpan(1), 0, // 开始位置
					length, // 结束位置
					0);
			str.setSpan(new ForegroundColorSpan(Color.BLACK), 0,
					length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			AbsoluteSizeSpan span = new AbsoluteSizeSpan(DisplayUtil.dip2px(
					activity, 17.0F));
			str.setSpan(span, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			adHolder.title.setText(str);
			File file = activity.getCacheDir();

			// The icon is cached in a file named by iconUrl and requested as a square with side
			// dip2px of 60.
			ImageRequest request = new ImageRequest(new File(file, ad.iconUrl));
			int side = DisplayUtil.dip2px(activity, 60.0F);
			request.setSize(side, side);
			request.setCompressFormat(Bitmap.CompressFormat.JPEG);
			request.setUrl(ad.iconUrl);
			request.setCompressFormat(Bitmap.CompressFormat.PNG);
			// For h below: a w of 1080 with an ad 640 wide and 200 high gives 1080 / 640 = 1.6875,
			// times 200 = 337.5, truncated to 337.
			int w = activity.getScreenWidth()
					- DisplayUtil.dip2px(activity, 0.0F);
			// thumbnail spans the screen width and keeps the ad image's aspect ratio
			int h = (int) ((float) w / ad.width * ad.height);
			ImageRequest requestThumbnail = new ImageRequest(new File(file,
					ad.thumbnailUrl));
			requestThumbnail.setSize(w, h);
			requestThumbnail.setCompressFormat(Bitmap.CompressFormat.JPEG);
			requestThumbnail.setUrl(ad.imageUrl);
			// Set on every ad bind, so a recycled row acts on the ad it now shows.
			convertView.setOnClickListener(new CommonRingAdClickListener(this,
					ad));
			activity.getImageLoader().loadImage(request, adHolder.icon);
			activity.getImageLoader().loadImage(requestThumbnail, adHolder.thumb);
			break;
		}
		// Runs after binding, so the listener gets the row already filled for this position.
		if (listener != null&&convertView!=null) {
			listener.onItemBound(position, convertView);
		}
		return convertView;
	}

	/**
	 * Starts DownApkService with the ad's name and its targetUrl as the download address. Any
	 * exception while building or starting the intent is caught and printed, not passed on to the
	 * click.
	 */
	void startDownload(Advertisement ad) {
		try {
			Intent downIntent = new Intent(activity,
					DownApkService.class);
			downIntent.putExtra("Key_App_Name",
					ad.name);
			downIntent.putExtra(
					"Key_Down_Url", ad.targetUrl);
			activity.startService(downIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class CommonRingViewHolder {
		public RoundedImageView icon;
		public TextView name;
		public TextView volume;
		public TextView playNum;
	}

	// an ad row is shown only while the advertised app is not installed
	@Override
	public int getItemViewType(int position) {
		// Returns 1, TYPE_AD, when the item has an advertisement whose packageName is absent from
		// the user package list, and otherwise 0, TYPE_RING. getView calls this too, so layout and
		// binding agree for each position.
		Music item = getItem(position);
		if (item.advertisement != null && !item.advertisement.equals("null")
				&& !activity
						.getApp().getUserPackages()
						.contains(item.advertisement.packageName))
			return 1;
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	static class CommonAdViewHolder {
		TextView title;
		RoundedImageView icon;
		RecyclingImageView thumb;
	}

	public interface CommonRingActionListener {
		void onItemClick(int position);

		void onItemBound(int position, View v);

		void onItemLike(int position);

		void onItemShare(int position);

		void onItemPlay(int position);
	}
}
