package com.solsalia.callrecordercore;

import android.os.Handler;

/**
 * One license request in progress: its timeout, and the server's answer.
 */
class LicenseCheckRequest {
    final LicenseChecker checker;
    final LicenseValidator validator;
    private final Handler handler;
    private final TimeoutRunnable timeout;

    LicenseCheckRequest(LicenseChecker aChecker, LicenseValidator aValidator, Handler aHandler) {
        checker = aChecker;
        validator = aValidator;
        handler = aHandler;
        timeout = new TimeoutRunnable(this, aChecker);
    }

    void startTimeout(long delayMs) {
        handler.postDelayed(timeout, delayMs);
    }

    void cancelTimeout() {
        handler.removeCallbacks(timeout);
    }

    /**
     * Receives the server's answer; it is handled on the checker's handler.
     */
    void onAnswer(int responseCode, String signedData, String signature) {
        handler.post(new ResponseRunnable(this, responseCode, signedData, signature));
    }
}
