/*
 * A Glide transformation that circle-crops the image, places it on a larger square canvas and
 * draws a ring of the given width and color around it.
 */
package app.telephony.image;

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

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // CircleCrop yields a square bitmap, so its width alone sets the canvas size.
        Bitmap bitmap = super.transform(pool, toTransform, outWidth, outHeight);

        int borderWidth = this.borderWidth;
        int borderColor = this.borderColor;
        if (null == bitmap || bitmap.isRecycled()) {
            return null;
        }

        // For example, a border of 4 on a 100-pixel crop gives a 108-by-108 canvas with the image
        // drawn at (4, 4).
        int size = borderWidth * 2 + bitmap.getWidth();
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        float left = borderWidth;
        float top = borderWidth;
        canvas.drawBitmap(bitmap, left, top, null);

        Paint paint = new Paint();
        paint.setColor(borderColor);// ring color
        paint.setStyle(Paint.Style.STROKE);// hollow
        paint.setStrokeWidth(borderWidth);// ring width
        paint.setAntiAlias(true);  // anti-aliasing

        //draw circle rim
        canvas.drawCircle(canvas.getWidth() / 2, canvas.getWidth() / 2, canvas.getWidth() / 2 - borderWidth / 2, paint);// draws the ring

        //recycle original Bitmap
        bitmap.recycle();
        return result;
    }
}
