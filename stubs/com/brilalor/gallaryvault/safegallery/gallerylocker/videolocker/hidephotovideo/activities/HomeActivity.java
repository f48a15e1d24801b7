// Stand-in for HomeActivity while the real one (issue 9) is excluded in pom.xml: the vault screens name it
// as the screen Back returns to. Delete this file when issue 9 brings src/main/java's HomeActivity in.
package com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities;

import androidx.appcompat.app.AppCompatActivity;

public class HomeActivity extends AppCompatActivity {
}
