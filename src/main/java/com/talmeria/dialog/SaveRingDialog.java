package com.talmeria.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talmeria.ku.R;

/**
 * Asks the name of a cut ring before it is saved. Save sends the given message with obj = the
 * name and arg1 = the save target: 1 saves and then sets it as a ring, 0 saves and then shares
 * (uploads) it.
 */
public class SaveRingDialog extends Dialog {

	public SaveRingDialog(Activity activity, Resources resources, String originalName, final Message response,
			final int saveTarget) {
		super(activity);
		setContentView(R.layout.file_save);
		// Only 0 picks the share strings; every other target gets the save strings.
		setTitle(resources.getString(saveTarget == 0 ? R.string.file_share_title : R.string.file_save_title));
		final EditText name = (EditText) findViewById(R.id.filename);
		name.setText(originalName);
		Button save = (Button) findViewById(R.id.save);
		save.setText(resources.getString(saveTarget == 0 ? R.string.file_share_button_save : R.string.file_save_button_save));
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// obj is the EditText's text as returned, not a String copy.
				response.obj = name.getText();
				response.arg1 = saveTarget;
				response.sendToTarget();
				// The message is sent before the dialog closes, so a cancel never sends one.
				dismiss();
			}
		});
		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
