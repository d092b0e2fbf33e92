/*
 * Robolectric tests for the device scan screen, which lists BLE scan results and classic Bluetooth
 * discovery hits in two lists. BLE devices are queued on the shadow LE scanner before the activity
 * starts, and classic devices arrive later as found broadcasts. Each test then drives the screen's
 * checkboxes and buttons and checks the list rows, the active LE scans and the adapter's discovery
 * state. The tests also cover sorting by signal strength, the permission result, and opening the
 * device screen for a tapped row.
 */
package com.lanrenor.ble.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lanrenor.ble.R;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

@RunWith(RobolectricTestRunner.class)
public class ScanDeviceActivityTest {
    /**
     * The two permissions granted in the permission test and passed back in its result.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private ShadowBluetoothLeScanner scanner;
    private ScanDeviceActivity activity;

    @Before
    public void setUp() {
        // Runs before each test, so every test gets a fresh scanner shadow for queuing results and
        // counting active scans.
        scanner = shadowOf(adapter.getBluetoothLeScanner());
    }

    /**
     * Builds a shadow device whose name and type the screen reads when it filters what to list.
     */
    private static BluetoothDevice device(String mac, String name, int type) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setType(type);
        return device;
    }

    private void bleDevice(String mac, String name, int rssi) {
        // Passes no scan record and a timestamp of 0. The tests queue results before start() and
        // still expect them listed, so the queued results reach the scan that the activity starts.
        scanner.addScanResult(new ScanResult(device(mac, name, BluetoothDevice.DEVICE_TYPE_LE), null, rssi, 0));
    }

    private void sppFound(String mac, String name, int type, int rssi) {
        Intent found = new Intent(BluetoothDevice.ACTION_FOUND);
        found.putExtra(BluetoothDevice.EXTRA_DEVICE, device(mac, name, type));
        // The RSSI goes in as a short, the type the found broadcast carries it in.
        found.putExtra(BluetoothDevice.EXTRA_RSSI, (short) rssi);
        RuntimeEnvironment.getApplication().sendBroadcast(found);
        // Idling the main looper runs the screen's receiver before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void start() {
        // setup() takes the activity through create, start and resume, so scanning and the
        // permission request have already begun on return.
        activity = Robolectric.buildActivity(ScanDeviceActivity.class).setup().get();
    }

    private String row(MyListView list, int position) {
        // Passes a null convertView so a fresh row is inflated, then joins its three texts with
        // "|" so a single string comparison checks name, address line and RSSI line.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.name_tv)).getText() + "|"
                + ((TextView) row.findViewById(R.id.address_tv)).getText() + "|"
                + ((TextView) row.findViewById(R.id.rssi_tv)).getText();
    }

    @Test
    public void bleScanListsDevicesWhoseNameMatchesTheFilter() {
        bleDevice("00:00:00:00:00:01", "Robot-A", -60);
        bleDevice("00:00:00:00:00:02", "Robot-B", -40);
        bleDevice("00:00:00:00:00:03", "Lamp", -50);
        bleDevice("00:00:00:00:00:04", null, -30);
        start();
        // Four devices are queued but only three rows are expected, so the device with no name is
        // not listed.
        assertEquals(3, activity.bleDevice_lv.getAdapter().getCount());
        assertEquals(1, scanner.getActiveScans().size());

        activity.nameFilter_et.setText("Robot");
        // Unchecking BLE stops the scan and clears the list. The filter typed above only takes
        // effect when scanning restarts.
        activity.ble_ck.setChecked(false);
        assertEquals(0, scanner.getActiveScans().size());
        assertEquals(0, activity.bleDevice_lv.getAdapter().getCount());
        activity.ble_ck.setChecked(true);
        activity.blesSpp_btn.performClick();
        // Only "Robot-A" and "Robot-B" contain "Robot", so "Lamp" drops out and 2 rows remain.
        activity.ble_btn.performClick();

        assertEquals(1, scanner.getActiveScans().size());
        assertEquals(2, activity.bleDevice_lv.getAdapter().getCount());
        // the scanner reports in no set order
        assertEquals(new HashSet<>(Arrays.asList("Robot-A|BLE  00:00:00:00:00:01|RSSI: -60",
                        "Robot-B|BLE  00:00:00:00:00:02|RSSI: -40")),
                new HashSet<>(Arrays.asList(row(activity.bleDevice_lv, 0), row(activity.bleDevice_lv, 1))));
    }

    @Test
    public void sppDiscoveryListsClassicDevicesOnceAndStopsOnUncheck() {
        start();
        activity.spp_btn.performClick();
        // The SPP button shows only the classic list and starts discovery.
        assertEquals(View.GONE, activity.bleDevice_lv.getVisibility());
        assertEquals(View.VISIBLE, activity.sppDevice_lv.getVisibility());
        assertTrue(adapter.isDiscovering());

        sppFound("00:00:00:00:00:11", "Arm", BluetoothDevice.DEVICE_TYPE_CLASSIC, -70);
        sppFound("00:00:00:00:00:12", "Car", BluetoothDevice.DEVICE_TYPE_CLASSIC, -55);
        // A found device of LE type is not listed in the classic list.
        sppFound("00:00:00:00:00:13", "Tag", BluetoothDevice.DEVICE_TYPE_LE, -20);
        sppFound("00:00:00:00:00:11", "Arm", BluetoothDevice.DEVICE_TYPE_CLASSIC, -65);
        // The repeated "Arm" report replaces the first entry instead of adding a row, so there are
        // 2 rows and "Arm" keeps position 0 with the newer RSSI of -65.
        assertEquals(2, activity.sppDevice_lv.getAdapter().getCount());
        assertEquals("Arm|SPP  00:00:00:00:00:11|RSSI: -65", row(activity.sppDevice_lv, 0));

        activity.blesSpp_btn.performClick();
        assertEquals(View.VISIBLE, activity.bleDevice_lv.getVisibility());
        assertEquals(View.VISIBLE, activity.sppDevice_lv.getVisibility());
        assertTrue(adapter.isDiscovering());
        // The combined button shows both lists and runs discovery and one LE scan together.
        assertEquals(1, scanner.getActiveScans().size());

        activity.spp_ck.setChecked(true);
        sppFound("00:00:00:00:00:12", "Car", BluetoothDevice.DEVICE_TYPE_CLASSIC, -55);
        activity.spp_ck.setChecked(false);
        assertFalse(adapter.isDiscovering());
        assertEquals(0, scanner.getActiveScans().size());
        // Unchecking SPP stops discovery, leaves no LE scan active and empties the classic list.
        assertEquals(0, activity.sppDevice_lv.getAdapter().getCount());
    }

    @Test
    public void rssiSortPutsTheStrongestFirstInBothLists() {
        bleDevice("00:00:00:00:00:01", "B1", -80);
        bleDevice("00:00:00:00:00:02", "B2", -40);
        bleDevice("00:00:00:00:00:03", "B3", -60);
        start();
        activity.blesSpp_btn.performClick();
        sppFound("00:00:00:00:00:11", "S1", BluetoothDevice.DEVICE_TYPE_CLASSIC, -90);
        sppFound("00:00:00:00:00:12", "S2", BluetoothDevice.DEVICE_TYPE_CLASSIC, -30);

        activity.rssiSort_btn.performClick();

        BleDeviceAdapter ble = (BleDeviceAdapter) activity.bleDevice_lv.getAdapter();
        BleDeviceAdapter spp = (BleDeviceAdapter) activity.sppDevice_lv.getAdapter();
        // Sorted strongest first: -40, -60, -80 gives B2 B3 B1.
        assertEquals("B2 B3 B1", ble.getDevice(0).getName() + " " + ble.getDevice(1).getName() + " " + ble.getDevice(2).getName());
        // The classic list is sorted the same way: -30 before -90.
        assertEquals("S2 S1", spp.getDevice(0).getName() + " " + spp.getDevice(1).getName());
    }

    @Test
    public void grantedPermissionsRunTheScanAgain() {
        start();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(124, request.requestCode);
        // Stops the scan so the single active scan counted afterwards can only come from the
        // permission result.
        activity.ble_ck.setChecked(false);
        assertEquals(0, scanner.getActiveScans().size());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // Both permissions are granted, so the result handler starts a scan again even though the
        // BLE box is unchecked.
        activity.onRequestPermissionsResult(124, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        assertEquals(1, scanner.getActiveScans().size());
    }

    @Test
    public void tapOpensTheDeviceScreenOfItsList() {
        bleDevice("00:00:00:00:00:01", "Robot", -50);
        start();
        // Tapping a BLE row opens the BLE data screen with the MAC and stops the LE scan.
        activity.bleDevice_lv.performItemClick(null, 0, 0);
        Intent ble = shadowOf(activity).getNextStartedActivity();
        assertEquals(BleDataTransActivity.class.getName(), ble.getComponent().getClassName());
        assertEquals("00:00:00:00:00:01", ble.getStringExtra("macAddress"));
        assertEquals(0, scanner.getActiveScans().size());

        activity.spp_btn.performClick();
        sppFound("00:00:00:00:00:11", "Arm", BluetoothDevice.DEVICE_TYPE_CLASSIC, -70);
        activity.sppDevice_lv.performItemClick(null, 0, 0);
        Intent spp = shadowOf(activity).getNextStartedActivity();
        assertEquals(SppDataTransActivity.class.getName(), spp.getComponent().getClassName());
        assertEquals("00:00:00:00:00:11", spp.getStringExtra("macAddress"));
        // A classic row also passes the device name, and opening it ends discovery.
        assertEquals("Arm", spp.getStringExtra("deviceName"));
        assertFalse(adapter.isDiscovering());
    }
}
