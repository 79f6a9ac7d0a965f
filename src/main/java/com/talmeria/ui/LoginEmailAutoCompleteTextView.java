package com.talmeria.ui;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.talmeria.ku.R;

/**
 * The user-name field: as an address is typed it offers the name with each mail domain of
 * R.array.email that fits what follows the "@".
 */
public class LoginEmailAutoCompleteTextView extends AutoCompleteTextView {

	public LoginEmailAutoCompleteTextView(Context context) {
		this(context, null);
	}

	public LoginEmailAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Suggestions appear from the first character typed.
		setThreshold(1);
		setAdapter(new ArrayAdapter<String>(context, R.layout.login_auto_complete_item, new ArrayList<String>()));
	}

	@Override
	protected void performFiltering(CharSequence text, int keyCode) {
		String typed = text.toString();
		int at = typed.indexOf('@');
		// Only the part before the first "@" is used. The adapter's filter compares the full text
		// with each suggestion.
		String name = at < 0 ? typed : typed.substring(0, at);
		List<String> addresses = new ArrayList<String>();
		// An empty name, as when the text starts with "@", gives no suggestions.
		if (name.length() > 0) {
			for (String domain : getResources().getStringArray(R.array.email)) {
				// The domains may be listed with or without their leading "@".
				addresses.add(name + "@" + (domain.startsWith("@") ? domain.substring(1) : domain));
			}
		}
		// The adapter's own filter keeps the addresses that start with what is typed.
		setAdapter(new ArrayAdapter<String>(getContext(), R.layout.login_auto_complete_item, addresses));
		super.performFiltering(text, keyCode);
	}
}
