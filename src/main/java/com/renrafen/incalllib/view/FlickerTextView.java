/*
 * Sweeps a white highlight across the text by shading its paint with a gradient and shifting that
 * gradient a little on every frame. The gradient and matrix are built on the first nonzero size.
 * While animating is true, onDraw keeps scheduling another redraw 50 ms later.
 */
package com.renrafen.incalllib.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class FlickerTextView extends TextView {

    public int width = 0;
    public int offset = 0;
    public boolean animating = true;
    public Paint paint;
    public LinearGradient gradient;
    public Matrix matrix;

    public FlickerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animating && matrix != null) {
            // Each frame moves the highlight by a tenth of the width. With width 300 it steps 30
            // px, and once the offset passes 600 it restarts at -300, which puts the gradient's
            // span at -600 to -300, off the left edge.
            offset += width / 10;
            if (offset > width * 2) offset = -width;
            matrix.setTranslate(offset, 0);
            gradient.setLocalMatrix(matrix);
            postInvalidateDelayed(50);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first measured size is used, so later resizes keep the original gradient width.
        if (width == 0) {
            width = getMeasuredWidth();
            if (width > 0) {
                paint = getPaint();
                int startColor = 0xFF020604;
                int centerColor = Color.WHITE;
                int endColor = 0xFF020604;
                gradient = new LinearGradient(-width, 0, 0, 0,
                        new int[]{startColor, centerColor, endColor},
                        new float[]{0, 0.5f, 1}, Shader.TileMode.CLAMP);
                paint.setShader(gradient);
                matrix = new Matrix();
            }
        }
    }
}
