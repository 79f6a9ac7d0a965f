/*
 * Removes the given id, as an alias of type SINA_WEIBO, from the push agent on a background
 * thread. doInBackground returns the Boolean from removeAlias, or false on any exception.
 * onPostExecute ignores that result and does not call super.
 */
package com.talmeria.ringset;

import com.synoro.libary.task.BaseAsyncTask;
import com.umeng.message.PushAgent;

public class UnbindWeiboTask extends BaseAsyncTask<Void, Void, Boolean>
{

    String alias;
    PushAgent pushAgent;

    public UnbindWeiboTask(String weiboID, PushAgent pushAgent)
    {
        this.alias = weiboID;
        this.pushAgent = pushAgent;
    }


    @Override
    protected Boolean doInBackground(Void... params)
    {
        boolean result = false;
        try
        {

            result = pushAgent.removeAlias(alias, "SINA_WEIBO");

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean user)
    {

    }
}
