package com.talmeria.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 闪屏排期: a splash runs from its start date for a count of days, dates as yyyy-MM-dd.
 */
public class ScheduleUtil {
	private static final long DAY_MS = 24L * 60 * 60 * 1000;
	private static ScheduleUtil instance = null;

	public static synchronized ScheduleUtil getInstance() {
		if (instance == null) {
			instance = new ScheduleUtil();
		}
		return instance;
	}

	private ScheduleUtil() {
	}

	private Date parse(String date) throws ParseException {
		return new SimpleDateFormat("yyyy-MM-dd").parse(date);
	}

	/**
	 * Days from start to end; 0 when either can't be read.
	 */
	public int getDayCount(String start, String end) {
		try {
			return (int) Math.round((parse(end).getTime() - parse(start).getTime()) / (double) DAY_MS);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * The date days after start; start itself when it can't be read.
	 */
	public String getEndDate(String start, Integer days) {
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(parse(start));
			calendar.add(Calendar.DAY_OF_MONTH, days);
			return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
		} catch (Exception e) {
			return start;
		}
	}

	/**
	 * Whether today lies from start to start plus days, both ends included.
	 */
	public boolean isInPeriod(String start, int days) {
		try {
			long fromStart = System.currentTimeMillis() - parse(start).getTime();
			return fromStart >= 0 && fromStart < (days + 1) * DAY_MS;
		} catch (Exception e) {
			return false;
		}
	}
}
