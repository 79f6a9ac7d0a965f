/*
 * Formats a millisecond timestamp as text using a SimpleDateFormat pattern supplied by the caller.
 */
package com.synoro.libary.media;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {
	
	@SuppressLint("SimpleDateFormat")
	public static String formatTime(long time,String format){
		
		final SimpleDateFormat sdf = new SimpleDateFormat(format);
		String dateTime = "";
		// A time of 0 is treated as the current moment, so the epoch itself cannot be formatted.
		if(time==0){
			dateTime = sdf.format(new Date().getTime());
		}else{
			dateTime = sdf.format(time);
		}
		return dateTime;
	}
}
