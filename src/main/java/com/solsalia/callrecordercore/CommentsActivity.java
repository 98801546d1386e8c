/*
 * Shows one EditText under the app's toolbar, holding the subject of the recording whose id the
 * intent carries. The subject is read from the database at creation and written back on every
 * pause, so it is stored whenever the screen is left or covered.
 */
package com.solsalia.callrecordercore;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.EditText;

import com.phonecall.recordings.R;

/**
 * Edits the subject of the recording "id"; the text is stored as the screen is left.
 */
public class CommentsActivity extends AppCompatActivity {
	private EditText commentEdit;
	private int recordingId;
	private ContactDataHelper db;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		TimeFormatter.applyTheme(this);
		super.onCreate(savedInstanceState);
		// Is -1 when the intent has no "id"; getSubject then finds no row and the field starts
		// empty.
		recordingId = getIntent().getIntExtra("id", -1);
		db = new ContactDataHelper(this);
		commentEdit = new EditText(this);
		AppUtil.setupToolbarScreen(this).addView(commentEdit, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setTitle(R.string.rec_detail_edit_comment);
		db.open();
		commentEdit.setText(db.getSubject(recordingId));
		db.close();
	}

	@Override
	protected void onPause() {
		db.open();
		db.setSubject(recordingId, commentEdit.getText().toString());
		db.close();
		super.onPause();
	}
}
