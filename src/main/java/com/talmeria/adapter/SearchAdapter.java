/*
 * Binds a mixed search-result list whose row kinds come from each item's source key: an album
 * block, three kinds of song row and four section title rows. getItemViewType maps the source to a
 * type, and getView creates or recycles that type's holder and then fills it. The album block
 * draws on a separate list given to setAlbums. The more-link listeners read this adapter's
 * activity and keyword fields.
 */
package com.talmeria.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.synoro.libary.image.ImageRequest;
import com.synoro.libary.media.DisplayUtil;
import com.synoro.libary.ui.RecyclingImageView;
import com.talmeria.activity.MainActivity;
import com.talmeria.ku.R;
import com.talmeria.model.BaseItem;
import com.talmeria.model.Music;
import com.talmeria.model.Periodical;
import com.talmeria.ui.CustomGridView;
import com.talmeria.ui.shapeimageview.CircularImageView;
import com.talmeria.ui.shapeimageview.RoundedImageView;

import java.io.File;
import java.util.ArrayList;

public class SearchAdapter<T extends BaseItem> extends ArrayAdapter<T> {
	/**
	 * Package-visible so the click listener classes can open fragments on it; it also supplies the
	 * image loader, cache directory and album thumbnail size.
	 */
	final MainActivity activity;
	private final LayoutInflater inflater;
	/**
	 * The same list handed to ArrayAdapter, kept so getItemViewType can read an item's source by
	 * position.
	 */
	private ArrayList<T> items;
	/**
	 * Decides whether the grid skips the first album; the album branch of getView sets it to true
	 * whenever at least one album exists.
	 */
	private boolean hasHeader = true;
	/**
	 * Each flag shows the more link on one title row type; the flags are read on every bind, so a
	 * change applies the next time those rows are drawn.
	 */
	private boolean showAlbumMore = false, showRingMore = false,
			showMusicMore = false, showThreeMore = false;
	/**
	 * Albums for the album block, at most three after setAlbums; it starts empty, so the block is
	 * hidden until albums are set.
	 */
	private ArrayList<Periodical> albums = new ArrayList<Periodical>();
	/**
	 * Current search text, read by the more-link listeners when tapped rather than when they are
	 * built.
	 */
	String keyword;
	private int itemIconSize;

	public SearchAdapter(MainActivity activity, ArrayList<T> arrayList) {
		super(activity, 0, arrayList);
		this.activity = activity;
		this.items = arrayList;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		itemIconSize = DisplayUtil.dip2px(activity, 60.0f);
	}

	private OnItemEventListener listener;

	public void setListener(OnItemEventListener listener) {
		this.listener = listener;
	}

	public OnItemEventListener getListener() {
		return listener;
	}

	public void setHasHeader(boolean hasHeader) {
		this.hasHeader = hasHeader;
	}

	public void setShowAlbumMore(boolean showAlbumMore) {
		this.showAlbumMore = showAlbumMore;
	}

	public void setShowRingMore(boolean showRingMore) {
		this.showRingMore = showRingMore;
	}

	public void setShowMusicMore(boolean showMusicMore) {
		this.showMusicMore = showMusicMore;
	}

