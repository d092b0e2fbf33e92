/*
 * Keeps found devices in arrival order, plus a map of each one's latest RSSI, and builds their
 * list rows from recycled views where possible. The map doubles as the set of devices already
 * listed, so a device found again only updates its RSSI. sortDevice reorders the list by that RSSI
 * without touching the map.
 */
package com.lanrenor.ble.view;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrenor.ble.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows of found devices (name, type and address, RSSI), each device once with its latest RSSI.
 */
public class BleDeviceAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Shown before every address, two spaces apart.
     */
    private final String type;
    private final List<BluetoothDevice> devices = new ArrayList<>();
    private final Map<BluetoothDevice, Integer> rssis = new HashMap<>();

    public BleDeviceAdapter(Context context, String type) {
        this.context = context;
        this.type = type;
    }

    /**
     * A device found again keeps its place and gets the new RSSI.
     */
    public void addDevice(BluetoothDevice device, int rssi) {
        if (!rssis.containsKey(device)) {
            devices.add(device);
        }
        rssis.put(device, rssi);
    }

    /**
     * Both are cleared together, so a device found after clear is listed again.
     */
    public void clear() {
        devices.clear();
        rssis.clear();
    }

    public BluetoothDevice getDevice(int position) {
        return devices.get(position);
    }

    /**
     * Strongest signal first.
     */
    public void sortDevice() {
        Collections.sort(devices, new Comparator<BluetoothDevice>() {
            @Override
            public int compare(BluetoothDevice a, BluetoothDevice b) {
                // Descending by RSSI: with a at -40 and b at -70, the result is -70 - (-40) = -30,
                // so a comes first.
                return rssis.get(b) - rssis.get(a);
            }
        });
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the position, not the device, when the
        // list is sorted or cleared.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled one is offered; a reused row has all three
            // texts set again.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_device, parent, false);
        }
        BluetoothDevice device = devices.get(position);
        ((TextView) convertView.findViewById(R.id.name_tv)).setText(device.getName());
        ((TextView) convertView.findViewById(R.id.address_tv)).setText(type + "  " + device.getAddress());
        ((TextView) convertView.findViewById(R.id.rssi_tv)).setText("RSSI: " + rssis.get(device));
        return convertView;
    }
}
