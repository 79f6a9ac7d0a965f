/*
 * Static regex helpers. One returns capture group 1 of the final match in a string, and one checks
 * whether an int is a three-digit 2xx code.
 */
package com.synoro.libary.media;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtil {

	private RegexUtil() {

	}

	/**
	 * Returns group 1 of the last match of regex in content, or null if none.
	 */
	public static String extractLastGroup(String regex, String content) {
		String string = null;
		try {
			// Null or empty regex or content skips matching and returns null.
			if (null != regex && !regex.equals("") && null != content && !content.equals("")) {
				Pattern pattern = Pattern.compile(regex);
				Matcher matcher = pattern.matcher(content);
				string = null;
				// Each find overwrites the result, so the last match wins. For example,
				// "id=(\\d+)" on "id=1&id=2" yields "2". A bad pattern, or a pattern without group
				// 1, throws and ends in null.
				while (matcher.find()) {
					string = matcher.group(1);
				}
			}
			// An empty captured group is reported as null, the same as no match.
			if (null != string && !string.equals("")) {
				return string;
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static boolean isSuccessCode(int code) {

		String sCode = new StringBuilder().append(code).toString();

		// matches() requires the whole string, so 200 and 299 pass while 2000 and -200 fail.
		return sCode.matches("^2[0-9]{2}");
	}

}
