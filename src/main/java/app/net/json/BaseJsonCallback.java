/*
 * An OkGo callback base that turns an HTTP response into the subclass's declared generic type with
 * Gson, reading that type argument through reflection. onStart with the request forwards to a
 * no-op hook for subclasses, onError prints any exception, and convertResponse hands the raw
 * response to parseBody. A BaseResult is returned only when its code is 200; other parameterized
 * types are returned as parsed.
 */
package app.net.json;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import com.torsatra.shudaxia.bean.BaseResult;

import okhttp3.ResponseBody;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

//Json解析的封装
public abstract class BaseJsonCallback<T> extends AbsCallback<T> {

    @Override
    public void onError(Response<T> result) {
        Throwable throwable = result.getException();
        if( throwable != null )
        {
            throwable.printStackTrace();
        }
    }

    /**
     * Called when the request starts; subclasses override this form. The response is still empty.
     */
    public void onStart(Response<T> response) {
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        onStart(new Response<T>());
    }

    @Override
    public T convertResponse(okhttp3.Response response) {
        return parseBody(response);
    }

    //解析数据
    public T parseBody( okhttp3.Response response) {
        T data = null;
        //使用反射得到该对象的类型
        Type type = getClass().getGenericSuperclass();
        // getGenericSuperclass sees only the direct superclass, so the concrete callback must
        // extend BaseJsonCallback itself with its type argument written out, or this cast fails.
        Type trueType = ((ParameterizedType) type).getActualTypeArguments()[0];
        // Only parameterized arguments such as BaseResult<Foo> or List<Foo> are parsed; a plain
        // class argument like Foo reaches the else branch and throws.
        if (trueType instanceof ParameterizedType) {
            //得到实际的类型
            Type clazz = ((ParameterizedType) trueType).getRawType();

            Type clazz2 = ((ParameterizedType) trueType).getActualTypeArguments()[0];

            ResponseBody body = response.body();

            if( body == null )
            {
                return null;
            }

            Gson jsonHelper = new Gson();
            JsonReader jsonReader = new JsonReader( body.charStream() );

            if (clazz == BaseResult.class) {
                // With BaseResult<Void>, nothing is read and null is returned.
                if( clazz2 != Void.class )
                {
                    data = (T) jsonHelper.fromJson(jsonReader, trueType);
                    response.close();
                    BaseResult baseResult = (BaseResult) data;
                    // Any code other than 200 falls through to the final null return, so callers
                    // get a parsed body only on success.
                    if (baseResult.code == 200) {
                        return (T) baseResult;
                    }
                }
            } else {
                data = (T) jsonHelper.fromJson(jsonReader, trueType);
                response.close();
                return data;
            }
            //只考虑了 clazz 为 普通类型 或 BaseResult
        } else {
            throw new IllegalStateException("没有填写泛型参数");
        }
        return null;
    }



}
