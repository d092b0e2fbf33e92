package co.ceryle.radiorealbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Stand-in for the co.ceryle RadioRealButtonGroup widget, which no registry here serves (see
 * README): a row of RadioRealButton children. A click on a child selects it and tells the
 * listener, when one is set, the button and its index.
 */
public class RadioRealButtonGroup extends LinearLayout {

    public interface OnClickedButtonListener {
        void onClickedButton(RadioRealButton button, int position);
    }

    private OnClickedButtonListener listener;

    private final OnClickListener childClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(getChildAt(i) == v);
            }
            if (listener != null) {
                listener.onClickedButton((RadioRealButton) v, indexOfChild(v));
            }
        }
    };

    public RadioRealButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof RadioRealButton) {
            child.setOnClickListener(childClick);
        }
    }

    public void setOnClickedButtonListener(OnClickedButtonListener listener) {
        this.listener = listener;
    }
}
