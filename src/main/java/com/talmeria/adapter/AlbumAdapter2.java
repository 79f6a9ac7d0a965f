package com.talmeria.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.synoro.libary.image.ImageRequest;
import com.synoro.libary.ui.RecyclingImageView;
import com.talmeria.activity.AbstractActivity;
import com.talmeria.fragment.AlbumDetailFragment;
import com.talmeria.ku.R;
import com.talmeria.model.Periodical;

import java.io.File;
import java.util.ArrayList;

/**
 * Albums (periodicals) as rows of a list or cells of a grid, in the layout passed in: the cover
 * and the title; tapping a cover opens the album page.
 */
public class AlbumAdapter2 extends ArrayAdapter<Periodical> {
	private final AbstractActivity activity;
	private final LayoutInflater inflater;
	private final int resource;

	public AlbumAdapter2(AbstractActivity activity, int resource, ArrayList<Periodical> albums) {
		super(activity, resource, albums);
		this.activity = activity;
		this.resource = resource;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so every field below is set again on each call.
		if (convertView == null) {
			convertView = inflater.inflate(resource, parent, false);
		}
		final Periodical album = getItem(position);
		RecyclingImageView cover = (RecyclingImageView) convertView.findViewById(R.id.cimage);
		((TextView) convertView.findViewById(R.id.ctitle)).setText(album.title);
		if (album.cover != null) {
			// Covers are kept at half the screen width by a quarter, the 2:1 of the album page.
			int width = activity.getScreenWidth() / 2;
			// The cover is cached under its image key in the activity's cache directory.
			ImageRequest request = new ImageRequest(new File(activity.getCacheDir(), album.cover.imageKey));
			request.setSize(width, width / 2);
			request.setCompressFormat(Bitmap.CompressFormat.JPEG);
			request.setUrl(album.cover.imageUrl);
			request.setDefaultImage(R.drawable.alnum_default);
			activity.getImageLoader().loadImage(request, cover);
		}
		// The listener is replaced on each call, so a recycled cell opens the album now shown in
		// it.
		cover.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlbumDetailFragment.open(activity, album);
			}
		});
		return convertView;
	}
}
