/*
 * Binds Music items to ListView rows of a single layout that shows a cover, name and artist, and
 * reuses each row through a holder kept as its tag. Covers are requested from MainActivity's image
 * loader with a cache file under the activity's cache directory; a default drawable is used when
 * no cover exists. Icon taps go to LocalRingItemClickListener when the item has an artistId, and
 * the hosting listener is told after each row is bound.
 */
package com.talmeria.adapter;

import android.content.Context;
import android.graphics.Bitmap.CompressFormat;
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

public class LocalRingAdapter extends ArrayAdapter<Music> {
    /**
     * Package-private so LocalRingItemClickListener can pass it to PersonalFragment.
     */
    final MainActivity activity;
    /**
     * May be null, in which case no onItemBound callback is made.
     */
    private LocalRingItemListener listener;
    private final LayoutInflater inflater;

    private int iconSize;
    private static final int TYPE_APP = 0;
    private static final int TYPE_AD = TYPE_APP + 1;
    private static final int TYPE_OTHER = TYPE_AD + 1;



    /**
     * Within this package, only onItemBound is called, once per bound row.
     */
    public interface LocalRingItemListener {
        public void onItemClick(int position);
        public void onItemBound(int position, View view);
        public void onItemPlay(int position);
        public void onItemDownload(int position);
        public void onItemShare(int position);
    }

    public void setListener(LocalRingItemListener listener) {
        this.listener = listener;
    }

    public LocalRingItemListener getListener() {
        return listener;
    }


    /**
     * The cast below throws unless context is a MainActivity.
     */
    public LocalRingAdapter(Context context, int resource, List<Music> objects) {
        super(context, resource, objects);
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = (MainActivity) context;
        this.iconSize = DisplayUtil.dip2px(activity, 50);
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LocalRingViewHolder holder = null;
        final Music item = getItem(position);

        if (convertView == null) {
                    holder = new LocalRingViewHolder();
                    // Inflated against parent for layout params but not attached, because the
                    // ListView attaches the returned row itself.
                    convertView = inflater.inflate(R.layout.local_ring_item_content, parent, false);
                    holder.icon =  (RoundedImageView)convertView.findViewById(R.id.ringicon);
                    holder.name =  (TextView) convertView.findViewById(R.id.tname);
                    holder.volume = (TextView)convertView.findViewById(R.id.tvol);
                    convertView.setTag(holder);
        } else {
             // The tag holds the LocalRingViewHolder stored when this row was first inflated.
             holder = (LocalRingViewHolder) convertView.getTag();
        }

            // A cover needs both a cover object and a non-empty thumb URL. The cache file is keyed
            // by imageKey, while the fetch uses cover.imageUrl.
            if (item.cover != null
                    && !TextUtils.isEmpty(item.cover.thumb.imageUrl)) {
                ImageRequest request = new ImageRequest(new File(activity.getCacheDir(), item.cover.imageKey));
                request.setSize(iconSize, iconSize);
                request.setCompressFormat(CompressFormat.JPEG);
                request.setUrl(item.cover.imageUrl);
                activity.getImageLoader().loadImage(request, holder.icon);
            } else {
                // Setting the default on every miss also replaces a cover left on a recycled row.
                holder.icon.setImageBitmap(BitmapUtil.decodeRawResource(activity,R.drawable.cutting_default));
            }
            // The artist click is attached only when artistId is non-empty. It is cleared for
            // rows without one.
            if(!TextUtils.isEmpty(item.artistId)){
                // A new listener on each bind captures this item, so a recycled icon uses the
                // current artistId.
                holder.icon.setOnClickListener(new LocalRingItemClickListener(this, item));
            } else {
                holder.icon.setOnClickListener(null);
                holder.icon.setClickable(false);
            }
            holder.name.setText(item.name);
            holder.volume.setText(item.artist);


        if (listener != null) {
            // Runs after the row is filled, so the callback sees its final content.
            listener.onItemBound(position, convertView);
        }
        return convertView;
    }


    @Override
    public int getItemViewType(int position) {

        Music item = getItem(position);
        // An item counts as an ad only when it has an advertisement whose packageName is absent
        // from the app's user packages.
        if (item.advertisement != null
                && !item.advertisement.equals("null")
                && !activity.getApp().getUserPackages()
                .contains(item.advertisement.packageName)) {

            return TYPE_AD;
        }
        return TYPE_APP;
    }


    @Override
    public int getViewTypeCount() {
        // Declares two view types so ListView keeps separate recycled-view pools for the 0 and 1
        // ids returned above.
        return 2;
    }

    /**
     * Views of one row, looked up once at inflation.
     */
    private class LocalRingViewHolder {
        public RoundedImageView icon;
        public TextView name;
        public TextView volume;
    }

}
