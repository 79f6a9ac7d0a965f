/*
 * Base for the app's main fragments: it binds each one to its host AbstractActivity, hands out
 * that activity's HTTP client as presenter, and on every resume and pause makes a pair of calls
 * with the class name and the activity.
 */
package com.talmeria.fragment;

import com.synoro.libary.activity.AbstractFragmentActivity;
import com.synoro.libary.fragment.BaseFragment;
import com.synoro.libary.http.AsyncHttpClient;
import com.talmeria.activity.AbstractActivity;

public abstract class BaseMainFragment extends BaseFragment {
	
	public AbstractActivity getBaseActivity() {
		// Throws ClassCastException if the host activity is not an AbstractActivity; subclasses
		// may narrow this to their own activity type.
		return (AbstractActivity) getActivity();
	}
	
	@Override
	public AbstractFragmentActivity getHostActivity() {
		return getBaseActivity();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// onPause makes the mirrored pair, f.b with the class name and f.a with the activity, so
		// every resume for a class name is matched by a pause.
		com.umeng.a.f.a(getClass().getSimpleName());
		com.umeng.a.f.b(getActivity());
	}
	@Override
	public void onPause() {
		super.onPause();
		com.umeng.a.f.b(getClass().getSimpleName());
		com.umeng.a.f.a(getActivity());
	}
	public abstract void onRefresh();

	public boolean onBackPressed() {
		return true;
	}

	@Override
	public AsyncHttpClient getPresenter() {
		return getBaseActivity().getHttpClient();
	}
}
