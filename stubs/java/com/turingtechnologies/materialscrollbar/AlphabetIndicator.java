// Replacement for the MaterialScrollBar library, which no registry here serves: the bubble that
// shows, while the bar is dragged, the character that the list's INameableAdapter gives for the
// position reached.
package com.turingtechnologies.materialscrollbar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AlphabetIndicator extends TextView {
    public AlphabetIndicator(Context context) {
        super(context);
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        setMinimumWidth(size);
        setMinimumHeight(size);
        setGravity(Gravity.CENTER);
        setTextSize(28);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.DKGRAY);
    }
}
