/*
 * Shows search results for the keyword in the arguments and lets the user like, play, download,
 * edit or set each ring. loadData builds a SearchAdapter over results and sends a GET to the
 * search URL, and SearchResultHandler receives the reply. Row buttons, row clicks and expansion go
 * to helper listeners that call back into toggleLike, playAt, playOrDownload, editOrDownload and
 * the dialogs here. A receiver registered in onCreate and removed in onDestroy tracks player
 * start, end and error, sets the playing flag and redraws the rows.
 */
package com.talmeria.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.synoro.libary.activity.AbstractFragmentActivity;
import com.synoro.libary.http.RequestParams;
import com.talmeria.activity.AbstractActivity;
import com.talmeria.activity.MainActivity;
import com.talmeria.activity.TalmeRiaActivity;
import com.talmeria.activity.TalmeRiaApplication;
import com.talmeria.adapter.SearchAdapter;
import com.talmeria.ku.R;
import com.talmeria.model.BaseItem;
import com.talmeria.model.Music;
import com.talmeria.model.Periodical;
import com.talmeria.model.User;
import com.talmeria.ui.LoadMoreListView;
import com.talmeria.ui.RingActionMenu;
import com.talmeria.ui.pulltorefresh.PullToTopRefreshListView;
import com.talmeria.util.AppConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Fragment used to search and select a ring by song name, artist name etc.
 * 
 */
public class SearchResultFragment extends BaseMainFragment {

	private String tag = SearchResultFragment.class.getSimpleName();

	protected PullToTopRefreshListView listView;
	protected LoadMoreListView loadMoreList;
	protected SearchAdapter<BaseItem> adapter;
	
	private TextView titleView;

	private ImageView backButton;

	/**
	 * The adapter created in loadData is built over this list.
	 */
	protected ArrayList<BaseItem> results = new ArrayList<BaseItem>();
	
	private ImageView playerButton;

	Map<String, String> params = new HashMap<String, String>();
	Map<String, ImageView> imageViews = new HashMap<String, ImageView>();

	/**
	 * Set in onCreate to the application singleton.
	 */
	TalmeRiaApplication app = null;

	private static final int VIEW_TYPE_A = 4;
	private static final int VIEW_TYPE_B = 5;
	private static final int VIEW_TYPE_C = 5;
	private static final int VIEW_TYPE_D = 5;

	/**
	 * Cached by getMainActivity on first successful use.
	 */
	private MainActivity host;

	boolean firstLoad = true;
	/**
	 * ResultReceiver sets this true on PLAY_START and false on PLAY_END, then refreshes the
	 * adapter.
	 */
	boolean playing = false;
	private ResultReceiver receiver = null;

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
		
