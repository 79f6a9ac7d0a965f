/*
 * Uploads an audio file with its metadata as a multipart POST and parses the reply into a Music.
 * The task owns its progress dialog. onPreExecute creates and shows it with a cancel button wired
 * through MusicUploadCancelListener, and onPostExecute and onCancelled both dismiss it if it is
 * still showing. doInBackground reads the user's token from the TalmeRiaApplication, so user info
 * must be present. Any exception, including a null user, is printed and gives a null result.
 */
package com.talmeria.ringset;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;

import com.synoro.libary.task.BaseAsyncTask;
import com.synoro.libary.util.FileUtils;
import com.talmeria.activity.TalmeRiaApplication;
import com.talmeria.model.Music;
import com.talmeria.model.Periodical;
import com.talmeria.util.AppConstants;

import java.io.File;
import java.net.URI;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class MusicUploadTask extends BaseAsyncTask<Void, Void, Music>
{

    private final FragmentActivity activity;

    private final String filePath;

    /**
     * Created in onPreExecute; onPostExecute and onCancelled assume that has already run.
     */
    private ProgressDialog progressDialog;

    private Music music;

    private Periodical periodical;

    /**
     * Sent as the type form field in its decimal text form.
     */
    private int type;

    public MusicUploadTask(String filePath, FragmentActivity activity, Music music, Periodical periodical, int type)
    {
        this.filePath = filePath;
        this.activity = activity;
        this.music = music;
        this.type = type;
        this.periodical = periodical;
    }

    @Override
    protected void onPreExecute()
    {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("上传中");
        // setCancelable(false) is called after this line, so neither the back key nor a touch
        // outside closes the dialog. Only the cancel button or the finish callbacks close it.
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.setButton("取消", new MusicUploadCancelListener(this));
        progressDialog.show();
        super.onPreExecute();
    }

    @Override
    protected void onCancelled(Music response)
    {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        super.onCancelled(response);
    }

    @Override
    protected void onPostExecute(Music response)
    {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onPostExecute(response);
    }

    @Override
    protected Music doInBackground(Void... params)
    {
        Music result = null;
        try
        {
            System.out.println("---" + filePath);
            File file = new File(filePath);
            HttpClient client = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(new URI(AppConstants.getAddOriginalUrl()));
            httpPost.addHeader("token", (
                (TalmeRiaApplication) activity.getApplication()).getUserInfo
                ().token);
            MultipartEntity reqEntity = new MultipartEntity();
            // The entity is attached before any parts are added. It is the same object, so parts
            // added later are still sent.
            httpPost.setEntity(reqEntity);
            // The file part is labelled audio/mpeg whatever the file actually holds.
            reqEntity.addPart("file", new FileBody(file, "audio/mpeg", "UTF-8"));
            reqEntity.addPart("type", new StringBody(type + ""));
            // A UTF-8 charset keeps non-ASCII file names intact. The type and musicId parts use
            // StringBody's default charset.
            reqEntity.addPart("fileName", new StringBody(FileUtils.getFileName(file.getAbsolutePath()) + "", Charset.forName("UTF-8")));
            // Optional fields: musicName and musicId are added only when they are non-null, and
            // periodicalId only when a periodical is given.
            if (music != null)
            {
                if (music.musicName != null) reqEntity.addPart("musicName", new StringBody(music.musicName, Charset.forName("UTF-8")));
                if (music.id != null)
                {
                    reqEntity.addPart("musicId", new StringBody(music.id));
                }
            }
            if (periodical != null)
            {
                reqEntity.addPart("periodicalId", new StringBody(periodical.id + ""));
            }
            HttpResponse response = client.execute(httpPost);

            System.out.println("statusCode is " + response.getStatusLine().getStatusCode());
            // The status code is only logged, and the body goes to Music.parseOriginal whatever
            // that code is.
            result = Music.parseOriginal(EntityUtils.toString(response.getEntity()));

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

}
