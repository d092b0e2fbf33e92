/*
 * Binds twelve view fields of SppDataTransActivity to views found by id under a root view, and
 * later clears them. The one-argument constructor uses the activity's window as that root. The
 * two-argument constructor does the lookups. Each lookup throws, naming the field, if the id is
 * absent or the view is of another class. unbind nulls every field and may run only once per
 * binding.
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

public class SppDataTransActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is null once unbind has run, which is how a second unbind call is
   * detected.
   */
  private SppDataTransActivity target;

  @UiThread
  public SppDataTransActivity_ViewBinding(SppDataTransActivity target) {
    // Searches the whole window content, so the activity's layout must already be set before this
    // binding is created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SppDataTransActivity_ViewBinding(SppDataTransActivity target, View source) {
    this.target = target;

    target.deviceName_tv = Utils.findRequiredViewAsType(source, R.id.deviceName_tv, "field 'deviceName_tv'", TextView.class);
    target.deviceStatu_tv = Utils.findRequiredViewAsType(source, R.id.deviceStatu_tv, "field 'deviceStatu_tv'", TextView.class);
    target.back_iv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'back_iv'", ImageView.class);
    target.aboutApp_tv = Utils.findRequiredViewAsType(source, R.id.aboutApp_tv, "field 'aboutApp_tv'", TextView.class);
    target.content_et = Utils.findRequiredViewAsType(source, R.id.content_et, "field 'content_et'", EditText.class);
    target.sppDataSend_btn = Utils.findRequiredViewAsType(source, R.id.sppDataSend_btn, "field 'sppDataSend_btn'", Button.class);
    target.sendFile_btn = Utils.findRequiredViewAsType(source, R.id.sendFile_btn, "field 'sendFile_btn'", Button.class);
    target.clearTxt_btn = Utils.findRequiredViewAsType(source, R.id.clearTxt_btn, "field 'clearTxt_btn'", Button.class);
    target.contentRec_tv = Utils.findRequiredViewAsType(source, R.id.contentRec_tv, "field 'contentRec_tv'", TextView.class);
    target.circulSend_ck = Utils.findRequiredViewAsType(source, R.id.circulSend_ck, "field 'circulSend_ck'", CheckBox.class);
    target.sendTime_et = Utils.findRequiredViewAsType(source, R.id.sendTime_et, "field 'sendTime_et'", EditText.class);
    target.progressNum_tv=Utils.findRequiredViewAsType(source,R.id.progressNum_tv,"field 'progressNum_tv'",TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target into a local so the field can be cleared first. A repeated call then finds
    // null and throws instead of touching a released activity.
    SppDataTransActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the fields the constructor assigned. A field added there must also be cleared
    // here, or the activity keeps holding that view.
    target.deviceName_tv = null;
    target.deviceStatu_tv = null;
    target.back_iv = null;
    target.aboutApp_tv = null;
    target.content_et = null;
    target.sppDataSend_btn = null;
    target.sendFile_btn = null;
    target.clearTxt_btn = null;
    target.contentRec_tv = null;
    target.circulSend_ck = null;
    target.sendTime_et = null;
    target.progressNum_tv=null;
  }
}
