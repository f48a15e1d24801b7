/*
 * Wraps the platform FingerprintManager for one screen. create binds a context and a callback,
 * isFingerprintAvailable checks for a sensor and an enrolled finger, and the inner
 * AuthenticationHandler turns the platform callbacks into FingerprintCallback calls. keyStore,
 * cipher and cancellationSignal are public slots for the code that starts listening. selfCancelled
 * must be set before that code cancels the signal, so the error the platform then sends is
 * reported as a cancellation.
 */
package app.gallery.attrs.fingerprint;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import java.security.KeyStore;

import javax.crypto.Cipher;

/**
 * Holds what fingerprint listening needs (keystore, cipher, cancellation signal) and passes the
 * platform's answers on to a FingerprintCallback.
 */
public class FingerprintChecker {
    public static String keyName = "vault_fingerprint_key";
    public Context context;
    public FingerprintCallback callback;
    public KeyStore keyStore;
    public Cipher cipher;
    public CancellationSignal cancellationSignal;
    public boolean selfCancelled;

    public static FingerprintChecker create(Context context, FingerprintCallback callback) {
        FingerprintChecker checker = new FingerprintChecker();
        checker.context = context;
        checker.callback = callback;
        return checker;
    }

    /** True with a sensor and an enrolled finger; otherwise the callback hears it is disabled. */
    public boolean isFingerprintAvailable(Context context) {
        // The string is the value of Context.FINGERPRINT_SERVICE. A null manager is treated like a
        // missing sensor.
        FingerprintManager manager = (FingerprintManager) context.getSystemService("fingerprint");
        if (manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints()) {
            return true;
        }
        // Besides returning false, the check tells the callback at once, so every negative check
        // also fires onFingerprintDisabled.
        callback.onFingerprintDisabled();
        return false;
    }

    public class AuthenticationHandler extends FingerprintManager.AuthenticationCallback {
        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {
            // Once selfCancelled is set, every later platform error reaches the callback as a
            // cancellation, not only the one caused by the cancel.
            if (selfCancelled) {
                callback.onAuthenticationCancelled();
            } else {
                callback.onAuthenticationError(errorCode, String.valueOf(errString));
            }
        }

        @Override
        public void onAuthenticationFailed() {
            // A rejected finger is reported as error 100 through onAuthenticationError; this
            // handler never calls the callback's onAuthenticationFailed. The platform keeps
            // listening after a failure.
            callback.onAuthenticationError(100, "Fingerprint not recognised.");
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
            callback.onAuthenticationSucceeded(result.getCryptoObject());
        }
    }
}
