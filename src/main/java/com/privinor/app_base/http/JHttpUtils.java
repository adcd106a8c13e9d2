/*
 * Blocking HTTP helpers built on HttpURLConnection. Every POST overload funnels into
 * http_PostIS(path, bytes, timeout) and every GET into http_GetIS(path, timeout), and mapToString
 * first turns map arguments into a query string. The String and byte[] variants then drain the
 * returned stream with streamToString or streamToByteArray. Failures never throw to callers: a
 * non-200 status or any exception is logged and surfaces as null, and the stream readers turn that
 * into a null result as well. Every call blocks until the server answers, so it must not run on
 * the Android main thread.
 */
package com.privinor.app_base.http;

import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 支持含参数的get请求，传一个map即可(post/get均可)
 */
public class JHttpUtils {
    private static final String TAG = "JHttpUtils";

    // HTTP频繁操作工具类
    // post(Url,String)
    public static String http_Post(String url, Map<String, String> map) {
        // For example, the map {a=x y} is sent as the body a=x+y.
        return http_Post(url, mapToString(map));
    }

    // post(Url,byte[])
    public static String http_Post(String url, String params) {
        // getBytes uses the platform default charset, so how non-ASCII params are encoded depends
        // on it.
        return http_Post(url, params.getBytes());
    }

    // post(Url,byte[],int)
    public static String http_Post(String url, byte[] paramsBytes) {
        // The default connect timeout is 5 seconds.
        return http_Post(url, paramsBytes, 5);
    }

    // post(Url,byte[],int)
    public static String http_Post(String url, byte[] paramsBytes, int timeOut) {
        InputStream responseIS = http_PostIS(url, paramsBytes, timeOut);
        // A failed request gives a null stream; streamToString then fails inside its try and
        // returns null, so callers must check for null.
        return streamToString(responseIS);
    }

    // post(Url,byte[],int)  直接返回字节数组(byte[])
    public static byte[] http_Post1(String url, byte[] paramsBytes, int timeOut) {
        InputStream responseIS = http_PostIS(url, paramsBytes, timeOut);
        // Like the String variant, a failed request ends in null rather than an empty array.
        return streamToByteArray(responseIS);
    }

    // post(Url,String)
    public static InputStream http_PostIS(String url, Map<String, String> map) {
        String params = mapToString(map);
        return http_PostIS(url, params);
    }

    // post(Url,byte[])
    public static InputStream http_PostIS(String path, String params) {
        return http_PostIS(path, params.getBytes());
    }

    // post(Url,byte[])
    public static InputStream http_PostIS(String path, byte[] paramsBytes) {
        return http_PostIS(path, paramsBytes, 5);
    }

    // post(Url,byte[],int)
    public static InputStream http_PostIS(String path, byte[] paramsBytes, int timeOut) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(path);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            // timeOut is in seconds, so the default 5 becomes 5000 ms; the read timeout stays fixed
            // at 5000 ms whatever timeOut is.
            connection.setConnectTimeout(timeOut * 1000);//设置超时间为timeOut秒
            connection.setReadTimeout(5000); //输入流的读取超时时间
            // Output must be enabled before connect, or the body below cannot be written.
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            //跟随重定向
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.connect();

