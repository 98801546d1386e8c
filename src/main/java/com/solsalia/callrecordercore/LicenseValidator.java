/*
 * Validates the licensing server's answer to one request and reports it to the callback. An error
 * code ends the check without touching the stored status. Any other code counts as licensed only
 * if the signed data passes the RSA signature check, parses, and repeats LICENSED, this request's
 * nonce and this app's package name. Otherwise, or after a timeout, the holder gets NOT_LICENSED
 * or RETRY.
 */
package com.solsalia.callrecordercore;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.Signature;

/**
 * Checks the server's answer to one license request and reports it to the callback.
 */
class LicenseValidator {
    /** Response codes of the licensing server. */
    static final int LICENSED = 0;
    static final int NOT_LICENSED = 1;
    static final int ERROR_NOT_MARKET_MANAGED = 3;
    static final int ERROR_INVALID_PACKAGE_NAME = 0x102;
    static final int ERROR_NON_MATCHING_UID = 0x103;

    private final LicenseStatusHolder holder;
    private final LicenseCallback callback;
    private final long nonce;

    LicenseValidator(LicenseStatusHolder aHolder, LicenseCallback aCallback, long aNonce) {
        holder = aHolder;
        callback = aCallback;
        nonce = aNonce;
    }

    /**
     * Only a LICENSED answer whose signature, nonce and package match counts as licensed.
     */
    void verify(PublicKey publicKey, int responseCode, String signedData, String signature) {
        // An error answer goes only to onLicenseError; the holder keeps whatever status it had
        // before.
        LicenseErrorCode error = errorFor(responseCode);
        if (error != null) {
            callback.onLicenseError(error);
            return;
        }
        // Only code LICENSED is checked further. Any other code, for example NOT_LICENSED (1) or
        // an unlisted value, leaves data null and is reported as not licensed.
        LicenseResponseData data = responseCode == LICENSED ? verified(publicKey, signedData, signature) : null;
        if (data != null) {
            holder.setStatus(LicensePolicyStatus.LICENSED, data);
            callback.onLicensed();
        } else {
            holder.setStatus(LicensePolicyStatus.NOT_LICENSED, null);
            callback.onNotLicensed();
        }
    }

    /**
     * No answer came in time: the status is RETRY and the app is not licensed for now.
     */
    void handleTimeout() {
        // RETRY records that the server never answered, yet the callback still hears
        // onNotLicensed.
        holder.setStatus(LicensePolicyStatus.RETRY, null);
        callback.onNotLicensed();
    }

    /**
     * Maps the three server error codes to LicenseErrorCode. Null means the code is not an error
     * and the answer should be judged.
     */
    private static LicenseErrorCode errorFor(int responseCode) {
        switch (responseCode) {
            case ERROR_NOT_MARKET_MANAGED:
                return LicenseErrorCode.NOT_MARKET_MANAGED;
            case ERROR_INVALID_PACKAGE_NAME:
                return LicenseErrorCode.INVALID_PACKAGE_NAME;
            case ERROR_NON_MATCHING_UID:
                return LicenseErrorCode.NON_MATCHING_UID;
            default:
                return null;
        }
    }

    /**
     * @return the parsed data, or null if the signature, nonce or package does not match
     */
    private LicenseResponseData verified(PublicKey publicKey, String signedData, String signature) {
        if (signedData == null || signature == null) {
            return null;
        }
        try {
            // The signature covers the UTF-8 bytes of signedData exactly as received. It arrives
            // as Base64, so a malformed string throws IllegalArgumentException and is caught
            // below.
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(publicKey);
            sig.update(signedData.getBytes(StandardCharsets.UTF_8));
            if (!sig.verify(Base64.decode(signature, Base64.DEFAULT))) {
                Log.w("LicenseValidator", "Signature does not match.");
                return null;
            }
            LicenseResponseData data = LicenseResponseData.parse(signedData);
            // The unsigned responseCode argument does not decide alone. The signed copy must also
            // say LICENSED, the nonce must equal the random value sent with this request, and the
            // package must be this app's.
            if (data.responseCode != LICENSED || data.nonce != nonce
                    || !data.packageName.equals(holder.owner.packageName)) {
                Log.w("LicenseValidator", "Response does not match the request.");
                return null;
            }
            return data;
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            Log.w("LicenseValidator", "Could not verify response.", e);
            return null;
        }
    }
}
