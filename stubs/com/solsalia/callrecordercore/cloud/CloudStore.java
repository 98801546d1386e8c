// Stand-in for the cloud provider's file store (Dropbox, Google Drive), which can't be reached
// here: a folder on this device that keeps the uploaded files.
package com.solsalia.callrecordercore.cloud;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CloudStore {
	private final File root;

	public CloudStore(File root) {
		this.root = root;
		root.mkdirs();
	}

	/** Copies the file in; returns its cloud path. */
	public String put(File file) throws IOException {
		copy(file, new File(root, file.getName()));
		return "/" + file.getName();
	}

	/** Copies the file at the cloud path out to dest. */
	public void get(String cloudPath, File dest) throws IOException {
		dest.getParentFile().mkdirs();
		copy(new File(root, cloudPath), dest);
	}

	public boolean remove(String cloudPath) {
		return new File(root, cloudPath).delete();
	}

	private static void copy(File from, File to) throws IOException {
		InputStream in = new FileInputStream(from);
		try {
			OutputStream out = new FileOutputStream(to);
			try {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0; ) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}
}
