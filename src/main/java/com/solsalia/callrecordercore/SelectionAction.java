package com.solsalia.callrecordercore;

/**
 * What the action mode offers for the selected recordings.
 */
enum SelectionAction {
	NONE, SAVE, CLOUD
}
