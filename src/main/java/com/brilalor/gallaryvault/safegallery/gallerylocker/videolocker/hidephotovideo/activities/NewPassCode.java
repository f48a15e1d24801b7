/*
 * Shows the passcode lock screen, or a set-passcode screen when none is stored, with optional
 * fingerprint unlock. onCreate reads the "Passcode" and "useFingerPrint" preferences; on API 23
 * and above with fingerprint enabled, it builds a FingerprintChecker, generates an AES key in
 * AndroidKeyStore that needs user authentication, initialises a cipher with it and starts
 * FingerprintManager.authenticate. Results come back to this activity through the
 * FingerprintCallback methods. onPause cancels listening and sets checker.selfCancelled, which
 * onResume uses to start again. A recognised fingerprint plays an animation and then opens
 * HomeActivity; the keypad reports through NewPassCodeListener.
 */
package com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.folderpicker.StoragePermissionActivity;
import app.gallery.attrs.fingerprint.FingerprintCallback;
import app.gallery.attrs.fingerprint.FingerprintChecker;
import app.gallery.popup.AppPrefs;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.MyApplication;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.passcodeview.PasscodeView;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import app.util.StringHelper;

public class NewPassCode extends StoragePermissionActivity implements FingerprintCallback {
    /**
     * Stays null when fingerprint use is off or the API level is 22 or lower; onResume checks for
     * null before using it.
     */
    public FingerprintChecker fingerprintChecker;
    public AppPrefs appPrefs;
    /**
     * Null when no passcode has been saved, which switches the keypad into set mode below.
     */
    public String passcode;
    public ImageView fingerprintImage;
    public TextView forgetPasscodeView;

