/*
 * Runs when a license check times out. handleTimeout records the timeout for the validator, and
 * completeCheck then ends the check; both calls go through request.checker.
 */
package com.solsalia.callrecordercore;

import android.util.Log;

class TimeoutRunnable implements Runnable {
    final LicenseCheckRequest request;
    final LicenseChecker checker;

    TimeoutRunnable(LicenseCheckRequest aRequest, LicenseChecker aChecker) {
        request = aRequest;
        checker = aChecker;
    }

    @Override
    public void run() {
        Log.i("LicenseChecker", "Check timed out.");
        request.checker.handleTimeout(request.validator);
        request.checker.completeCheck(request.validator);
    }
};
