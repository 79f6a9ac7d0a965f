/*
 * Handles the lyric download. The body is kept as a raw string. On success, while the fragment
 * still has an activity, parseLrc turns it into rows for the lyric view, and message 0 is sent to
 * start the repeating seek-bar refresh. Failures are ignored.
 */
package com.talmeria.fragment;

import com.talmeria.activity.AbstractActivity;
import com.talmeria.model.LrcLine;
import com.talmeria.lrcview.LrcView;

import java.util.List;

import org.apache.http.Header;

import com.synoro.libary.http.JsonResponseHandler;

class LyricResponseHandler extends JsonResponseHandler<String>{

    final LyricFragment fragment;
    final LrcView lrcView;
    LyricResponseHandler(LyricFragment fragment, LrcView lrcView) {
        this.fragment = fragment;
        this.lrcView = lrcView;
    }

    @Override
    protected String parseResponse(String rootObject) throws Throwable {
        return rootObject;
    }

    public void onFailure(int statusCode , Header[] headers,
    		Throwable throwable , String request , String response){

    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
    		String request, String response) {
        AbstractActivity activity = fragment.getBaseActivity();
        // A detached fragment yields null here, and the response is then dropped.
        if (activity != null) {
            List<LrcLine> lrcRows = fragment.parseLrc(response);
            lrcView.setLrcRows(lrcRows);
            fragment.handler.sendEmptyMessage(0);
        }
    }
}
