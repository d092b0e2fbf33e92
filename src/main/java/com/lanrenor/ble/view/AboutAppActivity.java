/*
 * Shows the about layout and fills its version line with the manifest's versionName, read through
 * the package manager.
 */
package com.lanrenor.ble.view;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.lanrenor.ble.BaseActivity;
import com.lanrenor.ble.R;

/**
 * The app's name and its version from the manifest.
 */
public class AboutAppActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);
        try {
            // Flag 0 asks for no extra package details; if the lookup fails, the version line
            // keeps its layout text.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.version_tv)).setText("Version " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
