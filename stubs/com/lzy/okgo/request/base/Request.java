// Stand-in for OkGo's Request (see com.lzy.okgo.OkGo): a request sent through the OkGo client,
// with OkGo's common headers, whose callback runs on the main looper.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Map;

import okhttp3.Call;

public abstract class Request<T, R extends Request> {
    protected String url;
    protected Object tag;
    protected HttpHeaders headers = new HttpHeaders();
    protected HttpParams params = new HttpParams();

    public Request(String url) {
        this.url = url;
        headers.put(OkGo.getInstance().getCommonHeaders());
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R headers(HttpHeaders headers) {
        this.headers.put(headers);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, int value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    /** The OkHttp request for this url and params, before headers are added. */
    protected abstract okhttp3.Request.Builder generateRequest();

    /**
     * Sends the request. As in OkGo, a 404 or a status of 500 and above goes to onError without
     * parsing; any other status is parsed by the callback and delivered to onSuccess.
     */
    public void execute(Callback<T> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            callback.onStart(this);
            okhttp3.Request.Builder builder = generateRequest().tag(tag);
            for (Map.Entry<String, String> header : headers.headersMap.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            send(OkGo.getInstance().getOkHttpClient().newCall(builder.build()), callback, main, 0);
        });
    }

    private void send(Call call, Callback<T> callback, Handler main, int retried) {
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call failed, IOException e) {
                // The limit here is always OkGo's global retry count, though OkGo also lets each
                // request set its own.
                if (e instanceof SocketTimeoutException && retried < OkGo.getInstance().getRetryCount()) {
                    send(failed.clone(), callback, main, retried + 1);
                    return;
                }
                deliver(main, callback, Response.<T>error(e, null), false);
            }

            @Override
            public void onResponse(Call done, okhttp3.Response raw) {
                int code = raw.code();
                if (code == 404 || code >= 500) {
                    raw.close();
                    deliver(main, callback, Response.<T>error(new IOException("HTTP " + code), raw), false);
                    return;
                }
                try {
                    T body = callback.convertResponse(raw);
                    deliver(main, callback, Response.success(body, raw), true);
                } catch (Throwable t) {
                    deliver(main, callback, Response.<T>error(t, raw), false);
                } finally {
                    raw.close();
                }
            }
        });
    }

    private static <T> void deliver(Handler main, Callback<T> callback, Response<T> response, boolean success) {
        main.post(() -> {
            if (success) {
                callback.onSuccess(response);
            } else {
                callback.onError(response);
            }
            callback.onFinish();
        });
    }
}
