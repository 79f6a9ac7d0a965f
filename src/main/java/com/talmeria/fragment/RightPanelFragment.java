/*
 * Right-side panel fragment on the main activity that only inflates its layout; data loading,
 * listener binding and view lookup are all empty. getPresenter returns the main activity's HTTP
 * client, and both activity accessors return that same activity. Each of these calls therefore
 * needs the fragment to be attached to a MainActivity.
 */
package com.talmeria.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synoro.libary.activity.AbstractFragmentActivity;
import com.synoro.libary.http.AsyncHttpClient;
import com.talmeria.activity.AbstractActivity;
import com.talmeria.activity.MainActivity;
import com.talmeria.ku.R;

public class RightPanelFragment extends BaseMainFragment {
    @Override
    public AbstractActivity getBaseActivity() {
        return getMainActivity();
    }

    @Override
    public AbstractFragmentActivity getHostActivity() {
        return getMainActivity();
    }

    @Override
    public AsyncHttpClient getPresenter() {
        return getMainActivity().getHttpClient();
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public View createView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup) {
        return this.inflater.inflate(R.layout.fg_main_right, paramViewGroup, false);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void loadData() {
    }

    public MainActivity getMainActivity() {
        // The cast fails if the host is not a MainActivity, and getActivity returns null while the
        // fragment is detached.
        return (MainActivity) getActivity();
    }

    @Override
    public void bindListeners() {
    }

    @Override
    protected void initViews(View paramView) {
    }

    @Override
    public void findViews(View paramView) {
    }
}
