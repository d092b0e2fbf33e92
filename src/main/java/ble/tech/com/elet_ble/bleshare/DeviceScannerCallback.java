package ble.tech.com.elet_ble.bleshare;

import android.bluetooth.BluetoothDevice;

/**
 * Told of each classic (SPP) device that discovery finds; the hook defaults to a no-op.
 */
public abstract class DeviceScannerCallback {
    public void onSppDeviceFound(BluetoothDevice device, int rssi) {

    }
}
