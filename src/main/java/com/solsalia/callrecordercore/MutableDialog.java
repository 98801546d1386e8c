/*
 * A dialog with a message, a mute checkbox and OK and Cancel buttons, inflated from
 * R.layout.mutable_dialog by initViews during construction. Both buttons always get internal click
 * listeners. Each one first calls the listener stored through setOkButton or setCancelButton, if
 * any, and then dismisses the dialog. Callers only replace those stored listeners and the button
 * texts, so the setters work at any time after construction.
 */
package com.solsalia.callrecordercore;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.phonecall.recordings.R;

public class MutableDialog extends Dialog {

	private TextView messageView;

	private CheckBox muteCheckBox;

	private Button okButton;

	private Button cancelButton;
	
	/**
	 * OkClickListener reads this on each click; null means the button only dismisses the dialog.
	 */
	View.OnClickListener okListener;
	
	View.OnClickListener cancelListener;

	public MutableDialog(Context context) {
		super(context);
		initViews(false);
	}

	/**
	 * checked sets the starting state of the mute checkbox; the single-argument constructor starts
	 * it unchecked.
	 */
	public MutableDialog(Context context, boolean checked) {
		super(context);
		initViews(checked);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	public void setMuteTextRes(int id) {
		muteCheckBox.setText(id);
	}

	public void setMuteText(String muteText) {
		muteCheckBox.setText(muteText);
	}

	private void initViews(boolean checked) {
		setContentView(R.layout.mutable_dialog);
		messageView = (TextView) findViewById(R.id.message);
		muteCheckBox = (CheckBox) findViewById(R.id.mute);
		muteCheckBox.setChecked(checked);
		okButton = (Button) findViewById(R.id.ok);
		cancelButton = (Button) findViewById(R.id.cancel);

		okButton.setOnClickListener(new OkClickListener(this));
		cancelButton.setOnClickListener(new CancelClickListener(this));
	}

	public void setOkButton(int id, View.OnClickListener listener) {
		okButton.setText(id);
		okListener=listener;
	}

	public void setOkButton(String text, View.OnClickListener listener) {
		okButton.setText(text);
		okListener=listener;
	}

	public void setCancelButton(String text, View.OnClickListener listener) {
		cancelButton.setText(text);
		cancelListener=listener;
	}

	public void setMuteCheckedListener(CompoundButton.OnCheckedChangeListener listener) {
		muteCheckBox.setOnCheckedChangeListener(listener);
	}

	public boolean isMuteChecked() {
		return muteCheckBox.isChecked();
	}
}
