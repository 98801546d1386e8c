/*
 * Saves the mute checkbox state. Checking it stores false under "cloud_mobile_net_warn", which
 * makes MobileDataWarner.checkAndRun skip the mobile-data warning; unchecking stores true. commit
 * writes synchronously.
 */
package com.solsalia.callrecordercore;

import android.content.SharedPreferences;
import android.support.v7.preference.PreferenceManager;
import android.widget.CompoundButton;

class WarningToggleListener implements CompoundButton.OnCheckedChangeListener {

	final MobileDataWarner helper;

	WarningToggleListener(MobileDataWarner helper) {
		this.helper = helper;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		helper.preferences = PreferenceManager.getDefaultSharedPreferences(helper.context);
		SharedPreferences.Editor ed = helper.preferences.edit();
		ed.putBoolean("cloud_mobile_net_warn", !isChecked);
		ed.commit();
	}
}
