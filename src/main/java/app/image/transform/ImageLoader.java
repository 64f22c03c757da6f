package app.image.transform;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads remote images with Glide, sending the shared headers with each request.
 */
public class ImageLoader {
    /**
     * Static and mutable; shared by every load in the process.
     */
    public static Map<String, String> headers = new HashMap<>();

    public static void load(Context context, String url, ImageView imageView) {
        // A null or empty url loads a null model, because GlideUrl rejects an empty string; Glide
        // then shows its fallback rather than requesting.
        Glide.with(context)
                .load(TextUtils.isEmpty(url) ? null : new GlideUrl(url, new HeaderProvider()))
                .into(imageView);
    }
}
