package com.solsalia.callrecordercore;

/**
 * The activity that hosts recording lists.
 */
public interface HostActivity {
	RecordingRepository getRepository(int listType);

	RecordingRepository getRepositoryByNumber(String phoneNumber);

	/** Whether a list resuming should bring back its selection and search. */
	boolean shouldRestoreSelection(int listType);
}
