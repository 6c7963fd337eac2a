/*
 * A plain View that adds no behaviour: it draws nothing of its own and has only the two standard
 * constructors.
 */
package com.renrafen.incalllib.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class StatusBarView extends View {

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarView(Context context) {
        super(context);
    }
}
