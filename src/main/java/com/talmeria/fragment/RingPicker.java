/*
 * A full-screen translucent search input that collects a keyword and hands it to a
 * RingPickerListener. show() creates the picker, attaches the listener and shows it under TAG.
 * findViews sets up the single-line search field and posts a task that opens the keyboard.
 * bindListeners wires the cancel text, search icon, IME action, text watcher and clear-touch
 * handler, and loadData loads the clear icon. The helper classes read the package-private fields
 * directly, and a search calls listener.onSearch before the picker dismisses itself.
 */
package com.talmeria.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.synoro.libary.activity.AbstractFragmentActivity;
import com.synoro.libary.http.AsyncHttpClient;
import com.talmeria.activity.AbstractActivity;
import com.talmeria.activity.MainActivity;
import com.talmeria.ku.R;

/**
 * @see RingPickerListener
 * @see #show(FragmentActivity, RingPickerListener)
 */
public class RingPicker extends BaseFragment {

	private static final String TAG = RingPicker.class.getSimpleName();

	public interface RingPickerListener {
		public void onSearch(int searchType, String query);
	}

	/**
	 * Only show() sets this field. The search listeners call it without a null check, so a picker
	 * created another way must set it before any search.
	 */
	RingPickerListener listener;
	
	/**
	 * Passed unchanged as the first argument of onSearch.
	 */
	int searchType;

	// Views
	AutoCompleteTextView searchInput;
	TextView hintView;
	ImageView searchIcon;

	// 清除图标
	Drawable clearIcon;

	/**
	 * Both helpers hold this instance. They read searchInput, hintView, searchIcon and clearIcon,
	 * which findViews and loadData set.
	 */
	private TextWatcher textWatcher = new SearchTextWatcher(this);
	private View.OnTouchListener touchListener = new ClearTouchListener(this);

	@Override
	public AbstractFragmentActivity getHostActivity() {
		return getMainActivity();
	}

	@Override
	public AbstractActivity getAbstractActivity() {
		return getMainActivity();
	}

	public static void show(FragmentActivity activity,
			RingPickerListener listener) {
		FragmentManager fm = activity.getSupportFragmentManager();
		RingPicker dialog = new RingPicker();
		dialog.listener = listener;
		dialog.show(fm, TAG);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setStyle(0, android.R.style.Theme_Translucent_NoTitleBar);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void findViews(View source) {
		// 搜索关键字输入框
		searchInput = (AutoCompleteTextView) source
				.findViewById(R.id.textView2);
		searchIcon = (ImageView) source.findViewById(R.id.search_iv);
		// EditorActionListener waits for this search IME action. Single-line mode makes Enter fire
		// that action instead of adding a newline.
		searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchInput.setInputType(InputType.TYPE_CLASS_TEXT);
		searchInput.setSingleLine(true);
		hintView = (TextView) source.findViewById(R.id.textView1);
		
		// Posting delays the keyboard request until the field's message queue runs it.
		// ShowKeyboardTask checks for an activity before asking.
		searchInput.post(new ShowKeyboardTask(this));
	}

	@Override
	public void bindListeners() {
		// 取消
		hintView.setOnClickListener(new CancelClickListener2(this));
		searchIcon.setOnClickListener(new SearchClickListener(this));

		// input listeners
		searchInput.setOnEditorActionListener(new EditorActionListener(this));
		searchInput.addTextChangedListener(textWatcher);
		searchInput.setOnTouchListener(touchListener);

	}

	@Override
	public void loadData() {
		// SearchTextWatcher shows clearIcon once the field has text, and ClearTouchListener treats
		// the rightmost 60 pixels as its tap area.
		clearIcon = getResources().getDrawable(R.drawable.cutting_delete);
		
	}

	@Override
	public AsyncHttpClient getPresenter() {
		return null;
	}

	public MainActivity getMainActivity() {
		// This returns null while the fragment is detached, and the cast assumes the host is a
		// MainActivity.
		return (MainActivity) getActivity();
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fg_search_input, container, false);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void initViews(View view) {
		
		
	}
	
	@Override
	public String getPageName() {
		return "splash";
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

}
