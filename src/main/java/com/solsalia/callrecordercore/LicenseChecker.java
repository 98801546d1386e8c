package com.solsalia.callrecordercore;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashSet;
import java.util.Set;

/**
 * Asks the licensing server whether this app is licensed.
 */
public class LicenseChecker {
    /** How long a check waits for the server's answer. */
    static final long TIMEOUT_MS = 10 * 1000;

    /**
     * The licensing server: it answers a request later, through request.onAnswer.
     */
    interface Server {
        void checkLicense(long nonce, String packageName, LicenseCheckRequest request);
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    final Set<LicenseValidator> checksInProgress = new HashSet<>();
    /** Null if the key given to the constructor is malformed. */
    final PublicKey publicKey;
    private final LicenseStatusHolder statusHolder;
    private final Server server;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * @param encodedPublicKey the app's Base64 X.509 RSA public key
     */
    public LicenseChecker(Context context, String encodedPublicKey) {
        this(context, encodedPublicKey, new LicensingServer());
    }

    LicenseChecker(Context context, String encodedPublicKey, Server aServer) {
        publicKey = decodeKey(encodedPublicKey);
        statusHolder = new LicenseStatusHolder(new LicenseCheckerContext(context));
        server = aServer;
    }

    private static PublicKey decodeKey(String encodedPublicKey) {
        try {
            byte[] bytes = Base64.decode(encodedPublicKey, Base64.DEFAULT);
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(bytes));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            Log.e("LicenseChecker", "Invalid public key.", e);
            return null;
        }
    }

    /**
     * Starts a check; the result goes to the callback on the main thread.
     */
    public void checkAccess(LicenseCallback callback) {
        if (publicKey == null) {
            callback.onLicenseError(LicenseErrorCode.INVALID_PUBLIC_KEY);
            return;
        }
        long nonce = RANDOM.nextLong();
        LicenseValidator validator = new LicenseValidator(statusHolder, callback, nonce);
        LicenseCheckRequest request = new LicenseCheckRequest(this, validator, handler);
        checksInProgress.add(validator);
        request.startTimeout(TIMEOUT_MS);
        server.checkLicense(nonce, statusHolder.owner.packageName, request);
    }

    public boolean isLicensed() {
        return statusHolder.isLicensed();
    }

    void handleTimeout(LicenseValidator validator) {
        validator.handleTimeout();
    }

    void completeCheck(LicenseValidator validator) {
        checksInProgress.remove(validator);
    }
}
