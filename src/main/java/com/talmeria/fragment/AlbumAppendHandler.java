/*
 * Handles the JSON reply to an album list request for AlbumDetailFragment. The base handler's
 * parseResponse hook turns the body into Periodical objects. onSuccess passes them to
 * onAlbumsLoaded, which appends them to the list given at construction and shows that whole list
 * in the fragment's banner. Failures go to an empty onAlbumsFailed, so the list and the banner
 * stay as they were.
 */
package com.talmeria.fragment;

import java.util.ArrayList;

import org.apache.http.Header;

import com.synoro.libary.http.JsonResponseHandler;
import com.talmeria.model.Periodical;

class AlbumAppendHandler extends JsonResponseHandler {
    final AlbumDetailFragment fragment;
    /**
     * This list is shared with the caller. Each successful response adds to it, so repeated
     * requests build it up instead of replacing it.
     */
    final ArrayList albums;

    AlbumAppendHandler(AlbumDetailFragment paramAlbumDetailFragment, ArrayList paramArrayList) {
        this.fragment = paramAlbumDetailFragment;
        this.albums = paramArrayList;
    }

    public void onAlbumsLoaded(int paramInt, Header[] paramArrayOfHeader, String paramString, ArrayList<Periodical> paramArrayList) {
        this.albums.addAll(paramArrayList);
        // The banner is updated only while the fragment still has a host activity. Otherwise the
        // albums stay in the list but are not shown.
        if (this.fragment.getMainActivity() != null)
            this.fragment.setBannerItems(this.albums);
    }

    public void onAlbumsFailed(int paramInt, Header[] paramArrayOfHeader, Throwable paramThrowable, String paramString, ArrayList<Periodical> paramArrayList) {
    }

    protected ArrayList<Periodical> parseAlbums(String paramString)
            throws Throwable {
        return Periodical.parsePeriodicalList(paramString);
    }

    @Override
    public void onSuccess(int paramInt, Header[] paramArrayOfHeader, String paramString, Object paramObject) {
        // The cast depends on parseResponse having returned the list built by parseAlbums.
        onAlbumsLoaded(paramInt, paramArrayOfHeader, paramString, (ArrayList) paramObject);
    }

    @Override
    public void onFailure(int paramInt, Header[] paramArrayOfHeader, Throwable paramThrowable, String paramString, Object paramObject) {
        onAlbumsFailed(paramInt, paramArrayOfHeader, paramThrowable, paramString, (ArrayList) paramObject);
    }

    @Override
    protected Object parseResponse(String paramString)
            throws Throwable {
        return parseAlbums(paramString);
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
