/*
 * Loads periodical albums page by page for AlbumRecommendFragment2. A non-empty page is added to
 * the fragment's albums, after clearing them on a refresh, and the adapter is notified. An empty
 * page tags the load-more list so paging stops. On failure, the pageIndex that loadAlbums already
 * advanced is stepped back. onFinish ends both the load-more and the pull-to-refresh indicators,
 * whatever the outcome.
 */
package com.talmeria.fragment;

import java.util.ArrayList;

import org.apache.http.Header;

import com.synoro.libary.http.JsonResponseHandler;
import com.talmeria.model.Periodical;

class AlbumPageResponseHandler extends JsonResponseHandler {
    final AlbumRecommendFragment2 fragment;
    /**
     * True when pull-to-refresh started the request. The old items are cleared only after a
     * non-empty page arrives, so an empty or failed refresh keeps the list as it was.
     */
    final boolean refresh;

    AlbumPageResponseHandler(AlbumRecommendFragment2 paramAlbumRecommendFragment2, boolean paramBoolean) {
        this.fragment = paramAlbumRecommendFragment2;
        this.refresh = paramBoolean;
    }

    @Override
    public void onFinish() {
        // Both indicators are closed whatever the refresh flag is, so the one that started this
        // request is always stopped.
        this.fragment.loadMoreList.onLoadMoreComplete();
        this.fragment.pullRefreshList.onRefreshComplete();
        super.onFinish();
    }

    public void onAlbumsLoaded(int paramInt, Header[] paramArrayOfHeader, String paramString, ArrayList<Periodical> paramArrayList) {
        // If the fragment has lost its activity, the whole page is dropped and neither the list
        // nor the tag changes.
        if (this.fragment.getMainActivity() != null) {
            if ((paramArrayList != null) && (paramArrayList.size() != 0)) {
                if (this.refresh)
                    this.fragment.albums.clear();
                this.fragment.albums.addAll(paramArrayList);
                this.fragment.albumAdapter.notifyDataSetChanged();
            } else {
                // This tag makes LoadMoreListener4 stop asking until a refresh removes it again.
                this.fragment.loadMoreList.setTag("false");
            }
        }
    }

    /**
     * Failures step the page back so it is asked for again; the list and the tag stay as they were.
     */
    public void onAlbumsFailed(int paramInt, Header[] paramArrayOfHeader, Throwable paramThrowable, String paramString, ArrayList<Periodical> paramArrayList) {
        // Example: loadAlbums sends page 3 and moves pageIndex to 4. A failure sets it back to 3,
        // so the next load-more asks for page 3 again.
        this.fragment.pageIndex--;
    }

    protected ArrayList<Periodical> parseAlbums(String paramString)
            throws Throwable {
        return Periodical.parsePeriodicalList(paramString);
    }

    @Override
    public void onSuccess(int paramInt, Header[] paramArrayOfHeader, String paramString, Object paramObject) {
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
    public void onStart() {
        super.onStart();
    }
}
