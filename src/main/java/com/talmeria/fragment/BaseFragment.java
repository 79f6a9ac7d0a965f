/*
 * Base fragment that ties the library fragment to the app's AbstractActivity: both the host
 * activity and the HTTP client returned as presenter come from the activity cast to
 * AbstractActivity. onResume and onPause make paired calls with the class's simple name and the
 * activity, in swapped order.
 */
package com.talmeria.fragment;

import com.synoro.libary.activity.AbstractFragmentActivity;
import com.synoro.libary.http.AsyncHttpClient;
import com.synoro.libary.fragment.BaseSupportFragment;
import com.talmeria.activity.AbstractActivity;

public abstract class BaseFragment extends BaseSupportFragment<AbstractFragmentActivity>{

	@Override
	public AbstractFragmentActivity getHostActivity() {
		return getAbstractActivity();
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.a.f.a(this.getClass().getSimpleName());
		com.umeng.a.f.b(this.getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.a.f.b(this.getClass().getSimpleName());
		com.umeng.a.f.a(this.getActivity());
	}

	public boolean isRefreshEnabled() {
		return true;
	}
	
	@Override
	public AsyncHttpClient getPresenter() {
		return getAbstractActivity().getHttpClient();
	}
	/**
	 * The cast throws ClassCastException if the host is not an AbstractActivity, so subclasses
	 * must be hosted by one.
	 */
	public AbstractActivity getAbstractActivity(){
		return (AbstractActivity)getActivity();
	}
}
