/*
 * Handles the reply to a like request for one list item. Replies parse into a User via
 * User.parseUserResult. Success only checks that the activity is still attached. Failure flips the
 * item's praised flag and redraws its like icon through the fragment.
 */
package com.talmeria.fragment;

import android.widget.TextView;

import com.synoro.libary.http.JsonResponseHandler;
import com.talmeria.model.BaseItem;
import com.talmeria.model.User;

import org.apache.http.Header;

class LikeResponseHandler extends JsonResponseHandler {
    final BaseSongListFragment fragment;
    final BaseItem holder;
    final TextView likeView;

    LikeResponseHandler(BaseSongListFragment baselistfragment, BaseItem baseitem1, TextView textview)
    {
        super();
        fragment = baselistfragment;
        holder = baseitem1;
        likeView = textview;
    }

    @Override
    public void onFailure(int i, Header aheader[], Throwable throwable, String s, Object obj)
    {
    	onLikeFailure(i, aheader, throwable, s, (User)obj);
    }

    protected Object parseObject(String s)
        throws Throwable
    {
        // Routes to parseResponse, so both parse entry points use the same User parser.
        return parseResponse(s);
    }

    public void onLikeFailure(int i, Header aheader[], Throwable throwable, String s, User user)
    {
        BaseItem baseitem = holder;
        // Flipping praised and then redrawing with true keeps the icon in step with the flag after
        // a failed request.
        baseitem.praised = !baseitem.praised;
        fragment.updateLikeIcon(holder, likeView, true);
		
    }

    public void onLikeSuccess(int i, Header aheader[], String s, User user)
    {
    	if(fragment.getMainActivity() == null) return;
    }

    protected User parseResponse(String s)
        throws Throwable
    {
        return User.parseUserResult(s);
    }
    
    @Override
    public void onSuccess(int i, Header aheader[], String s, Object obj)
    {
		onLikeSuccess(i, aheader, s, (User)obj);
    }
}
