package com.solsalia.callrecordercore;

/**
 * An activity whose app bar a short list keeps shown.
 */
public interface OverflowHost {
	void expandAppBar();
}
