package com.talmeria.lrcview;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.talmeria.model.LrcLine;

/**
 * Reads LRC text: each line starts with one or more [mm:ss.xx] tags and gives one row per tag.
 * An [offset:ms] tag moves every row earlier by that many milliseconds. Lines without a time
 * tag (titles, artist, broken lines) give no row. Rows come back sorted by time.
 */
public class LrcParser {

	private static final LrcParser INSTANCE = new LrcParser();
	/**
	 * Minutes take any number of digits, seconds one or two, and the optional fraction one to
	 * three, after '.' or ':'.
	 */
	private static final Pattern TIME = Pattern.compile("\\[(\\d+):(\\d{1,2})(?:[.:](\\d{1,3}))?\\]");
	private static final Pattern OFFSET = Pattern.compile("\\[offset:\\s*([+-]?\\d+)\\s*\\]", Pattern.CASE_INSENSITIVE);

	public static LrcParser getInstance() {
		return INSTANCE;
	}

	public List<LrcLine> parse(String lrc) {
		List<LrcLine> rows = new ArrayList<LrcLine>();
		if (lrc == null) {
			return rows;
		}
		long offset = 0;
		Matcher offsetTag = OFFSET.matcher(lrc);
		// Only the first offset tag counts; a positive value makes every row earlier.
		if (offsetTag.find()) {
			offset = Long.parseLong(offsetTag.group(1));
		}
		// Splits on \n or \r\n; a lone \r does not end a line.
		for (String line : lrc.split("\r?\n")) {
			Matcher tag = TIME.matcher(line);
			List<Long> times = new ArrayList<Long>();
			int end = 0;
			// Tags count only in an unbroken run from the line start; a time tag inside the text
			// stays part of the text.
			while (tag.find() && tag.start() == end) {
				String fraction = tag.group(3) == null ? "0" : tag.group(3);
				// The fraction is scaled by its digit count: "5" is 500 ms, "05" is 50, "005" is
				// 5; e.g. [01:02.5] gives 62500.
				long millis = Long.parseLong(fraction) * (fraction.length() == 1 ? 100 : fraction.length() == 2 ? 10 : 1);
				times.add(Long.parseLong(tag.group(1)) * 60000 + Long.parseLong(tag.group(2)) * 1000 + millis);
				end = tag.end();
			}
			String text = line.substring(end).trim();
			for (long time : times) {
				// Each tag of a line gives a row with the same text; an offset never pushes a time
				// below 0.
				rows.add(new LrcLine(Math.max(0, time - offset), text));
			}
		}
		// Collections.sort is stable, so rows with the same time keep their order in the text.
		Collections.sort(rows, new Comparator<LrcLine>() {
			@Override
			public int compare(LrcLine a, LrcLine b) {
				return a.startTime < b.startTime ? -1 : a.startTime > b.startTime ? 1 : 0;
			}
		});
		return rows;
	}
}
