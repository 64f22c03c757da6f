/*
 * A Glide bitmap transformation that cuts the centred square out of an image and paints it as an
 * anti-aliased circle, drawing onto a pooled bitmap when one is available.
 */
package app.image.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class CircleCrop extends BitmapTransformation {
    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform == null) {
            return null;
        }
        // The diameter is the shorter side, and the offsets centre the crop; for example, 300 by
        // 200 gives diameter 200, x offset 50 and y offset 0. The output size depends only on the
        // source, not on outWidth or outHeight.
        final int diameter = Math.min(toTransform.getWidth(), toTransform.getHeight());
        final Bitmap toCrop = Bitmap.createBitmap(
                toTransform,
                (toTransform.getWidth() - diameter) / 2,
                (toTransform.getHeight() - diameter) / 2,
                diameter,
                diameter);

        Bitmap result = pool.get(diameter, diameter, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // CLAMP shading maps the cropped square one-to-one onto the canvas, and drawCircle, with
        // centre and radius both at diameter/2, fills the largest circle the square holds.
        paint.setShader(new BitmapShader(toCrop, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);

        float r = diameter / 2f;
        canvas.drawCircle(r, r, r, paint);
      return result;

    }

    /**
     * The class name goes into the cache key, so no other transformation shares it.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(getClass().getName().getBytes(CHARSET));
    }
}
