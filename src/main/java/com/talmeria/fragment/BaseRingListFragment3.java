/*
 * Abstract base for fragments that page a list of rings from a server, follow player state, and
 * let the user play, download, crop, like, share or set a ring. Subclasses supply the request URL,
 * params, parsing, current id, crop and setRing. loadData(boolean) sends a GET whose
 * ListLoadHandler2 fills items and redraws the adapter, while PlayReceiver turns player broadcasts
 * into the playing flag. Setting a ring goes through a local file: getLocalPath names it,
 * downloadRing fetches it when missing, and showSetRingDialog stores the picked type in
 * selectedType for ConfirmClickListener4. refreshView, loadMoreList and adapter must be non-null
 * before bindListeners runs.
 */
package com.talmeria.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.synoro.libary.activity.AbstractFragmentActivity;
import com.synoro.libary.http.RequestParams;
import com.talmeria.activity.AbstractActivity;
import com.talmeria.activity.MainActivity;
import com.talmeria.activity.TalmeRiaApplication;
import com.talmeria.adapter.UserRingAdapter;
import com.talmeria.ku.R;
import com.talmeria.model.BaseItem;
import com.talmeria.model.Music;
import com.talmeria.model.User;
import com.talmeria.ui.LoadMoreListView;
import com.talmeria.ui.pulltorefresh.PullToTopRefreshListView;
import com.talmeria.util.AppConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * T is the model type parseRings returns; items keeps them in list order, and ItemClickHandler
 * indexes it directly by row position.
 */
public abstract class BaseRingListFragment3<T extends Music> extends BaseMainFragment {

	/**
	 * Callback run after a ring's file has been downloaded; FileDownloadHandler calls it only on
	 * success and only while the fragment has its activity.
	 */
	public interface OnRingSelectedListener {
		public void onRingSelected(Music ring);
	}

	/**
	 * Starts at 1; RefreshListener4 resets it to 1 and ListLoadHandler2 decrements it when a load
	 * fails.
	 */
	protected int pageIndex = 1;
	/**
	 * Next value sent as "adPage"; loadData post-increments it, refresh resets it to 1, and a
	 * failed load decrements it so the same page is asked for again.
	 */
	protected int adPageIndex = 1;
	protected ArrayList<T> items = new ArrayList<T>();
	Map<String, String> stringCache = new HashMap<String, String>();
	Map<String, ImageView> imageCache = new HashMap<String, ImageView>();

	boolean autoLoad = true;
	TalmeRiaApplication app = null;
	private PlayReceiver playReceiver = null;
	/**
	 * Set true on PLAY_START and false on PLAY_END by PlayReceiver; each change redraws the
	 * adapter.
	 */
	boolean playing = false;
	int selectedType = -1; // 0: ringtone, 1: notification, 2: alarm; -1 when nothing was picked
	protected PullToTopRefreshListView refreshView;
	protected LoadMoreListView loadMoreList;
	protected UserRingAdapter adapter;
	@Override 
	public AbstractActivity getBaseActivity() { 
		return getMainActivity();
	}

	@Override
	public AbstractFragmentActivity getHostActivity() {
		return getMainActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		app = TalmeRiaApplication.getInstance();
		app = TalmeRiaApplication.getInstance();
		playReceiver = new PlayReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.talmeria.player.action.PLAY_START");
		intentFilter.addAction("com.talmeria.player.action.PLAY_END");
		intentFilter.addAction("com.talmeria.player.action.PLAY_ERROR");
		// Registered here and unregistered in onDestroy(); the two must stay paired or the receiver
		// outlives the fragment.
		context.registerReceiver(playReceiver, intentFilter);
	}

	@Override
	public String getPageName() {
		return null;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return null;
	}

	@Override
	public void loadData() {
	}

	@Override
	public void findViews(View view) {
	}

	@Override
	protected void initViews(View view) {
	}

	@Override
	public void bindListeners() {
		refreshView.setOnRefreshListener(new RefreshListener4(this));

		loadMoreList.setOnLoadMoreListener(new LoadMoreListener5(this));
		loadMoreList.setItemClickListener(new RingItemPlayListener(this));

		// These ids are exactly the cases ItemClickHandler switches on, so a new row button must
		// be added both here and there.
		loadMoreList.setOnItemButtonClickListener(new ItemClickHandler(this), R.id.ring_item_setring, R.id.ring_item_download, R.id.ring_item_crop, R.id.ring_item_like, R.id.ring_item_share);
		loadMoreList.setExpandListener(new RingExpandListener(this));
		adapter.setListener(new RingStopListener(this));

	}

	protected void onListEmpty() {
	}

	protected void onListNotEmpty() {
	}

	protected void onLoadComplete(boolean refresh) {
	}

