package co.ceryle.radiorealbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Stand-in for the co.ceryle RadioRealButton widget, which no registry here serves (see README):
 * one button of a RadioRealButtonGroup, showing its text and its selected state.
 */
public class RadioRealButton extends Button {

    public RadioRealButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
