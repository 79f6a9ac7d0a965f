/*
 * Fragment base class that turns onCreateView into a fixed template of subclass hooks. The
 * subclass builds the root view in createView, then the base runs findViews, initViews, loadData
 * and bindListeners on that same view, in that order, and returns it. onCreate stores the
 * subclass-supplied host activity in context, which happens before onCreateView runs. The
 * remaining lifecycle overrides only call super. Subclasses must also give a page name and an
 * AsyncHttpClient through getPresenter.
 */
package com.synoro.libary.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synoro.libary.activity.AbstractFragmentActivity;
import com.synoro.libary.http.AsyncHttpClient;

/**
 * 
 * <pre>
 *         描述：fragment基类,做了各个部分的分离
 * </pre>
 */
public abstract class BaseFragment<T extends AbstractFragmentActivity> extends Fragment {
	public static final String BUNDLE_KEY = "bundle_key";
	protected LayoutInflater inflater;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept in a field so subclasses can inflate further views after this call returns.
		this.inflater = inflater;
		View view = createView(inflater, container);
		// findViews runs before the other hooks, so initViews, loadData and bindListeners can use
		// any references it stored.
		findViews(view);
		initViews(view);
		loadData();
		bindListeners();
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Filled from the abstract getHostActivity rather than getActivity, so its value depends
		// entirely on the subclass.
		context = getHostActivity();
	}

	/**
	 * These lifecycle overrides add no behaviour beyond calling super.
	 */
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 加载部分控件，由子类自己实现，这里一般写些控件初始化的代码
	 */
	protected abstract void initViews(View view);

	/**
	 * 在这里进行控件的监听
	 */
	public abstract void bindListeners();

	/**
	 * 创建返回视图
	 */
	public abstract View createView(LayoutInflater inflater, ViewGroup container);

	/**
	 * 设置控件属性
	 */
	public abstract void findViews(View view);

	/**
	 * 用于加载数据的方法,一般写发送请求加载数据的方法
	 */
	public abstract void loadData();

	/**
	 * The base class never calls this itself.
	 */
	public abstract AsyncHttpClient getPresenter();

	public Context context;

	/**
	 * 页面名称，由子类实现，原则上是每个fragment一个名字
	 */
	public abstract String getPageName();

	/** 用于获取fragment所在的Activity,必须是继承AbstractFragmentActivity的 */
	public abstract T getHostActivity();

}
