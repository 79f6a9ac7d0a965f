/*
 * Shows the "My" hub page: the logged-in user's icon, nickname and signature, plus entries for
 * follows, fans, works, collection, downloads, local music, settings and the player. loadData
 * reads the user from the application and falls back to a default icon and empty texts when there
 * is none. Each entry gets its own listener class holding this fragment; those that need an
 * account check userInfo and call showLoginDialog when it is null. Login, avatar-change and logout
 * callbacks each end by calling loadData again, so after any of them the header shows the
 * application's current user.
 */
package com.talmeria.fragment;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synoro.libary.activity.AbstractFragmentActivity;
import com.synoro.libary.image.ImageRequest;
import com.synoro.libary.media.DisplayUtil;
import com.talmeria.activity.AbstractActivity;
import com.talmeria.activity.MainActivity;
import com.talmeria.ku.R;
import com.talmeria.model.User;
import com.talmeria.ui.shapeimageview.CircularImageView;

import java.io.File;

public class PersonalInfoFragment extends BaseMainFragment {
	/**
	 * Returns the MainActivity, so BaseMainFragment.getPresenter hands out MainActivity's HTTP
	 * client.
	 */
	@Override
	public AbstractActivity getBaseActivity() {
		return getMainActivity();
	}
	
	private TextView signatureView;
	private TextView nicknameView;
	private CircularImageView userIconView;
	private TextView downloadView;
	private TextView collectionView;
	private TextView worksView;
	private TextView followView;
	private TextView attentionView;
	private TextView settingsView;
	private RelativeLayout iconLayout;
	private ImageView titleLeftIcon;
	private ImageView titleRightIcon;
	private TextView localMusicView;
	private TextView titleText;

	public MainActivity getMainActivity() {
		// Throws ClassCastException if the host activity is not a MainActivity.
		return (MainActivity) getActivity();
	}

	@Override
	public AbstractFragmentActivity getHostActivity() {
		return getMainActivity();
	}
	
	/**
	 * Null when no user was found at the last loadData; the login-gated listeners read it to
	 * choose between opening a page and showing the login screen.
	 */
	User userInfo;

	@Override
	public String getPageName() {
		return null;
	}

	@Override
	public View createView(LayoutInflater inflate, ViewGroup root2) {
		View root = this.inflater.inflate(
				R.layout.talmeria_personal_info_view, root2, false);

		return root;
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void loadData() {
		// Read again from the application on every call, so a login, avatar change or logout is
		// reflected the next time this runs.
		userInfo = getMainActivity().getApp().getUserInfo();
		if (userInfo != null) {
			ImageRequest request = new ImageRequest(new File(getMainActivity()
					.getCacheDir(), userInfo.imageKeyHash));
			// 60 dp converted to pixels for a square icon; the request uses a cache-directory file
			// named after imageKeyHash and JPEG as compress format.
			int imageSize = DisplayUtil.dip2px(getMainActivity(), 60.0F);
			request.setSize(imageSize, imageSize);
			request.setCompressFormat(Bitmap.CompressFormat.JPEG);
			request.setUrl(userInfo.avatarUrl);
			getMainActivity().getImageLoader()
					.loadImage(request, userIconView);

			nicknameView.setText(userInfo.nickname);
			signatureView.setText(userInfo.description);
		} else {
			// Without a user the icon and texts are reset, so a page that showed a user no longer
			// shows stale data.
			userIconView
					.setImageResource(R.drawable.personal_default_icon);
			nicknameView.setText("");
			signatureView.setText("");
		}
	}

	@Override
	protected void initViews(View contentView) {
	}

	@Override
	public void bindListeners() {
		// Every listener keeps a reference to this fragment; the views must already be assigned by
		// findViews, or setOnClickListener fails on null.
		titleRightIcon.setOnClickListener(new PlayerClickListener(this));
		iconLayout.setOnClickListener(new IconClickListener(this));
		attentionView.setOnClickListener(new FollowingClickListener(this));
		followView.setOnClickListener(new FollowerClickListener(this));
		worksView.setOnClickListener(new WorksClickListener(this));
		collectionView.setOnClickListener(new CollectionClickListener(this));
		downloadView.setOnClickListener(new DownloadClickListener(this));
		localMusicView.setOnClickListener(new LocalMusicClickListener(this));
		settingsView.setOnClickListener(new SettingsClickListener(this));
	}

	@Override
	public void findViews(View rootview) {
		iconLayout = (RelativeLayout) rootview
				.findViewById(R.id.icon_layout);
		attentionView = (TextView) rootview
				.findViewById(R.id.personal_attention);
		followView = (TextView) rootview
				.findViewById(R.id.personal_follow);
		worksView = (TextView) rootview
				.findViewById(R.id.personal_works);
		collectionView = (TextView) rootview
				.findViewById(R.id.personal_collection);
		downloadView = (TextView) rootview
				.findViewById(R.id.personal_download);
		localMusicView = (TextView) rootview
				.findViewById(R.id.personal_localmusic);
		settingsView = (TextView) rootview
				.findViewById(R.id.personal_settings);
		userIconView = (CircularImageView) rootview.findViewById(R.id.user_icon);
		nicknameView = (TextView) rootview.findViewById(R.id.user_nickname);
		signatureView = (TextView) rootview.findViewById(R.id.user_signature);
		
		titleText = (TextView) rootview
				.findViewById(R.id.talmeria_main_title_textview1);
		titleText.setText("我的");
		
		titleLeftIcon = (ImageView) rootview
				.findViewById(R.id.talmeria_main_title_left);
		// The left title icon only gets an image; bindListeners sets no click listener on it.
		titleLeftIcon
				.setImageResource(R.drawable.main_title_mymusic);
		
		titleRightIcon = (ImageView) rootview
				.findViewById(R.id.talmeria_main_title_iamgeview1);
		// The right title icon is the one PlayerClickListener opens the player from.
		titleRightIcon.setImageResource(R.drawable.talmeria_mediaplayer_icon);
	}

	final void showLoginDialog() {
		// The login screen is added over the main root container; on success LoginCallback3 pops
		// it and calls loadData.
		LoginFragment3 mdialog = new LoginFragment3();
		mdialog.setCallback(new LoginCallback3(this));
		getMainActivity().addFragment(mdialog,
				R.id.main_root);
	}

}
