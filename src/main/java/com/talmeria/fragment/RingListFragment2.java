/*
 * Base list page for rings: subclasses supply the request URL, parameters and JSON parsing, and
 * this class pages each parsed batch into the shared rings list that the adapter shows.
 * Pull-to-refresh resets the counters and reloads. Load-more asks for the next batch until a
 * response comes back empty, which tags the list view "false". Row buttons go through prepareRing,
 * togglePlay and downloadRing; these build a cache path from the ring's name, artist and URL
 * extension, download when that file is missing, and then hand the ring to a RingActionCallback. A
 * receiver registered in onCreate follows play start and end broadcasts so that bound rows can
 * colour the title that is playing.
 */
package com.talmeria.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.synoro.libary.activity.AbstractFragmentActivity;
import com.synoro.libary.http.FileResponseHandler;
import com.synoro.libary.http.JsonResponseHandler;
import com.synoro.libary.http.RequestParams;
import com.synoro.libary.media.BitmapUtil;
import com.talmeria.activity.AbstractActivity;
import com.talmeria.activity.MainActivity;
import com.talmeria.activity.PlayerActivity;
import com.talmeria.activity.TalmeRiaApplication;
import com.talmeria.adapter.PersonalRingAdapter;
import com.talmeria.ku.R;
import com.talmeria.model.ApiResult;
import com.talmeria.model.Music;
import com.talmeria.model.ShareData;
import com.talmeria.ui.AbstractSlideExpandableListAdapter;
import com.talmeria.ringset.MusicDownloadTask;
import com.talmeria.ringset.RingtoneSetTask;
import com.talmeria.ui.LoadMoreListView;
import com.talmeria.ui.pulltorefresh.PullToRefreshBase;
import com.talmeria.ui.pulltorefresh.PullToTopRefreshListView;
import com.talmeria.util.AppConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * T is the element type that the subclass's fetchRings returns; the inner handlers cast response
 * objects back to ArrayList<T> without a check.
 */
public abstract class RingListFragment2<T extends Music> extends BaseMainFragment {

	/**
	 * bindListeners dereferences refreshListView, loadMoreListView and adapter, so all three must
	 * be assigned before it runs.
	 */
	protected PullToTopRefreshListView refreshListView;
	protected LoadMoreListView loadMoreListView;
	protected PersonalRingAdapter adapter;

	
	/**
	 * adPage is put into each request and then advanced, so the first load sends 1 and the next
	 * sends 2. A refresh sets both counters back to 1, and a failed load steps both back by one.
	 */
	protected int page = 1, adPage =1;

	/**
	 * Backing list for the adapter; every row listener looks up its ring here by position, so it
	 * must stay in step with what the adapter shows.
	 */
	protected ArrayList<T> rings = new ArrayList<T>();

	Map<String, String> localPaths = new HashMap<String, String>();
	/**
	 * Holds at most one entry: the arrow icon of the expanded row, keyed by ring id. onItemBound
	 * reads it to redraw arrows on recycled rows.
	 */
	Map<String, ImageView> imageViews = new HashMap<String, ImageView>();

	boolean autoLoad = true;

	TalmeRiaApplication app = null;
	private PlayStateReceiver playReceiver = null;
	/**
	 * Set by the receiver on play start and end; onItemBound colours the matching title when this
	 * is true, even if the media player does not report playing.
	 */
	boolean playing = false;

