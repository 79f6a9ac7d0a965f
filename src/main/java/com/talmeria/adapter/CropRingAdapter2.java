/*
 * Binds a list of Music items to ListView rows of two kinds: ring rows show a cover, name and
 * artist, and advertisement rows show a styled title, an icon and a thumbnail scaled to screen
 * width. getItemViewType picks the kind for each position. getView then inflates or reuses a row
 * of that kind and keeps its child views in a holder stored as the row's tag. Taps go to small
 * listener classes in this package: icon taps to CropRingItemClickListener, action-button taps to
 * CropRingPositionClickListener, and ad-row taps to CropAdClickListener, which calls back into
 * downloadApp. The context must be a MainActivity, whose cache directory and image loader serve
 * every image request.
 */
package com.talmeria.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

public class CropRingAdapter2 extends ArrayAdapter<Music> {
    /**
     * The constructor's context cast to MainActivity. It is package-private because the click
     * listener classes read it directly.
     */
    final MainActivity activity;
    /**
     * Package-private so CropRingPositionClickListener can read it at tap time. It may be null, in
     * which case the bound and more callbacks are skipped.
     */
    CropRingItemListener listener;
    private final LayoutInflater inflater;

    /**
     * Side length in pixels, converted from 50dp, for ring-row cover requests.
     */
    private int iconSize;
    /**
     * View-type ids returned by getItemViewType. Each must stay below getViewTypeCount, which
     * returns 2.
     */
    private static final int TYPE_APP = 0;
    private static final int TYPE_AD = TYPE_APP + 1;
    private static final int TYPE_OTHER = TYPE_AD + 1;


