// Stand-in for the cloud SDK's checked exception that RecordingDetailsActivity.tryDownload
// catches; the SDK itself can't be had here.
package com.dropbox.client2.a;

public class a extends Exception {
}
