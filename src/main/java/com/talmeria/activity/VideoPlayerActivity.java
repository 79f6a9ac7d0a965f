/*
 * Full-screen video player started with a url extra. onCreate finishes at once when the URL is
 * absent or empty. Otherwise it plays the URI in a VideoView with a MediaController and registers
 * a FinishOnCompletionListener. The playback position is saved under the key time in
 * onSaveInstanceState and sought back in onRestoreInstanceState. The template hooks from
 * AbstractActivity are left empty.
 */
package com.talmeria.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.talmeria.ku.R;
import com.talmeria.util.AppConstants.ActionEvent;

import java.io.File;

public class VideoPlayerActivity extends AbstractActivity {

	private VideoView videoView;
	
	private String videoUrl = null;
	
	/**
	 * Builds an explicit intent carrying the url extra and starts this activity from the given
	 * context.
	 */
	public static void start(Context context, String url){
		Intent intent = new Intent(context, VideoPlayerActivity.class);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 设置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The fullscreen flag and the no-title feature are set before super.onCreate and
		// setContentView, because a window feature must be requested before content is added.
		super.onCreate(savedInstanceState);
		
		videoUrl = getIntent().getStringExtra("url");
		
		// A missing or empty url ends the activity before any layout is set, so videoView is never
		// assigned on that path.
		if(videoUrl == null || videoUrl.equals("")){
			finish();
			return;
		}
		
		setContentView(R.layout.activity_videoplay);

		videoView = (VideoView) this.findViewById(R.id.VideoView);
		MediaController mediaController = new MediaController(this);
		mediaController.show();
		// The controller is anchored to the video view so its playback controls appear over it.
		mediaController.setAnchorView(videoView);

		Uri uri = Uri.parse(videoUrl);
		videoView.setMediaController(mediaController);
		videoView.setVideoURI(uri);
		// Playback starts before the completion listener is attached, which happens a line later
		// in the same onCreate call.
		videoView.start();

		videoView.setOnCompletionListener(new FinishOnCompletionListener(this));
		// Passes this activity and the video_play event name from AppConstants.
		com.umeng.a.f.b(this, ActionEvent.video_play.name());
	}

	@Override
	public int getLayoutResId() {
		// The layout is set directly in onCreate, not through this hook.
		return 0;
	}

	@Override
	public String getActivityTitle() {
		return null;
	}

	@Override
	protected void readIntentExtras() {


	}

	@Override
	protected void initHandlers() {


	}

	@Override
	protected void initListeners() {


	}

	@Override
	protected void initViews() {


	}

	// 保存并恢复播放进度
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// The value is the millisecond position stored by onSaveInstanceState from
		// getCurrentPosition.
		int time = savedInstanceState.getInt("time");
		videoView.seekTo(time);
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("time", videoView.getCurrentPosition());
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public File getCacheDir() {
		return null;
	}
}
