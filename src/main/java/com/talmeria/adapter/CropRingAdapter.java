/*
 * Binds Music items to one ring-row layout showing a cover icon, name, artist and a more button.
 * getView reuses or inflates the row and loads the cover through the activity's image loader. It
 * wires the artist icon to CropRingClickListener and the more button to CropRingMoreListener. It
 * then reports the bound row to the optional CropRingActionListener.
 */
package com.talmeria.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.synoro.libary.image.ImageRequest;
import com.synoro.libary.media.BitmapUtil;
import com.synoro.libary.media.DisplayUtil;
import com.talmeria.activity.MainActivity;
import com.talmeria.ku.R;
import com.talmeria.model.Music;
import com.talmeria.ui.shapeimageview.RoundedImageView;

import java.io.File;
import java.util.List;

public class CropRingAdapter extends ArrayAdapter<Music> {
    private final LayoutInflater inflater;
    private static final int TYPE_RING = 0;
    private static final int TYPE_AD = 1;
    private static final int TYPE_OTHER = 2;
    /**
     * Cast from the constructor's context, so the context must be a MainActivity.
     */
    final MainActivity activity;
    private int iconSize;
    /**
     * Package-private, and read by CropRingMoreListener through getListener at click time.
     */
    CropRingActionListener listener;

    public void setListener(CropRingActionListener listener) {
        this.listener = listener;
    }

    public CropRingActionListener getListener() {
        return listener;
    }

    public CropRingAdapter(Context context, int resource,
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
        CropRingViewHolder vh = null;
        // Every view comes from this one layout, so a recycled view always carries a
        // CropRingViewHolder.
        if (convertView == null) {
            vh = new CropRingViewHolder();
            convertView = inflater.inflate(R.layout.crop_ring_item_content, parent, false);
            vh.icon = (RoundedImageView) convertView
                    .findViewById(R.id.ringicon);
            vh.name = (TextView) convertView.findViewById(R.id.tname);
            vh.volume = (TextView) convertView.findViewById(R.id.tvol);
            vh.playNum = (TextView) convertView.findViewById(R.id.item_crop_ring);
            convertView.setTag(vh);
        } else {
            vh = (CropRingViewHolder) convertView.getTag();
        }

        // Loads the cover from cover.imageUrl into a cache file named by cover.imageKey, at
        // iconSize on both sides. Otherwise the default bitmap replaces whatever a recycled row
        // showed.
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
            vh.icon.setOnClickListener(new CropRingClickListener(this, item));
        } else {
            // setOnClickListener(null) still leaves the view clickable, hence the explicit
            // setClickable(false).
            vh.icon.setOnClickListener(null);
            vh.icon.setClickable(false);
        }
        vh.name.setText(item.name);
        vh.volume.setText(item.artist);
        // playNum here is the view with id item_crop_ring. A new listener on each bind ties it to
        // the current position, so row 3 reports onItemMore(3).
        vh.playNum.setOnClickListener(new CropRingMoreListener(this, position));
        // Called last, so the listener gets the row with this item's data already bound.
        if (listener != null) {
            listener.onItemBound(position, convertView);
        }
        return convertView;
    }


    private class CropRingViewHolder {
        public RoundedImageView icon;
        public TextView name;
        public TextView volume;
        public TextView playNum;
    }

    // an ad row is shown only while the advertised app is not installed
    @Override
    public int getItemViewType(int position) {
        // Returns 1 for an item with an advertisement whose package is absent from the user's
        // package list, and 0 otherwise, matching the two types given by getViewTypeCount.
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

    /**
     * Host callbacks: this adapter calls onItemBound itself and calls onItemMore through
     * CropRingMoreListener.
     */
    public interface CropRingActionListener {
        void onItemClick(int position);

        void onItemBound(int position, View v);

        void onItemLike(int position);

        void onItemShare(int position);

        void onItemPlay(int position);

        void onItemMore(int position);
    }
}
