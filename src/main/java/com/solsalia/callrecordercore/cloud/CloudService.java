package com.solsalia.callrecordercore.cloud;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * The recordings' cloud: upload, download and delete through the provider's store.
 */
public class CloudService {
	private final Context context;
	private final int provider;
	private CloudStore store;

	CloudService(Context context, int provider) {
		this.context = context;
		this.provider = provider;
	}

	/** Opens the provider's store; the service is enabled from then on. */
	public void connect() {
		store = new CloudStore(new File(context.getFilesDir(), "cloud" + provider));
	}

	public boolean isEnabled() {
		return store != null;
	}

	/** 0 Dropbox, 1 Google Drive. */
	public int getProvider() {
		return provider;
	}

	/** Returns the cloud path of the uploaded file. */
	public String upload(String localPath) throws IOException {
		return store.put(new File(localPath));
	}

	public void download(String cloudPath, String localPath) throws IOException {
		store.get(cloudPath, new File(localPath));
	}

	public void delete(String cloudPath) {
		store.remove(cloudPath);
	}
}
