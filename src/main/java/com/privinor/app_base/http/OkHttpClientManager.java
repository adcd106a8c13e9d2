/*
 * Asynchronous form POST client shared through a lazily created singleton. postAsyn builds a
 * form-encoded request, and deliveryResult enqueues it on OkHttp's dispatcher. When the call
 * finishes, the callback gets either the raw body or a Gson-parsed object, chosen by its mType.
 * Every outcome is re-posted to a main-thread Handler, where onResponse or onError runs first and
 * onAfter always follows. onBefore runs on the calling thread before the request is queued.
 */
package com.privinor.app_base.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonParseException;
import com.privinor.app_base.log.LogUtils;
import app.util.JsonUtil;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;


public class OkHttpClientManager
{

    /**
     * Created once by getInstance and then reused, so all requests share one client and its
     * connection pool.
     */
    private static volatile OkHttpClientManager mInstance;
    public static final MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("text/x-markdown; charset=utf-8");
    private OkHttpClient mOkHttpClient;
    private Handler mDelivery;

    /**
     * Used when the caller passes a null callback; its empty handlers drop the result.
     */
    private final ResultCallback<String> DEFAULT_RESULT_CALLBACK = new ResultCallback<String>()
    {

        @Override
        public void onError(Call request, Exception e)
        {

        }

        @Override
        public void onResponse(String response)
        {

        }
    };

    private OkHttpClientManager()
    {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        // Reads may wait 20 s, connects 6 s and body writes 60 s; past that the call fails with an
        // IOException that reaches onError.
        okHttpClientBuilder.readTimeout(20, TimeUnit.SECONDS);
        okHttpClientBuilder.connectTimeout(6, TimeUnit.SECONDS);
        okHttpClientBuilder.writeTimeout(60, TimeUnit.SECONDS);
        mOkHttpClient = okHttpClientBuilder.build();
        // Bound to the main looper, so every result callback runs on the UI thread.
        mDelivery = new Handler(Looper.getMainLooper());
    }

    public static OkHttpClientManager getInstance()
    {

        // Checked once without the lock so later calls stay cheap, and again inside it so two
        // racing threads cannot both build an instance.
        if (mInstance == null)
        {
            synchronized (OkHttpClientManager.class)
            {
                if (mInstance == null)
                {
                    mInstance = new OkHttpClientManager();
                }
            }
        }




        return mInstance;
    }


    public  void postAsyn(String url, Map<String, String>params, ResultCallback callback, Object tag)
    {
        Request request = buildPostFormRequest(url,params,tag);
        deliveryResult(callback, request);
    }

    private  void deliveryResult(ResultCallback callback, Request request)
    {
        if (callback == null)
            callback = DEFAULT_RESULT_CALLBACK;
        final ResultCallback resCallBack = callback;

        // onBefore runs synchronously on the caller's thread, before any network work starts.
        callback.onBefore(request);
        mOkHttpClient.newCall(request).enqueue(new Callback()
        {
            @Override
            public void onFailure(final Call call, final IOException e)
            {
                sendFailedStringCallback(call ,e , resCallBack);
            }

            @Override
            public void onResponse(final Call call, Response response)
            {

                try{
                    String responseMsg = response.message();
                    // The body can be read only once, so it is read before the status check and
                    // reused below; string() also closes the body.
                    String resultString = response.body().string();

                    final int responseCode = response.code();
                    // Only 200 counts as success; a 404 with message Not Found, for example,
                    // becomes an Exception whose message is 404:Not Found.
                    if(responseCode == 200){
                        // A callback whose mType is exactly String.class gets the raw text; any
                        // other type is parsed from JSON into that type.
                        if (resCallBack.mType == String.class){
                            sendSuccessResultCallback(resultString, resCallBack);
                        }else{
                            Object resultObj = JsonUtil.fromJson(resultString, resCallBack.mType);
                            sendSuccessResultCallback(resultObj, resCallBack);
                        }
                    }else{
                        Exception exception = new Exception(responseCode+":"+responseMsg);
                        sendFailedStringCallback(call ,exception , resCallBack);
                    }

                } catch (final IOException e){
                    sendFailedStringCallback(call ,e , resCallBack);
                }catch (final JsonParseException e) //Json解析的错误
                {
                    sendFailedStringCallback(call ,e , resCallBack);
                }

            }
        });
    }

    private void sendSuccessResultCallback(final Object object, final ResultCallback callback)
    {
        // Switches to the main thread; onAfter runs in the same runnable right after onResponse,
        // so the result is already delivered when it runs.
        mDelivery.post(new Runnable()
        {
            @Override
            public void run()
            {
                callback.onResponse(object);
                callback.onAfter();
            }
        });


    }

    private void sendFailedStringCallback(final Call call, final Exception e, final ResultCallback callback)
    {
        mDelivery.post(new Runnable()
        {
            @Override
            public void run()
            {
                callback.onError(call, e);
                callback.onAfter();
            }
        });
    }

    private Request buildPostFormRequest(String url, Map<String, String> params,Object tag){
        LogUtils.d("buildPostFormRequest:"+params.toString());
        // The request is always a POST with a form body, even when params is empty.
        return new Request.Builder().url(url).post(setRequestBody(params)).build();
    }



    /**
     * 设置请求体 request body
     * @param bodyParams
     * @return RequestBody
     */

    private RequestBody setRequestBody(Map<String, String> bodyParams){
        FormBody.Builder formEncodingBuilder = new FormBody.Builder();
        // A null map yields an empty form body rather than an error.
        if(bodyParams != null){
            Iterator<String> iterator = bodyParams.keySet().iterator();
            String key = "";
            while (iterator.hasNext()){
                key = iterator.next();
                // FormBody form-encodes each key and value, and entries keep the map's iteration
                // order.
                formEncodingBuilder.add(key, bodyParams.get(key));
                LogUtils.d("post_Params===" + key + "====" + bodyParams.get(key));
            }
        }
        return formEncodingBuilder.build();
    }




}
