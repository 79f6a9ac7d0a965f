/*
 * Shows one user's collection, for the user id passed in the fragment arguments. onCreate reads
 * the id, and loadData requests the praise list URL through loadCollection. The reply goes to
 * CollectionListCallback, which is given this fragment. findViews looks up the content container
 * and an empty-state tips area that shows a fixed message with its second line hidden.
 */
package com.talmeria.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synoro.libary.activity.AbstractFragmentActivity;
import com.synoro.libary.http.RequestParams;
import com.talmeria.activity.AbstractActivity;
import com.talmeria.activity.MainActivity;
import com.talmeria.ku.R;
import com.talmeria.util.AppConstants;

public class AnchorCollectionFragment extends BaseMainFragment {
    /**
     * This is the arguments key for the user id. onCreate reads the same string literally rather
     * than through this constant.
     */
    public static final String ARG_KEY = "key";
    private static final int TIP_COLUMNS = 3;
    private static final int ITEM_COLUMNS = 3;
    private static final int MAX_ROWS = 4;
    String userId;
    LinearLayout contentLayout;
    RelativeLayout tipsLayout;
    private TextView tipsText;
    private TextView tipsSubText;

    @Override
    public AbstractActivity getBaseActivity() {
        return getMainActivity();
    }

    @Override
    public AbstractFragmentActivity getHostActivity() {
        return getMainActivity();
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        // This needs an arguments Bundle; without one, getArguments() returns null and the call
        // fails. The id is read before super.onCreate runs.
        this.userId = getArguments().getString("key");
        super.onCreate(paramBundle);
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public View createView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup) {
        return this.inflater.inflate(R.layout.fg_anthorcollection, paramViewGroup, false);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void loadData() {
        // No search key is passed, so only the style parameters and userId are sent.
        loadCollection(true, true, AppConstants.getPraiseListUrl(), null);
    }

    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    /**
     * Builds a GET request to the given URL with three image-style parameters, all set to the same
     * value, plus the user id. CollectionListCallback receives the reply.
     */
    protected void loadCollection(boolean paramBoolean1, boolean paramBoolean2, String paramString1, String paramString2) {
        RequestParams localRequestParams = new RequestParams();
        localRequestParams.put("pstyle", "@100w_100h_1e_1c.jpg");
        localRequestParams.put("mstyle", "@100w_100h_1e_1c.jpg");
        localRequestParams.put("ostyle", "@100w_100h_1e_1c.jpg");
        localRequestParams.put("userId", this.userId);
        // TextUtils.isEmpty treats null and an empty string alike, so either one leaves the key
        // parameter out.
        if (!TextUtils.isEmpty(paramString2))
            localRequestParams.put("key", paramString2);
        getMainActivity().getHttpClient().get(getMainActivity(), paramString1, localRequestParams, new CollectionListCallback(this));
    }

    @Override
    public void bindListeners() {
    }

    @Override
    protected void initViews(View paramView) {
    }

    @Override
    public void findViews(View paramView) {
        this.contentLayout = ((LinearLayout) paramView.findViewById(R.id.aclay));
        this.tipsLayout = ((RelativeLayout) paramView.findViewById(R.id.tips_layout));
        this.tipsText = ((TextView) paramView.findViewById(R.id.tips_text1));
        this.tipsText.setText("这个人太懒啦，没有收藏！");
        this.tipsSubText = ((TextView) paramView.findViewById(R.id.tips_text2));
        // 8 is View.GONE, so only the first tip line takes up space.
        this.tipsSubText.setVisibility(8);
    }
}
