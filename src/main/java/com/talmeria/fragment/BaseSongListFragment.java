/*
 * Base for fragments that show a paged list of music items fetched over HTTP, with subclasses
 * supplying the URL, the request parameters and the JSON parsing. loadPage sends a GET with an
 * increasing adPage counter and passes the reply to RingListHandler, while the listeners bound in
 * bindListeners drive pull-to-refresh, load-more, row buttons and playback. A receiver registered
 * in onCreate and removed in onDestroy turns player start and end broadcasts into isPlaying and
 * redraws the adapter. Set-ring and play actions look for a cached file at getLocalPath and
 * download it first when it is missing, and like taps flip the local state before posting to the
 * add or delete praise URL.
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
import com.talmeria.adapter.CommonRingAdapter;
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

public abstract class BaseSongListFragment<T extends Music> extends BaseMainFragment {

	/**
	 * bindListeners dereferences this, so a subclass must assign it before that call.
	 */
	protected PullToTopRefreshListView topRefreshList;

	/**
	 * Used by bindListeners for load-more, row buttons, expand and item clicks; it must be
	 * assigned before that call.
	 */
	protected LoadMoreListView listView;

	public interface OnItemActionListener {
		public void onReady(Music ring);
	}

	/**
	 * Reset to 1 on pull-to-refresh, together with adRequestCount.
	 */
	protected int pageNo = 1;
	/**
	 * Post-incremented by every loadPage call and sent as adPage; RefreshListener5 resets it to 1.
	 */
	protected int adRequestCount = 1;
	/**
	 * Cleared by RefreshListener5 before the first page is reloaded.
	 */
	protected ArrayList<T> items = new ArrayList<T>();

	/**
	 * Must be assigned before bindListeners and before any player broadcast arrives, since both
	 * the listener setup and the receiver call it.
	 */
	protected CommonRingAdapter adapter;

	Map<String, String> extraParams = new HashMap<String, String>();
	Map<String, ImageView> imageViews = new HashMap<String, ImageView>();

	boolean hasMore = true;

	TalmeRiaApplication app = null;

	private PlayStateReceiver playReceiver = null;

	/**
	 * Written only by PlayStateReceiver; each change is followed by an adapter redraw.
	 */
	boolean isPlaying = Boolean.FALSE;

	int selectedPosition = -1;
	/**
	 * Row picked in the set-ring dialog: 0 ringtone, 1 notification, 2 alarm; -1 before a tap.
	 */
	int selectedType = -1;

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
		TalmeRiaApplication.getInstance();
		app = TalmeRiaApplication.getInstance();
		// Registered here and unregistered in onDestroy(); the two calls must stay paired or the receiver
		// leaks or unregister throws.
		playReceiver = new PlayStateReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.talmeria.player.action.PLAY_START");
		intentFilter.addAction("com.talmeria.player.action.PLAY_END");
		intentFilter.addAction("com.talmeria.player.action.PLAY_ERROR");
		// context is inherited from the base fragment and is used here for both register and
		// unregister.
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
	protected void initViews(View view) {
	}

	@Override
	public void loadData() {
	}

	@Override
	public void findViews(View container) {
	}

	@Override
	public void bindListeners() {
		topRefreshList.setOnRefreshListener(new RefreshListener5(this));
		listView.setOnLoadMoreListener(new LoadMoreListener(this));
		// A single listener is registered for the five listed row button ids.
		listView.setOnItemButtonClickListener(new RingItemClickListener(this), R.id.ring_item_setring, R.id.ring_item_download, R.id.ring_item_crop, R.id.ring_item_share,
				R.id.ring_item_like);

		listView.setExpandListener(new ItemExpandListener(this));
		listView.setItemClickListener(new PlayItemListener(this));

		adapter.setListener(new AdapterItemListener(this));
	}

	/**
	 * A subclass may return null parameters; then no adPage is added and null goes to the HTTP
	 * client.
	 */
	protected void loadPage(boolean isRefresh) {
		RequestParams params = buildParams();
		if (params != null) {
			// The value sent is the count before this call, e.g. adPage=1 on the first load after
			// a refresh, then 2 on the next.
			params.put("adPage", "" + (adRequestCount++));
		}
		// isRefresh travels with the handler so the reply can be treated as a refresh or as an
		// appended page.
		getMainActivity().getHttpClient().get(context, getRequestUrl(), params, new RingListHandler(this, isRefresh));
	}

	protected void onLoadStart() {
	}

	protected void onLoadEnd() {
	}

	protected abstract ArrayList<T> parseList(String rawJsonData) throws Exception;

	protected abstract String getRequestUrl();

	protected abstract RequestParams buildParams();

	protected abstract String getExtraUrl();

	protected abstract void onItemUpdated(Music ring);

	protected void onRefreshChanged(boolean isRefreshing) {
	}

	protected void onLoadingChanged(boolean isLoadingMore) {
	}

	public MainActivity getMainActivity() {
		return (MainActivity) getActivity();
	}

	public abstract void onItemSelected(Music ring);

	/**
	 * A cached file means the ring can be set at once; otherwise it is downloaded first and the
	 * listener is passed along.
	 */
	public void setRing(final Music ring, final OnItemActionListener listener) {
		String filePath = getLocalPath(ring);
		File file = new File(filePath);
		if (file != null && file.exists()) {
			showSetRingDialog(ring);
		} else {
			downloadSong(ring, listener);
		}
	}

	public void playOrDownload(final Music ring, final OnItemActionListener listener) {
		String filePath = getLocalPath(ring);
		File file = new File(filePath);
		if (file != null && file.exists()) 
		{
			// The stop broadcast goes out before onItemSelected, so the player is told to stop its
			// current item before the subclass handles the new one.
			Intent intent = new Intent("com.talmeria.player.action.STOP");
			context.sendBroadcast(intent);
			onItemSelected(ring);
		} 
		else 
		{
			downloadSong(ring, listener);
		}
	}

	/**
	 * The progress dialog is only configured here; DownloadHandler receives it along with the
	 * target path, the listener and the ring.
	 */
	public void downloadSong(final Music ring, final OnItemActionListener listener) {
		String filePath = getLocalPath(ring);

		ProgressDialog pg = new ProgressDialog(getMainActivity());
		pg.setMessage(ring.name + getResources().getString(R.string.is_downing));
		getMainActivity().getHttpClient().get(context, ring.sourceUrl, new DownloadHandler(this, context, filePath, pg, listener, ring));
	}

	/**
	 * Without a source URL, the item's details are fetched by musicId and RingDetailHandler
	 * carries the position; with one, the player is told to jump to that position.
	 */
	void playAtPosition(Music music, int position) {
		String sourceUrl = music.sourceUrl;

		// A null or empty sourceUrl both lead to the detail lookup.
		if (sourceUrl == null || sourceUrl.equals("")) {

			RequestParams params = new RequestParams();
			params.put("musicId", music.id);
			getMainActivity().getHttpClient().get(getMainActivity(), AppConstants.getThreePlayUrl(), params, new RingDetailHandler(this, position));
		} else {
			Intent intent = new Intent("com.talmeria.player.action.JUMP");
			intent.putExtra("position", position);
			context.sendBroadcast(intent);
		}

	}

	void showSetRingDialog(final Music music) {

		// Row labels for incoming-call, SMS and alarm ringtones, in the order that selectedType
		// uses.
		String text[] = { "来电铃声", "短信铃声", "闹钟铃声" };
		// Drawables run parallel to text, one per row, and RingTypeClickListener receives both
		// arrays to redraw the selection.
		final int[] ID = { R.drawable.select_pressed, R.drawable.select_normal, R.drawable.select_normal };

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.set_ring_view, null);

		ListView listView = (ListView) view.findViewById(R.id.set_ring_list);

		Button ok = (Button) view.findViewById(R.id.ok);
		Button cancel = (Button) view.findViewById(R.id.cancel);

		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		Map<String, Object> map;
		// Each row map uses the keys SET_INFO and IDS, which the SimpleAdapter below binds to
		// text_item and radio_button.
		for (int i = 0; i < text.length; i++) {
			map = new HashMap<String, Object>();
			map.put("SET_INFO", text[i]);
			map.put("IDS", ID[i]);
			data.add(map);
		}

		final SimpleAdapter adapter = new SimpleAdapter(context, data, R.layout.set_ring_view_item, new String[] { "SET_INFO", "IDS" }, new int[] { R.id.text_item,
				R.id.radio_button });

		listView.setAdapter(adapter);

		builder.setView(view);
		final Dialog dialog;
		dialog = builder.create();
		// Reset on every open so that a choice from an earlier dialog does not carry over to this
		// one.
		selectedType = -1;

		listView.setOnItemClickListener(new RingTypeClickListener(this, data, ID, text, listView, adapter));

		ok.setOnClickListener(new SetRingConfirmListener(this, music, dialog));

		cancel.setOnClickListener(new DialogDismissListener(this, dialog));

		dialog.show();

	}

	/**
	 * sourceUrl must be non-null, since contains would throw. The last matching check wins, so a
	 * URL with both .mp3 and .amr gets .amr, and no match keeps .mp3; e.g. cache dir /c, name
	 * "A/B" and artist "X" give /c/A_B-X.mp3.
	 */
	String getLocalPath(Music ring) {
		String url = ring.sourceUrl;
		String type = ".mp3";
		if (url.contains(".mp3") || url.contains(".MP3")) {
			type = ".mp3";
		}
		if (url.contains(".wav") || url.contains(".WAV")) {
			type = ".wav";
		}
		if (url.contains(".amr") || url.contains(".AMR")) {
			type = ".amr";
		}
		String filePath = String.format("%s%s%s-%s%s", getMainActivity().getCacheFilePath(), File.separator, fileNamePart(ring.name),
				fileNamePart(ring.artist), type);
		return filePath;
	}

	/**
	 * Slashes and backslashes become underscores so a name cannot add directory levels; a null
	 * value passes through and String.format writes it as "null".
	 */
	private static String fileNamePart(String value) {
		if (value == null) {
			return null;
		}
		return value.replace('/', '_').replace('\\', '_');
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		// Unregistered before super.onDestroy, paired with the registration in onCreate.
		context.unregisterReceiver(playReceiver);
		super.onDestroy();
	}

	private class PlayStateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Start and end only toggle isPlaying and redraw; error leaves isPlaying as it is and
			// shows a toast asking the user to check the network.
			if ("com.talmeria.player.action.PLAY_START".equals(action)) {
				isPlaying = true;
				adapter.notifyDataSetChanged();
			} else if ("com.talmeria.player.action.PLAY_END".equals(action)) {
				isPlaying = false;
				adapter.notifyDataSetChanged();
			} else if ("com.talmeria.player.action.PLAY_ERROR".equals(action)) {
				Toast.makeText(context, "播放出错，请检查网络！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * The pressed or normal drawable is chosen from ring.praised alone.
	 */
	void updateLikeIcon(BaseItem ring, TextView likeCountView, boolean canAnimate) {
		if (ring.praised) {
			setLikePressed(likeCountView);

		} else {
			setLikeNormal(likeCountView);

		}

	}

	void onLikeClick(final TextView likeCountView, final BaseItem ring, final int position) {
		User user = getMainActivity().getApp().getUserInfo();
		if (user != null) {
			// The flag flips and the icon redraws before the request is sent, so the user sees the
			// change at once.
			ring.praised = !ring.praised;
			updateLikeIcon(ring, likeCountView, true);
			RequestParams params = new RequestParams();
			params.put("relationId", ring.id);
			// The relation codes are albums 2, originals 1 and musics 0; any other source stays at
			// -1.
			int relationId = -1;
			if (ring.source.equals(Music.albumsKey)) {
				relationId = 2;
			}
			if (ring.source.equals(Music.originalsKey)) {
				relationId = 1;
			}
			if (ring.source.equals(Music.musicsKey)) {
				relationId = 0;
			}
			// For this source the flag and icon have already flipped, but no request is sent.
			if (ring.source.equals(Music.threeDataKey)) {
				return;
			}
			params.put("relation", "" + relationId);
			if (user != null) {
				params.put("userId", user.id);
			}
			String addUrl = AppConstants.getAddPraiseUrl();
			// After the flip, praised true means the user just liked the item, so the add URL is
			// used; false selects the delete URL.
			if (!ring.praised) {
				addUrl = AppConstants.getDeletePraiseUrl();
			}
			this.getMainActivity().getHttpClient().post(getMainActivity(), addUrl, params, new LikeResponseHandler(this, ring, likeCountView));
		} else {
			// With no logged-in user, nothing is toggled and a login fragment is added over
			// main_root instead.
			LoginFragment3 loginFragment3 = new LoginFragment3();
			loginFragment3.setCallback(new IdleCallback(this));
			this.getMainActivity().addFragment(loginFragment3, R.id.main_root);
		}
	}

	private void setLikeNormal(TextView likeCountView) {
		Drawable drawableNormal = getMainActivity().getResources().getDrawable(R.drawable.list_item_like_normal);
		// 必须设置图片大小，否则不显示
		drawableNormal.setBounds(0, 0, drawableNormal.getMinimumWidth(), drawableNormal.getMinimumHeight());
		// The top slot places the icon above the count text.
		likeCountView.setCompoundDrawables(null, drawableNormal, null, null);
	}

	private void setLikePressed(TextView likeCountView) {
		Drawable drawablePressed = getMainActivity().getResources().getDrawable(R.drawable.list_item_like_pressed);
		// 必须设置图片大小，否则不显示
		drawablePressed.setBounds(0, 0, drawablePressed.getMinimumWidth(), drawablePressed.getMinimumHeight());
		likeCountView.setCompoundDrawables(null, drawablePressed, null, null);
	}

}
