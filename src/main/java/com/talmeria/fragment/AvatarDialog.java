/*
 * Profile page that shows the User passed in its arguments (avatar, nickname, sex, signature) and
 * lets each of these be edited. The avatar edit runs through activity results: the chooser
 * launches the gallery or camera, the image goes to the system crop screen, the cropped bitmap is
 * saved to external storage, and AvatarUploadTask uploads that file with the user's token. Sex
 * changes post through updateSex and SexUpdateHandler. Nickname and signature edits open
 * UserInfoFragment with the same User object. findViews fills the view fields that loadData and
 * bindListeners dereference, so it has to run before them.
 */
package com.talmeria.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synoro.libary.activity.AbstractFragmentActivity;
import com.synoro.libary.http.AsyncHttpClient;
import com.synoro.libary.http.RequestParams;
import com.synoro.libary.image.ImageRequest;
import com.synoro.libary.media.DisplayUtil;
import com.talmeria.activity.AbstractActivity;
import com.talmeria.activity.MainActivity;
import com.talmeria.ku.R;
import com.talmeria.model.User;
import com.talmeria.ui.shapeimageview.RoundedImageView;
import com.talmeria.util.AppConstants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class AvatarDialog extends BaseMainFragment {

	/**
	 * Bundle key for the User argument; loadData reads it, and the nickname and signature
	 * listeners pass the same object to UserInfoFragment under this key.
	 */
	public static final String USER_KEY = "AKEY";
	private RoundedImageView avatarView;
	private ImageView backButton;
	private TextView titleView;
	RelativeLayout infoView;
	private ImageView playerIcon;
	TextView nicknameView;
	TextView sexView;
	View infoBackground;
	TextView signatureView;
	/**
	 * Shared with the helper listeners; AvatarUploadTask and SexUpdateHandler write
	 * server-confirmed values into it, so pages opened later from here receive the updated object.
	 */
	User user;

	private RelativeLayout iconLayout;
	private RelativeLayout nicknameLayout;
	private RelativeLayout sexLayout;
	private RelativeLayout signatureLayout;

	/**
	 * Set by takePhoto only when external storage is mounted, then read when the capture result
	 * arrives and deleted after the crop result.
	 */
	private File cameraFile;
	/**
	 * Set by saveBitmap and read by uploadAvatar for the path to send.
	 */
	private File iconFile;
	// 请求码
	public static int REQUEST_PICK = 1;
	/**
	 * 2 << 3 is 16, so the three codes are 1, 16 and 17; they must stay distinct for
	 * onActivityResult to tell the flows apart.
	 */
	public static int REQUEST_CAPTURE = 2 << 3;
	public static int REQUEST_CROP = 17;

	public interface OnAvatarChangedListener {
		public void onAvatarChanged();
	}

	/**
	 * Called from both onBackPressed and BackButtonClickListener, so the owner hears about a
	 * possible change however the page is left.
	 */
	OnAvatarChangedListener listener;

	@Override
	public AbstractActivity getBaseActivity() {
		return getMainActivity();
	}

	@Override
	public AbstractFragmentActivity getHostActivity() {
		return getMainActivity();
	}

	public OnAvatarChangedListener getListener() {
		return listener;
	}

	public void setListener(OnAvatarChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public AsyncHttpClient getPresenter() {
		return getMainActivity().getHttpClient();
	}

	public MainActivity getMainActivity() {
		// Assumes the host is a MainActivity; getActivity returns null once the fragment is
		// detached, which the async callbacks check before touching the UI.
		return (MainActivity) getActivity();
	}

	@Override
	public String getPageName() {
		return null;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {

		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.user_info_view, container, false);
	}

	@Override
	protected void initViews(View v) {
	}

	/**
	 * Notifies the avatar listener each time the back key closes this page, then defers to the
	 * superclass for the actual answer.
	 */
	@Override
	public boolean onBackPressed() {
		if (listener != null) {
			listener.onAvatarChanged();
		}
		return super.onBackPressed();
	}

	@Override
	public void loadData() {
		// A User must be present under USER_KEY, and its sex and description must be non-null,
		// because the lines below call methods on them.
		user = (User) getArguments().get(USER_KEY);

		// The same converted edge is used for width and height, so the decoded avatar is square.
		int iconEdge = DisplayUtil.dip2px(context, 100.0F);

		// The cache file is named by the user's image key; after a successful upload that key
		// changes, so the next load reads a new cache entry instead of the old picture.
		ImageRequest request = new ImageRequest(new File(getMainActivity()
				.getCacheDir(), user.imageKeyHash));
		request.setSize(iconEdge, iconEdge);
		request.setCompressFormat(CompressFormat.JPEG);
		request.setUrl(user.avatarUrl);
		getMainActivity()
				.getImageLoader()
				.loadImage(
						request,
						avatarView);

		nicknameView.setText(user.nickname);
		// Only "male" gets the first label; "female" and any other value, including unknown ones,
		// get the second.
		String sex = user.sex.equals("male") ? "男"
				: user.sex.equals("female") ? "女" : "女";
		sexView.setText(sex);
		// An empty description shows a placeholder text in place of a blank signature.
		if (!user.description.equals("")) {
			signatureView.setText(user.description);
		} else {
			signatureView.setText("这个人很懒 什么都没留下");
		}
	}

	@Override
	public void bindListeners() {
		iconLayout.setOnClickListener(pickerIconListener);
		playerIcon.setOnClickListener(playerIconListener);
		nicknameLayout.setOnClickListener(nicknameListener);
		sexLayout.setOnClickListener(sexClickListener);
		signatureLayout.setOnClickListener(signatureListener);
		backButton.setOnClickListener(backClickListener);
	}

	/**
	 * These listener fields are built while the fragment is constructed, each holding this
	 * fragment for later callbacks.
	 */
	private OnClickListener playerIconListener = new PlayerIconClickListener(this);

	private void resetState() {

	}

	@Override
	public void onRefresh() {

	}

	private void uploadAvatar(ProgressDialog progress) {

		// Null until saveBitmap has reached its assignment; otherwise the path of the last saved
		// icon.
		String filePath = iconFile != null ? iconFile
				.getAbsolutePath() : null;
		new AvatarUploadTask(this, filePath, user.token, getMainActivity(),
				progress).execute();
	}

	@Override
	public void findViews(View v) {
		avatarView = (RoundedImageView) v.findViewById(R.id.user_icon);
		backButton = (ImageView) v.findViewById(R.id.talmeria_main_title_left);
		backButton.setImageResource(R.drawable.main_title_back);
		titleView = (TextView) v.findViewById(R.id.talmeria_main_title_textview1);
		titleView.setText("我的信息");
		infoView = (RelativeLayout) v.findViewById(R.id.info_view);

		playerIcon = (ImageView) v.findViewById(R.id.talmeria_main_title_iamgeview1);
		playerIcon.setImageResource(R.drawable.talmeria_mediaplayer_icon);

		nicknameView = (TextView) v.findViewById(R.id.user_nickname);
		sexView = (TextView) v.findViewById(R.id.user_sex);
		infoBackground = v.findViewById(R.id.info_bg);
		signatureView = (TextView) v.findViewById(R.id.user_signature);
		iconLayout = (RelativeLayout) v.findViewById(R.id.icon_layout);
		nicknameLayout = (RelativeLayout) v.findViewById(R.id.nickname_layout);
		sexLayout = (RelativeLayout) v.findViewById(R.id.sex_layout);
		signatureLayout = (RelativeLayout) v.findViewById(R.id.signature_layout);
	}

	/**
	 * Builds a new chooser on every call; each option launches its flow and then dismisses this
	 * dialog.
	 */
	final Dialog createPickDialog() {
		View v = LayoutInflater.from(getMainActivity()).inflate(
				R.layout.select_pic_dialog, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(getMainActivity());
		builder.setView(v);
		AlertDialog dialog = builder.create();
		TextView ablum = (TextView) v.findViewById(R.id.template_ablum);
		TextView camear = (TextView) v.findViewById(R.id.template_camear);

		ablum.setOnClickListener(new PickAlbumClickListener(this, dialog));
		camear.setOnClickListener(new PickCameraClickListener(this, dialog));

		return dialog;
	}

	private OnClickListener pickerIconListener = new AvatarPickClickListener(this);

	private OnClickListener nicknameListener = new NicknameClickListener(this);

	private OnClickListener sexClickListener = new SexPickerClickListener(this);

	private OnClickListener signatureListener = new SignatureClickListener(this);

	private OnClickListener backClickListener = new BackButtonClickListener(this);

	/**
	 * setCancelable(false) is applied last, and a Dialog only cancels on an outside touch while
	 * cancelable, so the dialog stays up until code dismisses it.
	 */
	final ProgressDialog createProgressDialog() {
		ProgressDialog progress = new ProgressDialog(context);
		progress.setMessage("提交中");
		progress.setCanceledOnTouchOutside(true);
		progress.setMax(100);
		progress.setCancelable(false);
		return progress;
	}

	public void pickFromGallery() {
		Intent in = new Intent(Intent.ACTION_PICK);
		in.setType("image/*");
		// The chosen image comes back in onActivityResult under REQUEST_PICK.
		startActivityForResult(in, REQUEST_PICK);
	}

	public void takePhoto() {
		Intent in = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With storage mounted, the camera writes the full photo to temp.jpg at the storage root.
		// Without it, EXTRA_OUTPUT is not set and cameraFile keeps whatever value it had.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			cameraFile = new File(Environment.getExternalStorageDirectory(),
					"temp.jpg");
			in.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
		}
		startActivityForResult(in, REQUEST_CAPTURE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The pick branch does not check resultCode; a cancelled pick usually returns null data,
		// so no crop starts.
		if (requestCode == REQUEST_PICK) {
			// 已经选好的图片
			if (data != null) {
				startCrop(data.getData());
			}
		} else if (requestCode == REQUEST_CAPTURE && resultCode == Activity.RESULT_OK) {
			// 从相机中得到数据
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// Depends on cameraFile having been set by takePhoto during the same flow.
				startCrop(Uri.fromFile(cameraFile));
			} else {
				Toast.makeText(getMainActivity(), "未找到存储卡，无法存储照片！",
						Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == REQUEST_CROP) {
			if (data != null) {
				// Because startCrop asks for return-data, the cropped image arrives inline as the
				// "data" extra.
				Bitmap bitmap = data.getParcelableExtra("data");
				if (bitmap != null) {
					// The order matters: the preview updates first, saveBitmap then sets iconFile,
					// and uploadAvatar reads iconFile.
					avatarView.setImageBitmap(bitmap);
					saveBitmap(bitmap);
					uploadAvatar(createProgressDialog());
				}
			}
			try {
				// Runs after every crop result, including gallery picks. Any exception from the
				// delete, such as when no camera file was ever set, is caught so result handling
				// still completes.
				cameraFile.delete();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void startCrop(Uri data) {
		// Asks for a 1:1 crop scaled to 250 x 250 pixels, returned inline instead of written to a
		// file; the result comes back under REQUEST_CROP.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		intent.putExtra("crop", "true");
		// 裁剪框比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUEST_CROP);
	}

	private String unusedValue() {
		return null;
	}

	/**
	 * Writes the bitmap as JPEG at quality 100 to image/user_icon/icon.jpg under external storage,
	 * replacing any previous file. Returns false when storage is not mounted or the file cannot be
	 * opened; otherwise returns the compress result.
	 */
	private boolean saveBitmap(Bitmap bm) {

		FileOutputStream out = null;
		CompressFormat format = Bitmap.CompressFormat.JPEG;
		try {
			String storage = Environment.getExternalStorageState();
			if (storage.equals(Environment.MEDIA_MOUNTED)) {
				File dirFile = Environment.getExternalStorageDirectory();
				// iconFile is assigned before the stream opens, so it holds this path even if
				// opening then fails.
				iconFile = new File(dirFile.getPath()
						+ "/image/user_icon/icon.jpg");
				// Creates the image/user_icon folders when they don't exist; the stream open below
				// needs them.
				iconFile.getParentFile().mkdirs();
				out = new FileOutputStream(dirFile.getPath()
						+ "/image/user_icon/icon.jpg");
			} else {
				return false;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		return bm.compress(format, 100, out);
	}

	/**
	 * Shows the progress dialog and posts the new sex with the user's token as a header. The
	 * handler receives the value, the popup and the dialog, so it can update the label and close
	 * both when the reply arrives.
	 */
	void updateSex(final ProgressDialog progress, final String sex,
			final PopupWindow popupWindow) {

		progress.show();
		getMainActivity().getHttpClient().addHeader("token", user.token);

		RequestParams params = new RequestParams();

		// The value is "male" or "female", as sent by MaleSelectListener and FemaleSelectListener.
		params.put("sex", sex);

		getMainActivity().getHttpClient().post(getMainActivity(),
				AppConstants.getUpdateSexUrl(), params,
				new SexUpdateHandler(this, sex, popupWindow, progress));
	}
}
