/*
 * Estimates how many seconds of recording are left. The estimate is the lesser of the time until
 * external storage runs out and the time until the target file reaches maxBytes, and the monitor
 * records which limit is tighter. Callers set the bitrate and target, call reset, then poll
 * getRemainingSeconds; getStatus reports the result of the last poll. Storing the last free-block
 * count and file length with their timestamps lets the estimate count down between polls while
 * those values do not change.
 */
package com.talmeria.record;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageMonitor {
	public static final int STATUS_OK = 0;
	public static final int STATUS_WARNING = 1;
	public static final int STATUS_LOW_SPACE = 2;

	/**
	 * These blocks are held back as a reserve and never counted as usable space.
	 */
	private static final int MIN_FREE_BLOCKS = 32;

    private File targetFile;
    private long maxBytes;
    private int bytesPerSecond;

    private long lastFreeBlocks;
    private long lastFreeTime;

    private long lastFileLength;
    private long lastFileTime;

    private int status = STATUS_OK;

	public StorageMonitor() {
	}

    public void setTarget(File targetFile, long maxBytes) {
    	this.targetFile = targetFile;
    	this.maxBytes = maxBytes;
    }

    public void reset() {
        status = STATUS_OK;
        // -1 marks that no baseline exists, so the next poll records fresh free-block and
        // file-length values.
        lastFileTime = lastFreeTime = -1;
    }

    public long getRemainingSeconds() {
    	long currentTime = System.currentTimeMillis();

        StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
        long freeBlocks = fs.getAvailableBlocks() - MIN_FREE_BLOCKS;
        long blockSize = fs.getBlockSize();

        if (freeBlocks < 0)
            freeBlocks = 0;

        // The baseline is refreshed only when the free-block count changes. While it is unchanged,
        // elapsed seconds are subtracted instead. For example, 1000 blocks of 4096 bytes at 16000
        // B/s gives 256 s, and 10 s later with the same count gives 246.
        if (lastFreeTime == -1 || freeBlocks != lastFreeBlocks) {
            lastFreeTime = currentTime;
            lastFreeBlocks = freeBlocks;
        }

        // Seconds left until the free space runs out
        long freeTime = lastFreeBlocks * blockSize / bytesPerSecond - (currentTime - lastFreeTime) / 1000;

        if (targetFile == null) {
        	// With no target, the disk limit alone is returned and the status is treated as low
        	// space.
        	status = STATUS_LOW_SPACE;

        } else {
        	targetFile = new File(targetFile.getAbsolutePath());

            long fileLength = targetFile.length();
            // File growth is tracked with its own baseline, in the same way as free blocks.
            if (lastFileTime == -1 || fileLength != lastFileLength) {
                lastFileTime = currentTime;
                lastFileLength = fileLength;
            }

            // Seconds left until the file reaches its size limit
            long fileTime = (maxBytes - fileLength) / bytesPerSecond -
                    (currentTime - lastFileTime) / 1000 - 1;

            // take the lesser value of freeTime and fileTime
            status = freeTime < fileTime ? STATUS_LOW_SPACE : STATUS_WARNING;
            // STATUS_LOW_SPACE means the disk is the tighter limit. STATUS_WARNING means the
            // file-size limit is tighter or equal. For example, with maxBytes 1000000, a file
            // length of 200000 and 16000 B/s, the file limit is 50 - 0 - 1 = 49 s.
            freeTime = Math.min(freeTime, fileTime);
        }
        return freeTime;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Needs more than the reserved 32 blocks free, regardless of bitrate.
     */
    public boolean hasSpace() {
        StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
        long freeBlocks = fs.getAvailableBlocks();
        return freeBlocks > MIN_FREE_BLOCKS;
    }

    public void setBitrate(int bitrate) {
        // Converts bits per second to bytes per second, for example 128000 to 16000. This must be
        // set before getRemainingSeconds, which divides by it.
        bytesPerSecond = bitrate / 8;
    }

}
