/*
 * Shrinks a TextView's size so its current text fits the view's width on one line, never below a
 * minimum.
 */
package app.incall.view;

import android.graphics.Outline;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.TextView;

public class TextAutoSizer {

    static {
        new ViewOutlineProvider() {
            @Override
            public void getOutline(final View view, final Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        };
    }

    public static void autoSizeText(final TextView textView, final int initialSize, final int minimalSize) {
        final Paint paint = textView.getPaint();
        final int width = textView.getWidth();
        // A width of 0 means the view is not laid out yet, so the size is left unchanged.
        if (width == 0) {
            return;
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) initialSize);
        // The text is measured after the reset to initialSize, because setTextSize updates the
        // Paint. E.g. width 300, text 400px at size 40 gives ratio 0.75 and size 30.
        final float ratio = (float) width / paint.measureText(textView.getText().toString());
        // A ratio above 1 means the text already fits, so initialSize stays; the shrunk size is
        // clamped up to minimalSize.
        if (ratio <= 1.0f) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max((float) minimalSize, ratio * initialSize));
        }
    }
}
