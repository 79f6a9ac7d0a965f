/*
 * Full-screen music player screen that broadcasts control actions (play, pause, next, previous,
 * seek, play mode) and redraws itself from the UPDATE broadcasts it receives back. onCreate starts
 * MediaPlayerService, initViews and initListeners wire a two-page pager (lyrics and album cover),
 * the queue list and the buttons, and onStart requests a full update and handles any audio URI the
 * activity was launched with. onResume registers the receiver and starts three polling loops that
 * share flags with onPause, which clears them so each loop exits at its next check. The crop
 * button opens the editor directly when the track's file is already cached and otherwise starts a
 * download through MusicDownloadHandler.
 */
package com.talmeria.activity;

import android.app.ProgressDialog;
import android.content.AsyncQueryHandler;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.synoro.libary.image.ImageRequest;
import com.talmeria.adapter.PlayerQueueAdapter;
import com.talmeria.cache.StorageManager;
import com.talmeria.ku.R;
import com.talmeria.model.LrcLine;
import com.talmeria.lrcview.LrcParser;
import com.talmeria.lrcview.LrcView;
import com.talmeria.model.Music;
import com.talmeria.player.common.FlipAnimation;
import com.talmeria.player.common.PlayerGestureListener;
import com.talmeria.player.common.TimeFormat;
import com.talmeria.player.service.MediaPlayerService;
import com.talmeria.record.WheelImageView;
import com.talmeria.ui.KeywordsFlow;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PlayerActivity extends AbstractActivity implements View.OnClickListener {
	// 应用实例
	TalmeRiaApplication app2 = null;

	// 当前播放的歌曲
	private Music currentMusic = null;

	// 监听播放服务发过来的广播事件
	private UpdateReceiver updateReceiver = null;

	// 歌曲总时间
	private int totalMs = 1;

	// 歌曲是否是正在播放的状态
	public boolean playing = false;

	/**
	 * Gate for ProgressRunnable: progress updates are posted only while this is true, and the
	 * UPDATE receiver resets it to false on every track change.
	 */
	public boolean progressEnabled = false;
	// 判断线程进行的状态
	private boolean positionRunning = true;

	/**
	 * Loop flag for AutoScrollThread; onResume sets it before starting the thread and onPause
	 * clears it.
	 */
	private boolean pageRunning = true;

	// 外部传入的音频地址是否已经处理过
	private boolean intentHandled = false;

	// 播放按钮打开专辑列表的状态
	boolean albumListOpen = false;

	int lastPage = 0;

	// 控件的设置
	// 播放专辑列表图片按钮
	private ImageView albumListButton = null;
	// 容器视图为了播放专辑列表时做动画处理
	ViewGroup container = null;
	// viewPagerconatainer容器
	private ViewPager viewPager = null;
	RelativeLayout viewPagerContainer = null;
	// 集体播放列表
	ListView albumListView = null;

	// seekbar
	SeekBar seekBar = null;
	/**
	 * Created at field initialization with a reference to this activity, so it exists before any
	 * view is looked up and is simply attached in initListeners.
	 */
	SeekBar.OnSeekBarChangeListener seekListener = new PlayerSeekBarListener(this);

	// 歌名
	TextView songNameView = null;
	// 歌手名
	TextView singerNameView = null;
	// 当前时间
	TextView currentTimeView = null;
	// 歌曲总时间
	private TextView durationView = null;
	// 播放暂停的按钮
	public ImageButton playButton = null;
	// 上一首按钮
	private ImageButton previousButton = null;
	// 下一首按钮
	private ImageButton nextButton = null;
	// 播放模式按钮 随机播放
	private ImageButton playModeButton = null;
	// 裁剪按钮
	private ImageButton cropButton = null;
	// 返回按钮
	private ImageView backImage = null;

	// 当前页面图片显示
	ImageView nowPageImage = null;

	@Override
	public int getTitleResId() {
		return 0;
	}

	@Override
	public String getTitleText() {
		return null;
	}

	@Override
	protected void initData() {
	}

	// 歌词
	LrcView lrcView = null;

	// 专辑平铺图片
	private WheelImageView albumImage = null;
	// 为了设置歌词的内容无则显示无
	private TextView noLrcView = null;

	private LayoutInflater inflater = null;
	private List<View> pages = null;
	/**
	 * Serves the views in pages: pager index 0 is the lyrics layout and index 1 the album layout.
	 */
	private PagePagerAdapter pagerAdapter = null;

	Animation pushLeftInAnimation;

	// 播放列表中的序号和当前播放位置
	int position, currentPosition;

	/**
	 * Cycles through 0, 1 and 2 in onClick and is persisted through app2.player; onStart reloads
	 * it so the icon matches the saved value.
	 */
	private int playMode;

	private Thread positionThread = null;

	/**
	 * Created lazily by buildTextObject and reused, so repeated messages update the text of a
	 * single toast.
	 */
	private Toast toast;
	private TextView toastText;

	/**
	 * Recreated in each onResume; an earlier instance stops only through pageRunning.
	 */
	private AutoScrollThread autoScrollThread = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 使用无标题样式
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Window features must be requested before any content view is set, so the no-title
		// request comes before the base onCreate.
		super.onCreate(savedInstanceState);

		// 开启后台播放服务
		Intent playerService = new Intent(context, MediaPlayerService.class);
		// Starting the service, not just binding to it, keeps it running independently of this
		// activity's lifecycle.
		startService(playerService);
	}

	@Override
	protected void initParams() {
	}

	@Override
	public File getCacheDir() {
		// Cover images in the UPDATE receiver are cached as files under this directory, named by
		// the cover's imageKey.
		return StorageManager.getInstance().getCacheRootDir();
	}

	private void buildTextObject(String content) {
		// The first call builds the toast from R.layout.toast; later calls only swap the text and
		// show it again.
		if (toast == null) {
			toast = new Toast(context);
			toastText = (TextView) LayoutInflater.from(context).inflate(R.layout.toast, null);

			toast.setView(toastText);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toastText.setText(content);
		toast.show();
	}

	/**
	 * Converts milliseconds to zero-padded mm:ss by integer division, dropping the sub-second
	 * part: 75999 ms gives 75 s, so "01:15". Minutes are not capped, so 6000000 ms gives "100:00".
	 */
	private String formatTime(int ms) {
		String retVal = "";
		int time = ms / 1000;
		int minutes = time / 60;
		int second = time % 60;

		retVal = minutes < 10 ? "0" + minutes : "" + minutes;
		retVal += ":";
		retVal += second < 10 ? "0" + second : "" + second;

		return retVal;
	}

	/**
	 * Must run after initViews, since every view here is dereferenced; the one click listener
	 * (this) serves all six buttons and dispatches on view id in onClick.
	 */
	@Override
	protected void initListeners() {
		viewPager.setOnPageChangeListener(new PagerChangeListener(this));

		seekBar.setOnSeekBarChangeListener(seekListener);

		albumListView.setOnItemClickListener(new PlaylistItemClickListener(this));

		// 专辑列表打开和关闭的事件添加
		albumListButton.setOnClickListener(this);

		playButton.setOnClickListener(this);
		previousButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		cropButton.setOnClickListener(this);
		playModeButton.setOnClickListener(this);
		backImage.setOnClickListener(this);

		lrcView.setOnSeekToListener(seekToListener);
		lrcView.setOnLrcClickListener(lrcClickListener);
	}

	/**
	 * Runs PlaylistLoadRunnable on a fresh background thread so the load stays off the UI thread.
	 */
	private void startLoadingThread() {
		new Thread(new PlaylistLoadRunnable(this)).start();
	}

	// 每次填充的关键词数量
	public static int keywordCount = 10;

	String[] keywords;

	@Override
	protected void initViews() {
		// The layout must be set before the findViewById calls below; the two pager pages are
		// inflated with no parent, and their child views are looked up on each page rather than on
		// the activity.
		setContentView(R.layout.player_layout);
		app2 = TalmeRiaApplication.getInstance();
		albumListButton = (ImageView) findViewById(R.id.chose_albumlist);
		container = (ViewGroup) findViewById(R.id.container);
		viewPager = (ViewPager) findViewById(R.id.center_body_view_pager);
		container.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);
		viewPagerContainer = (RelativeLayout) findViewById(R.id.contain_viewpager);
		albumListView = (ListView) findViewById(R.id.showalbum_listview);
		seekBar = (SeekBar) findViewById(R.id.my_seekbar);
		currentTimeView = (TextView) findViewById(R.id.tv_current_time);
		durationView = (TextView) findViewById(R.id.tv_durrction);
		songNameView = (TextView) findViewById(R.id.tv_songname);
		singerNameView = (TextView) findViewById(R.id.tv_singer_name);
		playButton = (ImageButton) findViewById(R.id.btn_play);
		previousButton = (ImageButton) findViewById(R.id.btn_previous);
		nextButton = (ImageButton) findViewById(R.id.btn_next);
		cropButton = (ImageButton) findViewById(R.id.btnplay_crop);
		playModeButton = (ImageButton) findViewById(R.id.btnplay_mode);
		backImage = (ImageView) findViewById(R.id.back_iv);
		nowPageImage = (ImageView) findViewById(R.id.show_nowpage);
		inflater = LayoutInflater.from(this);
		pages = new ArrayList<View>();
		pages.add(inflater.inflate(R.layout.player_layout_lrc, null));
		pages.add(inflater.inflate(R.layout.player_layout_album, null));
		lrcView = (LrcView) pages.get(0).findViewById(R.id.audio_lrc);
		noLrcView = (TextView) pages.get(0).findViewById(R.id.tv_nolrc);
		albumImage = (WheelImageView) pages.get(1).findViewById(R.id.show_album);
		pagerAdapter = new PagePagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		// Opens on page 1, the album cover, rather than the lyrics page.
		viewPager.setCurrentItem(1);
		updateReceiver = new UpdateReceiver();
		// The queue adapter is built over app2's ring list, so the list shows the application-wide
		// queue; the receiver later marks the playing row by position.
		PlayerQueueAdapter adapter = new PlayerQueueAdapter(PlayerActivity.this, app2.getRingList());
		albumListView.setAdapter(adapter);
		playIntent = new Intent();
		// playIntent gets its action on each button press, while lrcIntent carries the UPDATE_LRC
		// action from the start.
		lrcIntent = new Intent("com.talmeria.player.action.UPDATE_LRC");
		pushLeftInAnimation = AnimationUtils.loadAnimation(PlayerActivity.this, R.anim.push_left_in);
		gestureDetector = new GestureDetector(new PlayerGestureListener(this));
	}

	// 手势
	public GestureDetector gestureDetector;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch that reaches the activity goes to the gesture detector, whose listener holds
		// this activity.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Asks for the current state to be rebroadcast, so the views refresh each time the screen
		// becomes visible.
		Intent intent = new Intent("com.talmeria.player.action.UPDATE_ALL");
		sendBroadcast(intent);
		// Stored modes 0 and 1 get their own icons; any other value falls to the third icon.
		playMode = app2.player.getPlayMode(context);
		if (playMode == 0) {
			playModeButton.setImageResource(R.drawable.player_play_mode1);
		} else if (playMode == 1) {
			playModeButton.setImageResource(R.drawable.player_play_mode_random);
		} else {
			playModeButton.setImageResource(R.drawable.player_play_mode_only);
		}
		// onStart runs on every return to the foreground, so this flag limits handling of the
		// launching URI to once per activity instance.
		if (!intentHandled) {
			intentHandled = true;
			queryIntentData();
		}
	}

	/**
	 * Static, so it is shared by all PlayerActivity instances; clearing it ends the
	 * ProgressRunnable loop of any instance.
	 */
	public static boolean running = true;

	@Override
	protected void onResume() {
		super.onResume();
		// The receiver is registered here and unregistered in onStop.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.talmeria.player.action.UPDATE");
		filter.addAction("com.talmeria.player.action.UPDATE_LRC");
		registerReceiver(updateReceiver, filter);
		// Each flag is set true before its thread starts, so the new loop's first check passes; a
		// new Thread object is needed every time because a finished thread cannot be restarted.
		positionRunning = true;
		positionThread = new PositionThread();
		positionThread.start();

		pageRunning = true;
		autoScrollThread = new AutoScrollThread();
		autoScrollThread.start();

		running = true;
		Thread thread = new Thread(new ProgressRunnable());
		thread.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing the flags does not interrupt the threads; each loop sees the change on its next
		// pass, after its current sleep.
		positionRunning = false;
		pageRunning = false;
		running = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// unregisterReceiver throws if the receiver is not registered; the catch logs that instead
		// of letting it end onStop.
		try {
			unregisterReceiver(updateReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Target of the what-codes 20 and 2 sent by PositionThread and AutoScrollThread.
	 */
	Handler lrcHandler = new PlayerMessageHandler(this);

	class PositionThread extends Thread {
		@Override
		public void run() {
			// Polls once per second; the position is sampled only while a player exists and is
			// playing, so a paused track sends no message 20.
			while (positionRunning) {
				if (app2.peekMediaPlayer() != null && app2.peekMediaPlayer().isPlaying()) {
					currentPosition = app2.peekMediaPlayer().getCurrentPosition();
					lrcHandler.sendEmptyMessage(20);
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			super.run();
		}
	}

	class AutoScrollThread extends Thread {
		@Override
		public void run() {
			// Every five seconds, sends message 2 when the pager's current item is index 2.
			while (pageRunning) {
				try {
					if (viewPager.getCurrentItem() == 2) {
						lrcHandler.sendEmptyMessage(2);
					}
					sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 处理外部传入的音频地址
	private void queryIntentData() {
		// Results of the asynchronous queries started below arrive in MediaQueryHandler, not here.
		dataUri = getIntent().getData();
		if (dataUri != null) {
			String scheme = dataUri.getScheme();
			AsyncQueryHandler adapter = new MediaQueryHandler(this, getContentResolver());
			// For MediaStore URIs only the title and artist are requested; other content providers
			// are queried for all columns.
			if (scheme.equals(ContentResolver.SCHEME_CONTENT)) {
				if (MediaStore.AUTHORITY.equals(dataUri.getAuthority())) {
					String[] cols = new String[] {
							android.provider.MediaStore.MediaColumns.TITLE,
							android.provider.MediaStore.Audio.Media.ARTIST
					};
					adapter.startQuery(0, null, dataUri, cols, null, null, null);
				} else {
					adapter.startQuery(0, null, dataUri, null, null, null, null);
				}
			} else if (scheme.equals(ContentResolver.SCHEME_FILE)) {
				// A file URI is matched to a MediaStore audio row by comparing its path with the
				// DATA column, and the path is also broadcast with JUMP_OTHER; other schemes are
				// ignored.
				String file = dataUri.getPath();
				String[] cols = new String[] {
						android.provider.MediaStore.Audio.Media._ID,
						android.provider.MediaStore.Audio.Media.TITLE,
						android.provider.MediaStore.Audio.Media.ARTIST
				};
				adapter.startQuery(0, null, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cols, MediaStore.Audio.Media.DATA + "=?", new String[] { file }, null);
				Intent intent = new Intent("com.talmeria.player.action.JUMP_OTHER");
				intent.putExtra("name", file);
				sendBroadcast(intent);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// playIntent is one reused instance, so extras put on it, such as play_mode, stay on it
		// for later broadcasts.
		switch (v.getId()) {
		case R.id.back_iv:
			finish();
			break;
		case R.id.chose_albumlist:
			if (!albumListOpen) {
				startFlipAnimation(0, 90);
				albumListOpen = true;
			} else {
				startFlipAnimation(0, 90);
				albumListOpen = false;
			}
			break;
		case R.id.btn_play:
			// Play, previous and next all require a selected ring in app2; without one only a
			// toast is shown.
			if (app2.getSelectedRing() == null) {
				Toast.makeText(this, "\u6ca1\u6709\u6b4c\u66f2\u54e6\uff0c\u8d76\u7d27\u53bb\u8bd5\u542c\u5427\uff01", Toast.LENGTH_SHORT).show();
			} else {
				// 切换播放和暂停
				if (!playing) {
					playButton.setImageResource(R.drawable.desktop_pausebt_b);
					playIntent.setAction("com.talmeria.player.action.PLAY");
					playing = true;
				} else {

					playIntent.setAction("com.talmeria.player.action.PAUSE");
					playing = false;
					playButton.setImageResource(R.drawable.desktop_playbt_b);
				}
				sendBroadcast(playIntent);
			}
			break;
		case R.id.btn_previous:
			if (app2.getSelectedRing() == null) {
				Toast.makeText(this, "\u6ca1\u6709\u6b4c\u66f2\u54e6\uff0c\u8d76\u7d27\u53bb\u8bd5\u542c\u5427\uff01", Toast.LENGTH_SHORT).show();
			} else {
				playButton.setImageResource(R.drawable.desktop_pausebt_b);
				playing = true;
				playIntent.setAction("com.talmeria.player.action.PREVIOUS");
				sendBroadcast(playIntent);

			}
			break;
		case R.id.btn_next:
			if (app2.getSelectedRing() == null) {
				Toast.makeText(this, "\u6ca1\u6709\u6b4c\u66f2\u54e6\uff0c\u8d76\u7d27\u53bb\u8bd5\u542c\u5427\uff01", Toast.LENGTH_SHORT).show();
			} else {
				playButton.setImageResource(R.drawable.desktop_pausebt_b);
				playing = true;
				playIntent.setAction("com.talmeria.player.action.NEXT");
				sendBroadcast(playIntent);

			}
			break;
		case R.id.btnplay_mode:
			// Cycles 0 to 1 to 2 and back: from 2 the increment gives 3, which falls to the else
			// branch and resets to 0. The new mode is saved first, then broadcast.
			playMode++;
			if (playMode == 1) {
				playModeButton.setImageResource(R.drawable.player_play_mode_random);
			} else if (playMode == 2) {
				playModeButton.setImageResource(R.drawable.player_play_mode_only);
			} else {
				playMode = 0;
				playModeButton.setImageResource(R.drawable.player_play_mode1);
			}
			app2.player.savePlayMode(context, playMode);
			playIntent.setAction("com.talmeria.player.action.PALY_MODE");
			playIntent.putExtra("play_mode", playMode);
			sendBroadcast(playIntent);
			break;
		case R.id.btnplay_crop:
			// playOrDownload opens the editor at once when the file is cached; otherwise it
			// downloads the track with SongCallback as the callback.
			if (app2.getSelectedRing() != null) {
				playOrDownload(app2.getSelectedRing(), new SongCallback(this));
			} else
				Toast.makeText(this, "\u6ca1\u6709\u6b4c\u66f2\u54e6\uff0c\u65e0\u6cd5\u88c1\u526a\uff01", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	/**
	 * 暂停播放并打开裁剪编辑器
	 * 
	 * @param music
	 */
	public void startEditor(Music music) {
		// Broadcasts PAUSE first, then opens the editor for the track in the selected category;
		// any exception is logged and the screen stays open.
		try {
			// 暂停音频
			Intent intent = new Intent("com.talmeria.player.action.PAUSE");
			context.sendBroadcast(intent);
			TalmeRiaActivity.startEditor(this, music, app2.getSelectedCategory());
		} catch (Exception e) {
			Log.e("Ringdroid", "Couldn't start editor");
			e.printStackTrace();
		}
	}

	/**
	 * Builds the cache path as cache dir, separator, name-artist and an extension. The extension
	 * defaults to .mp3 and the checks run in order, so a later match wins: a URL containing both
	 * ".mp3" and ".amr" yields ".amr". Without a sourceUrl, the value of getShareText is returned
	 * as the path.
	 */
	private String getSavePath(Music music) {
		String path = music.sourceUrl;
		if (path != null) {
			String mp3 = ".mp3";
			if (path.contains(".mp3") || path.contains(".MP3")) {
				mp3 = ".mp3";
			}
			if (path.contains(".wav") || path.contains(".WAV")) {
				mp3 = ".wav";
			}
			if (path.contains(".amr") || path.contains(".AMR")) {
				mp3 = ".amr";
			}
			path = String.format("%s%s%s-%s%s", this.getCacheFilePath(), File.separator, music.name, music.artist, mp3);
		} else {
			path = music.getShareText();
		}
		return path;
	}

	public void playOrDownload(Music music, DownloadCallback callback) {
		// The same getSavePath result decides the cache hit here and the download target in
		// downloadMusic, so the two stay in step.
		String path = getSavePath(music);
		File file = new File(path);
		if (file != null && file.exists())
			startEditor(music);
		else
			downloadMusic(music, callback);
	}

	public void downloadMusic(Music music, DownloadCallback callback) {

		String path = getSavePath(music);
		// The dialog is built with the track name and handed to MusicDownloadHandler together with
		// the target path.
		ProgressDialog progressDialog = new ProgressDialog(this);
		String showText = music.name + " " + getResources().getString(R.string.is_downing);
		progressDialog.setMessage(showText);
		getHttpClient().download(context, music.sourceUrl, new MusicDownloadHandler(this, context, path, progressDialog, callback, music, path));
	}

	/**
	 * Implemented by callers such as SongCallback to act once a track has been downloaded.
	 */
	public interface DownloadCallback {
		public void onDownloaded(Music music);
	}

	// 拖动进度条的毫秒数换算成服务快进用的百分比
	int timeToPosition(int ms) {
		// Converts a millisecond position to a percentage of totalMs for the SEEK broadcast. The
		// long cast keeps ms * 100 from overflowing int on long tracks, and a non-positive total
		// yields 0. Example: 30000 ms of 120000 gives 25.
		return totalMs > 0 ? (int) ((long) ms * 100 / totalMs) : 0;
	}

	void seekTo(int percent) {
		// The percentage travels in the seekcurr extra.
		Intent intent = new Intent("com.talmeria.player.action.SEEK");
		intent.putExtra("seekcurr", percent);
		sendBroadcast(intent);
	}

	// 启动列表 翻转动画
	private void startFlipAnimation(float from, float to) {
		// The flip pivots on the container's center, so it must run after layout, when width and
		// height are nonzero; FlipAnimationListener receives the same center.
		float centerX = container.getWidth() / 2.0f;
		float centerY = container.getHeight() / 2.0f;
		FlipAnimation rotation = new FlipAnimation(from, to, centerX, centerY, 200.0f, true);
		rotation.setDuration(500);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new FlipAnimationListener(this, centerX, centerY));

		container.startAnimation(rotation);
	}

	private void fillKeywords(KeywordsFlow keywordsFlow, String[] array) {
		Random random = new Random();
		// Draws keywordCount entries at random with replacement, so duplicates are possible; an
		// empty array makes nextInt throw IllegalArgumentException.
		for (int i = 0; i < PlayerActivity.keywordCount; i++) {
			int ran = random.nextInt(array.length);
			String tmp = array[ran];
			keywordsFlow.addKeyword(tmp);
		}
	}

	/**
	 * 加载歌词
	 * 
	 * @param lrcView
	 * @param music
	 */
	private void loadLrc(final LrcView lrcView, final Music music) {
		// The lyric download is asynchronous; LyricLoadCallback receives the LrcView it fills.
		getHttpClient().download(context, music.lyricUrl, new LyricLoadCallback(this, lrcView));
	}

	/**
	 * 解析歌词
	 * 
	 * @param lrc
	 */
	List<LrcLine> parseLrc(String lrc) {
		// Reads the text line by line and rejoins it with "\n", so CR-LF or CR endings reach
		// LrcParser as plain newlines; returns null if reading fails. Both getBytes and the reader
		// use the platform default charset, so the round trip is symmetric.
		List<LrcLine> lrcList = null;
		InputStream in = new ByteArrayInputStream(lrc.getBytes());
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		StringBuffer buffer = new StringBuffer();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				buffer.append(line + "\n");
			}
			lrcList = LrcParser.getInstance().parse(buffer.toString());
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return lrcList;
	}

	/**
	 * 背景页面适配器
	 */

	private class PagePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// addView throws if the page already has a parent, which is the case for page 0
			// because destroyItem never removes it; the exception is swallowed and the page still
			// returned.
			try {
				((ViewPager) container).addView(pages.get(position), 0);
			} catch (Exception e) {
			}
			// The page view itself is the key object, which is why isViewFromObject compares by
			// identity.
			return pages.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			// Only page 1 is detached; the lyrics page stays in the pager once added.
			if (position > 0) {
				((ViewPager) container).removeView(pages.get(position));
			}
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public boolean isViewFromObject(View container, Object object) {
			return container == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

	}

	/**
	 * 监听从播放服务发送过来的广播
	 */

	private class UpdateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.talmeria.player.action.UPDATE")) {
				position = intent.getIntExtra("position", 0);
				currentMusic = (Music) intent.getSerializableExtra("music");
				// A missing totalms extra falls back to 288888, and a missing position to 0;
				// totalMs then feeds timeToPosition.
				totalMs = intent.getIntExtra("totalms", 288888);
				Log.i("SMZ", totalMs + "");
				try {
					// Loads the cover only for a nonempty imageUrl, as a getImageSize square
					// cached under getCacheDir by imageKey; otherwise the default icon is shown.
					if (currentMusic != null && currentMusic.cover != null && currentMusic.cover.imageUrl != null && !currentMusic.cover.imageUrl.equals("")) {
						ImageRequest request = new ImageRequest(new File(getCacheDir(), currentMusic.cover.imageKey));
						request.setSize(getImageSize(), getImageSize());
						request.setUrl(currentMusic.cover.imageUrl);
						getImageLoader().loadImage(request, albumImage);
					} else {
						albumImage.setImageResource(R.drawable.player_default_icon);
					}
					songNameView.setText(currentMusic.name);
					singerNameView.setText(currentMusic.artist);
					// duration is multiplied by 1000 for the seek bar range and label, so it is
					// treated as seconds while totalMs is milliseconds: 215 s gives a max of
					// 215000.
					seekBar.setMax(currentMusic.duration * 1000);
					durationView.setText(TimeFormat.formatMillis(currentMusic.duration * 1000));
					PlayerQueueAdapter adapter = (PlayerQueueAdapter) albumListView.getAdapter();
					adapter.setSelectedPosition(position);
					// Progress posts stop for the new track; lyrics are fetched only for a
					// nonempty lyricUrl, then updateHandler gets message 0.
					progressEnabled = false;
					if (currentMusic.lyricUrl != null && !currentMusic.lyricUrl.equals("")) {
						loadLrc(lrcView, currentMusic);
					}
					updateHandler.sendEmptyMessage(0);
					// The list scrolls to the playing row only while it has focus.
					if (albumListView.isFocused()) {
						albumListView.setSelection(position);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if ("com.talmeria.player.action.UPDATE_LRC".equals(intent.getAction())) {
			}
		}
	}

	public Intent playIntent;
	public Intent lrcIntent;
	Uri dataUri;

	class ProgressRunnable implements Runnable {
		/**
		 * Period of the progress loop, one second.
		 */
		long interval = 1000l;

		@Override
		public void run() {
			while (running == true) {
				try {
					// The check runs on this background thread, but progressUpdater is posted to
					// progressHandler, so the view update runs on that handler's thread.
					if ((app2.peekMediaPlayer() != null && app2.peekMediaPlayer().isPlaying()) && progressEnabled) {
						progressHandler.post(progressUpdater);
					}
					Thread.sleep(interval);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * A no-argument Handler binds to the looper of the thread that creates it, which for activity
	 * fields is the main thread.
	 */
	Handler progressHandler = new Handler();
	Handler updateHandler = new ProgressUpdateHandler(this);
	Runnable progressUpdater = new InvalidateRunnable(this);
	// 点击歌词时seekto动作被触发
	LrcView.LrcSeekListener seekToListener = new PlayerLrcSeekListener(this);

	/**
	 * Both LrcView listeners are created at field initialization and attached in initListeners.
	 */
	LrcView.LrcClickListener lrcClickListener = new LrcTouchListener(this);
}
