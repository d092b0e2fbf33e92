package ble.tech.com.elet_ble.bleshare;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.lanrenor.ble.view.DeviceInfo;

import java.util.UUID;

/**
 * The BLE scan, the classic (SPP) discovery and the GATT link to one device. The screens set the
 * public callbacks, and what the radio reports goes to them.
 */
public class FEShare {

    public ScanCallback scanCallback;
    public BluetoothAdapter.LeScanCallback leScanCallback;
    public DeviceScannerCallback deviceScannerCallback;
    public BluetoothGattCallback gattCallback;
    /**
     * The device tapped on the scan screen; connect() links to it.
     */
    public BluetoothDevice device;
    public Intent intent = new Intent();

    private ScanCallback runningScanCallback;
    private BluetoothAdapter.LeScanCallback runningLeScanCallback;
    private BluetoothGatt bluetoothGatt;

    private final BroadcastReceiver sppReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (deviceScannerCallback != null) {
                BluetoothDevice found = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                deviceScannerCallback.onSppDeviceFound(found, intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE));
            }
        }
    };

    public static FEShare getInstance() {
        return FEShareHolder.INSTANCE;
    }

    private static class FEShareHolder {
        static final FEShare INSTANCE = new FEShare();
    }

    /**
     * Classic discovery reports its devices by broadcast; they go to deviceScannerCallback.
     */
    public void init(Context context) {
        context.registerReceiver(sppReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
    }

    /**
     * Starts an LE scan with the callback of this API level. A scan already running is stopped
     * first, so one runs at a time; with no callback set yet, nothing starts.
     */
    public void scan() {
        stopLeScan();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
            if (scanCallback != null && scanner != null) {
                scanner.startScan(scanCallback);
                runningScanCallback = scanCallback;
            }
        } else if (leScanCallback != null) {
            adapter.startLeScan(leScanCallback);
            runningLeScanCallback = leScanCallback;
        }
    }

    private void stopLeScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (runningScanCallback != null) {
            BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
            if (scanner != null) {
                scanner.stopScan(runningScanCallback);
            }
            runningScanCallback = null;
        }
        if (runningLeScanCallback != null) {
            adapter.stopLeScan(runningLeScanCallback);
            runningLeScanCallback = null;
        }
    }

    public void startScanSppDevices() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.cancelDiscovery();
        adapter.startDiscovery();
    }

    public void stopSearch() {
        stopLeScan();
        BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
    }

    //-------------------------------------------------------
    //  GATT
    //-------------------------------------------------------

    public void connect(Context context) {
        bluetoothGatt = device.connectGatt(context, false, gattCallback);
    }

    public void disconnect() {
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
    }

    /**
     * Writes data to the write characteristic; nothing is written before the service is found.
     */
    public void WriteConentToDevice(byte[] data) {
        BluetoothGattCharacteristic characteristic = getCharacteristic(DeviceInfo.SERVICE_UUID, DeviceInfo.SERVICE_WRITE_UUID);
        if (characteristic != null) {
            characteristic.setValue(data);
            bluetoothGatt.writeCharacteristic(characteristic);
        }
    }

    /**
     * Turns on notifications of the notify characteristic, locally and in the device's client
     * configuration descriptor; gattCallback.onCharacteristicChanged then gets each one.
     */
    public void openNotify() {
        BluetoothGattCharacteristic characteristic = getCharacteristic(DeviceInfo.SERVICE_UUID, DeviceInfo.SERVICE_NOTIFY_UUID);
        if (characteristic != null) {
            bluetoothGatt.setCharacteristicNotification(characteristic, true);
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(DeviceInfo.CLIENT_CONFIG_UUID);
            if (descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                bluetoothGatt.writeDescriptor(descriptor);
            }
        }
    }

    /**
     * The value comes to gattCallback.onCharacteristicRead; nothing is read when the device lacks
     * the service.
     */
    public void readCharacteristic(UUID serviceUuid, UUID characteristicUuid) {
        BluetoothGattCharacteristic characteristic = getCharacteristic(serviceUuid, characteristicUuid);
        if (characteristic != null) {
            bluetoothGatt.readCharacteristic(characteristic);
        }
    }

    /**
     * The MTU the device agrees comes to gattCallback.onMtuChanged.
     */
    public void requestMtu(int mtu) {
        if (bluetoothGatt != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bluetoothGatt.requestMtu(mtu);
        }
    }

    private BluetoothGattCharacteristic getCharacteristic(UUID serviceUuid, UUID characteristicUuid) {
        BluetoothGattService service = bluetoothGatt == null ? null : bluetoothGatt.getService(serviceUuid);
        return service == null ? null : service.getCharacteristic(characteristicUuid);
    }
}
