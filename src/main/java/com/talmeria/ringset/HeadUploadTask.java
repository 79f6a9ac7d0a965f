/*
 * Uploads one image file as a multipart POST on a background thread while a progress dialog
 * supplied by the caller is shown. onPreExecute adds a cancel button that calls cancel(true)
 * through UploadCancelListener, and onCancelled dismisses the dialog if it is still showing.
 * doInBackground sends the token header plus every header from the activity's request config, then
 * parses the response body into an UploadResponse. Any exception on the way is printed and gives a
 * null result.
 */
package com.talmeria.ringset;

import android.app.ProgressDialog;
import android.text.TextUtils;

import com.synoro.libary.task.BaseAsyncTask;
import com.talmeria.activity.AbstractActivity;
import com.talmeria.model.UploadResponse;
import com.talmeria.util.AppConstants;

import java.io.File;
import java.net.URI;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HeadUploadTask extends BaseAsyncTask<Void, Void, UploadResponse>
{
    private ProgressDialog progressDialog;

    private final AbstractActivity activity;

    private final String filePath;

    private String token;

    /**
     * The dialog must not be null, because onPreExecute and onCancelled use it without a check.
     */
    public HeadUploadTask(String filePath, String token, AbstractActivity activity, final ProgressDialog progressDialog)
    {
        this.filePath = filePath;
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.token = token;
    }

    @Override
    protected void onPreExecute()
    {
        progressDialog.setButton("取消", new UploadCancelListener(this));
        progressDialog.show();
        super.onPreExecute();
    }

    @Override
    protected void onCancelled(UploadResponse response)
    {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        super.onCancelled(response);
    }

    @Override
    protected void onPostExecute(UploadResponse result)
    {
        super.onPostExecute(result);
    }

    @Override
    protected UploadResponse doInBackground(Void... params)
    {
        UploadResponse result = null;
        try
        {
            HttpClient client = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(new URI(AppConstants.getUpdateHeadUrl()));
            httpPost.addHeader("token", token);
            MultipartEntity reqEntity = new MultipartEntity();
            // With a null or empty path the request is still sent, but with no headFile part.
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                reqEntity.addPart("headFile", new FileBody(file));
            }
            httpPost.setEntity(reqEntity);
            // Config headers are added after the token header. A config entry named token
            // therefore adds a second header instead of replacing the first.
            Map<String, String> headerMap = activity.getRequestConfig().getHeaders();
            for(Map.Entry<String,String> entry : headerMap.entrySet()) {
                httpPost.addHeader(entry.getKey(), entry.getValue());
            }
            HttpResponse response = client.execute(httpPost);
            // The whole body is read as a string and parsed whatever the status code.
            result = UploadResponse.fromJson(EntityUtils.toString(response.getEntity()));

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

}
