package com.privinor.app_base.http;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Request;

/**
 * The answer to an OkHttpClientManager request. mType is the subclass's type argument: String
 * gets the raw body, any other type the body parsed from JSON.
 */
public abstract class ResultCallback<T> {
    public Type mType;

    public ResultCallback() {
        Type superclass = getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            throw new IllegalStateException("ResultCallback needs a type argument");
        }
        mType = ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

    public void onBefore(Request request) {
    }

    public void onAfter() {
    }

    public abstract void onError(Call request, Exception e);

    public abstract void onResponse(T response);
}
