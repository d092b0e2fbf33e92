/*
 * Sends a local file to a device through FEShare in chunks on a background thread, while a
 * horizontal progress dialog shows how far it has got. Running the task calls onPreExecute, which
 * creates the dialog field pd. doInBackground then reads and writes the chunks, and each
 * publishProgress reaches onProgressUpdate. onPostExecute shows the outcome, using the result text
 * from doInBackground to tell success from failure. Every callback except doInBackground runs on
 * the UI thread.
 */
package com.lanrenor.ble.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import ble.tech.com.elet_ble.bleshare.FEShare;

import java.io.File;
import java.io.FileInputStream;

/**
 * 封装一个AsyncTask
 */

public class MyTask extends AsyncTask<String, Integer, String> {

  private ProgressDialog pd;
  private Context context;
  private String selectFilePath;//本地文件路径
  private FEShare share;
  private int chunkSize;

  public MyTask(Context context,
                FEShare share,
                String selectFilePath, int mtu) {
    this.context = context;
    this.share = share;
    this.selectFilePath =selectFilePath;
    // For example, an mtu of 23 gives 20-byte chunks.
    this.chunkSize = mtu-3;
  }

  @Override
  protected void onPostExecute(String result) {
    // A failed send shows doInBackground's failure text instead of success.
    if (!"发送成功".equals(result)) {
      pd.setMessage(result);
      return;
    }
    // Forces the bar to full because a short last chunk is written without publishing progress.
    pd.setProgress(100);
    pd.setMessage("Send success!  fileSize: "+ new File(selectFilePath).length());
  }

  @Override
  protected void onPreExecute() {
    pd = new ProgressDialog(context);
    pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    pd.setMessage("Sending ...");
    // Back presses cannot close the dialog. Only the close button dismisses it, and that does not
    // stop the send.
    pd.setCancelable(false);
    pd.setButton(DialogInterface.BUTTON_NEGATIVE, "close", new DialogInterface.OnClickListener() {//点击取消后执行的事件

      @Override
      public void onClick(DialogInterface dialog, int which) {
        pd.dismiss();
      }
    });
    pd.show();
  }

  @Override
  protected void onProgressUpdate(Integer... values) {
    // values holds, in order, the percentage, the file length and the bytes sent so far, as passed
    // by doInBackground.
    pd.setProgress(values[0]);
    pd.setMessage("文件大小：" + values[2]+"/"+values[1]);
  }
  @Override
  protected String doInBackground(String... params) {

    // The file is closed on every path, a failed read or write too.
    try (FileInputStream fis = new FileInputStream(selectFilePath)) {
      // The count from available() serves as the file length, and its remainder by chunkSize picks
      // out the last chunk.
      long len = fis.available();//存放文件大小
      byte[] buffer = new byte[chunkSize];
      int readCount = 0;
      int sentCount = 0;
      while (readCount != -1) {
        readCount = fis.read(buffer);
        // Only a read equal to a nonzero remainder takes the else branch. With len 45 and
        // chunkSize 20, two 20-byte reads are sent whole at 44% and 88%, then 5 bytes are copied
        // and sent. With len 40, a -1 read after two chunks ends the loop.
        if(readCount!=len%chunkSize|| len%chunkSize==0){
          if (readCount != -1) {
            share.WriteConentToDevice(buffer);
            sentCount += readCount;
          }
          Thread.sleep(50);
          publishProgress((int) ((float) sentCount / len * 100), (int) len, sentCount);//参数会传入到onProgressUpdate方法
        }else{
          // Copies only the bytes read, so the last write carries no leftover bytes from earlier
          // chunks.
          byte[] temp = new byte[readCount];
          Log.i("ttt0",new String(buffer)+"---"+buffer.length);
          System.arraycopy(buffer, 0, temp, 0, readCount);
          Log.i("ttt",new String(temp)+"---"+temp.length);
          share.WriteConentToDevice(temp);
          break;
        }
      }

      return "发送成功";
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Reached when opening, reading, writing or sleeping threw, so the dialog shows this failure
    // text.
    return "发送失败";
  }

}
