package com.synoro.libary.http;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求参数：sent in the query string of a GET and as a form body of a POST.
 */
public class RequestParams {

	/**
	 * Insertion order is kept, and putting a key again keeps its first position.
	 */
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	/**
	 * A null key or value is ignored, so nothing is sent for it.
	 */
	public synchronized void put(String key, String value) {
		if (key != null && value != null) {
			params.put(key, value);
		}
	}

	/**
	 * Adds every pair to the list; a name already in the list is replaced.
	 */
	synchronized void addTo(List<NameValuePair> pairs) {
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// Scans backwards, so removing an item does not skip the next one. Example: globals
			// a=1, b=2, then a request with a=3, gives b=2, a=3.
			for (int i = pairs.size() - 1; i >= 0; i--) {
				if (pairs.get(i).getName().equals(entry.getKey())) {
					pairs.remove(i);
				}
			}
			pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
	}

	@Override
	public String toString() {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		addTo(pairs);
		return pairs.toString();
	}
}
