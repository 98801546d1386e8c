package com.solsalia.callrecordercore;

/**
 * The list a recording list fragment shows, by name.
 */
public class RecordingQuery {
	final String listName;

	public RecordingQuery(String listName) {
		this.listName = listName;
	}
}
