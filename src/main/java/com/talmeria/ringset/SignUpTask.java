/*
 * Registers a new account by posting username, nickname, password and an optional avatar file as
 * multipart form data, while a progress dialog supplied by the caller is shown. onPreExecute adds
 * a cancel button tied to SignUpCancelListener, and onCancelled dismisses the dialog;
 * onPostExecute only passes the result on to super. doInBackground adds every header from the
 * activity's request config and parses the reply with User.parseLogin. It returns null on any
 * exception. parseResponse offers a stricter parse that turns JSON and TalmeRiaException errors
 * into null.
 */
package com.talmeria.ringset;

import android.app.ProgressDialog;
import android.text.TextUtils;

import com.synoro.libary.task.BaseAsyncTask;
import com.talmeria.activity.AbstractActivity;
import com.talmeria.bean.TalmeRiaException;
import com.talmeria.model.User;
import com.talmeria.util.AppConstants;

import java.io.File;
import java.net.URI;
import java.nio.charset.Charset;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

public class SignUpTask extends BaseAsyncTask<Void, Void, User>
{
    private ProgressDialog progressDialog;

    private final AbstractActivity activity;

    private final String avatarPath;

    private final String username;

    private final String nickname;

    private final String password;

    /**
     * progressDialog must not be null, because onPreExecute and onCancelled use it without a
     * check.
     */
    public SignUpTask(String avatarPath, String username, String nickname, String password, AbstractActivity activity, final ProgressDialog progressDialog)
    {
        this.avatarPath = avatarPath;
        this.username = username;
        this.activity = activity;
        this.nickname = nickname;
        this.password = password;
        this.progressDialog = progressDialog;
    }

    @Override
    protected void onPreExecute()
    {
        progressDialog.setButton("取消", new SignUpCancelListener(this));
        progressDialog.show();
        super.onPreExecute();
    }

    @Override
    protected void onCancelled(User response)
    {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        super.onCancelled(response);
    }

    @Override
    protected void onPostExecute(User result)
    {
        super.onPostExecute(result);
    }

    @Override
    protected User doInBackground(Void... params)
    {
        User result = null;
        try
        {
            HttpClient client = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(new URI(AppConstants.getRegisterUrl()));
            MultipartEntity reqEntity = new MultipartEntity();
            // With no avatar path the form carries no headFile part.
            if (!TextUtils.isEmpty(avatarPath))
            {
                File file = new File(avatarPath);
                reqEntity.addPart("headFile", new FileBody(file));
            }
            // The entity is set before its parts are added. It is the same object, so every part
            // added afterwards is still sent.
            httpPost.setEntity(reqEntity);
            reqEntity.addPart("username", new StringBody(username));
            // Only the nickname is given a UTF-8 charset; username and password use StringBody's
            // default charset.
            reqEntity.addPart("nickname", new StringBody(nickname, Charset.forName("UTF-8")));
            reqEntity.addPart("password", new StringBody(com.sina.weibo.sdk.f.d.a(password)));

            Map<String, String> headerMap = activity.getRequestConfig().getHeaders();
            for (Map.Entry<String, String> entry : headerMap.entrySet())
            {
                httpPost.addHeader(entry.getKey(), entry.getValue());
            }
            HttpResponse response = client.execute(httpPost);
            // The body is parsed whatever the status code; any exception here or above is printed
            // and yields null.
            result = User.parseLogin(EntityUtils.toString(response.getEntity()));

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Parse server response into result object
     *
     * @param response server response
     * @return parsed server response
     */
    protected User parseResponse(String response)
    {
        User result = null;
        try
        {
            result = User.parseLoginStrict(response);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        catch (TalmeRiaException e)
        {
            e.printStackTrace();
        }
        return result;
    }
}
