/*
 * Holds fixed UUIDs for the device's BLE communication and version services, the descriptor that
 * switches notifications, the standard battery service, and the serial-port profile, so other code
 * can refer to them by constant name.
 */
package com.lanrenor.ble.view;

import java.util.UUID;

/**
 * 文 件 名:  DeviceInfo.java
 * 描    述: ble设备的服务UUID 服务的kuUUID
 */
public class DeviceInfo {

    // 通信服务的UUID
    public static final UUID SERVICE_UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");

    // 通知服务的UUID
    public static final UUID SERVICE_NOTIFY_UUID = UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb");
    /**
     * Paired with the notify UUID above; by its name, it is the characteristic that data is
     * written to.
     */
    public static final UUID SERVICE_WRITE_UUID = UUID.fromString("0000ffe3-0000-1000-8000-00805f9b34fb");

    // 版本信息

    public static final UUID SERVICE_VERSION_UUID = UUID.fromString("9e5d1e47-5c13-43a0-8635-82ad38a1386f");

    /**
     * Version characteristic, paired with the version service UUID above; unlike the other
     * constants, neither is built on the Bluetooth base UUID.
     */
    public static final UUID SERVICE_VERSION_CHARACT = UUID.fromString("347f7608-2e2d-47eb-913b-75d4edc4de3b");


    // 通知开关 (Client Characteristic Configuration)
    public static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    // 标准电量服务和电量
    public static final UUID BATTERY_SERVICE_UUID = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
    /**
     * Battery Level characteristic of the standard Battery Service; by the Bluetooth standard, its
     * value is one byte giving charge as a percentage from 0 to 100.
     */
    public static final UUID BATTERY_LEVEL_UUID = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");

    //蓝牙数据传输服务标准UUID
    public final static UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
}
