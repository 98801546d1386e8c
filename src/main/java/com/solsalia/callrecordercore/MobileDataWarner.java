/*
 * Runs an action only after a network check. checkAndRun stores the action in afterConfirm. It
 * shows a warning MutableDialog when mobile data is connected and the "cloud_mobile_net_warn"
 * preference is on, or when neither mobile nor Wi-Fi is connected; otherwise it runs the action at
 * once. In the dialog, Yes runs the stored action, No only closes it, and the mute checkbox
 * rewrites the preference.
 */
package com.solsalia.callrecordercore;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.preference.PreferenceManager;

import com.phonecall.recordings.R;

public class MobileDataWarner {

	private ConnectivityManager connectivityManager;

	private MutableDialog warningDialog;

	private Resources resources = null;
	SharedPreferences preferences;
	Context context;
	Runnable afterConfirm;

	public MobileDataWarner(Context context) {
		this.context = context;
		this.resources = context.getResources();
		connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public boolean isWifiConnected() {
		NetworkInfo wifiNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return (wifiNetwork != null) ? wifiNetwork.isConnected() : false;
	}

	public boolean isMobileConnected() {
		NetworkInfo mobileNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		return (mobileNetwork != null) ? mobileNetwork.isConnected() : false;
	}

	private Dialog getWarningDialog() {
		// The dialog is built once and reused, so the listeners attached here serve every later
		// show.
		if (warningDialog == null) {
			warningDialog = new MutableDialog(context);
			warningDialog.setMuteText(resources.getString(R.string.dont_show_again));
			warningDialog.setMessage(resources.getString(R.string.you_seem_connected_mobile_continue));
			warningDialog.setTitle(resources.getString(R.string.warnning));
			warningDialog.setOkButton(resources.getString(R.string.yes), new YesClickListener(this));

			warningDialog.setCancelButton(resources.getString(R.string.no), new NoClickListener(this));
			warningDialog.setMuteCheckedListener(new WarningToggleListener(this));

		}
		return warningDialog;
	}

	public void checkAndRun(Runnable onConfirm) {

		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		boolean warn = preferences.getBoolean("cloud_mobile_net_warn", true);

		// The action is stored before any dialog appears because YesClickListener reads this field
		// when the user confirms.
		afterConfirm = onConfirm;

		if (warn && isMobileConnected()) {
			Dialog dialog = getWarningDialog();
			dialog.show();
		} else if ((!isMobileConnected()) && (!isWifiConnected())) {
			Dialog dialog = getWarningDialog();
			dialog.show();
		} else {
			onConfirm.run();
		}
	}
}
