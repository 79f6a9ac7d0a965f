/*
 * HTTP response handler that keeps the body as raw text. On success it parses the body with
 * LrcParser and shows the resulting lines for the owner activity's mediaBean. Both outcomes
 * dismiss the progress dialog first; failure then only shows a toast. onSuccess and onFailure cast
 * the response object to String and forward it to the typed methods.
 */
package com.talmeria.activity;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.synoro.libary.http.JsonResponseHandler;
import com.talmeria.model.LrcLine;
import com.talmeria.lrcview.LrcParser;

import java.util.List;

import org.apache.http.Header;

class LyricsDownloadHandler extends JsonResponseHandler {

    final TalmeRiaActivity.LyricsOwner owner;

    final ProgressDialog progressDialog;

    LyricsDownloadHandler(TalmeRiaActivity.LyricsOwner lyricsOwner, ProgressDialog pd) {
        owner = lyricsOwner;
        progressDialog = pd;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
        onLyricsSuccess(statusCode, headers, rawJsonResponse, (String) response);
    }

    public void onLyricsSuccess(int statusCode, Header[] headers, String res, String response) {
        progressDialog.dismiss();
        LrcParser parser = LrcParser.getInstance();
        // The parsed list goes straight to showLyrics, whatever LrcParser returns for an empty or
        // malformed body.
        List<LrcLine> lrc = parser.parse(response);
        owner.activity.showLyrics(owner.activity.mediaBean, lrc);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String timeline, Object response) {
        onLyricsFailure(statusCode, headers, throwable, timeline, (String) response);
    }

    public void onLyricsFailure(int statusCode, Header[] headers, Throwable throwable, String timeline, String response) {
        progressDialog.dismiss();
        Toast.makeText(owner.activity, "歌词下载失败！", Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the body unchanged through parseResponse, which is why the later cast of the
     * response to String in onSuccess holds.
     */
    protected Object convertResponse(String rawJsonData) throws Throwable {
        return parseResponse(rawJsonData);
    }

    protected String parseResponse(String rawJsonData) throws Throwable {
        return rawJsonData;
    }

}
