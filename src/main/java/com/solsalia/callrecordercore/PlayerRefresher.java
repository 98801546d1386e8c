/*
 * A Runnable wrapper that calls the given PlayerActivity's refreshPlayer each time it runs.
 */
package com.solsalia.callrecordercore;

class PlayerRefresher implements Runnable {
	final PlayerActivity activity;

	PlayerRefresher(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshPlayer();
	}
}
