/*
 * Connects ButtonSettingActivity's view fields to views in its layout and releases them again,
 * following ButterKnife's Unbinder contract. The one-argument constructor takes the window's decor
 * view as the root and delegates to the two-argument one, which looks up each id and stores the
 * typed view in the matching field. Every lookup is required, so a missing id or a view of another
 * type stops binding with an exception, and unbind later nulls all of the fields.
 */
package com.lanrenor.ble.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrenor.ble.R;

public class ButtonSettingActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private ButtonSettingActivity target;

  @UiThread
  public ButtonSettingActivity_ViewBinding(ButtonSettingActivity target) {
    // The decor view reaches the whole layout, so setContentView must have run before this.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ButtonSettingActivity_ViewBinding(ButtonSettingActivity target, View source) {
    this.target = target;

    // Thirteen required lookups, one for each @BindView field of the activity; the description
    // string names that field in any failure message.
    target.back_iv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'back_iv'", ImageView.class);
    target.save_btn = Utils.findRequiredViewAsType(source, R.id.save_btn, "field 'save_btn'", Button.class);
    target.save2_btn = Utils.findRequiredViewAsType(source, R.id.save2_btn, "field 'save2_btn'", Button.class);
    target.save3_btn = Utils.findRequiredViewAsType(source, R.id.save3_btn, "field 'save3_btn'", Button.class);
    target.downbutton_et = Utils.findRequiredViewAsType(source, R.id.downbutton_et, "field 'downbutton_et'", EditText.class);
    target.longbutton_et = Utils.findRequiredViewAsType(source, R.id.longbutton_et, "field 'longbutton_et'", EditText.class);
    target.upbutton_et = Utils.findRequiredViewAsType(source, R.id.upbutton_et, "field 'upbutton_et'", EditText.class);
    target.downbutton2_et = Utils.findRequiredViewAsType(source, R.id.downbutton2_et, "field 'downbutton2_et'", EditText.class);
    target.longbutton2_et = Utils.findRequiredViewAsType(source, R.id.longbutton2_et, "field 'longbutton2_et'", EditText.class);
    target.upbutton2_et = Utils.findRequiredViewAsType(source, R.id.upbutton2_et, "field 'upbutton2_et'", EditText.class);
    target.downbutton3_et = Utils.findRequiredViewAsType(source, R.id.downbutton3_et, "field 'downbutton3_et'", EditText.class);
    target.longbutton3_et = Utils.findRequiredViewAsType(source, R.id.longbutton3_et, "field 'longbutton3_et'", EditText.class);
    target.upbutton3_et = Utils.findRequiredViewAsType(source, R.id.upbutton3_et, "field 'upbutton3_et'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ButtonSettingActivity target = this.target;
    // Throws on a second call instead of ignoring it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding no longer keeps the activity reachable.
    this.target = null;

    // Clearing the fields drops the activity's references to its views, so any later use of them
    // reads null.
    target.back_iv = null;
    target.save_btn = null;
    target.save2_btn = null;
    target.save3_btn = null;
    target.downbutton_et = null;
    target.longbutton_et = null;
    target.upbutton_et = null;
    target.downbutton2_et = null;
    target.longbutton2_et = null;
    target.upbutton2_et = null;
    target.downbutton3_et = null;
    target.longbutton3_et = null;
    target.upbutton3_et = null;
  }
}
