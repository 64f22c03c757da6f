/*
 * A Glide transformation that redraws an image at its own size with corners rounded by a radius
 * fixed when the instance is built.
 */
package app.image.transform;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class RoundedCorners extends BitmapTransformation {
    /**
     * Each instance keeps its own radius.
     */
    public float radius = 0f;
    /**
     * The argument is scaled by the system display density, so it acts as density-independent
     * pixels; for example, 8 at density 2.0 gives a radius of 16 pixels.
     */
    public RoundedCorners(int pixels) {
        radius = pixels * Resources.getSystem().getDisplayMetrics().density;
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform == null) {
            return null;
        }
        Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);

        // The rounded rectangle spans the whole bitmap, and CLAMP shading keeps each pixel at its
        // source position.
        canvas.drawRoundRect(new RectF(0, 0, toTransform.getWidth(), toTransform.getHeight()), radius, radius, paint);
        return result;

    }

    /**
     * The class name and radius go into the cache key, so only the same rounding shares it.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // For a radius of 16 pixels, the hashed text is the class name followed by 16.0.
        messageDigest.update((getClass().getName() + radius).getBytes(CHARSET));
    }
}