		receiver = new ResultReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.talmeria.player.action.PLAY_START");
		filter.addAction("com.talmeria.player.action.PLAY_END");
		filter.addAction("com.talmeria.player.action.PLAY_ERROR");
		// Registered here and unregistered in onDestroy(); the two must stay paired, or the receiver leaks
		// or unregistering fails.
		context.registerReceiver(receiver , filter);
	}
	
	@Override
	public String getPageName() {
		return tag;
	}
	
	/**
	 * Rebuilds filteredResults from results. Music items whose source is one of the four listed
	 * keys are only counted in playingPosition, every other Music item is kept, and non-Music
	 * items are skipped.
	 */
	final void updateResultList() {
		filteredResults.clear();
		playingPosition = 0;
		// Example: items with sources keyRing, another value and keyAlbum give playingPosition 2
		// and one item in filteredResults.
		for (int i = 0; i < results.size(); i++) {
			if (results.get(i) instanceof Music) {
				Music music = (Music) results.get(i);
				if (music.source.equals(Music.keyRing)
						|| music.source.equals(Music.keyAlbum)
						|| music.source.equals(Music.keyMusic)
						|| music.source.equals(Music.keyThreeData)) {
					playingPosition ++;
				} else {
					filteredResults.add(music);
				}
			}
		}
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fg_search_result, container, false);
	}

	void onPageHidden(boolean hidden) {
		// Only the hidden case records the play page. The shown case is handled by onPageShown.
		if (hidden) {
			TalmeRiaApplication.getInstance().player
					.savePlayPage(context, tag);
		}
	}

	void onPageShown(boolean show) {
		if (show) {
			// This publishes filteredResults, not results, as the app's ring list. The cast on
			// null picks the Periodical overload.
			TalmeRiaApplication.getInstance().setRingList(filteredResults);
			TalmeRiaApplication.getInstance().setSelectedCategory(
					(Periodical) null);
		}
	}

	@Override
	public void loadData() {
		// bindListeners calls adapter.setListener, so loadData must run before it. loadMoreList
		// comes from initViews, which must run earlier still.
		adapter = new SearchAdapter<BaseItem>(getMainActivity(), results);
		loadMoreList.setAdapter(adapter);
		// 从参数中取出搜索关键字
		String keyword = getArguments().getString("keyword", "");
		// A missing keyword becomes "", and loadPage then leaves out the key parameter.
		loadPage(true, false, AppConstants.getSearchUrl(), keyword);
	}

	@Override
	protected void initViews(View view) {
		titleView = (TextView) view.findViewById(R.id.talmeria_main_title_textview1);
		backButton = (ImageView) view.findViewById(R.id.talmeria_main_title_left);
		titleView.setText(getArguments().getString("keyword", ""));
		playerButton = (ImageView) view.findViewById(R.id.talmeria_main_title_iamgeview1);
		playerButton.setImageResource(R.drawable.talmeria_mediaplayer_icon);
		backButton.setImageResource(R.drawable.main_title_back);
		
		listView = (PullToTopRefreshListView) view.findViewById(R.id.ringslist);
		loadMoreList = (LoadMoreListView) listView.getRefreshableView();
		loadMoreList.reset();
		loadMoreList.setTag("false");
	}
	
	@Override
	public void bindListeners() {
		backButton.setOnClickListener(new HomeClickListener(this));
		playerButton.setOnClickListener(new PlayerOpenListener(this));
		// Pull-to-refresh is off, so more results arrive only through the load-more listener.
		listView.setPullToRefreshEnabled(false);
		loadMoreList.setOnLoadMoreListener(new RefreshListener3(this));
		// One listener serves all five row buttons, told apart by these view ids.
		loadMoreList.setOnItemButtonClickListener(new ItemClickListener3(this),
				R.id.ring_item_setring,R.id.ring_item_download,R.id.ring_item_crop,R.id.ring_item_share,R.id.ring_item_like);
		loadMoreList.setItemClickListener(new ItemPlayListener(this));
		loadMoreList.setExpandListener(new ItemExpandListener(this));
		adapter.setListener(new ListItemStyleListener(this));
	}
	
	public void updateLikeState(BaseItem ring, TextView vh ,boolean refresh) {
		// The icon is chosen from ring.praised alone.
		if (ring.praised) {
			showLikedIcon(vh);
		} else {
			showUnlikedIcon(vh);
		}
	}

	/**
	 * Without a logged-in user, nothing changes and a login page is pushed instead. With a user,
	 * praised is flipped and the icon redrawn before any reply arrives. LikeRequestHandler2
	 * receives the ring and view for the reply.
	 */
	void toggleLike(final TextView vh, final BaseItem ring, int position) {
		User user = getMainActivity().getApp().getUserInfo();
		if (user != null) {
			ring.praised = !ring.praised;
			updateLikeState(ring,vh,true);

			RequestParams params = new RequestParams();
			params.put("relationId", ring.id);

			// The value stays -1 when the source matches none of the three keys. The checks are
			// separate, so the last matching key decides.
			int relationType = -1;
			if (ring.source.equals(Music.albumsKey)) {
				relationType = 2;
			}
			if (ring.source.equals(Music.originalsKey)) {
				relationType = 1;
			}
			if (ring.source.equals(Music.musicsKey)) {
				relationType = 0;
			}
			// 第三方数据不提交到服务器
			if (!ring.source.equals(Music.threeDataKey)) {
				// relationType is sent as text; for example, an album source sends "2".
				params.put("relation", relationType + "");
				if (user!= null) {
					params.put("userId", user.id);
				}
				// praised was already flipped, so true now means add a like and false means remove
				// it.
				String likeUrl = AppConstants.getAddPraiseUrl();
				if (!ring.praised) {
					likeUrl = AppConstants.getDeletePraiseUrl();
				}
				getMainActivity().getHttpClient().post(getMainActivity(), likeUrl,
						params, new LikeRequestHandler2(this, ring, vh));
			}
		} else {
			LoginFragment3 loginFragment = new LoginFragment3();
			loginFragment.setCallback(new EmptyCallback2(this));
			getMainActivity().addFragment(loginFragment, R.id.main_root);
		}
	}
	

	private void showUnlikedIcon(TextView vh) {
		Drawable drawable = getMainActivity().getResources().getDrawable(
				R.drawable.list_item_like_normal);
		// setCompoundDrawables draws with the drawable's own bounds, so they must be set first, or
		// the icon has empty bounds. The icon goes in the top slot.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		vh.setCompoundDrawables(null, drawable, null, null);
	}

	private void showLikedIcon(TextView vh) {
		Drawable drawable = getMainActivity().getResources().getDrawable(
				R.drawable.list_item_like_pressed);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		vh.setCompoundDrawables(null, drawable, null, null);
	}

	/**
	 * Sends one GET with the image style parameters, plus the keyword as key when it is non-empty.
	 * isLoadingNext and keyword go to SearchResultHandler for the reply.
	 */
	protected void loadPage(boolean isFirst ,boolean isLoadingNext , String url ,String keyword) {

		RequestParams params = new RequestParams();
		params.put("pstyle", getMainActivity().getImageStyle());
		params.put("mstyle",
				"@100w_100h_1e_1c.jpg");
		params.put("ostyle",
				"@100w_100h_1e_1c.jpg");
		
		if(!TextUtils.isEmpty(keyword)){
			params.put("key", keyword);
		}
		
		getMainActivity().getHttpClient().get(getMainActivity(), url,
				params, new SearchResultHandler(this, isLoadingNext, keyword));
	}

	public MainActivity getMainActivity() {
		// While detached, getActivity gives null, so host stays null and the next call tries
		// again. After that, the first activity found is kept.
		if (host == null) {
			host = (MainActivity) getActivity();
		}
		return host;
	}

	@Override
	public void findViews(View source) {
	}


	/**
	 * Count of results whose source is one of the four keys checked in updateResultList.
	 */
	int playingPosition = 0;
	
	/**
	 * The Music items from results whose source is none of those four keys.
	 */
	ArrayList<Music> filteredResults = new ArrayList<Music>();

	public interface ResultListener {
		public void onRingSelected(Music ring);
	}

	/**
	 * Chooses by whether the cached file at getRingPath exists. A missing file is downloaded with
	 * the listener, and an existing one opens the set-ring dialog.
	 */
	public void playOrDownload(final Music music,
			final ResultListener listener) {
		String filePath = getRingPath(music);
		File target = new File(filePath);
		if (target == null || !target.exists()) {
			downloadRing(music,listener);
		} else {
			showSetRingDialog(music);
		}
	}
	
	/**
	 * Same file check as playOrDownload, but an existing file opens the editor.
	 */
	public void editOrDownload(final Music music, final ResultListener listener) {
		String filePath = getRingPath(music);
		File target = new File(filePath);
		if (target == null || !target.exists()) {
			downloadRing(music,listener);
		} else {
			openEditor(music);
		}
	}

	public void downloadRing(final Music ring, final ResultListener listener) {
		String filePath = getRingPath(ring);
		// The dialog is not shown here. It goes with the target path, listener and ring to
		// DownloadHandler3, the handler for the GET on ring.sourceUrl.
		ProgressDialog dialog = new ProgressDialog(getMainActivity());
		dialog.setMessage(ring.name
				+ getResources().getString(R.string.is_downing));
		getMainActivity().getHttpClient().get(context, ring.sourceUrl,
				new DownloadHandler3(this, context, filePath, dialog,listener,
						 ring));
	}

	
	
	void playAt(Music music, final int position) {
		// With no source URL, the stream is first requested by music id, and RingPositionHandler
		// gets the position for the reply. Otherwise a broadcast tells the player to jump to that
		// position.
		if (music.sourceUrl == null || music.sourceUrl.equals("")) {
			// requestStream
			RequestParams params = new RequestParams();
			params.put("musicId", music.id);
			getMainActivity().getHttpClient().get(getMainActivity(),
					AppConstants.getThreePlayUrl(), params,
					new RingPositionHandler(this, position));
		} else {
			Intent intent = new Intent("com.talmeria.player.action.JUMP");
			intent.putExtra("position", position);
			context.sendBroadcast(intent);
		}
	}

	void showSetRingDialog(final Music music) {
		// menu receives the single-choice clicks, with row 0 checked at first. It is handed to
		// RingtoneChoiceListener along with the music for the OK button.
		final RingActionMenu menu = new RingActionMenu();
		new AlertDialog.Builder(getMainActivity()).setIcon(R.drawable.menu_settings)
				.setTitle("设置为")
				.setSingleChoiceItems(R.array.ring_sets, 0, menu)
				.setPositiveButton(android.R.string.ok,
						new RingtoneChoiceListener(this, menu, music))
				.setNegativeButton(android.R.string.cancel, new DismissListener(this))
				.create().show();
	}

	String getRingPath(Music music) {
		// sourceUrl must be non-null. The extension defaults to .mp3, and only all-lower or
		// all-upper forms match. The checks run in order, so a URL containing both .mp3 and .wav
		// gets .wav.
		String url = music.sourceUrl;
		String ext = ".mp3";
		// If we can see a clue in the indata, we can reasonably set
		// the extension:
		if (url.contains(".mp3") || url.contains(".MP3")) {
			ext = ".mp3";
		}
		if (url.contains(".wav") || url.contains(".WAV")) {
			ext = ".wav";
		}
		if (url.contains(".amr") || url.contains(".AMR")) {
			ext = ".amr";
		}
		// Example: with cache dir /c, name "A/B" and artist "X", the result is /c/A_B-X.mp3. A
		// null name or artist is formatted as the text null.
		String filePath = String.format("%s%s%s-%s%s", getMainActivity()
				.getCacheFilePath(), File.separator, fileNamePart(music.name),
				fileNamePart(music.artist), ext);
		return filePath;
	}

	/**
	 * Replaces both slash kinds and the platform separator with underscores, so the value cannot
	 * add directory levels. A null value stays null.
	 */
	private static String fileNamePart(String value) {
		if (value == null) {
			return null;
		}
		return value.replace('/', '_').replace('\\', '_')
				.replace(File.separatorChar, '_');
	}

	/** 打开编辑器 */
	void openEditor(Music music) {
		try {
			// Playback is stopped by broadcast before the editor opens. Any failure is logged and
			// ignored.
			Intent intent = new Intent("com.talmeria.player.action.STOP");
			context.sendBroadcast(intent);
			TalmeRiaActivity.startEditor(getMainActivity(), music, null);
		} catch (Exception e) {
			Log.e("Ringdroid", "Couldn't start editor");
			e.printStackTrace();
		}

	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		context.unregisterReceiver(receiver);
	}
	
	@Override
	public void onRefresh() {

		
	}
	
	/**
	 * This only sends statistics for the ring, and nothing is opened here.
	 */
	void openPlayer(Music resultRing) {
		getMainActivity().sendStatistics(resultRing.type, resultRing.id, "");
	}
	
	/**
	 * PLAY_START and PLAY_END set playing and redraw the rows. PLAY_ERROR only shows a toast and
	 * leaves playing unchanged.
	 */
	private class ResultReceiver extends BroadcastReceiver{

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
	

}
