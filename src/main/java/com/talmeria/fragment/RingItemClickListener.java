/*
 * Dispatches button clicks inside a list row by the clicked child's id: set ring, download, crop,
 * like or share. Before any branch, the ring's share text is set to its local path, which
 * stopThenPlay later reads as the audio file. Set, download and crop pass the ring together with a
 * callback whose onReady runs later.
 */
package com.talmeria.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.synoro.libary.media.BitmapUtil;
import com.talmeria.ku.R;
import com.talmeria.model.Music;
import com.talmeria.model.ShareData;
import com.talmeria.ui.LoadMoreListView;
import com.talmeria.util.AppConstants;
import com.umeng.a.f;

import java.io.File;

class RingItemClickListener implements LoadMoreListView.OnItemButtonClickListener {
    final BaseSongListFragment fragment;

    RingItemClickListener(BaseSongListFragment baselistfragment)
    {
        fragment = baselistfragment;
    }

    @Override
    public void onItemButtonClick(View view, View view1, int i)
    {
        // i indexes fragment.items, view is the whole row and view1 is the clicked child.
        Music ring = (Music)fragment.items.get(i);
        ring.setShareText(fragment.getLocalPath(ring));
        switch(view1.getId())
        {
        case R.id.ring_item_setring:
        	f.b(fragment.context, AppConstants.ActionEvent.playOnline_Set.name());
        	fragment.setRing(ring, new SetRingCallback(this));
            break;

        case R.id.ring_item_download:
            fragment.downloadSong(ring, new DownloadCallback(this));
            break;

        case R.id.ring_item_crop:
            fragment.playOrDownload(ring, new CropCallback(this));
            break;

        case R.id.ring_item_like:
        	fragment.onLikeClick((TextView)view.findViewById(R.id.ring_item_like), ring, i);
        	break;

        case R.id.ring_item_share:
           	 // Share needs an attached activity and a non-null cover. The cover bitmap is decoded
           	 // from the cache directory under its imageKey.
           	 File coverFile = new File(fragment.getMainActivity().getCacheDir(), ring.cover.imageKey);
               Bitmap bitmap = BitmapUtil.decodeFileSafely(fragment.getActivity(), coverFile);
               ShareData shareData = ShareData.fromMusic(ring);
               fragment.getMainActivity().showSharePopup(fragment.getActivity(), shareData, bitmap, fragment.getMainActivity().findViewById(R.id.main), fragment.getMainActivity().findViewById(R.id.share_bg));
            break;
        }
    }
}
