/*
 * Robolectric tests for the SPP data screen, run over a shadow RFCOMM socket. Everything the app
 * writes flows through a pipe into a buffer that the tests drain, and module data is pushed in
 * through the socket's input feeder. The tests cover the connection status, single and repeated
 * sends, received text, file sending from a picker result or a content URI, the about screen and
 * closing. Repeated sends and received data run off the test thread, so those tests poll with
 * Wait.until and idle the main looper.
 */
package com.lanrenor.ble.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.lanrenor.ble.R;
import com.lanrenor.ble.Wait;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SppDataTransActivityTest {
    /**
     * The address opened in every test and shown in the connection status.
     */
    private static final String MAC = "00:11:22:33:44:55";

    private BluetoothSocket socket;
    /** What the app writes to the module. */
    private final PipedInputStream sent = new PipedInputStream(1 << 16);
    /**
     * Kept so tests can destroy the activity and then open a new one on the same socket.
     */
    private ActivityController<SppDataTransActivity> controller;
    private SppDataTransActivity activity;

    @Before
    public void setUp() throws Exception {
        // the shadow hands every RFCOMM socket out as this one
        socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)
                .createRfcommSocketToServiceRecord(DeviceInfo.SPP_UUID);
        // The pipe buffer holds 1 << 16 = 65536 bytes. A writer blocks once that many unread bytes
        // pile up, so the tests drain it through sentText().
        shadowOf(socket).setOutputStream(new PipedOutputStream(sent));
    }

    private void open() {
        // Passes the same extras the scan screen puts on its intent.
        Intent intent = new Intent().putExtra("macAddress", MAC).putExtra("deviceName", "Arm");
        controller = Robolectric.buildActivity(SppDataTransActivity.class, intent).setup();
        activity = controller.get();
    }

    private String sentText() {
        try {
            // Reads only what is already available, so the read never blocks and returns "" when
            // nothing is pending. The bytes are decoded with the default charset.
            byte[] bytes = new byte[sent.available()];
            sent.read(bytes);
            return new String(bytes);
        } catch (IOException e) {
            // Turns a pipe failure into a test failure.
            throw new AssertionError(e);
        }
    }

    @Test
    public void connectsOnOpenAndShowsTheStatus() throws Exception {
        open();
        assertEquals("Arm", activity.deviceName_tv.getText().toString());
        // The status line is the MAC followed by a fixed suffix for the connected state.
        assertEquals(MAC + "-----已连接", activity.deviceStatu_tv.getText().toString());
        controller.destroy();

        // Every socket handed out is this one, so closing it makes the next open fail to connect
        // and show the other suffix.
        socket.close();
        open();
        assertEquals(MAC + "-----未连接", activity.deviceStatu_tv.getText().toString());
    }

    @Test
    public void sendsTheTextAndShowsTheLastOneOnTheNextVisit() throws Exception {
        open();
        assertEquals("spp-test", activity.content_et.getText().toString());
        activity.content_et.setText("hello ");
        activity.sppDataSend_btn.performClick();
        activity.content_et.setText("robot");
        activity.sppDataSend_btn.performClick();
        // Sends add no separator: "hello " + "robot" gives "hello robot".
        assertEquals("hello robot", sentText());
        controller.destroy();

        open();
        // The text field starts with the last text sent, so the value persists across activity
        // instances.
        assertEquals("robot", activity.content_et.getText().toString());
    }

    /** Sends already queued go through; after them, nothing more comes. */
    private void assertNothingMoreIsSent() throws InterruptedException {
        // The first wait and idle let sends already in flight land, and sentText() throws them
        // away. The second wait then spans several 10 ms intervals in which nothing new may
        // arrive.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        sentText();
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", sentText());
    }

    @Test
    public void circularSendRepeatsUntilUnchecked() throws Exception {
        open();
        activity.content_et.setText("go;");
        activity.sendTime_et.setText("10");
        activity.circulSend_ck.setChecked(true);
        StringBuilder got = new StringBuilder();
        // Nine characters means at least three complete "go;" sends. Appending each drain keeps
        // bytes that arrive between polls.
        Wait.until(() -> got.append(sentText()).length() >= 9);
        assertTrue(got.toString().matches("(go;)+"));

        activity.circulSend_ck.setChecked(false);
        assertNothingMoreIsSent();
    }

    @Test
    public void circularSendStopsOnAnIntervalThatIsNoNumberAndOnClose() throws Exception {
        open();
        // An empty interval is not a number, so the screen itself unchecks the box once it is
        // checked.
        activity.sendTime_et.setText("");
        activity.circulSend_ck.setChecked(true);
        Wait.until(() -> !activity.circulSend_ck.isChecked());

        activity.sendTime_et.setText("10");
        activity.circulSend_ck.setChecked(true);
        StringBuilder got = new StringBuilder();
        Wait.until(() -> got.append(sentText()).length() > 0);
        // Destroying the screen while sends repeat must stop them.
        controller.destroy();
        assertNothingMoreIsSent();
    }

    @Test
    public void receivedDataIsAppendedAndClearResetsIt() throws Exception {
        open();
        // Bytes written to the feeder show up on the socket's input stream, which the screen
        // reads.
        PipedOutputStream module = shadowOf(socket).getInputStreamFeeder();
        module.write("temp=21;".getBytes());
        Wait.until(() -> activity.contentRec_tv.getText().toString().equals("接收的数据:\ntemp=21;"));
        module.write("temp=22;".getBytes());
        // Later data is appended after the earlier text under the fixed header line.
        Wait.until(() -> activity.contentRec_tv.getText().toString().equals("接收的数据:\ntemp=21;temp=22;"));

        activity.clearTxt_btn.performClick();
        assertEquals("接收的数据:\n", activity.contentRec_tv.getText().toString());
    }

    private void pickFile(Uri uri) {
        activity.sendFile_btn.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Delivers the pick result as RESULT_OK with the chosen URI as its data.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private File file(int size) throws Exception {
        byte[] data = new byte[size];
        // Seeding with the size makes the content repeatable for each size.
        new Random(size).nextBytes(data);
        File file = File.createTempFile("send", ".bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    @Test
    public void picksAFileAndSendsItWithProgress() throws Exception {
        File file = file(2500);
        open();
        pickFile(Uri.fromFile(file));

        // The bytes are read right after the pick without waiting, so the whole send has finished
        // by the time the result returns. At 2500 bytes it fits in the pipe buffer.
        byte[] got = new byte[sent.available()];
        sent.read(got);
        assertTrue(Arrays.equals(Files.readAllBytes(file.toPath()), got));
        // Progress shows bytes sent against the file size: 2500 of 2500.
        assertEquals("传输大小：2500 / 2500--bytes", activity.progressNum_tv.getText().toString());
    }

    /** A document provider that tells a file's path in its _data column. */
    public static class PathProvider extends ContentProvider {
        /**
         * Set by a test before the provider is registered. It is static because Robolectric
         * creates the provider instance itself.
         */
        static String path;

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the query's arguments and always answers one row holding the path.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void aContentUriIsSentFromItsDataPath() throws Exception {
        PathProvider.path = file(1500).getPath();
        // Registers the provider under the authority used in the URI below, so the screen's lookup
        // reaches it.
        Robolectric.setupContentProvider(PathProvider.class, "files.test");
        open();
        pickFile(Uri.parse("content://files.test/doc/7"));
        // 1500 bytes arriving shows the file was read from the path the provider returned.
        assertEquals(1500, sent.available());
    }

    @Test
    public void aboutOpensTheAboutScreenAndBackClosesAndDisconnects() throws Exception {
        open();
        activity.aboutApp_tv.performClick();
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutAppActivity.class.getName(), about.getComponent().getClassName());
        // Builds the about screen from the intent that was started, to check its version text.
        AboutAppActivity aboutScreen = Robolectric.buildActivity(AboutAppActivity.class, about).setup().get();
        assertEquals("Version 1.0", ((TextView) aboutScreen.findViewById(R.id.version_tv)).getText().toString());

        activity.back_iv.performClick();
        assertTrue(activity.isFinishing());
        controller.destroy();
        // Destroying the finished screen disconnects the shared socket.
        assertFalse(socket.isConnected());
    }
}
