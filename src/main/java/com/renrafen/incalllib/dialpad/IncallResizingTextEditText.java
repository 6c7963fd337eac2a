/*
 * Shrinks its text toward a minimum whenever the view's size or text changes, handing the sizing
 * to TextAutoSizer with two fixed bounds. Both bounds are captured once at construction, so later
 * changes to the text size are not treated as the default.
 */
package com.renrafen.incalllib.dialpad;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import com.renrafen.incalllib.R;

import app.incall.view.TextAutoSizer;

public class IncallResizingTextEditText extends EditText {

    public final int defaultTextSize;
    public final int minTextSize;

    public IncallResizingTextEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Get the original text size
        defaultTextSize = (int) getTextSize();

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ResizingText);
        // Without the styled attribute the minimum equals the default, which leaves the auto-sizer
        // no room to shrink.
        minTextSize = (int) attributes.getDimension(R.styleable.ResizingText_resizing_text_min_size, defaultTextSize);
        attributes.recycle();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        TextAutoSizer.autoSizeText(this, defaultTextSize, minTextSize);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        TextAutoSizer.autoSizeText(this, defaultTextSize, minTextSize);
    }
}
