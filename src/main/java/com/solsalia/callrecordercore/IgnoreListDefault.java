package com.solsalia.callrecordercore;

import android.content.Context;

/**
 * The contacts not recorded in the default mode.
 */
public class IgnoreListDefault extends ContactTagList {
	static final String TAG = "ignore";

	private IgnoreListDefault(Context context) {
		super(context, TAG);
	}

	public static IgnoreListDefault getInstance(Context context) {
		return new IgnoreListDefault(context);
	}
}
