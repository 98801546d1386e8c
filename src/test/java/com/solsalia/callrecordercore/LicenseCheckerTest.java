/*
 * Drives the license check with freshly generated RSA keys and a server double that holds each
 * request until the test answers it. Callbacks are counted in a result object that fails on any
 * licensed outcome. The tests cover the constructor without a server, a timeout followed by a late
 * answer, an unreadable key, and signed answers with the wrong package, the wrong nonce or the
 * wrong key. Main-looper idling is what delivers the results.
 */
package com.solsalia.callrecordercore;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.util.Base64;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LicenseCheckerTest {

    /** Counts the results. */
    static class Result implements LicenseCallback {
        /**
         * Incremented per not-licensed callback, so a double delivery shows up as a count above
         * the expected one.
         */
        int notLicensed;
        LicenseErrorCode error;
        /**
         * None of these tests expect a licensed outcome, so reaching it fails the test at once.
         */
        public void onLicensed() { fail("licensed"); }
        public void onNotLicensed() { notLicensed++; }
        /**
         * Only the last error is kept.
         */
        public void onLicenseError(LicenseErrorCode e) { error = e; }
    }

    /** Keeps the last request; the test answers it. */
    static class HeldServer implements LicenseChecker.Server {
        long nonce;
        LicenseCheckRequest request;
        /**
         * Records the nonce and request without replying, so the test decides when, whether and
         * with what the answer arrives.
         */
        public void checkLicense(long n, String p, LicenseCheckRequest r) { nonce = n; request = r; }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final String pkg = context.getPackageName();

    /** A throwaway key pair, unrelated to the app. */
    private static KeyPair keyPair() throws Exception {
        // Each call makes a new 1024-bit pair, so two calls give keys that do not match; the
        // wrong-key case relies on that.
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(1024);
        return g.generateKeyPair();
    }

    private static String encode(KeyPair pair) {
        // Base64 flag 0 is the default encoding of the key's X.509 bytes.
        return Base64.encodeToString(pair.getPublic().getEncoded(), 0);
    }

    /**
     * Runs the main-looper tasks that are already due, without advancing the clock.
     */
    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    @Test
    public void standInAnswerIsNotLicensed() throws Exception {
        // No server is passed here; after idling, the check must end as not licensed exactly once.
        LicenseChecker checker = new LicenseChecker(context, encode(keyPair()));
        Result result = new Result();
        checker.checkAccess(result);
        idle();
        assertEquals(1, result.notLicensed);
        assertFalse(checker.isLicensed());
    }

    @Test
    public void unansweredCheckTimesOutAndLateAnswerIsDropped() throws Exception {
        HeldServer server = new HeldServer();
        LicenseChecker checker = new LicenseChecker(context, encode(keyPair()), server);
        Result result = new Result();
        checker.checkAccess(result);
        // Advancing one millisecond past the timeout makes the timeout task due.
        shadowOf(Looper.getMainLooper()).idleFor(LicenseChecker.TIMEOUT_MS + 1, TimeUnit.MILLISECONDS);
        assertEquals(1, result.notLicensed);
        // The timed-out check must be removed from the in-progress set.
        assertEquals(0, checker.checksInProgress.size());
        // The answer comes after the timeout; the count stays at 1, so the callback is not fired
        // twice.
        server.request.onAnswer(LicenseValidator.NOT_LICENSED, "", "");
        idle();
        assertEquals(1, result.notLicensed);
    }

    @Test
    public void badKeyOrMismatchingAnswerIsNotLicensed() throws Exception {
        Result badKey = new Result();
        // No idling precedes the assertion, so the bad-key error is reported before checkAccess
        // returns.
        new LicenseChecker(context, "not a key").checkAccess(badKey);
        assertEquals(LicenseErrorCode.INVALID_PUBLIC_KEY, badKey.error);

        KeyPair pair = keyPair();
        HeldServer server = new HeldServer();
        LicenseChecker checker = new LicenseChecker(context, encode(pair), server);
        Result result = new Result();
        checker.checkAccess(result);
        // Each checkAccess sends a new request, and the server then holds its nonce. This answer
        // is signed correctly but names another package.
        answer(server, pair, "0|" + server.nonce + "|other.package|1|u|1");
        checker.checkAccess(result);
        // Here the package is right but the nonce is off by one.
        answer(server, pair, "0|" + (server.nonce + 1) + "|" + pkg + "|1|u|1");
        checker.checkAccess(result);
        // Here the data is right but signed with a different pair than the checker holds.
        answer(server, keyPair(), "0|" + server.nonce + "|" + pkg + "|1|u|1");
        assertEquals(3, result.notLicensed);
        assertFalse(checker.isLicensed());
    }

    /** Answers LICENSED with data signed by key. */
    private static void answer(HeldServer server, KeyPair key, String data) throws Exception {
        // SHA1withRSA over the data's bytes in the platform charset; the signature is sent as
        // Base64 with the LICENSED code.
        Signature sig = Signature.getInstance("SHA1withRSA");
        sig.initSign(key.getPrivate());
        sig.update(data.getBytes());
        server.request.onAnswer(LicenseValidator.LICENSED, data, Base64.encodeToString(sig.sign(), 0));
        idle();
    }
}
