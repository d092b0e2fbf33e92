/*
 * Lists nearby Bluetooth devices in two lists, one for BLE devices and one for classic (SPP)
 * devices, and opens a data screen for the device the user taps. Scanning runs through the shared
 * FEShare singleton: this activity puts its scan callbacks into share, and those callbacks add
 * each result to the matching BleDeviceAdapter and refresh it. The tab group, the two checkboxes
 * and the sort button clear the lists, start or stop scans, or reorder the lists. A tap stops the
 * search, puts the chosen device in share and starts the BLE or SPP transfer activity with the
 * device's MAC address.
 */
package com.lanrenor.ble.view;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import ble.tech.com.elet_ble.bleshare.DeviceScannerCallback;
import ble.tech.com.elet_ble.bleshare.FEShare;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.ceryle.radiorealbutton.RadioRealButton;
import co.ceryle.radiorealbutton.RadioRealButtonGroup;

import com.lanrenor.ble.BaseActivity;
import com.lanrenor.ble.R;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * The activity is its own click listener for the two sort buttons and its own EasyPermissions
 * callback target for the location and storage request.
 */
public class ScanDeviceActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Process-wide singleton that this screen shares with the transfer screens: item taps write
     * share.device and reuse share.intent to start them.
     */
    private FEShare share=FEShare.getInstance();

    private static final int RC_LOCATION_STORAGE_PERM = 124;
    /**
     * Both permissions are checked and requested together, so bleScan scans only when fine
     * location and external storage read are both held.
     */
    private static final String[] LOCATION_AND_STORAGE = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    @BindView(R.id.ble_ck)
    CheckBox ble_ck;
    @BindView(R.id.spp_ck)
    CheckBox spp_ck;
    @BindView(R.id.rssiSort_btn)
    Button rssiSort_btn;
    @BindView(R.id.bleSort_btn)
    Button bleSort_btn;
    @BindView(R.id.bleDevice_lv)
    MyListView bleDevice_lv;
    @BindView(R.id.sppDevice_lv)
    MyListView sppDevice_lv;
    @BindView(R.id.group_btn)
    RadioRealButtonGroup group_btn;
    @BindView(R.id.ble_btn)
    RadioRealButton ble_btn;
    @BindView(R.id.spp_btn)
    RadioRealButton spp_btn;
    @BindView(R.id.blesSpp_btn)
    RadioRealButton blesSpp_btn;
    @BindView(R.id.nameFilter_et)
    EditText nameFilter_et;

    /**
     * One adapter per list. Each scan callback adds to one of them, and an item tap reads the
     * tapped device from the same adapter by its list position.
     */
    private BleDeviceAdapter mbleDeviceAdapter;
    private BleDeviceAdapter msppDeviceAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_device);
        ButterKnife.bind(this);

        // initView only registers listeners. The adapter fields those listeners use are assigned
        // further down in onCreate.
        initView();

        share.init(this);

        // The scan callbacks are stored in share before the first scan call below, so results from
        // that scan reach mbleDeviceAdapter.
        setBLECallBack();

        // The adapters are created before bleScan() and share.scan() below because the scan
        // callbacks add straight into mbleDeviceAdapter.
        mbleDeviceAdapter = new BleDeviceAdapter(this, "BLE");
        bleDevice_lv.setAdapter(mbleDeviceAdapter);
        msppDeviceAdapter = new BleDeviceAdapter(this, "SPP");
        sppDevice_lv.setAdapter(msppDeviceAdapter);

        // bleScan scans only when permission is held and otherwise asks for it. The share.scan()
        // after it runs either way.
        bleScan();

        // 默认扫描蓝牙设备
        share.scan();

        // ble按钮默认启动
        ble_btn.performClick();
        // This listener is attached after the performClick above. Each tab click empties and
        // refreshes both lists, then position 0 shows and scans BLE only, 1 shows and scans SPP
        // only, and 2 shows both lists and starts both scans.
        group_btn.setOnClickedButtonListener(new RadioRealButtonGroup.OnClickedButtonListener() {
            @Override
            public void onClickedButton(RadioRealButton button, int position) {
                msppDeviceAdapter.clear();
                mbleDeviceAdapter.clear();
                msppDeviceAdapter.notifyDataSetChanged();
                mbleDeviceAdapter.notifyDataSetChanged();
                if (position == 0) {
                    Log.i("tt", "0");
                    sppDevice_lv.setVisibility(View.GONE);
                    bleDevice_lv.setVisibility(View.VISIBLE);
                    share.scan();
                } else if (position == 1) {
                    Log.i("tt", "1");
                    bleDevice_lv.setVisibility(View.GONE);
                    sppDevice_lv.setVisibility(View.VISIBLE);

                    share.startScanSppDevices();
                } else if (position == 2) {
                    Log.i("tt", "2");
                    bleDevice_lv.setVisibility(View.VISIBLE);
                    sppDevice_lv.setVisibility(View.VISIBLE);

                    share.startScanSppDevices();
                    share.scan();
                }
            }
        });
    }

    /**
     * Picks the callback type by API level: 21 and above gets a ScanCallback, 18 to 20 gets a
     * LeScanCallback, and below 18 neither field of share is set. Both callbacks apply the same
     * name filter before adding to the BLE list.
     */
    private void setBLECallBack() {
        //按系统版本选择扫描回调
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            share.scanCallback = new ScanCallback() {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    super.onScanResult(callbackType, result);
                    BluetoothDevice device = result.getDevice(); // 获取扫描到的BluetoothDevice对象
                    int rssi = result.getRssi();
                    // Name filter by substring. An empty field matches every device that has a
                    // name, because contains("") is true. With filter "Mi", "MiBand" is added and
                    // "Band" is not. A device whose name is null is never added while the text is
                    // non-null.
                    if (nameFilter_et.getText() != null) {
                        if (device.getName() != null && device.getName().contains(nameFilter_et.getText().toString())) {
                            mbleDeviceAdapter.addDevice(device, rssi);
                            mbleDeviceAdapter.notifyDataSetChanged();
                        }
                    } else {
                        mbleDeviceAdapter.addDevice(device, rssi);
                        mbleDeviceAdapter.notifyDataSetChanged();
                    }

                }
            };
            //5.0以下的版本扫描蓝牙
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Pre-Lollipop path. It ignores the raw scanRecord and filters by name exactly as
            // onScanResult does.
            share.leScanCallback = new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                    if (nameFilter_et.getText() != null) {
                        if (device.getName() != null && device.getName().contains(nameFilter_et.getText().toString())) {
                            mbleDeviceAdapter.addDevice(device, rssi);
                            mbleDeviceAdapter.notifyDataSetChanged();
                        }
                    } else {
                        mbleDeviceAdapter.addDevice(device, rssi);
                        mbleDeviceAdapter.notifyDataSetChanged();
                    }
                }
            };
        }
    }

    /**
     * True only when every permission in LOCATION_AND_STORAGE is already granted.
     */
    private boolean hasLocationAndStoragePermissions() {
        return EasyPermissions.hasPermissions(this, LOCATION_AND_STORAGE);

    }

    /**
     * EasyPermissions calls this method again after the user grants the request, so a first launch
     * without permission still ends in a scan.
     */
    @AfterPermissionGranted(RC_LOCATION_STORAGE_PERM)
    public void bleScan() {
        if (hasLocationAndStoragePermissions()) {
            share.scan();
        } else {
            EasyPermissions.requestPermissions(this,
                    "需要位置权限才能扫描到蓝牙设备，需要存储权限才能进行蓝牙设备升级",
                    RC_LOCATION_STORAGE_PERM, LOCATION_AND_STORAGE);
        }
    }

    private void initView() {

        // Checking the box clears the SPP list and starts a classic scan. Unchecking stops the
        // search, which ends scanning through share, then empties and refreshes the list.
        spp_ck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    msppDeviceAdapter.clear();
                    share.startScanSppDevices();
                } else {//停止扫描
                    share.stopSearch();
                    msppDeviceAdapter.clear();
                    msppDeviceAdapter.notifyDataSetChanged();
                }
            }
        });
        // Same on/off pattern as spp_ck, but for the BLE list and share.scan().
        ble_ck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mbleDeviceAdapter.clear();
                    share.scan();
                } else {//停止扫描
                    share.stopSearch();
                    mbleDeviceAdapter.clear();
                    mbleDeviceAdapter.notifyDataSetChanged();//刷新ListView
                }
            }
        });
        rssiSort_btn.setOnClickListener(this);
        bleSort_btn.setOnClickListener(this);

        //点击列表连接设备
        bleDevice_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The search is stopped before the device is handed over, so scanning does not
                // continue while the transfer screen connects.
                share.stopSearch();
                // The device object goes to the next screen through the share singleton. Only the
                // address, and for SPP the name, travel as intent extras.
                share.device= mbleDeviceAdapter.getDevice(position);
                share.intent.setClass(ScanDeviceActivity.this,BleDataTransActivity.class);
                share.intent.putExtra("macAddress",mbleDeviceAdapter.getDevice(position).getAddress());
                startActivity(share.intent);
            }
        });
        sppDevice_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                share.stopSearch();
                // SppDataTransActivity reads the extras "macAddress" and "deviceName" from this
                // intent: the address to open the link and the name for its title.
                share.device= msppDeviceAdapter.getDevice(position);
                share.intent.setClass(ScanDeviceActivity.this,SppDataTransActivity.class);
                share.intent.putExtra("macAddress",msppDeviceAdapter.getDevice(position).getAddress());
                share.intent.putExtra("deviceName",msppDeviceAdapter.getDevice(position).getName());
                startActivity(share.intent);
            }
        });

        // Receives classic discovery results. Only devices of type DEVICE_TYPE_CLASSIC are listed,
        // so dual-mode and LE devices reported here stay out of the SPP list.
        share.deviceScannerCallback=new DeviceScannerCallback(){
            @Override
            public void onSppDeviceFound(BluetoothDevice device,int rssi){
                super.onSppDeviceFound(device,rssi);
                if(device.getType()==BluetoothDevice.DEVICE_TYPE_CLASSIC){
                    msppDeviceAdapter.addDevice(device,rssi);
                    msppDeviceAdapter.notifyDataSetChanged();
                }

            }
        };
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any running search when the screen is destroyed, so no callback keeps adding to
        // adapters of a closed screen.
        share.stopSearch();
    }

    @Override
    public void onClick(View v) {
        // The RSSI sort button reorders both lists in place and refreshes them. The BLE sort
        // button only writes a log line.
        switch (v.getId()) {
            case  R.id.rssiSort_btn:
                mbleDeviceAdapter.sortDevice();//按信号强度进行排列
                mbleDeviceAdapter.notifyDataSetChanged();
                msppDeviceAdapter.sortDevice();
                msppDeviceAdapter.notifyDataSetChanged();
                break;
            case  R.id.bleSort_btn:
                Log.i("tttest","bleSort_btn click");
                break;
        }

    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }
}
