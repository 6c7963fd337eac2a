/*
 * A Glide transformation that circle-crops the image through CircleCrop, then draws a ring of
 * borderColor around the crop on a larger canvas.
 */
package app.callrecorder.service.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

public class CircleBorderTransformation extends CircleCrop {
    public int borderWidth;
    public int borderColor;

    public CircleBorderTransformation(int borderWidth, int borderColor) {
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }


    /**
     * The output side is the crop's width plus twice borderWidth. For a 100 px crop with a 4 px
     * border, the canvas is 108 × 108 and the crop is drawn at (4, 4). The circle is centred at 54
     * with radius 52, so the 4 px stroke covers radii 50 to 54, just outside the crop. Null is
     * returned when the crop is null or recycled.
     */
    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = super.transform(pool, toTransform, outWidth, outHeight);
        Bitmap bitmap = null;
        if (source != null && !source.isRecycled()) {
            final int width = source.getWidth();

            bitmap = Bitmap.createBitmap(width + borderWidth * 2,
                    width + borderWidth * 2, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            canvas.drawBitmap(source, borderWidth, borderWidth, null);

            Paint paint = new Paint();
            paint.setColor(borderColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            paint.setAntiAlias(true);
            canvas.drawCircle(canvas.getWidth() / 2, canvas.getWidth() / 2,
                    canvas.getWidth() / 2 - borderWidth / 2, paint);

            // The intermediate crop is recycled directly rather than returned to the pool, since
            // only the new bitmap is returned.
            source.recycle();
        }
        return bitmap;
    }
}
