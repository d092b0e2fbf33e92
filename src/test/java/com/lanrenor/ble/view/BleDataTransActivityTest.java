/*
 * Opens BleDataTransActivity under Robolectric against a shadow GATT that offers the data, version
 * and battery services. setUp keeps the screen's own callback, then installs one that records
 * every characteristic write and passes link and MTU events on. Tests therefore assert on the
 * written bytes and play reads and notifications by calling the screen's callback directly. Sends
 * made off the main thread are waited for with Wait, which idles the main looper.
 */
package com.lanrenor.ble.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import ble.tech.com.elet_ble.bleshare.FEShare;
import ble.tech.com.elet_ble.bleshare.SpUtils;

import com.lanrenor.ble.Wait;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowProgressDialog;

@RunWith(RobolectricTestRunner.class)
public class BleDataTransActivityTest {
    private static final String MAC = "00:11:22:33:44:66";

    private BluetoothDevice device;
    private ActivityController<BleDataTransActivity> controller;
    private BleDataTransActivity activity;
    private BluetoothGatt gatt;
    private ShadowBluetoothGatt module;
    /** The screen's own callback, to play what the module reports. */
    private BluetoothGattCallback app;
    /**
     * Synchronized because writes can be recorded off the test thread while the test reads the
     * list.
     */
    private final List<byte[]> writes = Collections.synchronizedList(new ArrayList<byte[]>());
    private final BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(DeviceInfo.SERVICE_NOTIFY_UUID,
            BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
    private final BluetoothGattCharacteristic version = new BluetoothGattCharacteristic(DeviceInfo.SERVICE_VERSION_CHARACT,
            BluetoothGattCharacteristic.PROPERTY_READ, 0);
    private final BluetoothGattCharacteristic battery = new BluetoothGattCharacteristic(DeviceInfo.BATTERY_LEVEL_UUID,
            BluetoothGattCharacteristic.PROPERTY_READ, 0);

    @Before
    public void setUp() {
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
        shadowOf(device).setName("Robot");
        // The screen reads the device from the singleton, so it is set before the activity is
        // built.
        FEShare.getInstance().device = device;
        controller = Robolectric.buildActivity(BleDataTransActivity.class, new Intent().putExtra("macAddress", MAC)).setup();
        activity = controller.get();

        // The first GATT on the device is the one the screen's connect opened.
        gatt = shadowOf(device).getBluetoothGatts().get(0);
        module = shadowOf(gatt);
        // Taken before setGattCallback replaces it, so tests can still reach the screen's
        // handlers.
        app = module.getGattCallback();
        BluetoothGattService data = service(DeviceInfo.SERVICE_UUID, notify,
                new BluetoothGattCharacteristic(DeviceInfo.SERVICE_WRITE_UUID, BluetoothGattCharacteristic.PROPERTY_WRITE, 0));
        // Gives openNotify a client configuration descriptor to write.
        notify.addDescriptor(new BluetoothGattDescriptor(DeviceInfo.CLIENT_CONFIG_UUID, 0));
        module.addDiscoverableService(data);
        module.addDiscoverableService(service(DeviceInfo.SERVICE_VERSION_UUID, version));
        module.addDiscoverableService(service(DeviceInfo.BATTERY_SERVICE_UUID, battery));
        // Reaches the screen's callback, which asks for discovery and so gets all three services.
        module.notifyConnection(MAC);

        // from here on the module records each write, and passes link and MTU news to the screen
        module.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                // Cloned because the characteristic object is reused, and the next setValue would
                // change a stored reference.
                writes.add(c.getValue().clone());
            }

            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
                app.onMtuChanged(g, mtu, status);
            }
        });
    }

    private static BluetoothGattService service(UUID uuid, BluetoothGattCharacteristic... characteristics) {
        BluetoothGattService service = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (BluetoothGattCharacteristic characteristic : characteristics) {
            service.addCharacteristic(characteristic);
        }
        return service;
    }

    /**
     * Decodes a write in the platform default charset, as the screen encodes text.
     */
    private String written(int i) {
        return new String(writes.get(i));
    }

    @Test
    public void connectsOnOpenShowsTheLinkAndDisconnectsOnBack() {
        assertEquals("Robot", activity.deviceName_tv.getText().toString());
        // Address, five dashes and the connected label, as onConnectionStateChange builds it.
        assertEquals(MAC + "-----已连接", activity.deviceStatu_tv.getText().toString());
        assertEquals(3, gatt.getServices().size());

        module.notifyDisconnection(MAC);
        assertEquals(MAC + "-----未连接", activity.deviceStatu_tv.getText().toString());

        activity.back_iv.performClick();
        assertTrue(activity.isFinishing());
        // destroy runs onDestroy, whose disconnect closes the GATT.
        controller.destroy();
        assertTrue(module.isClosed());
    }

    @Test
    public void sendButtonsWriteTheTextOrItsHexBytes() {
        activity.dataInput_et.setText("hi");
        activity.sendData_btn.performClick();
        activity.sendUserID_btn.performClick();
        activity.hexSend_ck.setChecked(true);
        activity.dataInput_et.setText("01 A2 ff");
        activity.sendUserPosition_btn.performClick();
        activity.dataInput_et.setText("zz");
        // With hex on, "zz" fails to parse and writes nothing, so there are three writes in all.
        activity.sendUserMSG_btn.performClick();

        assertEquals(3, writes.size());
        assertEquals("hi", written(0));
        assertEquals("hi", written(1));
        assertArrayEquals(new byte[]{0x01, (byte) 0xA2, (byte) 0xFF}, writes.get(2));
    }

    @Test
    public void circularSendRepeatsUntilUnchecked() throws Exception {
        activity.dataInput_et.setText("go");
        activity.sendTime_et.setText("10");
        activity.circulSend_ck.setChecked(true);
        // Interval of 10 ms; Wait idles the main looper so the handler's sends run.
        Wait.until(() -> writes.size() >= 3);
        activity.circulSend_ck.setChecked(false);
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        // Two equal counts taken 50 ms apart show the loop has stopped.
        int sent = writes.size();
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sent, writes.size());
        assertEquals("go", written(sent - 1));

        // An empty interval makes parseInt fail in the loop thread, which then unchecks the box
        // itself.
        activity.sendTime_et.setText("");
        activity.circulSend_ck.setChecked(true);
        Wait.until(() -> !activity.circulSend_ck.isChecked());
    }

    @Test
    public void notificationsAreAppendedOnceOpened() {
        activity.openNotify_btn.performClick();
        // The descriptor write carries the enable-notification value.
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, module.getLatestWrittenBytes());

        notify.setValue("angle=10;");
        // Notifications are played straight into the screen's callback.
        app.onCharacteristicChanged(gatt, notify);
        notify.setValue("angle=12;");
        app.onCharacteristicChanged(gatt, notify);
        assertEquals("angle=10;angle=12;", activity.notifyContent_tv.getText().toString());

        activity.clear_btn.performClick();
        assertEquals("", activity.notifyContent_tv.getText().toString());
    }

    @Test
    public void versionAndBatteryReadsShowInTheirViews() {
        // A value of 87 reads back as "87%".
        battery.setValue(new byte[]{87});
        app.onCharacteristicRead(gatt, battery, BluetoothGatt.GATT_SUCCESS);
        assertEquals("87%", activity.battery_tv.getText().toString());

        // The click only starts the read; the answer is played by hand.
        activity.bleVersion_btn.performClick();
        version.setValue("V2.1");
        app.onCharacteristicRead(gatt, version, BluetoothGatt.GATT_SUCCESS);
        assertEquals("V2.1", activity.bleVersion_tv.getText().toString());
    }

    @Test
    public void fileIsSentInChunksOfTheAgreedMtu() throws Exception {
        // Empty text is turned away before any request, so only 50 is asked for.
        activity.mtuNumber_et.setText("");
        activity.settingMtu_btn.performClick();
        activity.mtuNumber_et.setText("50");
        // The shadow answers the request, and the forwarded onMtuChanged sets the screen's MTU to
        // 50.
        activity.settingMtu_btn.performClick();
        byte[] content = new byte[120];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) i;
        }
        File file = File.createTempFile("ota", ".bin");
        Files.write(file.toPath(), content);

        // Both buttons start the same picker; the test answers one request.
        activity.updateOta_btn.performClick();
        activity.fileSend_btn.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The send runs off the main thread, so Wait polls the latest progress dialog until its
        // message reports success.
        Wait.until(() -> ShadowProgressDialog.getLatestDialog() != null && shadowOf(
                (ProgressDialog) ShadowProgressDialog.getLatestDialog()).getMessage().toString().startsWith("Send success"));

        ByteArrayOutputStream got = new ByteArrayOutputStream();
        for (byte[] chunk : writes) {
            // With MTU 50 no chunk may exceed 47 bytes, 3 less for the ATT header, so 120 bytes
            // take 47 + 47 + 26, three writes.
            assertTrue(chunk.length <= 47);
            got.write(chunk);
        }
        assertEquals(3, writes.size());
        assertArrayEquals(content, got.toByteArray());

        // A deleted file makes the next send end with the failure message.
        file.delete();
        activity.fileSend_btn.performClick();
        pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Wait.until(() -> shadowOf((ProgressDialog) ShadowProgressDialog.getLatestDialog()).getMessage().toString().equals("发送失败"));
    }

    @Test
    public void pressHoldAndReleaseSendTheirGroupsStrings() {
        for (String group : new String[]{"", "3"}) {
            SpUtils.putString(activity, "downcontent" + group, "D" + group);
            SpUtils.putString(activity, "longcontent" + group, "L" + group);
            SpUtils.putString(activity, "upcontent" + group, "U" + group);
        }
        // Down sends D, the long-press timeout fires the first hold, 500 ms more fires the second,
        // and up sends U.
        touch(activity.buttonSend_btn, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        touch(activity.buttonSend_btn, MotionEvent.ACTION_UP);
        // A quick tap on button 3 sends only its down and up strings, since the hold is removed
        // before it fires.
        touch(activity.buttonSend3_btn, MotionEvent.ACTION_DOWN);
        touch(activity.buttonSend3_btn, MotionEvent.ACTION_UP);

        List<String> sent = new ArrayList<>();
        for (byte[] w : writes) {
            sent.add(new String(w));
        }
        assertEquals("[D, L, L, U, D3, U3]", sent.toString());
    }

    private static void touch(View view, int action) {
        // Time zero and point (0, 0); only the action matters to LongTouchBtn.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    @Test
    public void buttonSettingsLoadAndSaveTheirGroup() {
        // A value saved beforehand should appear in the long-press field of the first group on the
        // settings screen.
        SpUtils.putString(activity, "longcontent", "hold");
        activity.buttonSendSetting_btn.performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        ButtonSettingActivity screen = Robolectric.buildActivity(ButtonSettingActivity.class, settings).setup().get();
        assertEquals("hold", screen.longbutton_et.getText().toString());
        assertEquals("", screen.upbutton3_et.getText().toString());

        screen.downbutton2_et.setText("down2");
        screen.upbutton_et.setText("not saved");
        // Saving group 2 stores only that group's fields, so the unsaved up text of the first
        // group stays empty.
        screen.save2_btn.performClick();
        assertTrue(screen.isFinishing());
        assertEquals("down2", SpUtils.getString(activity, "downcontent2"));
        assertEquals("", SpUtils.getString(activity, "upcontent"));
    }

    @Test
    public void sppAndAboutOpenTheirScreens() {
        activity.sppWrite_btn.performClick();
        Intent spp = shadowOf(activity).getNextStartedActivity();
        assertEquals(SppDataTransActivity.class.getName(), spp.getComponent().getClassName());
        // The SPP screen gets the address and the device name as extras.
        assertEquals(MAC, spp.getStringExtra("macAddress"));
        assertEquals("Robot", spp.getStringExtra("deviceName"));

        activity.aboutApp_tv.performClick();
        assertEquals(AboutAppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