    @Override
    public void onCreate(Bundle bundle) {
            // Window features must be requested before any content is added, so this runs before
            // setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            super.onCreate(bundle);
            setContentView(R.layout.newpasscode);
            this.appPrefs = AppPrefs.getInstance(this);
            this.passcode = this.appPrefs.prefs.getString("Passcode", null);
            // FingerprintManager exists only from API 23, so lower levels and a disabled
            // preference skip the whole fingerprint setup.
            if (Build.VERSION.SDK_INT <= 22 || !this.appPrefs.prefs.getBoolean("useFingerPrint", false)) {
                Context applicationContext = MyApplication.appContext;
            } else {
                this.fingerprintChecker = FingerprintChecker.create(this, (FingerprintCallback) this);
                FingerprintChecker checker = this.fingerprintChecker;
                // Cancels any listening still running before a new session is started.
                if (checker.selfCancelled) {
                    CancellationSignal signal = checker.cancellationSignal;
                    if (signal != null) {
                        checker.selfCancelled = true;
                        signal.cancel();
                        checker.cancellationSignal = null;
                    }
                }
                // Start listening for a fingerprint, backed by a keystore AES key
                if (checker.isFingerprintAvailable(checker.context)) {
                    // "fingerprint" is the Context.FINGERPRINT_SERVICE name.
                    FingerprintManager fingerprintManager = (FingerprintManager) checker.context.getSystemService("fingerprint");
                    checker.keyStore = null;
                    boolean keyGenerated;
                    try {
                        checker.keyStore = KeyStore.getInstance("AndroidKeyStore");
                        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
                        // AndroidKeyStore has to be loaded before keys can be generated or read.
                        checker.keyStore.load(null);
                        // A new key is generated under the same alias on every onCreate.
                        // setUserAuthenticationRequired(true) means the cipher can only be used
                        // once the fingerprint sensor authorises it through the CryptoObject.
                        keyGenerator.init(new KeyGenParameterSpec.Builder(FingerprintChecker.keyName,
                                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                                .setBlockModes("CBC")
                                .setUserAuthenticationRequired(true)
                                .setEncryptionPaddings("PKCS7Padding")
                                .build());
                        keyGenerator.generateKey();
                        keyGenerated = true;
                    } catch (NoSuchAlgorithmException | NoSuchProviderException | KeyStoreException
                            | InvalidAlgorithmParameterException | CertificateException | IOException e) {
                        keyGenerated = false;
                    }
                    boolean cipherReady = true;
                    if (keyGenerated) {
                        try {
                            checker.cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
                            try {
                                checker.keyStore.load(null);
                                checker.cipher.init(Cipher.ENCRYPT_MODE, (SecretKey) checker.keyStore.getKey(FingerprintChecker.keyName, null));
                            } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException
                                    | NoSuchAlgorithmException | InvalidKeyException e) {
                                // Error code 111 is reported to this activity, but
                                // onAuthenticationError reacts only to 100, so a setup failure
                                // shows nothing and the keypad stays usable.
                                checker.callback.onAuthenticationError(111, "Failed to generate cipher key for authentication.");
                                cipherReady = false;
                            }
                        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
                            checker.callback.onAuthenticationError(111, "Failed to generate secrete key for authentication.");
                            cipherReady = false;
                        }
                    } else {
                        checker.callback.onAuthenticationError(111, "Failed to generate secrete key for authentication.");
                        cipherReady = false;
                    }
                    // The CryptoObject is null exactly when cipherReady is false; in that case a
                    // second error 111 is sent after the one already reported above.
                    FingerprintManager.CryptoObject cryptoObject = cipherReady ? new FingerprintManager.CryptoObject(checker.cipher) : null;
                    if (cryptoObject == null) {
                        checker.callback.onAuthenticationError(111, "Failed to generate cipher key for authentication.");
                    } else {
                        // The new CancellationSignal is stored on the checker so onPause can stop
                        // listening. With a null handler, callbacks arrive on the main looper.
                        fingerprintManager.authenticate(cryptoObject, checker.cancellationSignal = new CancellationSignal(), 0,
                                checker.new AuthenticationHandler(), null);
                    }
                }
            }
            PasscodeView passcodeView = (PasscodeView) findViewById(R.id.passcodeView);
            TextView tipView = passcodeView.findViewById(R.id.tv_input_tip);
            fingerprintImage = passcodeView.findViewById(R.id.fingureImageview);
            forgetPasscodeView = passcodeView.findViewById(R.id.tvForgetPasscode);
            // With no stored passcode, the view asks for a new one twice (set mode); otherwise it
            // checks the typed code against the stored one.
            if (this.passcode == null || this.passcode.length() < 0) {
                passcodeView.passcodeType = 0;
            } else {
                passcodeView.passcode = this.passcode;
            }
            // Typed input reaches this activity only through this listener.
            passcodeView.listener = new NewPassCodeListener(this, passcodeView);
            forgetPasscodeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the recovery screen on top of the lock screen, which stays in the back
                    // stack.
                    NewPassCode.this.startActivity(new Intent(NewPassCode.this, ForgetPasscodeActivity.class));
                }
            });

    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the same test as onCreate, so the checker is only touched when onCreate created it.
        // After onFingerprintDisabled clears the preference, this block is skipped.
        if (Build.VERSION.SDK_INT > 22 && appPrefs.prefs.getBoolean("useFingerPrint", false)) {
            FingerprintChecker checker = this.fingerprintChecker;
            CancellationSignal signal = checker.cancellationSignal;
            if (signal != null) {
                // Marks the cancel as coming from the app so onResume knows to start listening
                // again.
                checker.selfCancelled = true;
                signal.cancel();
                checker.cancellationSignal = null;
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Listening that onPause cancelled starts again with the cipher onCreate prepared.
        FingerprintChecker checker = this.fingerprintChecker;
        // Restarts only after a cancel made by the app, and only while no session is running.
        if (checker != null && checker.selfCancelled && checker.cancellationSignal == null) {
            checker.selfCancelled = false;
            ((FingerprintManager) getSystemService("fingerprint")).authenticate(new FingerprintManager.CryptoObject(checker.cipher),
                    checker.cancellationSignal = new CancellationSignal(), 0, checker.new AuthenticationHandler(), null);
        }
    }

    @Override
    public void onBackPressed() {
        Context applicationContext = getApplicationContext();
        try {
            // Closes every activity in this task, so back from the lock screen leaves the app;
            // plain finish() is the fallback.
            finishAffinity();
        } catch (Throwable t) {
            finish();
        }
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.CryptoObject cryptoObject) {
        // The icon shrinks for 500 ms, switches to the green image, grows back for 500 ms and then
        // opens home, about one second in all.
        fingerprintImage.animate().alpha(0).scaleX(0).scaleY(0).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                fingerprintImage.setImageResource(R.drawable.green_fingureprint);
                fingerprintImage.animate().alpha(1.0F).scaleX(1.0F).scaleY(1.0F).setDuration(500L).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        MyApplication.ready = false;
                        launchHome(NewPassCode.this);
                    }
                }).start();
            }
        });
    }

    @Override
    public void onAuthenticationError(int errorCode, String errString) {
        // Only code 100 gets a visible response; every other code, including the 111 setup errors,
        // is ignored.
        switch (errorCode) {
            case 100: {
                this.fingerprintImage.setImageDrawable(getDrawable(R.drawable.red_fingureprint));
                // Shakes the icon sideways with offsets falling from 25 to 6 pixels over 1000 ms,
                // then restores the white icon and shows a toast.
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this.fingerprintImage, "translationX", 0.0f, 25.0f, -25.0f, 25.0f, -25.0f, 15.0f, -15.0f, 6.0f, -6.0f, 0.0f).setDuration(1000);
                objectAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        NewPassCode.this.fingerprintImage.setImageDrawable(NewPassCode.this.getDrawable(R.drawable.white_fingureprint));
                        MyApplication.showToast("Fingerprint can not recognize");
                    }
                });
                objectAnimator.start();
            }

        }

    }

    @Override
    public void onAuthenticationFailed() {
        Context applicationContext = MyApplication.appContext;
    }

    @Override
    public void onFingerprintDisabled() {
        // Saves fingerprint as off, so onPause and later onCreate calls skip the fingerprint code.
        StringHelper.putBoolean(this.appPrefs.prefs, "useFingerPrint", false);
    }


    /**
     * Starts HomeActivity with FROM_PASSCODE set to "YES", then finishes so the lock screen is not
     * left in the back stack.
     */
    public static void launchHome(NewPassCode newPassCode) {
        Objects.requireNonNull(newPassCode);
        newPassCode.startActivity(new Intent(newPassCode.getApplicationContext(), HomeActivity.class).putExtra("FROM_PASSCODE", "YES"));
        newPassCode.finish();
    }

    /**
     * Closes only this screen, unlike back, which closes every activity in the task.
     */
    public void onClose(View view) {
        getApplicationContext();
        finish();
    }

    @Override
    public void onAuthenticationCancelled() {

    }

    /** The keypad's listener: its OK and wrong animations store or check the code through it. */
    public static class NewPassCodeListener implements PasscodeView.PasscodeListener {
        public final NewPassCode activity;
        public final PasscodeView passcodeView;

        public NewPassCodeListener(NewPassCode activity, PasscodeView passcodeView) {
            this.activity = activity;
            this.passcodeView = passcodeView;
        }
    }
}
