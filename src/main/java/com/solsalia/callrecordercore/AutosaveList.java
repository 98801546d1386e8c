package com.solsalia.callrecordercore;

import android.content.Context;

/**
 * The contacts whose recordings are saved at once.
 */
public class AutosaveList extends ContactTagList {
	static final String TAG = "autosave";

	private AutosaveList(Context context) {
		super(context, TAG);
	}

	public static AutosaveList getInstance(Context context) {
		return new AutosaveList(context);
	}
}
