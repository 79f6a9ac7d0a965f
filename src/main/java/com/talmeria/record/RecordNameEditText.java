/*
 * A single-line field whose done action and loss of focus both pass the trimmed text to one
 * callback, which is set after construction.
 */
package com.talmeria.record;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The name field of a recording. The name typed is reported when the user finishes it (the
 * keyboard's done key) or leaves the field.
 */
public class RecordNameEditText extends EditText {

	public interface RecordNameCallback {
		void onNameEntered(String name);
	}

	private RecordNameCallback callback;

	public RecordNameEditText(Context context) {
		this(context, null);
	}

	public RecordNameEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine();
		setImeOptions(EditorInfo.IME_ACTION_DONE);
		setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				reportName();
				// Returning false leaves the action unconsumed, so the default handling of done
				// still runs; any editor action reports the name, and done followed by leaving the
				// field reports it twice.
				return false;
			}
		});
		setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					reportName();
				}
			}
		});
	}

	private void reportName() {
		// Names entered before a callback is set are dropped; "  memo 1 " is reported as "memo 1".
		if (callback != null) {
			callback.onNameEntered(getText().toString().trim());
		}
	}

	public void setRecordNameCallback(RecordNameCallback callback) {
		this.callback = callback;
	}
}
