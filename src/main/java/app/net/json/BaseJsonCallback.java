package app.net.json;

import c.d.b.c0.a_2;
import c.d.b.i_2;
import c.f.a.i.d_2;

import com.torsatra.shudaxia.bean.BaseResult;

import f.f0;
import f.g0;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

//Json解析的封装
public abstract class BaseJsonCallback<T> implements c.f.a.c.a_2 {

    /**
     * Only prints the failure; callers get no other notice of it.
     */
    @Override
    public void a(d_2 result) {
        Throwable throwable = result.b;
        if( throwable != null )
        {
            throwable.printStackTrace();
        }
    }

    //解析数据
    public T parseBody( f0 response) {
        T data = null;
        //使用反射得到该对象的类型
        Type type = getClass().getGenericSuperclass();
        // The subclass must directly extend BaseJsonCallback with a concrete type argument, or
        // this cast fails.
        Type trueType = ((ParameterizedType) type).getActualTypeArguments()[0];
        // Only a parameterized T such as BaseResult<X> is accepted; a plain class T throws an
        // exception below.
        if (trueType instanceof ParameterizedType) {
            //得到实际的类型
            Type clazz = ((ParameterizedType) trueType).getRawType();

            Type clazz2 = ((ParameterizedType) trueType).getActualTypeArguments()[0];

            g0 body = response.g;

            if( body == null )
            {
                return null;
            }

            i_2 jsonHelper = new i_2();
            a_2 jsonReader = new a_2( body.charStream() );

            if (clazz == BaseResult.class) {
                // BaseResult<Void> is never parsed and always yields null.
                if( clazz2 != Void.class )
                {
                    data = (T) jsonHelper.b(jsonReader, trueType);
                    response.close();
                    BaseResult baseResult = (BaseResult) data;
                    // Only code 200 is returned; any other code yields null even though the JSON
                    // was parsed.
                    if (baseResult.code == 200) {
                        return (T) baseResult;
                    }
                }
            } else {
                data = (T) jsonHelper.b(jsonReader, trueType);
                response.close();
                return (T) data;
            }
            //只考虑了 clazz 为 普通类型 或 BaseResult
        } else {
            throw new IllegalStateException("没有填写泛型参数");
        }
        return null;
    }



}
