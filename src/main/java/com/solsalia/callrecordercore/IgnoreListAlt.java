package com.solsalia.callrecordercore;

import android.content.Context;

/**
 * The contacts recorded in the alternative mode, which records no one else.
 */
public class IgnoreListAlt extends ContactTagList {
	static final String TAG = "record";

	private IgnoreListAlt(Context context) {
		super(context, TAG);
	}

	public static IgnoreListAlt getInstance(Context context) {
		return new IgnoreListAlt(context);
	}
}
