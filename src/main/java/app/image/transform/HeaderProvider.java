package app.image.transform;

import c.c.a.m.o.h_2;

import java.util.Map;

/**
 * Supplies the shared ImageLoader.headers map for image requests. The map is returned directly,
 * not copied.
 */
public final class HeaderProvider implements h_2 {
    public HeaderProvider() {
    }

    @Override
    public Map<String, String> a() {
        return ImageLoader.headers;
    }
}
