/*
 * Carries one license server response to the checker and hands it to the request's validator while
 * that check is still pending.
 */
package com.solsalia.callrecordercore;

import android.util.Log;

class ResponseRunnable implements Runnable {
    final LicenseCheckRequest request;
    final int responseCode;
    final String signedData;
    final String signature;

    ResponseRunnable(LicenseCheckRequest aRequest, int aResponseCode, String aSignedData, String aSignature) {
        request = aRequest;
        responseCode = aResponseCode;
        signedData = aSignedData;
        signature = aSignature;
    }

    @Override
    public void run() {
        Log.i("LicenseChecker", "Received response.");
        // Only handle the response while the check is still in progress.
        if (request.checker.checksInProgress.contains(request.validator)) {
            // The timeout is cancelled first, and only then do verify and completeCheck finish the
            // check with this response.
            request.cancelTimeout();
            request.validator.verify(request.checker.publicKey, responseCode, signedData, signature);
            request.checker.completeCheck(request.validator);
        }
    }
};
