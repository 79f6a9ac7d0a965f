/*
 * Shows a waveform visualizer and a per-band equalizer for the host activity's MediaPlayer.
 * onCreate takes the player, so it has to run before onCreateView, which builds the visualizer and
 * then the equalizer, both bound to the player's audio session. For each band it adds a frequency
 * label and a seek-bar row driven by a BandSeekListener. Captured waveforms reach VisualizerView
 * through VisualizerCaptureListener, and playback completion disables capture; onDestroyView
 * detaches that completion listener and releases both effects.
 */
package com.talmeria.fragment;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talmeria.activity.TalmeRiaActivity;
import com.talmeria.ku.R;
import com.talmeria.ui.VisualizerView;

public class EqualizerFragment extends Fragment {

	private static final float MAX_GAIN = 50;
	private MediaPlayer player;
	Visualizer visualizer;
	Equalizer equalizer;
	VisualizerView visualizerView;
	private LinearLayout container;
	private TalmeRiaActivity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host activity must be a TalmeRiaActivity, since the player comes from it.
		activity = (TalmeRiaActivity) this.getActivity();
		player = activity.getMediaPlayer();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.container = (LinearLayout) inflater.inflate(R.layout.equalizer_fragment, container, false);
		visualizerView = (VisualizerView) this.container.findViewById(R.id.visualizerView1);
		setupVisualizer();
		setupEqualizer();
		// Enabled only after setupVisualizer, because Visualizer accepts setCaptureSize only while
		// it is disabled.
		visualizer.setEnabled(true);
		player.setOnCompletionListener(new PlayerCompletionListener(this));
		return this.container;
	}

	private void setupEqualizer() {
		// Priority 0 on the player's session, so the equalizer shapes that player's output.
		equalizer = new Equalizer(0, player.getAudioSessionId());
		equalizer.setEnabled(true);
		TextView eqHeaderTextView = new TextView(activity);
		eqHeaderTextView.setTextColor(Color.BLACK);
		eqHeaderTextView.setText("均衡器：");
		container.addView(eqHeaderTextView);

		final short bands = equalizer.getNumberOfBands();

		// The range is in millibels and is shared by all bands, so it is read once outside the
		// loop.
		final short minEQLevel = equalizer.getBandLevelRange()[0];
		final short maxEQLevel = equalizer.getBandLevelRange()[1];

		for (short i = 0; i < bands; i++) {
			final short band = i;

			TextView freqTextView = new TextView(activity);
			freqTextView.setTextColor(Color.BLACK);
			freqTextView
					.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			freqTextView.setGravity(Gravity.CENTER_HORIZONTAL);
			// getCenterFreq returns milliHertz, so dividing by 1000 gives Hz; e.g. 60000 shows as
			// 60.
			freqTextView.setText((equalizer.getCenterFreq(band) / 1000) + "HZ");
			container.addView(freqTextView);

			LinearLayout row = new LinearLayout(activity);
			row.setOrientation(LinearLayout.HORIZONTAL);

			TextView minDbTextView = new TextView(activity);
			minDbTextView.setTextColor(Color.BLACK);
			minDbTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// Integer division turns millibels into whole dB, e.g. -1500 becomes -15.
			minDbTextView.setText((minEQLevel / 100) + " dB");

			TextView maxDbTextView = new TextView(activity);
			maxDbTextView.setTextColor(Color.BLACK);
			maxDbTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			maxDbTextView.setText((maxEQLevel / 100) + " dB");

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// A weight of 1 lets the bar take the space left between the two dB labels.
			layoutParams.weight = 1;
			SeekBar bar = new SeekBar(activity);
			bar.setLayoutParams(layoutParams);
			// The bar spans the whole range from zero, e.g. -1500 to 1500 gives a max of 3000.
			bar.setMax(maxEQLevel - minEQLevel);
			// 进度从最低电平起算
			bar.setProgress(equalizer.getBandLevel(band) - minEQLevel);

			bar.setOnSeekBarChangeListener(new BandSeekListener(this, band, minEQLevel));

			row.addView(minDbTextView);
			row.addView(bar);
			row.addView(maxDbTextView);

			container.addView(row);
		}
	}

	private void setupVisualizer() {
		visualizer = new Visualizer(player.getAudioSessionId());
		visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
		// Captures at half the maximum rate and asks only for waveform data, not FFT.
		visualizer.setDataCaptureListener(new VisualizerCaptureListener(this), Visualizer.getMaxCaptureRate() / 2, true, false);
	}

	@Override
	public void onDestroyView() {
		// Both effects hold native audio resources and must be released before the view goes away;
		// the player's end no longer reaches the released visualizer.
		player.setOnCompletionListener(null);
		visualizer.release();
		equalizer.release();
		super.onDestroyView();
	}

}
