/*
 * Opens a classic Bluetooth RFCOMM link to one device by MAC address using the standard Serial
 * Port Profile UUID, then writes strings or whole files to it and passes incoming bytes to a
 * listener. init must come first: it fetches the default adapter and builds the single
 * ReceiveThread, then connectDevice opens the socket, keeps its output stream for sendData and
 * sendFile, and starts the thread that reads the same socket's input. Connection status and
 * received data both go through sppStatusCallback, which must be set before init; file progress
 * goes through the separate DeviceTransCallback given to setCallback.
 */
package ble.tech.com.elet_ble.bleshare;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class SppShare {


    //-------------------------------------------------------
    //  变量
    //-------------------------------------------------------

    private static final String TAG = "sppData";
    /**
     * Public and assigned directly by callers; connectDevice and ReceiveThread call it with no
     * null check.
     */
    public SppStatusCallback sppStatusCallback;

    private BluetoothAdapter mBluetoothAdapter = null;
    private BluetoothSocket btSocket = null;
    private BluetoothSocket btSocket_two = null;
    private BluetoothSocket btSocket_three = null;
    private OutputStream outStream = null;
    private DeviceTransCallback callback;

    /**
     * Well-known Serial Port Profile service UUID, used to find the RFCOMM channel in the device's
     * service record.
     */
    private static final UUID MY_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private ReceiveThread thread;
    /**
     * Running byte count for the current sendFile call; reset to 0 in its finally block.
     */
    int progress=0;

    public SppShare() {
    }

    /**
     * Holder idiom: SppShareHolder is initialised on the first call, so INSTANCE is built once
     * even under concurrent first calls; the public constructor still lets other instances be
     * made.
     */
    public static SppShare getInstance() {
        return SppShareHolder.INSTANCE;
    }

    private static class SppShareHolder {
        static final SppShare INSTANCE = new SppShare();
    }

    //-------------------------------------------------------
    //  函数
    //-------------------------------------------------------

    public void init(String macAddress) {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A Thread can be started only once, so each init builds a fresh ReceiveThread; a second
        // connectDevice without init would start the same thread again and throw
        // IllegalThreadStateException.
        thread = new ReceiveThread();
        connectDevice(macAddress);
    }

    public void connectDevice(String macAddress) {

        // getRemoteDevice throws IllegalArgumentException when macAddress is not a valid Bluetooth
        // address.
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(macAddress);

        try {
            btSocket = device.createRfcommSocketToServiceRecord(MY_UUID);
        } catch (IOException e) {
            Log.e(TAG, "ON RESUME: Socket creation failed.", e);
            try {
                Log.e("", "trying fallback...");
                // Reaches the hidden createRfcommSocket(int) through reflection to open channel 1
                // directly, skipping the service-record lookup; this socket is connected right
                // here.
                btSocket = (BluetoothSocket) device.getClass().getMethod("createRfcommSocket", new Class[]{int.class}).invoke(device, 1);
                btSocket.connect();
                Log.e("", "Connected");
            } catch (Exception e2) {
                Log.e("", "Couldn't establish Bluetooth connection!");
            }
        }

        // Android advises stopping discovery before connecting, because an active scan slows the
        // connection.
        mBluetoothAdapter.cancelDiscovery();

        try {
            // The fallback socket above is connected already, and a second connect would fail.
            if (!btSocket.isConnected()) {
                btSocket.connect();
            }
            Log.e(TAG, "ON RESUME: BT connection established, data transfer link open.");

            // Kept for sendData and sendFile, which both skip writing while it is still null.
            outStream = btSocket.getOutputStream();

            // Started only after connect succeeds, so run finds a connected socket.
            thread.start();
            sppStatusCallback.onDeviceConnect("---已连接");

        } catch (IOException e) {
            // Reports the failure status string; the socket is closed so it holds no resources,
            // and outStream stays unset.
            sppStatusCallback.onDeviceConnect("---未连接");
            try {
                btSocket.close();
            } catch (IOException e2) {
                Log.e(TAG, "ON RESUME: Unable to close socket during connection failure", e2);
            }
        }
    }

    /**
     * Empty strings are dropped; otherwise the text is encoded with the platform default charset
     * and written in one call, with write errors only logged. A null s throws
     * NullPointerException.
     */
    public void sendData(String s) {
        if (!s.equals("")) {
            byte[] msgBuffer = s.getBytes();
            try {
                if (outStream!=null) {
                    outStream.write(msgBuffer);
                }
            } catch (IOException e) {
                Log.e(TAG, "ON RESUME: Exception during write.", e);
            }
        }
    }
    /**
     * Copies the file to the socket in chunks of up to 1024 bytes, reporting the running total and
     * the file length after each chunk, e.g. a 2500-byte file reports 1024, 2048 and 2500. It
     * blocks the calling thread until done, does nothing before a connection, and needs
     * setCallback called first.
     */
    public  void  sendFile(String path){
        File file = new File(path);
        InputStream in = null;
        try {
            if (outStream!=null) {
                in = new FileInputStream(file);
                byte[] b = new byte[1024];
                int len=0;
                while ((len=in.read(b))!=-1){
                    outStream.write(b,0,len);
                    progress=progress+len;
                    Log.i("test",progress+"---"+file.length());
                    callback.TransProgess(progress,file.length());
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // A failed send too closes the file and starts the next send's total from 0.
            progress=0;
            if (in!=null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public void setCallback(DeviceTransCallback callback) {
        this.callback = callback;
    }
    /**
     * Blocks reading the socket input and forwards each chunk read as a string from
     * DataTypeTool.bytetoString; it loops until a read throws, for instance when cancle closes the
     * socket.
     */
    private class ReceiveThread extends Thread {
        private InputStream is;
        byte[] buffer = new byte[1024];
        int  bytes;
        public ReceiveThread() {

        }

        public void run() {
            if (btSocket!=null){

                try {
                    is = btSocket.getInputStream();
                    while (true) {
                        bytes = is.read(buffer);

                        if (bytes > 0) {
                            // Copies only the bytes read this time, so leftovers in the shared
                            // buffer from an earlier, longer read are not passed on.
                            byte[] buf_data = new byte[bytes];
                            for (int i = 0; i < bytes; i++) {
                                buf_data[i] = buffer[i];
                            }
                            sppStatusCallback.onDeviceDataResult(DataTypeTool.bytetoString(buf_data));
                        }
                    }
                } catch (IOException e) {
                    try {
                        is.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }else {
                Log.i("sppReceive","socket is null");
                // With no socket the thread reports the not-connected string through the data
                // callback and ends.
                sppStatusCallback.onDeviceDataResult("---未连接");
            }



        }
    }

    /**
     * Closing the socket also makes ReceiveThread's blocked read throw, which ends that thread.
     */
    public void cancle() {
        try {
            btSocket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

}
