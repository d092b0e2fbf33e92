/*
 * Starts the app the way the launcher would, under Robolectric. It finds the launcher activity
 * from the manifest, runs it through setup to the resumed state and prints its mode buttons. It
 * fails unless opening that screen leaves at least one BLE scan running.
 */
package com.lanrenor.ble;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: opens the manifest's launcher activity under Robolectric, as Android would, and
 * prints what its scan screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class name comes from the launch intent's component and is narrowed to Activity so
        // Robolectric can build it.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();

        System.out.println("Opened " + launcher.getSimpleName());
        // Each child of group_btn must be a TextView, or the cast fails.
        ViewGroup modes = screen.findViewById(R.id.group_btn);
        for (int i = 0; i < modes.getChildCount(); i++) {
            TextView mode = (TextView) modes.getChildAt(i);
            System.out.println("  mode button: " + mode.getText() + (mode.isSelected() ? " (selected)" : ""));
        }
        // Counts the scans recorded on the shadow of the default adapter's LE scanner, where
        // startScan registers them.
        int scans = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getActiveScans().size();
        System.out.println("  BLE scans running: " + scans);
        assertTrue(scans > 0);
    }
}
