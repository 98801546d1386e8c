package com.solsalia.callrecordercore;

import java.util.List;

/**
 * Where a recording list takes its recordings from.
 */
public interface RecordingSource {
	List<Recording> getRecordings();

	boolean isCloudEnabled();
}
