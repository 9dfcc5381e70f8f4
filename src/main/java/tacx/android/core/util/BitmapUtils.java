/*
 * Builds and reshapes bitmaps for round images. A drawable can be rendered into a new ARGB_8888
 * bitmap, and a bitmap can be center-cropped to a square, clipped to a circle, laid on a larger
 * colored or gradient disk, or scaled. The drawing methods each make their own output bitmap and
 * Canvas, and the class keeps no state. The disk methods size their output from the input width
 * alone, so they suit square input such as the result of square.
 */
package tacx.android.core.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

public class BitmapUtils {

    /**
     * Uses the drawable's intrinsic size. A drawable without one reports -1, which
     * Bitmap.createBitmap rejects, so such drawables need the sized overload.
     */
    public static Bitmap fromVectorDrawable(@NonNull Drawable drawable) {
        return fromVectorDrawable(drawable, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
    }

    public static Bitmap fromVectorDrawable(@NonNull Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds cover the whole canvas, so the drawable scales to width by height. This
        // changes the bounds of the drawable passed in.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap round(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = createPaint(Color.BLACK);
        // The integer division happens before the float conversion, so a width of 101 gives a
        // center of 50.0.
        float roundPxWidth = output.getWidth() / 2;
        float roundPxHeight = output.getHeight() / 2;
        // The radius is the smaller half. A 200x100 bitmap gets a circle of radius 50 centered at
        // (100, 50), and its left and right ends become transparent.
        float roundPx = (roundPxWidth > roundPxHeight) ? roundPxHeight : roundPxWidth;
        canvas.drawCircle(roundPxWidth, roundPxHeight, roundPx, paint);
        // The circle is the destination. SRC_IN keeps the bitmap's pixels only where the circle is
        // opaque, so only the circle's coverage matters, not its color.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }

    public static Bitmap roundedBorder(Bitmap bitmap, int color, int border) {
        // Only the input width sets the square output. A 100 px bitmap with border 4 gives a
        // 108x108 output and a disk of radius 54.
        int width = bitmap.getWidth() + 2 * border;
        Bitmap output = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = createPaint(color);
        int rounding = width / 2;
        canvas.drawCircle(rounding, rounding, rounding, paint);
        // The bitmap is drawn over the disk unchanged, so the color shows only where the bitmap is
        // transparent. A round input of radius 50 leaves a 4 px ring.
        canvas.drawBitmap(bitmap, border, border, null);
        return output;
    }

    public static Bitmap roundedHighlight(Bitmap bitmap,
                                          @ColorInt int colorIn, @ColorInt int colorOut, int highlight) {
        int width = bitmap.getWidth() + 2 * highlight;
        Bitmap output = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        float rounding = (float) (width) / 2;
        int[] colors = {colorIn, colorIn, colorOut};
        // The middle stop marks the bitmap's edge. Width 100 and highlight 10 give 100/120 ≈ 0.83,
        // so the disk is solid colorIn out to radius 50 and fades to colorOut over the last 10 px.
        float[] stops = {0, (float) bitmap.getWidth() / (float) width, 1};

        RadialGradient radialGradient = new RadialGradient(rounding, rounding, rounding,
                colors, stops, Shader.TileMode.CLAMP);

        Paint paint = new Paint();
        paint.setDither(true);
        paint.setShader(radialGradient);
        canvas.drawCircle(rounding, rounding, rounding, paint);
        canvas.drawBitmap(bitmap, highlight, highlight, null);
        return output;
    }

    public static Bitmap square(Bitmap bitmap) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        int x, y;
        int size;
        // Crops the center of the longer side. 300x200 gives x = 50 and size 200. With an odd
        // difference, as in 301x200, the extra column is dropped on the right.
        if (bitmapWidth > bitmapHeight) {
            x = (bitmapWidth - bitmapHeight) / 2;
            y = 0;
            size = bitmapHeight;
        } else {
            x = 0;
            y = (bitmapHeight - bitmapWidth) / 2;
            size = bitmapWidth;
        }
        return Bitmap.createBitmap(bitmap, x, y, size, size);
    }

    public static Bitmap resize(Bitmap bitmap, int width, int height) {
        // Passing false for the filter scales without smoothing.
        return Bitmap.createScaledBitmap(bitmap, width, height, false);
    }


    private static Paint createPaint(int color) {
        // Anti-aliasing smooths the edges of the circles drawn with this paint.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        return paint;
    }
}
