// Stand-in for the ad banner that the ad network's factory makes: it follows the screen's life
// cycle and shows no ad.
package com.solsalia.callrecordercore.contacts;

public class ContactDbTransaction {
	public void init() {
	}

	public void resume() {
	}

	public void pause() {
	}

	public void destroy() {
	}
}
