/*
 * Runs the action that the latest MobileDataWarner.checkAndRun call stored in afterConfirm.
 */
package com.solsalia.callrecordercore;

import android.view.View;

class YesClickListener implements View.OnClickListener {
	final MobileDataWarner helper;

	YesClickListener(MobileDataWarner helper) {
		this.helper = helper;
	}

	@Override
	public void onClick(View v) {
		helper.afterConfirm.run();
	}
}
