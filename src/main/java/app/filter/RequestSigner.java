package app.filter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Builds the full URL of a backend call: the server's base URL, the path, and the given params as
 * the query. The base URL is the setting "sdx.server" (a system property, e.g.
 * "http://127.0.0.1:8080").
 */
public class RequestSigner {

    public static String buildSignedUrl(String path, Map<String, String> params) {
        // With the property unset, the URL is just the path.
        StringBuilder url = new StringBuilder(System.getProperty("sdx.server", "")).append(path);
        // Params go after an existing query with '&'. Path "/a?x=1" with {b: "c d"} gives
        // "/a?x=1&b=c+d".
        char separator = path.contains("?") ? '&' : '?';
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                url.append(separator).append(URLEncoder.encode(param.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
                separator = '&';
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this is not reached in practice.
            throw new IllegalStateException(e);
        }
        return url.toString();
    }
}
