/*
 * Abstract yet with no abstract methods, so a listener subclasses it and overrides only the
 * SppShare events it needs.
 */
package ble.tech.com.elet_ble.bleshare;

public abstract  class SppStatusCallback {
    public void onDeviceDataResult(String data){

    }
    public void onDeviceConnect(String s){

    }

}
