/*
 * Binds BleDataTransActivity's view fields by looking up each layout id under a root view and
 * storing the typed view in the activity's matching field, and unbind clears them again. It
 * follows ButterKnife's Unbinder contract: the one-argument constructor uses the window's decor
 * view as the root and delegates to the two-argument one, which does all the lookups. Both
 * constructors are meant for the UI thread and need the layout to be set already, since every
 * lookup is required and fails if an id is absent or its view has the wrong type. After unbind the
 * activity holds no views through these fields.
 */
package com.lanrenor.ble.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrenor.ble.R;
import com.lanrenor.ble.widget.LongTouchBtn;

public class BleDataTransActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and a null value marks the binding as already released.
   */
  private BleDataTransActivity target;

  @UiThread
  public BleDataTransActivity_ViewBinding(BleDataTransActivity target) {
    // The decor view is the window's root, so lookups cover the whole layout set by
    // setContentView; binding before that finds none of the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BleDataTransActivity_ViewBinding(BleDataTransActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field in its message when the
    // id is missing under source or the view is not of the given class.
    target.deviceName_tv = Utils.findRequiredViewAsType(source, R.id.deviceName_tv, "field 'deviceName_tv'", TextView.class);
    target.deviceStatu_tv = Utils.findRequiredViewAsType(source, R.id.deviceStatu_tv, "field 'deviceStatu_tv'", TextView.class);
    target.back_iv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'back_iv'", ImageView.class);
    target.aboutApp_tv = Utils.findRequiredViewAsType(source, R.id.aboutApp_tv, "field 'aboutApp_tv'", TextView.class);
    target.sendData_btn = Utils.findRequiredViewAsType(source, R.id.sendData_btn, "field 'sendData_btn'", Button.class);
    target.dataInput_et = Utils.findRequiredViewAsType(source, R.id.dataInput_et, "field 'dataInput_et'", EditText.class);
    target.circulSend_ck = Utils.findRequiredViewAsType(source, R.id.circulSend_ck, "field 'circulSend_ck'", CheckBox.class);
    target.sendTime_et = Utils.findRequiredViewAsType(source, R.id.sendTime_et, "field 'sendTime_et'", EditText.class);
    target.hexSend_ck = Utils.findRequiredViewAsType(source, R.id.hexSend_ck, "field 'hexSend_ck'", CheckBox.class);
    target.openNotify_btn = Utils.findRequiredViewAsType(source, R.id.openNotify_btn, "field 'openNotify_btn'", Button.class);
    target.bleVersion_btn = Utils.findRequiredViewAsType(source, R.id.bleVersion_btn, "field 'bleVersion_btn'", Button.class);
    target.updateOta_btn = Utils.findRequiredViewAsType(source, R.id.updateOta_btn, "field 'updateOta_btn'", Button.class);
    target.clear_btn = Utils.findRequiredViewAsType(source, R.id.clear_btn, "field 'clear_btn'", Button.class);
    target.sppWrite_btn = Utils.findRequiredViewAsType(source, R.id.sppWrite_btn, "field 'sppWrite_btn'", Button.class);
    target.fileSend_btn = Utils.findRequiredViewAsType(source, R.id.fileSend_btn, "field 'fileSend_btn'", Button.class);
    target.notifyContent_tv = Utils.findRequiredViewAsType(source, R.id.notifyContent_tv, "field 'notifyContent_tv'", TextView.class);
    target.battery_tv = Utils.findRequiredViewAsType(source, R.id.battery_tv, "field 'battery_tv'", TextView.class);
    // These three are bound as LongTouchBtn, so the layout must use that class for these ids or
    // binding fails with the wrong-type error.
    target.buttonSend_btn = Utils.findRequiredViewAsType(source, R.id.buttonSend_btn, "field 'buttonSend_btn'", LongTouchBtn.class);
    target.buttonSend2_btn = Utils.findRequiredViewAsType(source, R.id.buttonSend2_btn, "field 'buttonSend2_btn'", LongTouchBtn.class);
    target.buttonSend3_btn = Utils.findRequiredViewAsType(source, R.id.buttonSend3_btn, "field 'buttonSend3_btn'", LongTouchBtn.class);
    target.sendUserID_btn = Utils.findRequiredViewAsType(source, R.id.sendUserID_btn, "field 'sendUserID_btn'", Button.class);
    target.sendUserPosition_btn = Utils.findRequiredViewAsType(source, R.id.sendUserPosition_btn, "field 'sendUserPosition_btn'", Button.class);
    target.sendUserMSG_btn = Utils.findRequiredViewAsType(source, R.id.sendUserMSG_btn, "field 'sendUserMSG_btn'", Button.class);
    target.bleVersion_tv = Utils.findRequiredViewAsType(source, R.id.bleVersion_tv, "field 'bleVersion_tv'", TextView.class);
    target.buttonSendSetting_btn = Utils.findRequiredViewAsType(source, R.id.buttonSendSetting_btn, "field 'buttonSendSetting_btn'", Button.class);
    target.settingMtu_btn = Utils.findRequiredViewAsType(source, R.id.settingMtu_btn, "field 'settingMtu_btn'", Button.class);
    target.mtuNumber_et = Utils.findRequiredViewAsType(source, R.id.mtuNumber_et, "field 'mtuNumber_et'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BleDataTransActivity target = this.target;
    // A second unbind throws instead of doing nothing, so exactly one caller owns the release.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared, so the binding stops referencing the activity.
    this.target = null;

    // Nulling each field lets the views be collected even while the activity object lives on; any
    // later read of these fields gets null.
    target.deviceName_tv = null;
    target.deviceStatu_tv = null;
    target.back_iv = null;
    target.aboutApp_tv = null;
    target.sendData_btn = null;
    target.dataInput_et = null;
    target.circulSend_ck = null;
    target.sendTime_et = null;
    target.hexSend_ck = null;
    target.openNotify_btn = null;
    target.bleVersion_btn = null;
    target.updateOta_btn = null;
    target.clear_btn = null;
    target.sppWrite_btn = null;
    target.fileSend_btn = null;
    target.notifyContent_tv = null;
    target.battery_tv = null;
    target.buttonSend_btn = null;
    target.buttonSend2_btn = null;
    target.buttonSend3_btn = null;
    target.sendUserID_btn = null;
    target.sendUserPosition_btn = null;
    target.sendUserMSG_btn = null;
    target.bleVersion_tv = null;
    target.buttonSendSetting_btn = null;
    target.settingMtu_btn = null;
    target.mtuNumber_et = null;
  }
}
