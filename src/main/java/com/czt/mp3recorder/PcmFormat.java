/*
 * Pairs each PCM sample width with its AudioFormat encoding constant. The recorder uses
 * bytesPerSample to turn byte sizes into sample counts, and uses the encoding to create the
 * AudioRecord.
 */
package com.czt.mp3recorder;

import android.media.AudioFormat;

public enum PcmFormat {

    PCM_8BIT(1, AudioFormat.ENCODING_PCM_8BIT),
    PCM_16BIT(2, AudioFormat.ENCODING_PCM_16BIT);

    private int bytesPerSample;
    private int encoding;// 和AudioFormat 匹配

    PcmFormat(int bytesPerSample, int encoding) {
        this.bytesPerSample = bytesPerSample;
        this.encoding = encoding;
    }

    public int getBytesPerSample() {
        return bytesPerSample;
    }

    public int getEncoding() {
        return encoding;
    }

}
