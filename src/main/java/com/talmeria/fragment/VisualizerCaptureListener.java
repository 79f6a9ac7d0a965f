/*
 * Passes each captured waveform buffer to the fragment's VisualizerView; FFT callbacks do nothing,
 * since capture was set up for waveform data only.
 */
package com.talmeria.fragment;

import android.media.audiofx.Visualizer;

class VisualizerCaptureListener implements Visualizer.OnDataCaptureListener {

	final EqualizerFragment fragment;

	VisualizerCaptureListener(EqualizerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
		fragment.visualizerView.updateVisualizer(bytes);
	}

	@Override
	public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
	}
}