    /**
     * Starts DownApkService with the ad's name and targetUrl as extras. Any exception while
     * building or starting the intent is printed and swallowed, so the tap then starts no
     * download.
     */
    void downloadApp(Advertisement advertisement){
        try {
            Intent it = new Intent(activity, DownApkService.class);
            it.putExtra("Key_App_Name", advertisement.name);
            it.putExtra("Key_Down_Url" , advertisement.targetUrl);
            activity.startService(it);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Within this package, getView calls onItemBound after every row is bound, and the action
     * button leads to onItemMore.
     */
    public interface CropRingItemListener {
        public void onItemClick(int position);
        public void onItemBound(int position, View view);
        public void onItemPlay(int position);
        public void onItemDownload(int position);
        public void onItemShare(int position);
        public void onItemMore(int position);
    }

    public void setListener(CropRingItemListener listener) {
        this.listener = listener;
    }

    public CropRingItemListener getListener() {
        return listener;
    }


    /**
     * The cast below throws ClassCastException unless context is a MainActivity.
     */
    public CropRingAdapter2(Context context, int resource, List<Music> objects) {
        super(context, resource, objects);
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = (MainActivity) context;
        this.iconSize = DisplayUtil.dip2px(activity, 50);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CropRingViewHolder holder = null;
        CropAdViewHolder adHolder = null;
        final Music item = getItem(position);

        // The type decides both which layout is inflated and which holder class the tag is cast
        // to. ListView keeps separate recycled views per type, so a convertView it passes back
        // matches this type.
        final int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case TYPE_APP: {
                    holder = new CropRingViewHolder();
                    // Inflated against parent for layout params but not attached, because the
                    // ListView attaches the returned row itself.
                    convertView = inflater.inflate(R.layout.crop_ring_item_content, parent, false);
                    holder.icon =  (RoundedImageView)convertView.findViewById(R.id.ringicon);
                    holder.name =  (TextView) convertView.findViewById(R.id.tname);
                    holder.volume = (TextView)convertView.findViewById(R.id.tvol);
                    holder.actionButton = (TextView) convertView.findViewById(R.id.item_crop_ring);
                    // Storing the holder as the tag lets later reuse skip the findViewById
                    // lookups.
                    convertView.setTag(holder);
                    break;
                }
                case TYPE_AD: {
                    // holder stays null for ad rows, and the action-button step after the switch
                    // depends on that.
                    holder = null;

                    adHolder = new CropAdViewHolder();
                    convertView = inflater.inflate(R.layout.aditem, parent, false);
                    adHolder.title = (TextView) convertView.findViewById(R.id.adtitle);
                    adHolder.icon = (RoundedImageView)convertView.findViewById(R.id.adicon);
                    adHolder.thumbnail = (RecyclingImageView)convertView.findViewById(R.id.adthumb);
                    convertView.setTag(adHolder);
                    break;
                }

            }

        } else {//convertview!=null
            // Reuse path: only the tag is read, and it holds the holder class that the creating
            // branch stored for this same type.
            switch (type) {
                case TYPE_APP: {
                    holder = (CropRingViewHolder) convertView.getTag();
                    break;
                }
                case TYPE_AD: {
                    holder = null;

                    adHolder = (CropAdViewHolder) convertView.getTag();
                    break;
                }

            }
        }

        switch (type) {
            case TYPE_APP:
                if (item.cover != null
                        && !TextUtils.isEmpty(item.cover.thumb.imageUrl)) {
                    // The cache file is keyed by the cover's imageKey, while the download URL
                    // comes from cover.imageUrl.
                    ImageRequest request = new ImageRequest(new File(activity.getCacheDir(), item.cover.imageKey));
                    request.setSize(iconSize, iconSize);
                    request.setCompressFormat(CompressFormat.JPEG);
                    request.setUrl(item.cover.imageUrl);
                    activity.getImageLoader().loadImage(request, ((RoundedImageView)holder.icon));
                } else {
                    ((RoundedImageView)holder.icon).setImageBitmap(BitmapUtil.decodeRawResource(activity,R.drawable.cutting_default));
                }
                // The icon gets a click listener only when artistId is non-empty. Otherwise the
                // listener a recycled row carries from an earlier item is cleared.
                if(!TextUtils.isEmpty(item.artistId)){
                    // A fresh listener on every bind captures the current item, so a recycled icon
                    // never carries an earlier row's artistId.
                    holder.icon.setOnClickListener(new CropRingItemClickListener(this, item));
                } else {
                    holder.icon.setOnClickListener(null);
                    holder.icon.setClickable(false);
                }

                holder.name.setText(item.name);
                holder.volume.setText(item.artist);
                break;
            case TYPE_AD:
                Advertisement ad = item.advertisement;
                // The name length marks where the styled part of the title ends.
                int nameLen = ad.name.length();

                SpannableStringBuilder ssbBuilder = new SpannableStringBuilder(ad.name + "\n"
                        + ad.description);
                // With name "Foo" and description "Bar", the text is "Foo\nBar" and each span
                // covers indices 0 to 3, end exclusive. Only "Foo" turns black at 17dp, while the
                // newline and description keep the TextView's defaults.
                ssbBuilder.setSpan(new RelativeSizeSpan(1.0f), 0, nameLen, 0);
                ssbBuilder.setSpan(new ForegroundColorSpan(Color.BLACK), 0, nameLen,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // AbsoluteSizeSpan with an int size takes pixels, so 17dp is converted first.
                ssbBuilder.setSpan(
                        new AbsoluteSizeSpan(DisplayUtil.dip2px(activity, 17)), 0, nameLen,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                adHolder.title.setText(ssbBuilder);

                File directory = activity.getCacheDir();
                // The icon URL itself is the child path of the cache file under the cache
                // directory.
                ImageRequest iconRequest = new ImageRequest(new File(directory,
                        ad.iconUrl));
                // This local shadows the iconSize field, so ad icons are requested at 60dp while
                // ring covers use the field's 50dp.
                int iconSize = DisplayUtil.dip2px(activity, 60);
                iconRequest.setSize(iconSize, iconSize);
                iconRequest.setCompressFormat(CompressFormat.JPEG);
                iconRequest.setUrl(ad.iconUrl);
                iconRequest.setCompressFormat(CompressFormat.PNG);

                int thumbWidth = activity.getScreenWidth()
                        - DisplayUtil.dip2px(activity, 0);
                // The height keeps the ad's aspect ratio at full screen width. For a 1080-pixel
                // screen and a 640x320 ad, 1080/640 = 1.6875, and 1.6875 × 320 = 540. The float
                // cast keeps the ratio from truncating to an integer.
                int thumbHeight = (int) (((float) thumbWidth / ad.width) * ad.height);
                // The thumbnail's cache file is named by thumbnailUrl, while setUrl below fetches
                // from imageUrl.
                ImageRequest thumbRequest = new ImageRequest(new File(directory,
                        ad.thumbnailUrl));
                thumbRequest.setSize(thumbWidth, thumbHeight);
                thumbRequest.setCompressFormat(CompressFormat.JPEG);
                thumbRequest.setUrl(ad.imageUrl);
                // The listener goes on the whole row and is replaced on every bind, so it always
                // carries the ad now shown.
                convertView.setOnClickListener(new CropAdClickListener(this, ad));
                activity.getImageLoader().loadImage(iconRequest, adHolder.icon);
                activity.getImageLoader().loadImage(thumbRequest, adHolder.thumbnail);

                break;
        }

        // ad rows have no ring holder
        if(holder != null && holder.actionButton != null ) {
            // Set again on each bind so the captured position matches the row now displayed.
            holder.actionButton.setOnClickListener(new CropRingPositionClickListener(this, position));
        }


        if (listener != null) {
            // Called last for both row kinds, after every view of the row is filled.
            listener.onItemBound(position, convertView);
        }
        return convertView;
    }


    @Override
    public int getItemViewType(int position) {

        // A row is an ad only when its item carries an advertisement whose packageName is not
        // among the app's user packages. Once that package shows up in the set, the same item is
        // classed and drawn as a ring row.
        Music item = getItem(position);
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
        // ids above.
        return 2;
    }

    /**
     * Views of a ring row, found once at inflation and reused on every later bind.
     */
    private class CropRingViewHolder{
        public RoundedImageView icon;
        public TextView name;
        public TextView volume;
        public TextView actionButton;
    }

    /**
     * Views of an advertisement row. It is never present on a ring row's tag.
     */
    static class CropAdViewHolder {
        TextView title;
        RoundedImageView icon;
        RecyclingImageView thumbnail;
    }


}