	/**
	 * Each start or end broadcast calls notifyDataSetChanged so onItemBound recolours titles; an
	 * error broadcast only shows a toast and leaves playing unchanged.
	 */
	private class PlayStateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.talmeria.player.action.PLAY_START".equals(intent.getAction())) {
				playing = true;
				adapter.notifyDataSetChanged();
			} else if ("com.talmeria.player.action.PLAY_END".equals(intent.getAction())) {
				playing = false;
				adapter.notifyDataSetChanged();
			} else if ("com.talmeria.player.action.PLAY_ERROR".equals(intent.getAction())) {
				Toast.makeText(context, "播放出错，请检查网络！", Toast.LENGTH_SHORT).show();
			}
		}

	}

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

		// This receiver is registered here and unregistered in onDestroy(). The two calls must stay
		// paired.
		playReceiver = new PlayStateReceiver();
		// The filter lists exactly the three actions the receiver tests for.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.talmeria.player.action.PLAY_START");
		filter.addAction("com.talmeria.player.action.PLAY_END");
		filter.addAction("com.talmeria.player.action.PLAY_ERROR");
		context.registerReceiver(playReceiver, filter);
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
	protected void initViews(View rootView) {

	}	

	@Override
	public void bindListeners() {
		// Each listener is an inner class that holds this fragment. The five button ids passed
		// below must match the cases handled in RingItemActionListener.
		refreshListView.setOnRefreshListener(new RingRefreshListener(this));
		loadMoreListView.setOnLoadMoreListener(new LoadMoreListener3(this));
		loadMoreListView.setItemClickListener(new RingItemClickListener(this));
		loadMoreListView.setOnItemButtonClickListener(new RingItemActionListener(this), R.id.ring_item_setring, R.id.ring_item_download, R.id.ring_item_crop,R.id.ring_item_delete,R.id.ring_item_share);
		loadMoreListView.setExpandListener(new RingExpandListener(this));
		adapter.setListener(new RingDataLoadListener(this));
	}

	protected void loadRings(final boolean refresh) {
		// When the subclass returns null params, the request goes out without parameters and
		// adPage is not advanced.
		RequestParams params = getRequestParams();
		if (params != null)
			params.put("adPage", adPage++ +"");
		// The handler is given refresh so that only a refreshing load clears rings before the new
		// batch is added.
		getMainActivity().getHttpClient().get(context, getRequestUrl(), params, new RingListResponseHandler(this, refresh));
	}

	public MainActivity getMainActivity() {
		// Returns null once the fragment is detached, which is why the response handlers and
		// callbacks check it before touching the UI.
		return (MainActivity) getActivity();
	}

	@Override
	public void findViews(View rootView) {

	}



	@Override
	public void loadData() {
	}

	/**
	 * Called by DownloadFileHandler after the download to the cache path succeeds, with the ring
	 * that was requested.
	 */
	public static interface RingActionCallback {
		public void onRingReady(Music ring);
	}

	/**
	 * 本地已有文件时弹出设置铃声对话框，否则先下载
	 * 
	 * @param ring
	 */
	public void prepareRing(Music ring, RingActionCallback callback) {
		// The cache path decides the branch: an existing file opens the set-ring dialog at once
		// without using callback; otherwise callback runs after the download.
		String path = getLocalPath(ring);
		File file = new File(path);
		if (file == null || !file.exists()) {
			downloadRing(ring, callback);
		} else {
			showSetRingDialog(ring);
		}

	}

	/**
	 * When the file is cached, a STOP broadcast goes out before the subclass's play. When it is
	 * not, CropCallback2 does the same steps once the download ends.
	 */
	public void togglePlay(Music ring, RingActionCallback callback) {
		String path = getLocalPath(ring);
		File file = new File(path);
		if (file == null || !file.exists()) {
			downloadRing(ring, callback);
		} else {
			Intent intent = new Intent("com.talmeria.player.action.STOP");
			context.sendBroadcast(intent);
			play(ring);
		}
	}

	/**
	 * The handler is given the same path that getLocalPath produces for prepareRing and
	 * togglePlay. The progress dialog is shown and dismissed by the handler's onStart and
	 * onFinish.
	 */
	public void downloadRing(final Music ring, final RingActionCallback callback) {
		String path = getLocalPath(ring);

		ProgressDialog progressDialog = new ProgressDialog(getMainActivity());
		progressDialog.setMessage(ring.name + getResources().getString(R.string.is_downing));
		getMainActivity().getHttpClient().download(context, ring.sourceUrl, new DownloadFileHandler(this, context, path, progressDialog, callback, ring));
	}

	private void jumpToPosition(Music ring, int position) {
		// Only the row index travels, as the "position" extra of the JUMP broadcast.
		Intent intent = new Intent("com.talmeria.player.action.JUMP");
		intent.putExtra("position", position);
		context.sendBroadcast(intent);
	}

	/**
	 * Stays -1 until a row of the set-ring dialog is clicked, then holds that row's index 0 to 2.
	 * SetRingOkListener treats -1 like 0, which matches the first row being drawn as selected.
	 */
	int selectedRingType = -1;



	private void showSetRingDialog(final Music ring) {
		// The label order must match SetRingOkListener's mapping: index 0 is Ringtone, 1 is
		// Notification and 2 is Alarm.
		final String setTextInfo[] = { "来电铃声", "短信铃声", "闹钟铃声" };
		// This array is shared with SetRingItemClickListener, which rewrites it in place on each
		// click.
		final int relativeID[] = { R.drawable.select_pressed, R.drawable.select_normal, R.drawable.select_normal };

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View view = LayoutInflater.from(context).inflate(R.layout.set_ring_view, null);
		ListView listView = (ListView) view.findViewById(R.id.set_ring_list);
		Button setRingOk = (Button) view.findViewById(R.id.ok);
		Button setRingCancel = (Button) view.findViewById(R.id.cancel);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		for (int i = 0; i < setTextInfo.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("SET_INFO", setTextInfo[i]);
			map.put("IDS", relativeID[i]);
			list.add(map);
		}

		// The keys SET_INFO and IDS bind to the text and radio views; SetRingItemClickListener
		// rebuilds rows with the same two keys.
		final SimpleAdapter simpleAdapter = new SimpleAdapter(context, list, R.layout.set_ring_view_item, new String[] { "SET_INFO", "IDS" }, new int[] { (R.id.text_item), R.id.radio_button });

		listView.setAdapter(simpleAdapter);
		builder.setView(view);
		final Dialog dialog = builder.create();
		// Reset for each dialog, so a choice made in an earlier dialog does not carry over.
		selectedRingType = -1;

		listView.setOnItemClickListener(new SetRingItemClickListener(this, list, relativeID, setTextInfo, listView, simpleAdapter));

		setRingOk.setOnClickListener(new SetRingOkListener(this, ring, dialog));

		setRingCancel.setOnClickListener(new SetRingCancelListener(this, dialog));

		dialog.show();

	}

	// 缓存路径：<缓存目录>/<名称>-<歌手><扩展名>
	private String getLocalPath(Music ring) {
		// The extension defaults to ".mp3", and each later match overrides it. A URL that contains
		// both ".mp3" and ".amr" ends up with ".amr".
		String extString = ".mp3";
		String sourceUrl = ring.sourceUrl;
		if (sourceUrl.contains(".mp3") || sourceUrl.contains(".MP3")) {
			extString = ".mp3";
		}
		if (sourceUrl.contains(".wav") || sourceUrl.contains(".WAV")) {
			extString = ".wav";
		}
		if (sourceUrl.contains(".amr") || sourceUrl.contains(".AMR")) {
			extString = ".amr";
		}
		// Example: name "A/B", artist "C", URL ending ".wav" gives "<cache>/A_B-C.wav". A null
		// name or artist passes through as null, which %s writes as the text null.
		String path = String.format("%s%s%s-%s%s", getMainActivity().getCacheFilePath(), File.separator, toFileNamePart(ring.name), toFileNamePart(ring.artist), extString);

		return path;

	}

	// 名称与歌手只作为文件名的一部分，不得包含目录分隔符
	private static String toFileNamePart(String value) {
		if (value == null) {
			return null;
		}
		// On Android File.separatorChar is '/', so the third replace finds nothing left to change
		// there.
		return value.replace('/', '_').replace('\\', '_').replace(File.separatorChar, '_');
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		context.unregisterReceiver(playReceiver);
	}

	class RingRefreshListener implements PullToRefreshBase.OnRefreshListener<LoadMoreListView> {
		final RingListFragment2 owner;

		RingRefreshListener(RingListFragment2 ringlistfragment) {
			owner = ringlistfragment;
		}
		
		@Override
		public void onRefresh(PullToRefreshBase<LoadMoreListView> refreshView) {
			// Clearing the tag lets load-more request again after an earlier empty batch; rings is
			// emptied before the request goes out.
			page = 1;
			adPage = 1;
			loadMoreListView.setTag(null);
			rings.clear();
			loadRings(true);
		}
	}

	class LoadMoreListener3 implements LoadMoreListView.OnLoadMoreListener {
		final RingListFragment2 fragment;
		
		LoadMoreListener3(RingListFragment2 ringlistfragment) {
			super();
			fragment = ringlistfragment;
		}

		@Override
		public void onLoadMore() {
			// The "false" tag, set when a batch came back empty, stops further requests and just
			// ends the spinner.
			if (loadMoreListView.getTag() != null && loadMoreListView.getTag().equals("false")) {
				loadMoreListView.onLoadMoreComplete();
			} else {
				loadRings(false);
			}
		}
	}

	class RingListResponseHandler extends JsonResponseHandler {
		final boolean refresh;
		final RingListFragment2 fragment;
		
		RingListResponseHandler(RingListFragment2 ringlistfragment, boolean flag) {
			super();
			fragment = ringlistfragment;
			refresh = flag;
		}

		@Override
		public void onFinish() {
			// Runs after success or failure, so both the load-more and pull-to-refresh indicators
			// always stop.
			loadMoreListView.onLoadMoreComplete();
			refreshListView.onRefreshComplete();
			super.onFinish();
		}

		public void onRingsLoaded(int i, Header aheader[], String s, ArrayList<T> arraylist) {
			// A response that arrives after the fragment is detached is dropped.
			if (getMainActivity() == null) {
				return;
			}
			// An empty or null batch marks the end of the list; the empty view shows only if
			// nothing has been loaded at all.
			if (arraylist == null || arraylist.size() == 0) {
				if (rings.size() == 0)
					showEmptyView();
				loadMoreListView.setTag("false");
			} else {
				// A refresh replaces the list rather than appending to it.
				if (refresh) {
					rings.clear();
				}
				rings.addAll(arraylist);
				adapter.notifyDataSetChanged();

				// 当前播放的正是本列表时通知子类刷新
				if(app.peekMediaPlayer()!=null && app.peekMediaPlayer().isPlaying() && app.player.getPlayPage(context).equals(getPlayingKey())){
					Log.i("music", "----------update----------");
					onLoadStateChanged(true); 
				}
				if (rings.size() == 0)
					showEmptyView();
				else {
					hideEmptyView();
				}
			}

		}

		public void onLoadError(int i, Header aheader[], Throwable throwable, String s, ArrayList<T> arraylist) {
			// Both counters step back so that the next attempt asks for the same batch; the empty
			// view is shown even when rings already holds items.
			page--;
			adPage--;
			showEmptyView();
		}

		/**
		 * The subclass's fetchRings does the parsing; its result is the object that onSuccess
		 * casts back to ArrayList<T>.
		 */
		protected ArrayList<T> parseRings(String s) throws Throwable {
			return fetchRings(s);
		}
		
		@Override
		public void onStart() {
			super.onStart();
		}
		
		@Override
		public void onSuccess(int i, Header aheader[], String s, Object obj) {
			onRingsLoaded(i, aheader, s, (ArrayList<T>) obj);
		}
		
		@Override
		public void onFailure(int i, Header aheader[], Throwable throwable, String s, Object obj) {
			onLoadError(i, aheader, throwable, s, (ArrayList<T>) obj);
		}
		
		@Override
		protected Object parseResponse(String s) throws Throwable {
			return parseRings(s);
		}
	}

	protected void showEmptyView() {

	}

	protected void hideEmptyView() {

	}

	/**
	 * Called with true after a load while this list is the player's page, and when a row is
	 * opened.
	 */
	protected void onLoadStateChanged(boolean playing) {

	}

	/**
	 * Called with true only from RingItemClickListener when a row is opened.
	 */
	protected void onPlayStateChanged(boolean playing) {

	}

	/**
	 * Receives the ring of a row that was just opened, after its id is saved as the player's music
	 * id.
	 */
	protected abstract void onRingChanged(Music ring);

	/**
	 * May return null, in which case the list request has no parameters.
	 */
	protected abstract RequestParams getRequestParams();

	protected abstract String getRequestUrl();

	/**
	 * Compared with the player's play page to decide whether a finished load should call
	 * onLoadStateChanged.
	 */
	protected abstract String getPlayingKey();

	/**
	 * Parses a response body into one batch; an empty or null batch ends paging.
	 */
	protected abstract ArrayList<T> fetchRings(String content) throws Exception;

	/**
	 * 播放铃声 
	 * 
	 * @param ring
	 */
	public abstract void play(Music ring);


	class RingItemActionListener implements LoadMoreListView.OnItemButtonClickListener {
		final RingListFragment2 fragment;
		
		RingItemActionListener(RingListFragment2 ringlistfragment) {
			super();
			fragment = ringlistfragment;
		}
		
		@Override
		public void onItemButtonClick(View parent, View view, int position) {
			// The position indexes rings directly, and the share text is set to the cache path
			// before any action runs.
			final Music ring = rings.get(position);
			ring.setShareText(getLocalPath(ring));
			switch (view.getId()) {
			case R.id.ring_item_crop:
				togglePlay(ring, new CropCallback2(this));
				break;
			case R.id.ring_item_setring:
				com.umeng.a.f.b(context, AppConstants.ActionEvent.playOnline_Set.name());
				prepareRing(ring, new SetRingCallback2(this));
				break;
			case R.id.ring_item_download:
				downloadRing(ring, new DownloadCallback2(this));
				break;
			case R.id.ring_item_share:
				// The cover is read from the activity's cache directory under the cover's
				// imageKey.
				File file = new File(getMainActivity().getCacheDir(), ring.cover.imageKey);
				Bitmap bitmap = BitmapUtil.decodeFileSafely(getActivity(), file);
				ShareData shareData = ShareData.fromMusic(ring);
				getMainActivity().showSharePopup(getActivity(), shareData, bitmap, getMainActivity().findViewById(R.id.main), getMainActivity().findViewById(R.id.share_bg));
				break;
			case R.id.ring_item_delete:
				showDeleteDialog(ring);
				break;

			default:
				break;
			}
		}
	}
	
	/**
	 * 删除
	 */
	private void showDeleteDialog(final Music ring) {
		
		// Confirming dismisses the dialog and posts the delete; cancelling only dismisses it.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View view = LayoutInflater.from(context).inflate(R.layout.delete_ring_dialog_view, null);
		
		builder.setView(view);
		
		Button deleteRingCancel = (Button) view.findViewById(R.id.delete_ring_cancel);
		Button deleteRingOk = (Button) view.findViewById(R.id.delete_ring_ok); 
		final Dialog dialog = builder.create();
		deleteRingCancel.setOnClickListener(new DeleteCancelListener(this, dialog));
		
		deleteRingOk.setOnClickListener(new DeleteConfirmListener(this, dialog, ring));
		dialog.show();
	}
	
	private void deleteRing(final Music ring){
		RequestParams params = new RequestParams();
		// Only the ring id is posted; DeleteResponseHandler removes the row from the list when the
		// reply carries code 20000.
		params.put("id", ring.id);
		getMainActivity().getHttpClient().post(context, AppConstants.getUserOriginalDeleteUrl(), params, new DeleteResponseHandler(this,ring));
	}

	class SetRingOkListener implements View.OnClickListener {
		final RingListFragment2 fragment;
		final Music ring;
		final Dialog dialog;

		SetRingOkListener(RingListFragment2 ringlistfragment, Music ring1, Dialog dialog1) {
			fragment = ringlistfragment;
			ring = ring1;
			dialog = dialog1;
		}

		@Override
		public void onClick(View view) {
			// -1 and 0 both give Ringtone; 1 gives Notification and 2 gives Alarm. Any other value
			// sets nothing, but the dialog still closes.
			if (selectedRingType == 0 || selectedRingType == -1) {
				new RingtoneSetTask(ring, getMainActivity(), RingtoneSetTask.RingtoneType.Ringtone).execute(new Void[0]);
			} else if (selectedRingType == 1) {
				new RingtoneSetTask(ring, getMainActivity(), RingtoneSetTask.RingtoneType.Notification).execute(new Void[0]);
			} else if (selectedRingType == 2) {
				new RingtoneSetTask(ring, getMainActivity(), RingtoneSetTask.RingtoneType.Alarm).execute(new Void[0]);
			}
			dialog.dismiss();
		}
	}

	class SetRingCancelListener implements View.OnClickListener {
		final RingListFragment2 fragment;
		final Dialog dialog;

		SetRingCancelListener(RingListFragment2 ringlistfragment, Dialog dialog1) {
			fragment = ringlistfragment;
			dialog = dialog1;
		}

		@Override
		public void onClick(View view) {
			dialog.dismiss();
		}
	}

	class DeleteCancelListener implements View.OnClickListener {
		final RingListFragment2 fragment;
		final Dialog dialog;
		
		DeleteCancelListener(RingListFragment2 ringlistfragment, Dialog dialog1) {
			super();
			fragment = ringlistfragment;
			dialog=dialog1;
		}
		
		@Override
		public void onClick(View view) {
			dialog.dismiss();
		}
	}

	class DeleteConfirmListener implements View.OnClickListener {
		final RingListFragment2 fragment;
		final Dialog dialog;
		final Music ring;
		
		DeleteConfirmListener(RingListFragment2 ringlistfragment, Dialog dialog1, Music ring1) {
			fragment = ringlistfragment;
			dialog = dialog1;
			ring=ring1;
		}

		@Override
		public void onClick(View view) {
			// The dialog closes before the request, so the user does not wait on the network.
			dialog.dismiss();
			deleteRing(ring);
		}
	}

	class SetRingCallback2 implements RingActionCallback {
		final RingItemActionListener outer;
		
		SetRingCallback2(RingItemActionListener ringitemactionlistener) {
			super();
			outer = ringitemactionlistener;
		}

		@Override
		public void onRingReady(Music ring1) {
			// Skips the dialog if the fragment was detached during the download.
			if (outer.fragment.getMainActivity() != null) {
				outer.fragment.showSetRingDialog(ring1);
			}
		}
	}

	class DownloadCallback2 implements RingActionCallback {
		final RingItemActionListener outer;
		
		DownloadCallback2(RingItemActionListener ringitemactionlistener) {
			super();
			outer=ringitemactionlistener;
		}

		@Override
		public void onRingReady(Music ring1) {
			// Runs once the file is in the cache, with the fragment's context and the ring.
			new MusicDownloadTask(outer.fragment.context,ring1).execute(new Void[0]);
		}
	}

	class CropCallback2 implements RingActionCallback {
		final RingItemActionListener outer;
		
		CropCallback2(RingItemActionListener ringitemactionlistener) {
			super();
			outer = ringitemactionlistener;
		}

		@Override
		public void onRingReady(Music ring1) {
			if (outer.fragment.getMainActivity() != null) {
				// Same STOP-then-play steps as togglePlay's branch for a cached file.
				Intent intent2 = new Intent("com.talmeria.player.action.STOP");
				outer.fragment.context.sendBroadcast(intent2);
				outer.fragment.play(ring1);
			}
		}
	}

	class DownloadFileHandler extends FileResponseHandler {
		final RingListFragment2 fragment;
		final ProgressDialog progressDialog;
		final RingActionCallback callback;
		final Music ring;
		
		DownloadFileHandler(RingListFragment2 ringlistfragment, Context context1, String s, ProgressDialog progressdialog, RingActionCallback ringactioncallback, Music ring1) {
			super(context1, s);
			fragment = ringlistfragment;
			progressDialog = progressdialog;
			callback = ringactioncallback;
			ring = ring1;
		}

		@Override
		public void onStart() {
			// Paired with onFinish, so the dialog is open only while the download runs.
			progressDialog.show();
			super.onStart();
		}

		@Override
		public void onFinish() {
			progressDialog.dismiss();
			super.onFinish();
		}
		
		@Override
		public void onSuccess(int i, Header aheader[], File file) {
			// Nothing follows when the fragment is detached or no callback was given.
			if (getMainActivity() == null || callback == null || getMainActivity() == null) {
				return;
			}
			callback.onRingReady(ring);
		}

		@Override
		public void onFailure(int i, Header aheader[], Throwable throwable, File file) {
			Toast.makeText(context, "下载失败！", Toast.LENGTH_SHORT).show();
			// Reports the status, URL and message, then deletes any partial file so that the
			// exists check in prepareRing or togglePlay does not treat it as cached.
			com.umeng.a.f.a(context, "Down Fail --->:" + String.format("%s   %s\n%s", i, ring.sourceUrl, throwable.getMessage()));
			if (file != null && file.exists()) {
				file.delete();
			}
		}
	}


	class SetRingItemClickListener implements AdapterView.OnItemClickListener {
		final RingListFragment2 fragment;
		final List items;
		final int[] drawableIds;
		final String[] labels;
		final ListView listView;
		final SimpleAdapter adapter;
		
		SetRingItemClickListener(RingListFragment2 ringlistfragment, List list, int ai[], String as[], ListView listview, SimpleAdapter simpleadapter) {
			super();
			fragment = ringlistfragment;
			items = list;
			drawableIds = ai;
			labels = as;
			listView = listview;
			adapter = simpleadapter;
		}

		@Override
		public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
			// Rebuilds all rows: the clicked index gets the pressed drawable and the rest get the
			// normal one. Setting the adapter again redraws them. Example: clicking row 2 gives
			// normal, normal, pressed and sets selectedRingType to 2, which means Alarm.
			items.clear();
			for (int j = 0; j < drawableIds.length; j++) {
				if (j == i) {
					drawableIds[j] = R.drawable.select_pressed;
				} else {
					drawableIds[j] = R.drawable.select_normal;
				}
				java.util.Map map = new HashMap();
				map.put("SET_INFO", labels[j]);
				map.put("IDS", Integer.valueOf(drawableIds[j]));
				items.add(map);
			}
			listView.setAdapter(adapter);
			selectedRingType = i;
		}
	}
	
	class DeleteResponseHandler extends JsonResponseHandler {
		final RingListFragment2 fragment;
		final Music ring;
		
		DeleteResponseHandler(RingListFragment2 ringlistfragment, Music ring1) {
			super();
			fragment = ringlistfragment;
			ring=ring1;
		}
		public void onDeleteError(int i, Header aheader[], Throwable throwable, String s, ApiResult apiresult) {
		}

		public void onDeleteSuccess(int i, Header aheader[], String s, ApiResult apiresult) {
			// 20000 is the success code; any other code, like onDeleteError, shows nothing.
			if (apiresult.code == 20000) {
				Toast.makeText(context, "作品删除成功！", Toast.LENGTH_SHORT).show();
				// Removes the same object that was taken from rings when the row's button was
				// pressed.
				rings.remove(ring);
				adapter.notifyDataSetChanged();
				// If the deleted ring is the app's selected ring, STOP_NOTIFY is broadcast.
				if(app.getSelectedRing() != null && app.getSelectedRing().id.equals(ring.id)){
					Intent intent = new Intent("com.talmeria.player.action.STOP_NOTIFY");
					context.sendBroadcast(intent);
				}
			}
		}
		
		/**
		 * onSuccess casts its object to ApiResult, the type this method builds.
		 */
		protected ApiResult parseResponse(String s) throws Throwable {
			return ApiResult.fromJson(s);
		}
		
		@Override
		public void onSuccess(int i, Header aheader[], String s, Object obj) {
			onDeleteSuccess(i, aheader, s, (ApiResult) obj);
		}
		
		@Override
		public void onFailure(int i, Header aheader[], Throwable throwable, String s, Object obj) {
			onDeleteError(i, aheader, throwable, s, (ApiResult) obj);
		}
		
		protected Object parseContent(String s) throws Throwable {
			return parseResponse(s);
		}
	}

	/**
	 * Opening a row makes this list the play list and plays the row, or opens the player if that
	 * ring is already playing.
	 */
	class RingItemClickListener implements AbstractSlideExpandableListAdapter.OnSlideItemExpandListener {
		final RingListFragment2 fragment;

		RingItemClickListener(RingListFragment2 ringlistfragment) {
			fragment = ringlistfragment;
		}

		@Override
		public void onSlideItemExpand(int position, View itemView) {
			// If this ring is already playing, the player screen opens instead of restarting the
			// ring.
			Music ring = rings.get(position);
			MediaPlayer player = app.peekMediaPlayer();
			if (ring.id.equals(app.player.getMusicId(context)) && player != null && player.isPlaying()) {
				startActivity(new Intent(context, PlayerActivity.class));
				return;
			}
			// The page's own hooks mark it as the player's list and hand its rings to the player.
			onPlayStateChanged(true);
			onLoadStateChanged(true);
			// The id is saved before onRingChanged and the redraw, so onItemBound then finds the
			// new ring as the player's music id and colours its title.
			app.player.saveMusicId(context, ring.id);
			Music.current = ring;
			onRingChanged(ring);
			jumpToPosition(ring, position);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Keeps at most one row open: its arrow points up and is kept by ring id in imageViews.
	 */
	class RingExpandListener implements AbstractSlideExpandableListAdapter.OnSlideItemStateListener {
		final RingListFragment2 fragment;

		RingExpandListener(RingListFragment2 ringlistfragment) {
			fragment = ringlistfragment;
		}

		@Override
		public void onItemExpanded(View v, int position) {
			// The arrow of the row opened before goes back down.
			for (ImageView old : imageViews.values()) {
				old.setImageResource(R.drawable.list_item_tip_down);
			}
			imageViews.clear();
			// The arrow is found by id inside the expanded row view.
			ImageView tipIcon = (ImageView) v.findViewById(R.id.item_tip_icon);
			tipIcon.setImageResource(R.drawable.list_item_tip_up);
			imageViews.put(rings.get(position).id, tipIcon);
		}

		@Override
		public void onItemCollapsed(View v, int position) {
			((ImageView) v.findViewById(R.id.item_tip_icon)).setImageResource(R.drawable.list_item_tip_down);
			imageViews.clear();
		}
	}

	/**
	 * Styles each bound row: colours the title of the ring that is playing and points the expand
	 * arrow up on the open row. The adapter calls only onItemBound.
	 */
	class RingDataLoadListener implements PersonalRingAdapter.PersonalRingItemListener {
		final RingListFragment2 fragment;

		RingDataLoadListener(RingListFragment2 ringlistfragment) {
			fragment = ringlistfragment;
		}

		@Override
		public void onItemClick(int position) {
		}

		@Override
		public void onItemBound(int position, View v) {
			TextView tname = (TextView) v.findViewById(R.id.tname);
			// Ad rows have no title; only ring rows are styled.
			if (tname == null) {
				return;
			}
			// A row with a title is a ring row, and its position indexes rings.
			Music ring = rings.get(position);
			// The title is coloured when a player exists, it is playing or the playing flag is
			// set, and the ring's id matches the player's saved music id.
			if (app.peekMediaPlayer() != null && (app.peekMediaPlayer().isPlaying() || playing)
					&& ring.id.equals(app.player.getMusicId(context))) {
				tname.setTextColor(getResources().getColor(R.color.tab_select_color));
			} else {
				tname.setTextColor(getResources().getColor(R.color.album_title_text));
			}
			ImageView tipIcon = (ImageView) v.findViewById(R.id.item_tip_icon);
			if (tipIcon != null) {
				// Recycled row views keep their old arrow image, so the arrow is set on every bind
				// from imageViews.
				tipIcon.setImageResource(imageViews.containsKey(ring.id) ? R.drawable.list_item_tip_up
						: R.drawable.list_item_tip_down);
			}
		}

		@Override
		public void onItemPlay(int position) {
		}

		@Override
		public void onItemDownload(int position) {
		}

		@Override
		public void onItemShare(int position) {
		}
	}
}
