/*
 * Wraps android.util.Log's five level methods behind one static switch, so a call logs only while
 * isEnableLog is true; that field is private and no method here changes it, so as written every
 * call is dropped.
 */
package ble.tech.com.elet_ble.bleshare;

import android.util.Log;

public class MyLog {

    /**
     * Starts false and is read by every method, so enabling output means editing this initial
     * value.
     */
    private static boolean isEnableLog= false;

    public MyLog() {
    }

    public static void i(String tag, String content){
        if(isEnableLog){
            Log.i(tag, content);
        }
    }

    public static void w(String tag, String content){
        if(isEnableLog){
            Log.w(tag, content);
        }
    }


    public static void e(String tag, String content){
        if(isEnableLog){
            Log.e(tag, content);
        }
    }

    public static void d(String tag, String content){
        if(isEnableLog){
            Log.d(tag, content);
        }
    }

    public static void v(String tag, String content){
        if(isEnableLog){
            Log.v(tag, content);
        }
    }

}
