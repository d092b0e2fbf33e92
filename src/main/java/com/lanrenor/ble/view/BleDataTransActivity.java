/*
 * Drives one GATT link to the device chosen on the scan screen, held in the shared FEShare
 * singleton. Opening the screen installs a GATT callback and then connects. A connect event starts
 * service discovery, and discovery starts a battery read. Reads, notifications and MTU answers
 * come back through that callback to the views. The input text, the looped sender and the three
 * press/hold/release buttons all go through bleSendData to the write characteristic, a picked file
 * goes to MyTask with the last agreed MTU, and leaving the screen stops the loop and closes the
 * link.
 */
package com.lanrenor.ble.view;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ble.tech.com.elet_ble.bleshare.DataTypeTool;
import ble.tech.com.elet_ble.bleshare.FEShare;
import ble.tech.com.elet_ble.bleshare.SpUtils;
import ble.tech.com.elet_ble.bleshare.UriUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanrenor.ble.BaseActivity;
import com.lanrenor.ble.R;
import com.lanrenor.ble.widget.LongTouchBtn;
import com.lanrenor.ble.widget.MyTask;

/**
 * Data screen of one BLE device (share.device): the GATT link, sends to the write characteristic,
 * notifications, the version, the MTU, file sends and the press/hold/release buttons.
 */