	protected void onLoadStart(boolean refresh) {
	}

	/**
	 * The icon follows item.praised alone, so callers flip praised before calling this.
	 */
	public void updateLikeIcon(BaseItem item, TextView like, boolean active) {
		if (item.praised) {
			setLikePressed(like);
		} else {
			setLikeNormal(like);
		}
	}

	private class PlayReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context contenxt, Intent intent) {
			// Each action compared here is one of the three added to the filter in onCreate; an
			// action not in the filter never arrives.
			if ("com.talmeria.player.action.PLAY_START".equals(intent.getAction())) {
				playing = true;
				adapter.notifyDataSetChanged();
			} else if ("com.talmeria.player.action.PLAY_END".equals(intent.getAction())) {
				playing = false;
				adapter.notifyDataSetChanged();
			} else if ("com.talmeria.player.action.PLAY_ERROR".equals(intent.getAction())) {
				Toast.makeText(contenxt, "播放出错，请检查网络！", 0).show();
			}
		}

	}

	protected abstract void cropRing(Music item);

	/**
	 * Builds the next page request; getRequestParams may return null, in which case no adPage is
	 * added and the GET goes out with null params.
	 */
	protected void loadData(boolean refresh) {

		RequestParams params = getRequestParams();
		if (params != null) {
			// Post-increment: with adPageIndex at 1 the request carries "1" and the field becomes
			// 2.
			params.put("adPage", "" + (adPageIndex++));
		}
		getMainActivity().getHttpClient().get(context, getRequestUrl(), params, new ListLoadHandler2(this, refresh));
	}

	public MainActivity getMainActivity() {
		return (MainActivity) getActivity();
	}

	/**
	 * Uses the file at getLocalPath: when it exists the set-ring dialog opens at once, otherwise
	 * the ring is downloaded and listener runs on success.
	 */
	public void playOrDownload(Music ringItem, OnRingSelectedListener listener) {
		String fullPath = getLocalPath(ringItem);

		File file = new File(fullPath);
		if (file == null || !file.exists()) {
			downloadRing(ringItem, listener);
		} else {
			showSetRingDialog(ringItem);
		}
	}
	
	/**
	 * Same file check as playOrDownload; when the file exists, playback is stopped by broadcast
	 * before setRing is called.
	 */
	public void stopOrPlay(Music ringItem, OnRingSelectedListener listener) {
		String fullPath = getLocalPath(ringItem);

		File file = new File(fullPath);
		if (file == null || !file.exists()) {
			downloadRing(ringItem, listener);
		} else {
			Intent intent = new Intent("com.talmeria.player.action.STOP");
			context.sendBroadcast(intent);
			setRing(ringItem);
		}
	}

	/**
	 * The dialog is shown and dismissed by FileDownloadHandler in onStart and onFinish; the body
	 * is written to the same path getLocalPath gives.
	 */
	public void downloadRing(Music ringItem, OnRingSelectedListener listener) {
		String fullPath = getLocalPath(ringItem);

		ProgressDialog progressDialog = new ProgressDialog(getMainActivity());
		progressDialog.setMessage(ringItem.name + getResources().getString(R.string.is_downing));
		getMainActivity().getHttpClient().download(context, ringItem.sourceUrl, new FileDownloadHandler(this, context, fullPath, progressDialog, listener, ringItem));
	}

	void jumpToPosition(Music ringItem, int position) {
		Intent intent = new Intent("com.talmeria.player.action.JUMP");
		intent.putExtra("position", position);
		context.sendBroadcast(intent);
	}

	/**
	 * Row i of the dialog stands for selectedType i (0 ringtone, 1 notification, 2 alarm); only
	 * the first row starts with the pressed icon, matching ConfirmClickListener4 treating -1 as
	 * ringtone.
	 */
	void showSetRingDialog(Music item) {
		String str[] = { "来电铃声", "短信铃声", "闹钟铃声" };
		int id[] = { R.drawable.select_pressed, R.drawable.select_normal, R.drawable.select_normal };
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View view = LayoutInflater.from(context).inflate(R.layout.set_ring_view, null);
		ListView listView = (ListView) view.findViewById(R.id.set_ring_list);
		Button bt_ok = (Button) view.findViewById(R.id.ok);
		Button bt_cancel = (Button) view.findViewById(R.id.cancel);

		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < str.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();

			map.put("SET_INFO", str[i]);
			map.put("IDS", id[i]);
			list.add(map);
		}
		final SimpleAdapter adapter = new SimpleAdapter(context, list, R.layout.set_ring_view_item, new String[] { "SET_INFO", "IDS" }, new int[] { R.id.text_item, R.id.radio_button });
		listView.setAdapter(adapter);
		builder.setView(view);
		final Dialog dialog = builder.create();
		// Reset each time so a pick made in an earlier dialog does not carry over.
		selectedType = -1;

		// The listener rewrites list and id in place, which are the same objects the SimpleAdapter
		// reads.
		listView.setOnItemClickListener(new RingtoneTypeClickListener2(this, list, id, str, listView, adapter));

		bt_ok.setOnClickListener(new ConfirmClickListener4(this, item, dialog));

		bt_cancel.setOnClickListener(new CancelClickListener4(this, dialog));
		dialog.show();
	}

	/**
	 * Picks the extension from the URL, checking mp3, then wav, then amr, so the last match wins;
	 * a URL with both ".mp3" and ".amr" gets ".amr", and one with none gets ".mp3".
	 */
	String getLocalPath(Music ringItem) {
		String localPath = ringItem.sourceUrl;
		String kind = ".mp3";
		if (localPath.contains(".mp3") || localPath.contains(".MP3")) {
			kind = ".mp3";
		}
		if (localPath.contains(".wav") || localPath.contains(".WAV")) {
			kind = ".wav";
		}
		if (localPath.contains(".amr") || localPath.contains(".AMR")) {
			kind = ".amr";
		}

		// Gives cacheDir/name-artist.ext, e.g. name "Song" and artist "A/B" become
		// ".../Song-A_B.mp3"; a null part is printed by String.format as "null".
		return String.format("%s%s%s-%s%s", getMainActivity().getCacheFilePath(), File.separator, fileNamePart(ringItem.name), fileNamePart(ringItem.artist), kind);
	}

	/**
	 * Replaces both slash kinds and the platform separator so a name or artist cannot add
	 * directory levels to the path.
	 */
	private static String fileNamePart(String value) {
		if (value == null) {
			return null;
		}
		return value.replace('/', '_').replace('\\', '_').replace(File.separatorChar, '_');
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		context.unregisterReceiver(playReceiver);
	}

	/**
	 * Flips praised and redraws the icon before the request is sent; LikeResponseHandler2 flips it
	 * back if the request fails.
	 */
	void toggleLike(TextView likeView, final BaseItem ringItem, int position) {
		User userInfo = getMainActivity().getApp().getUserInfo();
		if (userInfo != null) {
			ringItem.praised = !ringItem.praised;
			updateLikeIcon(ringItem, likeView, true);

			RequestParams params = new RequestParams();
			params.put("relationId", ringItem.id);

			// relation is 2 for albums, 1 for originals, 0 for musics and stays -1 for any other
			// source; threeDataKey items return before any request is sent.
			int index = -1;
			if (ringItem.source.equals(Music.albumsKey)) {
				index = 2;
			}
			if (ringItem.source.equals(Music.originalsKey)) {
				index = 1;
			}
			if (ringItem.source.equals(Music.musicsKey)) {
				index = 0;
			}
			if (ringItem.source.equals(Music.threeDataKey)) {
				return;
			}

			params.put("relation", "" + index);
			if (userInfo != null) {
				params.put("userId", userInfo.id);
			}
			String url = AppConstants.getAddPraiseUrl();
			// praised has already been flipped, so true now means add a praise and false means
			// delete one.
			if (!ringItem.praised) {
				url = AppConstants.getDeletePraiseUrl();
			}
			getMainActivity().getHttpClient().post(getMainActivity(), url, params, new LikeResponseHandler2(this, ringItem, likeView));
		} else {
			// With no logged-in user nothing is flipped; the login fragment opens, and its
			// PopupCallbackImpl does nothing when login finishes.
			LoginFragment3 f = new LoginFragment3();
			f.setCallback(new PopupCallbackImpl(this));
			getMainActivity().showFragment(f, R.id.main_root);
		}
	}

	private void setLikeNormal(TextView like) {
		Drawable top = getMainActivity().getResources().getDrawable(R.drawable.list_item_like_normal);
		// / 这一步必须要做,否则不会显示.
		top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
		like.setCompoundDrawables(null, top, null, null);
	}

	private void setLikePressed(TextView like) {
		Drawable top = getMainActivity().getResources().getDrawable(R.drawable.list_item_like_pressed);
		// / 这一步必须要做,否则不会显示.
		top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
		like.setCompoundDrawables(null, top, null, null);
	}

	/**
	 * May return null; loadData then skips the adPage parameter.
	 */
	protected abstract RequestParams getRequestParams();

	protected abstract String getRequestUrl();

	/**
	 * Compared with the player's play page in ListLoadHandler2 to decide whether
	 * onLoadComplete(true) runs.
	 */
	protected abstract String getCurrentId();

	/**
	 * Called through ListLoadHandler2.parseResponse with the raw response body.
	 */
	protected abstract ArrayList<T> parseRings(String data) throws Exception;

	public abstract void setRing(Music item);
}
