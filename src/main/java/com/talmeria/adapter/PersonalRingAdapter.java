/*
 * Binds Music items to ListView rows of two kinds: ring rows with a circular cover, name, artist
 * and play count, and advertisement rows with a styled title, an icon and a thumbnail scaled to
 * screen width. getItemViewType picks the kind for each position, and getView inflates or reuses a
 * row of that kind, caching its views in a holder set as the row's tag. Icon taps go to
 * PersonalRingItemClickListener and ad-row taps to PersonalAdClickListener, which calls back into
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
import com.talmeria.ui.shapeimageview.CircularImageView;
import com.talmeria.ui.shapeimageview.RoundedImageView;

import java.io.File;
import java.util.List;

public class PersonalRingAdapter extends ArrayAdapter<Music> {
    /**
     * The constructor's context cast to MainActivity. It is package-private because the click
     * listener classes use it.
     */
    final MainActivity activity;
    /**
     * May be null, in which case getView skips the onItemBound callback.
     */
    private PersonalRingItemListener listener;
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
     * Starts DownApkService with the ad's name and targetUrl as extras. Any exception is printed
     * and swallowed, so a failed start leaves the tap with no download.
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
     * Within this package, only onItemBound is called, after every bound row.
     */
    public interface PersonalRingItemListener {
        public void onItemClick(int position);
        public void onItemBound(int position, View view);
        public void onItemPlay(int position);
        public void onItemDownload(int position);
        public void onItemShare(int position);
    }

    public void setListener(PersonalRingItemListener listener) {
        this.listener = listener;
    }

    public PersonalRingItemListener getListener() {
        return listener;
    }


    public PersonalRingAdapter(Context context, int resource, List<Music> objects) {
        super(context, resource, objects);
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Throws ClassCastException unless context is a MainActivity.
        this.activity = (MainActivity) context;
        this.iconSize = DisplayUtil.dip2px(activity, 50);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PersonalRingViewHolder holder = null;
        PersonalAdViewHolder adHolder = null;
        final Music item = getItem(position);

        // The type selects both the layout to inflate and the holder class the tag is cast to.
        // ListView recycles views per type, so a returned convertView matches it.
        final int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case TYPE_APP: {
                    holder = new PersonalRingViewHolder();
                    // Inflated against parent for layout params but not attached, because the
                    // ListView attaches the returned row itself.
                    convertView = inflater.inflate(R.layout.personal_ring_item_content, parent, false);
                    holder.icon =  (CircularImageView)convertView.findViewById(R.id.ringicon);
                    holder.name =  (TextView) convertView.findViewById(R.id.tname);
                    holder.volume = (TextView)convertView.findViewById(R.id.tvol);
                    holder.playCount = (TextView) convertView.findViewById(R.id.play_num);
                    // The holder becomes the tag so reuse skips the findViewById calls.
                    convertView.setTag(holder);
                    break;
                }
                case TYPE_AD: {
                    // holder remains null for ad rows, which use only adHolder.
                    holder = null;

                    adHolder = new PersonalAdViewHolder();
                    convertView = inflater.inflate(R.layout.aditem, parent, false);
                    adHolder.title = (TextView) convertView.findViewById(R.id.adtitle);
                    adHolder.icon = (RoundedImageView)convertView.findViewById(R.id.adicon);
                    adHolder.thumbnail = (RecyclingImageView)convertView.findViewById(R.id.adthumb);
                    convertView.setTag(adHolder);
                    break;
                }

            }

        } else {//convertview!=null
            // Reuse path: the tag is read back as the holder class the creating branch stored for
            // this type.
            switch (type) {
                case TYPE_APP: {
                    holder = (PersonalRingViewHolder) convertView.getTag();
                    break;
                }
                case TYPE_AD: {
                    holder = null;

                    adHolder = (PersonalAdViewHolder) convertView.getTag();
                    break;
                }

            }
        }

        switch (type) {
            case TYPE_APP:
                // A cover needs a cover object and a non-empty thumb URL. The cache file is keyed
                // by imageKey, and the download comes from cover.imageUrl.
                if (item.cover != null
                        && !TextUtils.isEmpty(item.cover.thumb.imageUrl)) {
                    ImageRequest request = new ImageRequest(new File(activity.getCacheDir(), item.cover.imageKey));
                    request.setSize(iconSize, iconSize);
                    request.setCompressFormat(CompressFormat.JPEG);
                    request.setUrl(item.cover.imageUrl);
                    activity.getImageLoader().loadImage(request, holder.icon);
                } else {
                    // Setting the default on a miss also replaces a cover left over on a recycled
                    // row.
                    holder.icon.setImageBitmap(BitmapUtil.decodeRawResource(activity,R.drawable.cutting_default));
                }
                // The artist click is set only when artistId is non-empty, and cleared otherwise.
                if(!TextUtils.isEmpty(item.artistId)){
                    // A new listener on each bind captures the current item, so a reused icon uses
                    // this row's artistId.
                    holder.icon.setOnClickListener(new PersonalRingItemClickListener(this, item));
                } else {
                    holder.icon.setOnClickListener(null);
                    holder.icon.setClickable(false);
                }

                holder.name.setText(item.name);
                holder.volume.setText(item.artist);
                // The play count gets the "次" suffix appended; for example, playNum 12 shows
                // "12次".
                holder.playCount.setText(item.playNum + "次");
                break;
            case TYPE_AD:
                Advertisement ad = item.advertisement;
                // The name length marks the end of the styled part of the title.
                int nameLen = ad.name.length();

                SpannableStringBuilder ssbBuilder = new SpannableStringBuilder(ad.name + "\n"
                        + ad.description);
                // With name "Foo" and description "Bar", the text is "Foo\nBar" and all three
                // spans cover indices 0 to 3, end exclusive. Only "Foo" becomes black at 17dp, and
                // the description keeps the TextView's defaults.
                ssbBuilder.setSpan(new RelativeSizeSpan(1.0f), 0, nameLen, 0);
                ssbBuilder.setSpan(new ForegroundColorSpan(Color.BLACK), 0, nameLen,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // AbsoluteSizeSpan with an int size takes pixels, hence the dp conversion.
                ssbBuilder.setSpan(
                        new AbsoluteSizeSpan(DisplayUtil.dip2px(activity, 17)), 0, nameLen,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                adHolder.title.setText(ssbBuilder);

                File directory = activity.getCacheDir();
                // The icon URL is used directly as the child path of the cache file under the
                // cache directory.
                ImageRequest iconRequest = new ImageRequest(new File(directory,
                        ad.iconUrl));
                // This local shadows the iconSize field, so ad icons are requested at 60dp while
                // ring covers use 50dp.
                int iconSize = DisplayUtil.dip2px(activity, 60);
                iconRequest.setSize(iconSize, iconSize);
                iconRequest.setCompressFormat(CompressFormat.JPEG);
                iconRequest.setUrl(ad.iconUrl);
                iconRequest.setCompressFormat(CompressFormat.PNG);

                int thumbWidth = activity.getScreenWidth()
                        - DisplayUtil.dip2px(activity, 0);
                // The height keeps the ad's aspect ratio at screen width. A 720-pixel screen and a
                // 600x300 ad give 720/600 = 1.2, and 1.2 × 300 = 360. The float cast keeps the
                // ratio from being truncated.
                int thumbHeight = (int) (((float) thumbWidth / ad.width) * ad.height);
                // The thumbnail's cache file is named by thumbnailUrl, while the fetch below uses
                // imageUrl.
                ImageRequest thumbRequest = new ImageRequest(new File(directory,
                        ad.thumbnailUrl));
                thumbRequest.setSize(thumbWidth, thumbHeight);
                thumbRequest.setCompressFormat(CompressFormat.JPEG);
                thumbRequest.setUrl(ad.imageUrl);
                // The whole row gets a new listener on each bind, so it holds the ad now
                // displayed.
                convertView.setOnClickListener(new PersonalAdClickListener(this, ad));
                activity.getImageLoader().loadImage(iconRequest, adHolder.icon);
                activity.getImageLoader().loadImage(thumbRequest, adHolder.thumbnail);

                break;
        }

        if (listener != null) {
            // Called last for both row kinds, once the row's views are filled.
            listener.onItemBound(position, convertView);
        }
        return convertView;
    }


    @Override
    public int getItemViewType(int position) {

        // An item is an ad row only when it has an advertisement whose packageName is not in the
        // app's user packages. After that package appears in the set, the same item is drawn as a
        // ring row.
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
        // Declares two view types so ListView keeps separate recycled-view pools for ids 0 and 1.
        return 2;
    }

    /**
     * Views of a ring row, found once when the row is inflated.
     */
    private class PersonalRingViewHolder {
        public CircularImageView icon;
        public TextView name;
        public TextView volume;
        public TextView playCount;
    }

    /**
     * Views of an advertisement row, stored on the tag only of rows inflated from the ad layout.
     */
    static class PersonalAdViewHolder {
        TextView title;
        RoundedImageView icon;
        RecyclingImageView thumbnail;
    }



}
