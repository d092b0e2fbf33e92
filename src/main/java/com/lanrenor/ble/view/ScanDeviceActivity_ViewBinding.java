/*
 * Binds the ScanDeviceActivity view fields to the views of its layout and clears them again. The
 * constructor looks up each view by id in the given root, which by default is the window's decor
 * view, and assigns it to the matching field. unbind then sets those fields to null.
 */
package com.lanrenor.ble.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.ceryle.radiorealbutton.RadioRealButton;
import co.ceryle.radiorealbutton.RadioRealButtonGroup;

import com.lanrenor.ble.R;

/**
 * Binding class for ScanDeviceActivity. ButterKnife.bind(this) in that activity creates it.
 */
public class ScanDeviceActivity_ViewBinding implements Unbinder {
  private ScanDeviceActivity target;

  @UiThread
  public ScanDeviceActivity_ViewBinding(ScanDeviceActivity target) {
    // Uses the decor view as the lookup root, so every id must appear somewhere in the activity's
    // content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanDeviceActivity_ViewBinding(ScanDeviceActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type. The
    // quoted field name appears in that error message.
    target.ble_ck = Utils.findRequiredViewAsType(source, R.id.ble_ck, "field 'ble_ck'", CheckBox.class);
    target.spp_ck = Utils.findRequiredViewAsType(source, R.id.spp_ck, "field 'spp_ck'", CheckBox.class);
    target.rssiSort_btn = Utils.findRequiredViewAsType(source, R.id.rssiSort_btn, "field 'rssiSort_btn'", Button.class);
    target.bleSort_btn = Utils.findRequiredViewAsType(source, R.id.bleSort_btn, "field 'bleSort_btn'", Button.class);
    target.bleDevice_lv = Utils.findRequiredViewAsType(source, R.id.bleDevice_lv, "field 'bleDevice_lv'", MyListView.class);
    target.sppDevice_lv = Utils.findRequiredViewAsType(source, R.id.sppDevice_lv, "field 'sppDevice_lv'", MyListView.class);
    target.group_btn = Utils.findRequiredViewAsType(source, R.id.group_btn, "field 'group_btn'", RadioRealButtonGroup.class);
    target.ble_btn = Utils.findRequiredViewAsType(source, R.id.ble_btn, "field 'ble_btn'", RadioRealButton.class);
    target.spp_btn = Utils.findRequiredViewAsType(source, R.id.spp_btn, "field 'spp_btn'", RadioRealButton.class);
    target.blesSpp_btn = Utils.findRequiredViewAsType(source, R.id.blesSpp_btn, "field 'blesSpp_btn'", RadioRealButton.class);
    target.nameFilter_et = Utils.findRequiredViewAsType(source, R.id.nameFilter_et, "field 'nameFilter_et'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Works from a local copy and nulls this.target first, so a second unbind fails with
    // IllegalStateException instead of running again.
    ScanDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field bound in the constructor, so the activity no longer holds these views
    // after unbinding.
    target.ble_ck = null;
    target.spp_ck = null;
    target.rssiSort_btn = null;
    target.bleSort_btn = null;
    target.bleDevice_lv = null;
    target.sppDevice_lv = null;
    target.group_btn = null;
    target.ble_btn = null;
    target.spp_btn = null;
    target.blesSpp_btn = null;
    target.nameFilter_et = null;
  }
}
