/*
 * HTTP response handler for lyrics that leads to SoundRecorder. On success it dismisses the
 * progress dialog, stops the owner activity's player and parses the raw body with the activity's
 * parseLyrics. It then starts SoundRecorder with the media bean and the parsed lines in a Bundle.
 * On failure it dismisses the dialog and shows a toast. convertResponse and parseResponse keep the
 * body as plain text, so the String casts in onSuccess and onFailure hold.
 */
package com.talmeria.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.synoro.libary.http.JsonResponseHandler;

import java.io.Serializable;
import java.util.List;

import org.apache.http.Header;

class LyricsPlayHandler extends JsonResponseHandler {

    final TalmeRiaActivity.PlayerOwner owner;

    final ProgressDialog progressDialog;

    LyricsPlayHandler(TalmeRiaActivity.PlayerOwner lyricsOwner, ProgressDialog pd) {
        owner = lyricsOwner;
        progressDialog = pd;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
        onLyricsLoaded(statusCode, headers, rawJsonResponse, (String) response);
    }

    public void onLyricsLoaded(int statusCode, Header[] headers, String res, String response) {
        progressDialog.dismiss();
        // Playback is stopped before the recorder screen starts.
        owner.activity.player.stop();
        List lrc =  owner.activity.parseLyrics(response);
        Intent lyricsIntent = new Intent(owner.activity,
                SoundRecorder.class);
        Bundle b = new Bundle();
        b.putSerializable("media_bean", owner.activity.mediaBean);
        // The list is cast to Serializable for the Bundle. This works only if parseLyrics returns
        // a serializable list type such as ArrayList; otherwise a ClassCastException is thrown
        // here.
        b.putSerializable("lrc", (Serializable) lrc);
        lyricsIntent.putExtras(b);
        owner.activity.startActivity(lyricsIntent);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String timeline, Object response) {
        onLyricsFailure(statusCode, headers, throwable, timeline, (String) response);
    }

    public void onLyricsFailure(int statusCode, Header[] headers, Throwable throwable, String timeline, String response) {
        progressDialog.dismiss();
        Toast.makeText(owner.activity, "歌词下载失败！", Toast.LENGTH_SHORT).show();
    }

    protected Object convertResponse(String rawJsonData) throws Throwable {
        return parseResponse(rawJsonData);
    }

    protected String parseResponse(String rawJsonData) throws Throwable {
        return rawJsonData;
    }
}