            // The bytes are written unchanged, and no Content-Type header is set here.
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            out.write(paramsBytes);
            out.flush();
            out.close();// 流用完记得关
            // Only exactly 200 counts as success, so a 201 or 204 response also yields null.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // The caller owns this open stream and must close it; streamToString and
                // streamToByteArray do so.
                return connection.getInputStream();// 在这里阻塞
            } else {
                Log.v(TAG, "J/post code!=200");
                connection.disconnect();
            }
        } catch (Exception e) {
            Log.v(TAG, "J/post error:connect failed" + e.getMessage());
            // Disconnecting also closes the body's stream when writing it failed.
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Reached on a non-200 status and on any exception, including a malformed URL or a
        // timeout.
        return null;// null的坑
    }

    // get(Url)
    public static String http_Get(String url, Map<String, String> map) {
        // An empty map produces the url followed by a bare ?.
        String urlmap = url + "?" + mapToString(map);
        return http_Get(urlmap);
    }

    // get(Url)
    public static String http_Get(String path) {
        return http_Get(path, 5);
    }

    // get(Url,int)
    public static String http_Get(String path, int timeOut) {
        InputStream responseIS = http_GetIS(path, timeOut);
        return streamToString(responseIS);
    }

    // get(Url)  获得response InputStream
    public static InputStream http_GetIS(String url, Map<String, String> map) {
        String urlmap = url + "?" + mapToString(map);
        return http_GetIS(urlmap);
    }

    // get(Url)
    public static InputStream http_GetIS(String path) {
        return http_GetIS(path, 5);
    }

    // get(Url,int)
    public static InputStream http_GetIS(String path, int timeOut) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(path);
            // 生成所需URL
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");// 提交模式
            connection.setConnectTimeout(timeOut * 1000); // 连接超时时间为timeOut秒
            connection.setReadTimeout(5000); // 对响应流读取的超时时间
            connection.connect(); // 连接建立
            // As with POST, only 200 returns the stream; every other status disconnects and falls
            // through to null.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                return connection.getInputStream();// 在这里阻塞
            } else {
                // 请求不能完成的时候打印信息，并断开连接
                Log.v(TAG, "J/get code!=200");
                connection.disconnect();
            }
        } catch (Exception e) {
            Log.v(TAG, "J/get error:connect failed" + e.getMessage());
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;// null的坑
    }

    // map2String
    public static String mapToString(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        boolean isFirst = true;
        // Pairs follow the map's iteration order, and & goes between pairs, never before the
        // first.
        for (String key : params.keySet()) {
            if (isFirst)
                isFirst = false;
            else
                sb.append("&");
            try {
                // Only values are URL-encoded as UTF-8; keys are copied as they are.
                sb.append(String.format("%s=%s", key, URLEncoder.encode(params.get(key), "utf-8")));
            } catch (UnsupportedEncodingException e) {
                Log.v(TAG, "J/map2string error：" + e.getMessage());
            }
        }
        return sb.toString();
    }

    // Stream2String
    public static String streamToString(InputStream is) {
        String reString = "";
        String line = null;
        // Decodes with the platform default charset. The reader, and so the stream, is closed
        // however the read ends.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
            while ((line = reader.readLine()) != null) {
                // Every line gets \n re-added, including the last, so the body a\r\nb becomes
                // a\nb\n.
                reString += line + "\n";
            }
            return reString;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            // A null stream from a failed request also lands here, because the reader constructor
            // rejects null.
            return null;
        }
    }

    // StreamToByteArray
    public static byte[] streamToByteArray(InputStream is) {
        // This closes the caller's stream however the read ends, so it cannot be read again
        // afterwards.
        try (InputStream in = is) {
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = -1;
            // Reads up to 1024 bytes at a time until read returns -1 at end of stream.
            while ((len = in.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            outStream.close();
            return outStream.toByteArray();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return null;
        }
    }

    /**
     * Returns a copy of c without its last byte, so {1,2,3} gives {1,2}; null gives null, and an
     * empty array makes the allocation throw, which is logged and leaves null.
     */
    public static byte[] handleByte(byte[] c)
    {
        // 去掉字节数组末尾的一个字节
        if (c == null)
            return null;

        byte[] buf2 = null;
        try {
            buf2 = new byte[c.length - 1];
            for (int j = 0; j < c.length - 1; j++) {
                buf2[j] = c[j];
            }
        } catch (Exception e) {
            Log.i(TAG, "error5:" + e.getMessage());
            e.printStackTrace();
        }
        return buf2;
    }

}
