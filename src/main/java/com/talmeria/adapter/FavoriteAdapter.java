/*
 * Builds each user row of a list from a recycled or newly inflated view: the nickname, a default
 * avatar that the registered ImageLoader may replace, an avatar click listener, and a follow
 * button whose image and listener depend on the user's followed flag. The context must be a
 * MainActivity, since the constructor casts it. Each call resets the avatar, the listeners and the
 * button visibility, because a reused view still carries the previous row's state.
 */
package com.talmeria.adapter;

import android.content.Context;
import android.graphics.Bitmap.CompressFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synoro.libary.image.ImageRequest;
import com.synoro.libary.media.DisplayUtil;
import com.talmeria.activity.MainActivity;
import com.talmeria.ku.R;
import com.talmeria.model.User;
import com.talmeria.ui.shapeimageview.CircularImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * 关注和粉丝列表的一行: avatar, nickname and the follow button of each user.
 */
public class FavoriteAdapter extends ArrayAdapter<User> {

	/**
	 * Loads the avatar of a row; the list's fragment decides when.
	 */
	public interface ImageLoader {
		void loadImage(ImageRequest request, CircularImageView imageView);
	}

	public MainActivity activity;
	private final int resource;
	private ImageLoader listener;

	public FavoriteAdapter(Context context, int resource, ArrayList<User> users) {
		super(context, resource, users);
		// The cast throws ClassCastException for any other context. The activity later supplies
		// the cache directory and the logged-in user.
		this.activity = (MainActivity) context;
		this.resource = resource;
	}

	public void setListener(ImageLoader listener) {
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(resource, parent, false);
		}
		User item = getItem(position);
		CircularImageView avatar = (CircularImageView) convertView.findViewById(R.id.fuser_img);
		TextView name = (TextView) convertView.findViewById(R.id.nickname_txt);
		ImageView followIcon = (ImageView) convertView.findViewById(R.id.not_attention_img);

		name.setText(item.nickname);
		// The default image is set first, so a recycled row never keeps the previous user's
		// avatar, even when no loader is set.
		avatar.setImageResource(R.drawable.personal_default_icon);
		if (listener != null) {
			// The request asks for a 50 dp square, converted to pixels for this screen. It is
			// cached under the user's image key hash in the cache directory.
			int size = DisplayUtil.dip2px(activity, 50.0F);
			ImageRequest request = new ImageRequest(new File(activity.getCacheDir(), item.imageKeyHash));
			request.setSize(size, size);
			request.setCompressFormat(CompressFormat.JPEG);
			request.setUrl(item.avatarUrl);
			listener.loadImage(request, avatar);
		}
		avatar.setOnClickListener(new OpenProfileClickListener(this, item));
		User me = activity.getApp().getUserInfo();
		// me is null when no user info is kept, and then every row gets a visible button.
		if (me != null && me.id.equals(item.id)) {
			// 自己不能关注自己
			followIcon.setVisibility(View.INVISIBLE);
			// A listener is still set, so the reused view drops the one it had from another row.
			followIcon.setOnClickListener(new PlaceholderClickListener(this));
		} else {
			followIcon.setVisibility(View.VISIBLE);
			// Visibility is set back explicitly because a reused view may have been hidden for the
			// own-user row.
			setFollowState(followIcon, item.attention, position);
		}
		return convertView;
	}

	/**
	 * A followed user's button unfollows, the others' follow.
	 */
	public void setFollowState(ImageView icon, boolean followed, int position) {
		// Both the image and the listener are replaced, so calling this again redraws the button
		// after its state changes. The position is handed to the listener.
		if (followed) {
			icon.setImageResource(R.drawable.attention_pressed);
			icon.setOnClickListener(new FollowClickListener2(this, position, icon));
		} else {
			icon.setImageResource(R.drawable.attention_normal);
			icon.setOnClickListener(new UnfollowClickListener(this, position, icon));
		}
	}
}
