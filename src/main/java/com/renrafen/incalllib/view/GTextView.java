/*
 * A text view whose rounded, filled and outlined background is assembled through chained setters
 * on one shared GradientDrawable. The setters only change the drawable or stored values. Nothing
 * appears until applyBackground or apply installs it, and apply also adds the outline.
 */
package com.renrafen.incalllib.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class GTextView extends AppCompatTextView {
    public GTextView(Context context) {
        this(context, null);
    }

    public GTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Created lazily by whichever setter or apply runs first, so the calls can come in any order.
     */
    public GradientDrawable backgroundDrawable;

    public GTextView setFillColor(int color) {
        if (backgroundDrawable == null) {
            backgroundDrawable = new GradientDrawable();
        }
        backgroundDrawable.setColor(color);
        return this;
    }

    public void applyBackground() {
        if (backgroundDrawable == null) return;
        setBackgroundDrawable(backgroundDrawable);
    }

    public GTextView setCornerRadius(float cornerRadius) {
        if (backgroundDrawable == null) {
            backgroundDrawable = new GradientDrawable();
        }
        backgroundDrawable.setCornerRadius(cornerRadius);
        return this;
    }

    public int strokeColor;
    public int strokeWidth;

    /**
     * Sets the colour of the text and of the outline. Takes effect with the stroke width on apply.
     */
    public GTextView setColor(int color) {
        strokeColor = color;
        setTextColor(color);
        return this;
    }

    public GTextView setStrokeWidth(float width) {
        // The width is truncated to whole pixels, so 2.7 becomes 2.
        strokeWidth = (int) width;
        return this;
    }

    /**
     * Outlines the background with the stored colour and width, then installs it.
     */
    public void apply() {
        if (backgroundDrawable == null) {
            backgroundDrawable = new GradientDrawable();
        }
        // If setColor and setStrokeWidth were never called, both stored values are 0, which gives
        // a zero-width transparent outline.
        backgroundDrawable.setStroke(strokeWidth, strokeColor);
        applyBackground();
    }
}
