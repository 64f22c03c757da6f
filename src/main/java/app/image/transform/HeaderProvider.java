/*
 * Supplies Glide requests with the header map held in ImageLoader's static headers field, read
 * again on every call.
 */
package app.image.transform;

import com.bumptech.glide.load.model.Headers;

import java.util.Map;

public final class HeaderProvider implements Headers {
    public HeaderProvider() {
    }

    @Override
    public Map<String, String> getHeaders() {
        return ImageLoader.headers;
    }
}
