/*
 * Stand-in for the licensing server, which always refuses.
 * It answers NOT_LICENSED with no valid signature; it computes nothing that passes a check.
 */
package com.solsalia.callrecordercore;

import android.os.Handler;
import android.os.Looper;

/**
 * Answers every request NOT_LICENSED, later, on the main thread.
 */
class LicensingServer implements LicenseChecker.Server {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void checkLicense(long nonce, String packageName, final LicenseCheckRequest request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                request.onAnswer(LicenseValidator.NOT_LICENSED, "", "");
            }
        });
    }
}
