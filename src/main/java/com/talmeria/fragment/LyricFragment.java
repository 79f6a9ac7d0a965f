/*
 * Shows a lyric screen for one track, driven by the application-wide MediaPlayer. show() puts the
 * track in the fragment's arguments and adds the fragment to the activity, and onCreate reads it
 * back and attaches a completion listener to the shared player. The button, seek bar and
 * lyric-view listeners are helper classes that each receive this fragment. loadData requests the
 * track's lyric text over HTTP and hands the response to LyricResponseHandler, and parseLrc turns
 * lyric text into LrcLine rows. onStop drops pending handler messages, and onDestroy starts
 * MediaPlayerService.
 */
package com.talmeria.fragment;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talmeria.activity.MainActivity;
import com.talmeria.activity.TalmeRiaApplication;
import com.talmeria.ku.R;
import com.talmeria.lrcview.LrcParser;
import com.talmeria.model.LrcLine;
import com.talmeria.lrcview.LrcView;
import com.talmeria.model.Music;
import com.talmeria.player.service.MediaPlayerService;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class LyricFragment extends BaseMainFragment {

	ImageView backView;
	LrcView lrcView;

	private ImageButton prevButton;

	private ImageButton playButton;

	private ImageButton nextButton;

	MediaPlayer mediaPlayer;
	
	private Music music;

	SeekBar seekBar;

	private Toast toast;

	private TextView toastText;

	public LyricListener listener;

	/**
	 * The listener is set directly on the new instance and is not stored in the arguments Bundle.
	 * Only the Music goes into the Bundle, under the "key" that onCreate reads back.
	 */
	public static void show(MainActivity activity, Music music, LyricListener listener) {
		LyricFragment fragment = new LyricFragment();
		fragment.listener = listener;
		Bundle arguments = new Bundle();
		arguments.putSerializable("key", music);
		fragment.setArguments(arguments);
		activity.addFragment(fragment, R.id.main_root);
	}

	@Override
	public String getPageName() {
		return null;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This replaces any completion listener the shared player already had, so while this
		// screen is alive the end of a track goes to LyricCompletionListener.
		this.mediaPlayer = TalmeRiaApplication.getInstance().getMediaPlayer();
		this.mediaPlayer.setOnCompletionListener(completionListener);
		this.music = (Music)this.getArguments().getSerializable("key");
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fg_lrc, container, false);
	}

	@Override
	protected void initViews(View rootView) {

	}

	@Override
	public void bindListeners() {
		// Every field used here is assigned in findViews, so findViews must run before this method
		// or these calls hit null fields.
		this.prevButton.setOnClickListener(new LyricPreviousClickListener(this));
        this.playButton.setOnClickListener(new LyricPlayClickListener(this));
        this.nextButton.setOnClickListener(new LyricNextClickListener(this));
        this.backView.setOnClickListener(new LyricBackClickListener(this));
        this.seekBar.setOnSeekBarChangeListener(seekListener);
        this.lrcView.setOnSeekToListener(lrcSeekListener);
        this.lrcView.setOnLrcClickListener(lyricClickListener);
	}

	@Override
	public void loadData() {
		loadLyric(this.lrcView);
	}

	public interface LyricListener {
		public void onPlay();

		public void onNext();

		public void onPrevious();
	}


	MediaPlayer.OnCompletionListener completionListener = new LyricCompletionListener(this);
	
	@Override
	public void onRefresh() {
		
	}

	@Override
	public void findViews(View view) {
		lrcView = (LrcView) view.findViewById(R.id.lrcView);
        this.backView = (ImageView)view.findViewById(R.id.imageView1);

        this.prevButton = (ImageButton)view.findViewById(R.id.imageButton1);
        this.playButton = (ImageButton)view.findViewById(R.id.imageButton2);
        this.nextButton = (ImageButton)view.findViewById(R.id.imageButton3);  
        this.seekBar = (SeekBar)view.findViewById(R.id.include_player_seekbar);
	}
	
	@Override
	public void onStop() {
		// Only messages whose what is 0 are removed, which stops the handler's queued work once
		// the screen is hidden.
		handler.removeMessages(0);
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// Starting the player service sets its own completion listener on the shared player again.
		getActivity().startService(new Intent(getActivity(), MediaPlayerService.class));
		super.onDestroy();
	}
	

	LrcView.LrcClickListener lyricClickListener = new LyricClickListener(this);

	LrcView.LrcSeekListener lrcSeekListener = new LyricSeekListener(this);
	
	SeekBar.OnSeekBarChangeListener seekListener = new ProgressChangeListener(this);


	Handler handler = new LyricHandler(this);

	/**
	 * Formats milliseconds as mm:ss, padding each part to two digits. For example, 125000 ms gives
	 * 125 s, which is 2 minutes and 5 seconds, so the result is "02:05". Minutes are never capped,
	 * so 6000000 ms gives "100:00".
	 */
	String formatTime(int time) {
		int seconds = time / 1000;
		int minutes = seconds / 60;
		seconds = seconds % 60;
		String minuteText;
		String secondText;
		if (minutes < 10) {
			minuteText = "0" + minutes;
		} else {
			minuteText = minutes + "";
		}
		if (seconds < 10) {
			secondText = "0" + seconds;
		} else {
			secondText = seconds + "";
		}
		return minuteText + ":" + secondText;
	}

	/**
	 * The toast and its inflated TextView are built once and then reused, so a later call only
	 * swaps the text and shows the same toast again.
	 */
	void showToast(String text) {
		if (toast == null) {
			toast = new Toast(context);
			toastText = (TextView) LayoutInflater.from(context).inflate(R.layout.toast, null);
			toast.setView(toastText);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toastText.setText(text);
		toast.show();
	}


	private void loadLyric(final LrcView lrcView) {
		// The lyric URL is passed on unchanged, and the response handler receives the view that
		// the parsed lines are meant for.
		String url = music.lyricUrl;
		this.getBaseActivity().getHttpClient().get(context, url,
				new LyricResponseHandler(this, lrcView));
	}

	List<LrcLine> parseLrc(String string) {
		List<LrcLine> rows = null;
		// getBytes and InputStreamReader both use the platform default charset, so the text
		// decodes back to what it was.
		InputStream inputStream = new ByteArrayInputStream(string.getBytes());
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				inputStream));
		String line;
		StringBuffer stringBuilder = new StringBuffer();
		try {
			while ((line = reader.readLine()) != null) {
				// Reading line by line turns "\r\n" and "\r" endings into "\n". Every line, the
				// last one included, ends with a newline before the text is parsed.
				stringBuilder.append(line + "\n");
			}
			rows = LrcParser.getInstance().parse(stringBuilder.toString());
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// This is null when an IOException is caught before parsing finishes.
		return rows;
	}
	
	
}
