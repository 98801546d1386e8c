/*
 * An empty No-button handler. When it is set as a MutableDialog cancel listener, the dialog still
 * closes afterwards.
 */
package com.solsalia.callrecordercore;

import android.view.View;

class NoClickListener implements View.OnClickListener {
	final MobileDataWarner helper;

	NoClickListener(MobileDataWarner helper) {
		this.helper = helper;
	}

	@Override
	public void onClick(View v) {
		// do nothing
	}
}
