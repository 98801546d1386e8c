// Stand-in for the cloud provider's sign-in session, which can't be had here: there is no
// account to sign in to, so refreshing and resuming it have nothing to do.
package com.solsalia.callrecordercore;

import android.content.Context;

public class SessionManager {
	private static SessionManager instance;

	public static SessionManager getInstance(Context context) {
		if (instance == null) instance = new SessionManager();
		return instance;
	}

	public void refresh() {
	}

	public void resume() {
	}
}
