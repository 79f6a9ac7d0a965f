/*
 * Shows a list of periodical albums that supports pull-to-refresh and load-more. findViews sets up
 * the title bar and takes the inner LoadMoreListView from the pull-to-refresh wrapper. loadData
 * puts an adapter over the albums list and requests the first page, and bindListeners hooks up
 * refresh, load-more and the player icon. Every request goes through loadAlbums, which sends the
 * current pageIndex and then advances it; AlbumPageResponseHandler fills albums in place. loadData
 * and bindListeners both use views that findViews looks up, so findViews has to run first.
 */
package com.talmeria.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synoro.libary.activity.AbstractFragmentActivity;
import com.synoro.libary.http.RequestParams;
import com.talmeria.activity.AbstractActivity;
import com.talmeria.activity.MainActivity;
import com.talmeria.adapter.AlbumAdapter2;
import com.talmeria.ku.R;
import com.talmeria.model.Periodical;
import com.talmeria.ui.LoadMoreListView;
import com.talmeria.ui.pulltorefresh.PullToTopRefreshListView;
import com.talmeria.util.AppConstants;

import java.util.ArrayList;

public class AlbumRecommendFragment2 extends BaseMainFragment {
    PullToTopRefreshListView pullRefreshList;
    LoadMoreListView loadMoreList;
    AlbumAdapter2 albumAdapter;
    private MainActivity mainActivity;
    private TextView titleText;
    private ImageView leftIcon;
    private ImageView rightIcon;

    /**
     * The next page number to request. It starts at 1, goes up on each send, and a pull-to-refresh
     * resets it to 1.
     */
    protected int pageIndex = 1;
    /**
     * The adapter reads this list, and the response handler adds to it and clears it in place, so
     * it has to stay the same instance.
     */
    ArrayList<Periodical> albums = new ArrayList();

    @Override
    public AbstractActivity getBaseActivity() {
        return getMainActivity();
    }

    @Override
    public AbstractFragmentActivity getHostActivity() {
        return getMainActivity();
    }

    @Override
    public void onResume() {
        if ((this.albumAdapter != null) || (this.albumAdapter.getCount() > 0))
            this.albumAdapter.notifyDataSetChanged();
        super.onResume();
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public View createView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup) {
        return this.inflater.inflate(R.layout.fg_album_recommend, paramViewGroup, false);
    }

    /**
     * Caches the host activity on the first call. The cast requires the host to be a MainActivity.
     */
    public MainActivity getMainActivity() {
        if (this.mainActivity == null) {
            MainActivity localMainActivity = (MainActivity) getActivity();
            this.mainActivity = localMainActivity;
        }
        return this.mainActivity;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void loadData() {
        // Each call builds a new adapter over the existing albums list, so items already loaded
        // stay visible.
        this.albumAdapter = new AlbumAdapter2(getMainActivity(), R.layout.album_item, this.albums);
        this.loadMoreList.setAdapter(this.albumAdapter);
        // Passing false means the first page is added to albums without clearing it first.
        loadAlbums(false);
    }

    @Override
    protected void initViews(View paramView) {
    }

    @Override
    public void bindListeners() {
        this.rightIcon.setOnClickListener(new OpenPlayerClickListener(this));
        this.pullRefreshList.setOnRefreshListener(new RefreshListener2(this));
        this.loadMoreList.setOnLoadMoreListener(new LoadMoreListener4(this));
    }

    @Override
    public void findViews(View paramView) {
        this.titleText = ((TextView) paramView.findViewById(R.id.talmeria_main_title_textview1));
        this.titleText.setText("期刊");
        this.leftIcon = ((ImageView) paramView.findViewById(R.id.talmeria_main_title_left));
        this.leftIcon.setImageResource(R.drawable.main_title_search);
        this.rightIcon = ((ImageView) paramView.findViewById(R.id.talmeria_main_title_iamgeview1));
        this.rightIcon.setImageResource(R.drawable.talmeria_mediaplayer_icon);
        this.pullRefreshList = ((PullToTopRefreshListView) paramView.findViewById(R.id.ringslist));
        // The load-more list is the view inside the pull-to-refresh wrapper, so both fields point
        // to the same list on screen.
        this.loadMoreList = ((LoadMoreListView) this.pullRefreshList.getRefreshableView());
    }

    protected void loadAlbums(boolean paramBoolean) {
        RequestParams localRequestParams = new RequestParams();
        // This is a post-increment: the current value is sent and then pageIndex moves on. For
        // example, page 1 is sent and pageIndex is already 2 before the reply arrives.
        localRequestParams.put("page", this.pageIndex++ + "");
        localRequestParams.put("imageStyle", getMainActivity().getImageStyle());
        // The flag goes to the handler, which uses it to decide whether to clear albums when this
        // page arrives.
        getMainActivity().getHttpClient().get(this.context, AppConstants.getPeriodicalListUrl(), localRequestParams, new AlbumPageResponseHandler(this, paramBoolean));
    }
}
