/*
 * Lets the user edit and store three sets of down, long and up texts through SpUtils, each text
 * under a string key. onCreate sets the layout, binds the views with ButterKnife, fills all nine
 * fields from stored values, then gives each set its own save handler. A handler writes only its
 * own three keys and closes the screen, so unsaved edits to the other two sets are lost; the back
 * icon closes without writing anything.
 */
package com.lanrenor.ble.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import ble.tech.com.elet_ble.bleshare.SpUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanrenor.ble.BaseActivity;
import com.lanrenor.ble.R;

public class ButtonSettingActivity extends BaseActivity {
    @BindView(R.id.back_iv)
    ImageView back_iv;
    @BindView(R.id.save_btn)
    Button save_btn;
    @BindView(R.id.save2_btn)
    Button save2_btn;
    @BindView(R.id.save3_btn)
    Button save3_btn;
    @BindView(R.id.downbutton_et)
    EditText downbutton_et;
    @BindView(R.id.longbutton_et)
    EditText longbutton_et;
    @BindView(R.id.upbutton_et)
    EditText upbutton_et;
    @BindView(R.id.downbutton2_et)
    EditText downbutton2_et;
    @BindView(R.id.longbutton2_et)
    EditText longbutton2_et;
    @BindView(R.id.upbutton2_et)
    EditText upbutton2_et;
    @BindView(R.id.downbutton3_et)
    EditText downbutton3_et;
    @BindView(R.id.longbutton3_et)
    EditText longbutton3_et;
    @BindView(R.id.upbutton3_et)
    EditText upbutton3_et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_button_setting);
        // Must follow setContentView, because binding looks the ids up in the layout it set.
        ButterKnife.bind(this);

        // First-set keys have no suffix and the second and third sets end in 2 and 3; these keys
        // must match the ones the save handlers write.
        downbutton_et.setText(SpUtils.getString(this,"downcontent"));
        longbutton_et.setText(SpUtils.getString(this,"longcontent"));
        upbutton_et.setText(SpUtils.getString(this,"upcontent"));
        downbutton2_et.setText(SpUtils.getString(this,"downcontent2"));
        longbutton2_et.setText(SpUtils.getString(this,"longcontent2"));
        upbutton2_et.setText(SpUtils.getString(this,"upcontent2"));
        downbutton3_et.setText(SpUtils.getString(this,"downcontent3"));
        longbutton3_et.setText(SpUtils.getString(this,"longcontent3"));
        upbutton3_et.setText(SpUtils.getString(this,"upcontent3"));

        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getText() returns an Editable, and appending "" turns it into a String, so the
                // current text is stored even when empty.
                SpUtils.putString(ButtonSettingActivity.this,"downcontent",downbutton_et.getText()+"");
                SpUtils.putString(ButtonSettingActivity.this,"longcontent",longbutton_et.getText()+"");
                SpUtils.putString(ButtonSettingActivity.this,"upcontent",upbutton_et.getText()+"");
                // Closes the screen right after saving only this set.
                ButtonSettingActivity.this.finish();
            }
        });
        save2_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the first handler but for the keys ending in 2.
                SpUtils.putString(ButtonSettingActivity.this,"downcontent2",downbutton2_et.getText()+"");
                SpUtils.putString(ButtonSettingActivity.this,"longcontent2",longbutton2_et.getText()+"");
                SpUtils.putString(ButtonSettingActivity.this,"upcontent2",upbutton2_et.getText()+"");
                ButtonSettingActivity.this.finish();
            }
        });
        save3_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern for the keys ending in 3.
                SpUtils.putString(ButtonSettingActivity.this,"downcontent3",downbutton3_et.getText()+"");
                SpUtils.putString(ButtonSettingActivity.this,"longcontent3",longbutton3_et.getText()+"");
                SpUtils.putString(ButtonSettingActivity.this,"upcontent3",upbutton3_et.getText()+"");
                ButtonSettingActivity.this.finish();
            }
        });

        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without saving, so edits in all three sets are discarded.
                finish();
            }
        });
    }
}