	public void setShowThreeMore(boolean showThreeMore) {
		this.showThreeMore = showThreeMore;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	/**
	 * Only the holder that matches the row's type is non-null, so each case of the binding switch
	 * must use that one. After binding, the listener sees the finished view.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final int type = getItemViewType(position);
		AlbumHolder albumHolder = null;
		RingHolder ringHolder = null, compactHolder = null, hotMusicHolder = null;
		// On first use of a row, the type's layout is inflated and its child views are cached in a
		// holder set as the tag. Title types have no case here, so convertView stays null for
		// them.
		if (convertView == null) {
			switch (type) {
			case TYPE_ALBUM:
				albumHolder = new AlbumHolder();
				convertView = inflater.inflate(R.layout.fg_search_album, parent,
						false);
				albumHolder.gridView = (CustomGridView) convertView
						.findViewById(R.id.gridView1);
				albumHolder.gridView.setScroll(true);
				albumHolder.coverImage = (RecyclingImageView) convertView
						.findViewById(R.id.cimage);
				albumHolder.title = (TextView) convertView
						.findViewById(R.id.ctitle);
				albumHolder.container = (FrameLayout) convertView
						.findViewById(R.id.search_t);
				convertView.setTag(albumHolder);
				break;
			case TYPE_USER_RING:
				ringHolder = new RingHolder();
				convertView = inflater.inflate(
						R.layout.user_ring_item_content, parent, false);
				ringHolder.circleIcon = (CircularImageView) convertView
						.findViewById(R.id.ringicon);
				ringHolder.title = (TextView) convertView
						.findViewById(R.id.tname);
				ringHolder.volume = (TextView) convertView
						.findViewById(R.id.tvol);
				ringHolder.playCount = (TextView) convertView
						.findViewById(R.id.play_num);
				convertView.setTag(ringHolder);
				break;
			case TYPE_COMMON_RING:
				hotMusicHolder = new RingHolder();
				convertView = inflater.inflate(R.layout.common_ring_item_content, parent,
						false);
				hotMusicHolder.roundIcon = (RoundedImageView) convertView
						.findViewById(R.id.ringicon);
				hotMusicHolder.title = (TextView) convertView
						.findViewById(R.id.tname);
				hotMusicHolder.volume = (TextView) convertView
						.findViewById(R.id.tvol);
				hotMusicHolder.playCount = (TextView) convertView
						.findViewById(R.id.play_num);
				convertView.setTag(hotMusicHolder);
				break;
			// Uses the same layout as TYPE_COMMON_RING. The play count, its label, like and share
			// views are hidden once here and stay hidden, because this view is only recycled for
			// the same type.
			case TYPE_RING_COMPACT:
				compactHolder = new RingHolder();
				convertView = inflater.inflate(R.layout.common_ring_item_content, parent,
						false);
				compactHolder.roundIcon = (RoundedImageView) convertView
						.findViewById(R.id.ringicon);
				compactHolder.title = (TextView) convertView
						.findViewById(R.id.tname);
				compactHolder.volume = (TextView) convertView
						.findViewById(R.id.tvol);
				compactHolder.playCount = (TextView) convertView
						.findViewById(R.id.play_num);
				compactHolder.playCount.setVisibility(View.GONE);
				convertView.findViewById(R.id.play_txt).setVisibility(View.GONE);
				convertView.findViewById(R.id.ring_item_like).setVisibility(View.GONE);
				convertView.findViewById(R.id.ring_item_share).setVisibility(View.GONE);
				convertView.setTag(compactHolder);
				break;
			}
		} else {
			// A recycled view carries its holder as the tag; ListView only hands back views made
			// for the same type, so each cast matches.
			switch (type) {
			case TYPE_ALBUM:
				albumHolder = (AlbumHolder) convertView.getTag();
				break;
			case TYPE_USER_RING:
				ringHolder = (RingHolder) convertView.getTag();
				break;
			case TYPE_COMMON_RING:
				hotMusicHolder = (RingHolder) convertView.getTag();
				break;
			case TYPE_RING_COMPACT:
				compactHolder = (RingHolder) convertView.getTag();
				break;
			}
		}
		switch (type) {
		case TYPE_ALBUM:
			// When albums is non-empty, the block shows albums[0] as the cover; otherwise the
			// block is hidden and the grid gets an empty list.
			if (albums.size() > 0 || albums.size() == 1) {
				albumHolder.container.setVisibility(View.VISIBLE);

				FrameLayout.LayoutParams par = (FrameLayout.LayoutParams) albumHolder.coverImage
						.getLayoutParams();
				// The cover is sized to the activity's thumbnail size, matching the size the image
				// request below asks for.
				par.width = activity.getThumbWidth();
				par.height = activity.getThumbHeight();
				albumHolder.coverImage.setLayoutParams(par);
				Periodical periodical = albums.get(0);
				ImageRequest request = new ImageRequest(new File(
						activity.getCacheDir(), periodical.cover.imageKey));
				request.setSize(activity.getThumbWidth(), activity.getThumbHeight());
				request.setCompressFormat(Bitmap.CompressFormat.JPEG);
				request.setUrl(periodical.cover.imageUrl);
				request.setDefaultImage(R.drawable.alnum_default);
				activity.getImageLoader().loadImage(request,  albumHolder.coverImage);

				albumHolder.title.setText("" + periodical.title);
				// Forces the grid below to skip albums[0] whenever a cover is shown, regardless of
				// what setHasHeader was given.
				hasHeader = true;
				albumHolder.coverImage.setOnClickListener(new AlbumClickListener(this, periodical));
			} else {
				albumHolder.container.setVisibility(View.GONE);
			}
			// A copy, so removing the first entry leaves albums untouched; with albums [A, B, C]
			// the grid gets [B, C].
			ArrayList<Periodical> list  = new ArrayList<Periodical>();
			list.addAll(albums);
			// the first album is shown as the large cover, the grid shows the rest
			if(hasHeader && !list.isEmpty()){
				list.remove(0);
			}
			// A new grid adapter is built on every bind, so the grid always reflects the current
			// albums list.
			AlbumAdapter2 adapter = new AlbumAdapter2(activity,
					R.layout.rec_album_detail_footer_item_gridview, list);
			albumHolder.gridView.setAdapter(adapter);
			break;
		// User ring rows use the circular icon and append a suffix to the play count, e.g. playNum
		// 12 gives "12次".
		case TYPE_USER_RING:
			Music ring = (Music) getItem(position);
			ringHolder.title.setText(ring.name);
			ringHolder.volume.setText(ring.artist);
			ringHolder.playCount.setText(ring.playNum + "次");
			// The icon gets a click listener only when the ring has an artist id; otherwise any
			// listener from an earlier row is cleared.
			if(!TextUtils.isEmpty(ring.artistId))
				ringHolder.circleIcon.setOnClickListener(new RingClickListener(this, ring));
			else {
				ringHolder.circleIcon.setOnClickListener(null);
				// Needed as well because setOnClickListener(null) leaves the view clickable after
				// an earlier listener made it so.
				ringHolder.circleIcon.setClickable(false);
			}
			// The default icon is used when there is no cover or its thumb URL is empty; otherwise
			// the cover is loaded at itemIconSize and cached in the cache directory under
			// imageKey.
			if (ring.cover != null
					&& !TextUtils.isEmpty(ring.cover.thumb.imageUrl)) {
				ImageRequest request = new ImageRequest(new File(
						activity.getCacheDir(), ring.cover.imageKey));
				request.setSize(itemIconSize, itemIconSize);
				request.setCompressFormat(Bitmap.CompressFormat.JPEG);
				request.setUrl(ring.cover.imageUrl);
				activity.getImageLoader().loadImage(request, ringHolder.circleIcon);
			} else {
				ringHolder.circleIcon.setImageResource(R.drawable.cutting_default);
			}
			break;
		case TYPE_COMMON_RING:
			Music normalMusic = (Music) getItem(position);
			hotMusicHolder.title.setText(normalMusic.name);
			hotMusicHolder.volume.setText(normalMusic.artist);
			hotMusicHolder.playCount.setText(normalMusic.playNum + "次");
			if (normalMusic.cover != null
					&& !TextUtils.isEmpty(normalMusic.cover.thumb.imageUrl)) {
				ImageRequest request = new ImageRequest(new File(
						activity.getCacheDir(), normalMusic.cover.imageKey));
				request.setSize(itemIconSize, itemIconSize);
				request.setCompressFormat(Bitmap.CompressFormat.JPEG);
				request.setUrl(normalMusic.cover.imageUrl);
				activity.getImageLoader().loadImage(request,
						hotMusicHolder.roundIcon);
			} else {
				hotMusicHolder.roundIcon
						.setImageResource(R.drawable.cutting_default);
			}
			break;
		case TYPE_RING_COMPACT:
			Music compactMusic = (Music) getItem(position);
			compactHolder.title.setText(compactMusic.name);
			compactHolder.volume.setText(compactMusic.artist);
			if (compactMusic.cover != null
					&& !TextUtils.isEmpty(compactMusic.cover.thumb.imageUrl)) {
				ImageRequest request = new ImageRequest(new File(
						activity.getCacheDir(), compactMusic.cover.imageKey));
				request.setSize(itemIconSize, itemIconSize);
				request.setCompressFormat(Bitmap.CompressFormat.JPEG);
				request.setUrl(compactMusic.cover.imageUrl);
				activity.getImageLoader().loadImage(request,
						compactHolder.roundIcon);
			} else {
				compactHolder.roundIcon
						.setImageResource(R.drawable.cutting_default);
			}
			break;
		// Title rows are inflated anew on every call, ignoring convertView, so a more link made
		// visible in one bind never carries over to another.
		case TYPE_ALBUM_TITLE:
			convertView = inflater.inflate(R.layout.fg_search_album_title,
					parent, false);
			if(showAlbumMore){
				TextView more = (TextView) convertView.findViewById(R.id.more);
				more.setVisibility(View.VISIBLE);
				more.setOnClickListener(new NoOpClickListener(this));
			}
			break;
		case TYPE_RING_TITLE:
			convertView = inflater.inflate(R.layout.fg_search_ring_title,
					parent, false);
			if(showRingMore){
				TextView more = (TextView) convertView.findViewById(R.id.more);
				more.setVisibility(View.VISIBLE);
				more.setOnClickListener(new RingMoreClickListener(this));
			}
			break;
		case TYPE_MUSIC_TITLE:
			convertView = inflater.inflate(R.layout.fg_search_music_title,
					parent, false);
			if(showMusicMore){
				TextView more = (TextView) convertView.findViewById(R.id.more);
				more.setVisibility(View.VISIBLE);
				more.setOnClickListener(new MusicMoreClickListener(this));
			}
			break;
		case TYPE_THREE_TITLE:
			convertView = inflater.inflate(R.layout.fg_search_three_title,
					parent, false);
			if(showThreeMore){
				TextView more = (TextView) convertView.findViewById(R.id.more);
				more.setVisibility(View.VISIBLE);
				more.setOnClickListener(new ThreeMoreClickListener(this));
			}
			break;
		default:
			break;
		}
		if (listener != null) {
			listener.onItemBound(position, convertView);
		}
		return convertView;
	}

	/**
	 * Compares the item's source with the Music key constants in order. A source that matches none
	 * gives -1, which AdapterView treats as a type it does not recycle. item.source must be
	 * non-null.
	 */
	@Override
	public int getItemViewType(int i) {
		BaseItem item = items.get(i);
		int viewType;
		if (item.source.equals(Music.albumsKey)) {
			viewType = TYPE_ALBUM;
		} else if (item.source.equals(Music.originalsKey)) {
			viewType = TYPE_USER_RING;
		} else if (item.source.equals(Music.musicsKey)) {
			viewType = TYPE_COMMON_RING;
		} else if (item.source.equals(Music.threeDataKey)) {
			viewType = TYPE_RING_COMPACT;
		} else if (item.source.equals(Music.keyAlbum)) {
			viewType = TYPE_ALBUM_TITLE;
		} else if (item.source.equals(Music.keyRing)) {
			viewType = TYPE_RING_TITLE;
		} else if (item.source.equals(Music.keyMusic)) {
			viewType = TYPE_MUSIC_TITLE;
		} else if (item.source.equals(Music.keyThreeData)) {
			viewType = TYPE_THREE_TITLE;
		} else {
			viewType = -1;
		}
		return viewType;
	}

	public class AlbumHolder {
		CustomGridView gridView;
		RecyclingImageView coverImage;
		TextView title;
		FrameLayout container;
	}

	/**
	 * Shared by the three song row types. User rings fill circleIcon and the other two fill
	 * roundIcon, so the other icon field stays null.
	 */
	private class RingHolder {
		public RoundedImageView roundIcon;
		public CircularImageView circleIcon;
		public TextView title, volume, playCount;
	}

	/**
	 * Callback for row events; in this adapter only onItemBound is called, from getView.
	 */
	public interface OnItemEventListener {
		void onItemClick(int position);

		void onItemBound(int position, View view);

		void onMoreClick(int position);

		void onItemLongClick(int position);

		void onItemDeleted(int position);
	}

	/**
	 * View types must stay within 0 to TYPE_COUNT - 1, since ListView sizes its recycle pools from
	 * getViewTypeCount.
	 */
	private static final int TYPE_ALBUM = 0;
	private static final int TYPE_USER_RING = 1;
	private static final int TYPE_COMMON_RING = 2;
	private static final int TYPE_RING_COMPACT = 3;
	private static final int TYPE_ALBUM_TITLE = 4;
	private static final int TYPE_RING_TITLE = 5;
	private static final int TYPE_MUSIC_TITLE = 6;
	private static final int TYPE_THREE_TITLE = 7;
	private static final int TYPE_COUNT = 8;

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	/**
	 * Keeps the caller's list and trims it in place from the end to at most three, e.g. five
	 * albums leave the first three. getView reads it at bind time, and this method does not notify
	 * the list.
	 */
	public void setAlbums(ArrayList<Periodical> albums) {
		this.albums = albums;
		while (this.albums.size() > 3) {
			this.albums.remove(this.albums.size() - 1);
		}
	}

}
