/*
 * Contract between FingerprintChecker and a screen. It has one method each for success with its
 * crypto object, a coded error, failure, a self-cancel, and the case of no usable sensor.
 */
package app.gallery.attrs.fingerprint;

import android.hardware.fingerprint.FingerprintManager;

/**
 * What a screen hears from FingerprintChecker. Error 100 is a finger the sensor did not
 * recognise; 111 is a key or cipher that could not be set up.
 */
public interface FingerprintCallback {
    void onAuthenticationSucceeded(FingerprintManager.CryptoObject cryptoObject);

    void onAuthenticationError(int errorCode, String errString);

    void onAuthenticationFailed();

    void onAuthenticationCancelled();

    void onFingerprintDisabled();
}