public class BleDataTransActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Process-wide instance; its device must be set before this screen opens, since initView reads
     * its name and connects to it.
     */
    FEShare share = FEShare.getInstance();
    @BindView(R.id.deviceName_tv)
    TextView deviceName_tv;
    @BindView(R.id.deviceStatu_tv)
    TextView deviceStatu_tv;
    @BindView(R.id.back_iv)
    ImageView back_iv;
    @BindView(R.id.aboutApp_tv)
    TextView aboutApp_tv;
    @BindView(R.id.sendData_btn)
    Button sendData_btn;
    @BindView(R.id.dataInput_et)
    EditText dataInput_et;
    @BindView(R.id.circulSend_ck)
    CheckBox circulSend_ck;
    @BindView(R.id.sendTime_et)
    EditText sendTime_et;
    @BindView(R.id.hexSend_ck)
    CheckBox hexSend_ck;
    @BindView(R.id.openNotify_btn)
    Button openNotify_btn;
    @BindView(R.id.bleVersion_btn)
    Button bleVersion_btn;
    @BindView(R.id.updateOta_btn)
    Button updateOta_btn;
    @BindView(R.id.clear_btn)
    Button clear_btn;
    @BindView(R.id.sppWrite_btn)
    Button sppWrite_btn;
    @BindView(R.id.fileSend_btn)
    Button fileSend_btn;
    @BindView(R.id.notifyContent_tv)
    TextView notifyContent_tv;
    @BindView(R.id.battery_tv)
    TextView battery_tv;
    @BindView(R.id.buttonSend_btn)
    LongTouchBtn buttonSend_btn;
    @BindView(R.id.buttonSend2_btn)
    LongTouchBtn buttonSend2_btn;
    @BindView(R.id.buttonSend3_btn)
    LongTouchBtn buttonSend3_btn;
    @BindView(R.id.sendUserID_btn)
    Button sendUserID_btn;
    @BindView(R.id.sendUserPosition_btn)
    Button sendUserPosition_btn;
    @BindView(R.id.sendUserMSG_btn)
    Button sendUserMSG_btn;
    @BindView(R.id.bleVersion_tv)
    TextView bleVersion_tv;
    @BindView(R.id.buttonSendSetting_btn)
    Button buttonSendSetting_btn;
    @BindView(R.id.settingMtu_btn)
    Button settingMtu_btn;
    @BindView(R.id.mtuNumber_et)
    EditText mtuNumber_et;

    /**
     * Address from the launching intent; shown in the link status line and passed on to the SPP
     * screen.
     */
    private String macAddress;

    /**
     * Loop flag shared by the UI thread and DataSendThread; once false, the loop stops at its next
     * check.
     */
    private boolean circulSend = false;
    private String selectFilePath;
    /**
     * A Thread can start only once, so an uncheck drops this one and the next check builds a fresh
     * one.
     */
    private Thread dataSendThread = new Thread(new DataSendThread());
    /**
     * Interval of the current loop pass in milliseconds, read again from sendTime_et on every
     * pass, so an edit applies to the next send.
     */
    private int time;
    /**
     * The MTU the device agreed to; 23 is BLE's default until a request is answered.
     */
    private int mtu = 23;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_data_trans);
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        macAddress = getIntent().getStringExtra("macAddress");
        // All twelve plain buttons share onClick, which tells them apart by view id.
        Button[] buttons = {sendData_btn, openNotify_btn, bleVersion_btn, updateOta_btn, clear_btn, sppWrite_btn,
                fileSend_btn, sendUserID_btn, sendUserPosition_btn, sendUserMSG_btn, buttonSendSetting_btn, settingMtu_btn};
        for (Button button : buttons) {
            button.setOnClickListener(this);
        }
        back_iv.setOnClickListener(this);
        aboutApp_tv.setOnClickListener(this);
        // share.device must be non-null here; connect at the end of initView uses the same device.
        deviceName_tv.setText(share.device.getName());

        circulSend_ck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking sets the flag before the thread starts, so its first loop test passes;
                // unchecking clears it before the interrupt, so the woken thread leaves the loop.
                circulSend = isChecked;
                if (circulSend) {
                    if (dataSendThread == null) {
                        dataSendThread = new Thread(new DataSendThread());
                    }
                    dataSendThread.start();
                } else {
                    // The interrupt cuts the sleep short; the thread's catch swallows it and the
                    // cleared flag ends the loop.
                    dataSendThread.interrupt();
                    dataSendThread = null;
                }
            }
        });

        // 按下、长按、松开分别发送按键设置里保存的内容
        setButtonContent(buttonSend_btn, "");
        // Suffixes "", "2" and "3" pick the three saved groups, so buttonSend2_btn reads
        // downcontent2, longcontent2 and upcontent2.
        setButtonContent(buttonSend2_btn, "2");
        setButtonContent(buttonSend3_btn, "3");

        // GATT callbacks come on a binder thread, so the TextViews are touched on the UI thread.
        share.gattCallback = new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    // The status line is the address, five dashes and a connected or disconnected
                    // label; other states leave it unchanged.
                    showText(deviceStatu_tv, macAddress + "--" + "---已连接");
                    // Discovery must finish before getCharacteristic finds any service, so until
                    // then sends, notify and reads do nothing.
                    gatt.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    showText(deviceStatu_tv, macAddress + "--" + "---未连接");
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                // Battery level is read once per discovery, and the value arrives in
                // onCharacteristicRead below; a device without the battery service gets no read.
                share.readCharacteristic(DeviceInfo.BATTERY_SERVICE_UUID, DeviceInfo.BATTERY_LEVEL_UUID);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                if (DeviceInfo.BATTERY_LEVEL_UUID.equals(characteristic.getUuid())) {
                    // The first byte is shown as a signed number with a percent sign, so a value
                    // of 87 shows "87%".
                    showText(battery_tv, characteristic.getValue()[0] + "%");
                } else if (DeviceInfo.SERVICE_VERSION_CHARACT.equals(characteristic.getUuid())) {
                    // Version bytes are decoded in the platform default charset, as notifications
                    // are.
                    showText(bleVersion_tv, DataTypeTool.bytetoString(characteristic.getValue()));
                }
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                // The bytes become text before posting, so the runnable holds a final string
                // rather than the characteristic.
                final String result = DataTypeTool.bytetoString(characteristic.getValue());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Text builds up until clear_btn empties the view: "angle=10;" then
                        // "angle=12;" reads "angle=10;angle=12;".
                        notifyContent_tv.append(result);
                    }
                });
            }

            @Override
            public void onMtuChanged(BluetoothGatt gatt, int newMtu, int status) {
                // A failed negotiation keeps the previous MTU, 23 at first, for the next file
                // send.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    mtu = newMtu;
                }
            }
        };
        // Connect comes after the callback is installed, since connectGatt takes whatever
        // gattCallback holds at that moment.
        share.connect(this);
    }

    private void showText(final TextView textView, final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                textView.setText(text);
            }
        });
    }

    /**
     * Keys end in suffix, as ButtonSettingActivity saves them.
     */
    private void setButtonContent(LongTouchBtn button, final String suffix) {
        // Each event reads its key afresh, so saved changes apply without reopening this screen.
        button.setLongTouchListener(new LongTouchBtn.LongTouchListener() {
            @Override
            public void onDown() {
                bleSendData(SpUtils.getString(BleDataTransActivity.this, "downcontent" + suffix));
            }

            @Override
            public void onLongTouch() {
                bleSendData(SpUtils.getString(BleDataTransActivity.this, "longcontent" + suffix));
            }

            @Override
            public void onUp() {
                bleSendData(SpUtils.getString(BleDataTransActivity.this, "upcontent" + suffix));
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.aboutApp_tv:
                intent = new Intent(this, AboutAppActivity.class);
                startActivity(intent);
                break;
            case R.id.sendData_btn://发送命令
            // The three user buttons send the same input text as sendData_btn.
            case R.id.sendUserID_btn:
            case R.id.sendUserPosition_btn:
            case R.id.sendUserMSG_btn:
                bleSendData(dataInput_et.getText() + "");
                break;
            case R.id.back_iv:
                finish();
                break;
            case R.id.clear_btn:
                notifyContent_tv.setText("");
                break;
            case R.id.openNotify_btn:
                share.openNotify();
                break;
            case R.id.bleVersion_btn:
                // The answer goes to onCharacteristicRead, which shows it in bleVersion_tv;
                // without the version service nothing is read.
                share.readCharacteristic(DeviceInfo.SERVICE_VERSION_UUID, DeviceInfo.SERVICE_VERSION_CHARACT);
                break;
            case R.id.settingMtu_btn:
                try {
                    // Text that is not a number, empty included, gets a toast and no request.
                    share.requestMtu(Integer.parseInt(mtuNumber_et.getText().toString()));
                } catch (NumberFormatException e) {
                    Toast.makeText(this, "不是数字: " + mtuNumber_et.getText(), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.buttonSendSetting_btn:
                startActivity(new Intent(this, ButtonSettingActivity.class));
                break;
            case R.id.sppWrite_btn:
                intent = new Intent(this, SppDataTransActivity.class);
                // The SPP screen gets the address and the device name as extras.
                intent.putExtra("macAddress", macAddress);
                intent.putExtra("deviceName", share.device.getName());
                startActivity(intent);
                break;
            case R.id.fileSend_btn:
            case R.id.updateOta_btn:
                // Both buttons open the same picker for any openable file under request code 1, so
                // both end in the same send.
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick returns a code other than RESULT_OK and sends nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                Uri uri = data.getData();
                // getPath returns null when the URI has no file path or _data column; the value
                // goes on to MyTask as it stands.
                selectFilePath = UriUtils.getPath(this, uri);

                Log.i("wakkk", "文件路径：" + uri.getPath() + "---" + selectFilePath);
                // The int is copied at this moment, so an MTU agreed later does not reach a task
                // already started.
                new MyTask(this, share, selectFilePath, mtu).execute();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unchecking the box ends the looped send, as the user's uncheck does.
        circulSend_ck.setChecked(false);
        // disconnect closes and drops the BluetoothGatt, so later sends find no characteristic and
        // write nothing.
        share.disconnect();
    }

    /**
     * Sends the text as its bytes, or as the bytes its hex digits spell when hexSend_ck is checked.
     * Empty text sends nothing.
     */
    private void bleSendData(String message) {
        if (message.equals("")) {
            return;
        }
        // Plain text is encoded in the platform default charset, the one bytetoString decodes
        // with.
        if (!hexSend_ck.isChecked()) {
            share.WriteConentToDevice(message.getBytes());
            return;
        }
        try {
            // With hex on, "01 A2 ff" writes 01 A2 FF, while "zz" fails to parse and only shows a
            // toast.
            share.WriteConentToDevice(DataTypeTool.hexStringToBytes(message));
        } catch (NumberFormatException e) {
            Toast.makeText(this, "不是十六进制: " + message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Repeats a send every sendTime_et milliseconds while circulSend is true.
     */
    public class DataSendThread implements Runnable {
        @Override
        public void run() {
            // Each pass sleeps the interval, then posts message 1 so the send itself runs on the
            // handler's thread.
            while (circulSend) {
                try {
                    // An empty or non-numeric interval jumps to the NumberFormatException branch
                    // below.
                    time = Integer.parseInt(sendTime_et.getText().toString());
                    Thread.sleep(time);
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                } catch (InterruptedException e) {
                    // An interrupt while the flag is still true just starts the next pass.
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    // An interval that is not a number ends the looped send, and the box is
                    // unchecked to show it.
                    circulSend = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            circulSend_ck.setChecked(false);
                        }
                    });
                }
            }
        }

    }

    /**
     * Built on the UI thread with the activity, so its messages run on the main looper, where
     * dataInput_et is read and the write is made.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // The input is read at send time, so edits made during the loop change what the
                // next pass writes.
                bleSendData(dataInput_et.getText() + "");
            }
        }
    };

}
