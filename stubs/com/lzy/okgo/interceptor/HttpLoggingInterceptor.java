// Stand-in for OkGo's HttpLoggingInterceptor (see com.lzy.okgo.OkGo): logs each call through
// java.util.logging at the colour level.
package com.lzy.okgo.interceptor;

import java.io.IOException;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.Response;

public class HttpLoggingInterceptor implements Interceptor {
    public enum Level { NONE, BASIC, HEADERS, BODY }

    private final Logger logger;
    private Level printLevel = Level.NONE;
    private java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(Level level) {
        printLevel = level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        colorLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        okhttp3.Request request = chain.request();
        Response response = chain.proceed(request);
        if (printLevel != Level.NONE) {
            StringBuilder log = new StringBuilder().append(request.method()).append(' ').append(request.url())
                    .append(" --> ").append(response.code());
            if (printLevel == Level.HEADERS || printLevel == Level.BODY) {
                log.append('\n').append(request.headers()).append(response.headers());
            }
            if (printLevel == Level.BODY) {
                // Only the response body is logged, up to 64 KiB; OkGo's BODY level also logs the
                // request body.
                log.append(response.peekBody(64 * 1024).string());
            }
            logger.log(colorLevel, log.toString());
        }
        return response;
    }
}
