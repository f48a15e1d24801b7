/*
 * Activity that only runs the StoragePermissionActivity setup and sets no layout of its own. CODE
 * is a public constant equal to 0.
 */
package com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities;

import android.os.Bundle;

import app.folderpicker.StoragePermissionActivity;

public class ExitActivity extends StoragePermissionActivity {

    public static final int CODE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
