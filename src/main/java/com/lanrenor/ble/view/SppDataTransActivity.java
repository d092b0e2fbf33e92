/*
 * Opens an SPP link to the device whose MAC address arrives in the intent, and shows its status
 * and received data. It sends the typed text once, in a timed loop, or sends a picked file.
 * SppShare, a singleton, carries out the transfers and reports back through the progress, status
 * and data callbacks set in initView. For a looped send, a background thread sleeps for the typed
 * interval and then posts message 1 to a main-thread Handler, which calls sppSendData, so the
 * field is read and the send made on the main thread. The loop runs while the circulSend flag
 * stays true.
 */
package com.lanrenor.ble.view;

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

import ble.tech.com.elet_ble.bleshare.DeviceTransCallback;
import ble.tech.com.elet_ble.bleshare.SpUtils;
import ble.tech.com.elet_ble.bleshare.SppShare;
import ble.tech.com.elet_ble.bleshare.SppStatusCallback;
import ble.tech.com.elet_ble.bleshare.UriUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanrenor.ble.BaseActivity;
import com.lanrenor.ble.R;

public class SppDataTransActivity extends BaseActivity implements View.OnClickListener {
    SppShare sppShare = SppShare.getInstance();
    @BindView(R.id.deviceName_tv)
    TextView deviceName_tv;
    @BindView(R.id.deviceStatu_tv)
    TextView deviceStatu_tv;
    @BindView(R.id.back_iv)
    ImageView back_iv;
    @BindView(R.id.sppDataSend_btn)
    Button sppDataSend_btn;
    @BindView(R.id.aboutApp_tv)
    TextView aboutApp_tv;
    @BindView(R.id.content_et)
    EditText content_et;
    @BindView(R.id.clearTxt_btn)
    Button clearTxt_btn;
    @BindView(R.id.contentRec_tv)
    TextView contentRec_tv;
    @BindView(R.id.circulSend_ck)
    CheckBox circulSend_ck;
    @BindView(R.id.progressNum_tv)
    TextView progressNum_tv;
    @BindView(R.id.sendFile_btn)
    Button sendFile_btn;
    @BindView(R.id.sendTime_et)
    EditText sendTime_et;

    private String macAddress;

    private boolean circulSend = false;
    private String selectFilePath;
    /**
     * Loop worker, created up front. The checkbox listener recreates it when it is null after an
     * uncheck.
     */
    private Thread dataSendThread = new Thread(new DataSendThread());
    /**
     * Last interval read from sendTime_et, in milliseconds.
     */
    private int time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spp_data_trans);
        ButterKnife.bind(this);

        initView();
    }


    private void initView() {
        macAddress = getIntent().getStringExtra("macAddress");
        back_iv.setOnClickListener(this);
        sppDataSend_btn.setOnClickListener(this);
        sendFile_btn.setOnClickListener(this);
        clearTxt_btn.setOnClickListener(this);
        aboutApp_tv.setOnClickListener(this);
        deviceName_tv.setText(getIntent().getStringExtra("deviceName"));

        circulSend_ck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is set before the thread is started or interrupted. On uncheck, the
                // loop in DataSendThread sees false after the interrupt and exits.
                circulSend = isChecked;
                if (circulSend) {
                    if (dataSendThread == null) {
                        dataSendThread = new Thread(new DataSendThread());
                    }
                    dataSendThread.start();
                } else {
                    dataSendThread.interrupt();
                    dataSendThread = null;
                }
            }
        });

        sppShare.setCallback(new DeviceTransCallback() {
            @Override
            //显示传输进度
            public void TransProgess(final int progress, final long total_size) {
                Log.i("fff", progress + "---" + total_size);
                progressNum_tv.setText("传输大小：" + progress + " / " + total_size + "--bytes");//已传输大小
            }
        });

        sppShare.sppStatusCallback = new SppStatusCallback() {
            @Override
            public void onDeviceConnect(final String status) {
                super.onDeviceConnect(status);
                // The status and data callbacks post their text updates to the UI thread before
                // touching the views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        deviceStatu_tv.setText(macAddress + "--" + status);
                    }
                });
            }

            //spp的回调数据
            @Override
            public void onDeviceDataResult(final String result) {
                super.onDeviceDataResult(result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Received chunks are appended, so the text grows until clearTxt_btn
                        // resets it to the header line.
                        contentRec_tv.append(result);
                    }
                });

            }
        };

        // All three callbacks are assigned before init opens the link with the MAC address from
        // the intent.
        sppShare.init(macAddress);
        // Restores the last sent text, which sppSendData saves under "SppContent", or "spp-test"
        // when nothing has been saved.
        content_et.setText(SpUtils.getString(SppDataTransActivity.this, "SppContent", "spp-test"));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.aboutApp_tv:
                intent = new Intent(this, AboutAppActivity.class);
                startActivity(intent);
                break;
            case R.id.sppDataSend_btn://发送命令
                sppSendData();
                break;
            case R.id.back_iv:
                finish();
                break;
            case R.id.clearTxt_btn:
                contentRec_tv.setText("接收的数据:\n");
                break;
            case R.id.sendFile_btn:
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // Request code 1 marks the file-picker result that onActivityResult handles.
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                Uri uri = data.getData();
                // Converts the content URI to a file path with UriUtils, then hands that path to
                // SppShare to send.
                selectFilePath = UriUtils.getPath(this, uri);

                Log.i("wakkk", "文件路径1：" + uri.getPath() + "--select" + "---" + selectFilePath);
                sppShare.sendFile(selectFilePath);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unchecking the box ends the looped send, as the user's uncheck does.
        circulSend_ck.setChecked(false);
        // Closes the SPP link through SppShare after the loop has been stopped.
        sppShare.cancle();
    }

    private void sppSendData(){ // spp发送的数据
        // Appending "" converts the Editable to a String. The same text is saved, so it reappears
        // the next time this screen opens.
        String message = content_et.getText() + "";
        SpUtils.putString(SppDataTransActivity.this, "SppContent", message);
        sppShare.sendData(message);//调用发送函数
    }

    /**
     * Each pass reads the interval anew, so edits take effect on the next cycle. With "500" it
     * sleeps 500 ms and then posts one send request. An interrupt during sleep is caught, and the
     * loop continues only while circulSend is still true.
     */
    public class DataSendThread implements Runnable {
        @Override
        public void run() {
            while (circulSend) {
                try {
                    time = Integer.parseInt(sendTime_et.getText().toString());
                    Thread.sleep(time);
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                } catch (InterruptedException e) {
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
     * Created as a field, so it is bound to the main thread's Looper. handleMessage runs there,
     * and what == 1 is the only request it acts on.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) { // handle message
            super.handleMessage(msg);
            if (msg.what == 1) {
                sppSendData();
            }
        }
    };

}
