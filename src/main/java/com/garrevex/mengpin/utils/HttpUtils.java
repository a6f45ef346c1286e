/*
 * Sends HTTP requests through one shared OkHttpClient that sits behind a lazily created singleton:
 * GET with query parameters, form POST, multipart upload, and file download. Every request path is
 * joined onto baseUrl. get and post build their request on a new thread and enqueue it. Header and
 * parameter Records become OkHttp Headers, a query string or a form body through appendHeaders,
 * appendParams and appendBody. Results and failures pass through sendSuccessCallback and
 * sendFailCallback, which post to a main-looper Handler, so OnCallBack methods run on the main
 * thread. Every post body also gets fixed fields from TokenUtils and MMKVUtils, added by
 * appendBody.
 */
package com.garrevex.mengpin.utils;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.garrevex.mengpin.core.bean.Record;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpUtils {
    public final static String TAG = "HttpUtils";

    /**
     * Set once by obtain and then returned on every later call.
     */
    private static HttpUtils mInstance;
    private Handler mHandler;
    /**
     * Static, but assigned in the constructor, so every request made through the singleton shares
     * these timeouts and this connection pool.
     */
    private static OkHttpClient client;
    private String baseUrl = "";

    /**
     * Connect and write time out after 20 seconds and reads after 60. The "mengpin.api" system
     * property is read only here, so changing it after the singleton exists has no effect.
     */
    private HttpUtils() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(20, TimeUnit.SECONDS)//设置写入超时时间
                .readTimeout(60, TimeUnit.SECONDS);//设置读取数据超时时间
        client = builder.build();
        mHandler = new Handler(Looper.getMainLooper());
        baseUrl = System.getProperty("mengpin.api", "https://service.example/api.php/");
    }

    /**
     * Double-checked creation. The outer check skips locking once the instance exists, and the
     * inner check stops two threads that both passed the outer check from each building a client.
     */
    public static HttpUtils obtain() {
        if (mInstance == null) {
            synchronized (HttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new HttpUtils();
                }
            }
        }

        return mInstance;
    }

    /**
     * get
     *
     * @param url
     * @param callBack
     */
    public void get(final String url, OnCallBack callBack) {
        get(url, null, callBack);
    }

    /**
     * get
     *
     * @param url
     * @param mparams
     * @param callBack
     */
    public void get(final String url, Record mparams, OnCallBack callBack) {
        get(url, null, mparams, callBack);
    }

    /**
     * get
     *
     * @param url
     * @param mparams
     * @param callBack
     */
    public void get(final String url, Record heads, final Record mparams, OnCallBack callBack) {
        // The caller returns at once: the work runs on a fresh thread and the call is then
        // enqueued on OkHttp's dispatcher. An empty url returns silently and the callback is never
        // invoked.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(url)) return;
                //head
                Headers headers = appendHeaders(heads);
                //param
                String getUrl = appendParams(baseUrl + url, mparams);
                final Request request = new Request.Builder()
                        .headers(headers)
                        .url(getUrl)
                        .build();
                // onFailure covers connection errors and timeouts. onResponse receives any HTTP
                // status, and isSuccessful tells 2xx apart from the rest.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        sendFailCallback(callBack, e.toString());
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        boolean isSuccess = response.isSuccessful();
                        sendSuccessCallback(callBack, isSuccess, response);
                    }
                });
            }
        }).start();
    }

    /**
     * post
     *
     * @param url
     * @param mparams
     */
    public void post(final String url, final Record mparams) {
        // With no callback the response is closed unread. That is why the four-argument post checks
        // callBack for null in both branches.
        post(url, mparams, null);
    }

    /**
     * post
     *
     * @param url
     * @param callBack
     */
    public void post(final String url, OnCallBack callBack) {
        // With no parameters, appendBody still sends a form holding its fixed fields.
        post(url, null, callBack);
    }

    /**
     * post
     *
     * @param url
     * @param mparams
     * @param callBack
     */
    public void post(final String url, final Record mparams, OnCallBack callBack) {
        post(url, null, mparams, callBack);
    }

    /**
     * post
     *
     * @param url
     * @param heads
     * @param mparams
     * @param callBack
     */
    public void post(final String url, final Record heads, final Record mparams, final OnCallBack callBack) {
        // Same threading as get. An empty url sends nothing and calls no callback.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(url)) return;
                //head
                Headers headers = appendHeaders(heads);
                //param
                RequestBody formBody = appendBody(mparams);
                final Request request = new Request.Builder()
                        .headers(headers)
                        .post(formBody)
                        .url(baseUrl + url)
                        .build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // callBack is null when the two-argument post is used, so each branch
                        // checks before reporting.
                        if (callBack != null) {
                            sendFailCallback(callBack, e.toString());
                        }
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        boolean isSuccess = response.isSuccessful();
                        if (callBack != null) {
                            sendSuccessCallback(callBack, isSuccess, response);
                        } else {
                            // Closing the unread response releases its connection back to the
                            // client's pool.
                            response.close();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 文件上传
     *
     * @param url
     * @param filePath
     * @param key
     * @param callBack
     */
    public void file(String url, String filePath, String key, OnCallBack callBack) {
        // Unlike get and post, this enqueues straight from the calling thread with no extra
        // Thread. An empty url returns without calling back.
        if (TextUtils.isEmpty(url)) return;
        // The MIME type is looked up from filePath's extension, falling back to
        // application/octet-stream when it is unknown.
        MediaType type = MediaType.parse(judgeType(filePath));
        File file = new File(filePath);
        //创建RequestBody
        RequestBody fileBody = RequestBody.create(type, file);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(type.type(), key, fileBody);
        Request request = new Request.Builder()
                .header("Authorization", "Client-IDYOUR_CLIENT_ID")
                .url(baseUrl + url)
                .post(builder.build())
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailCallback(callBack, e.toString());
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                boolean isSuccess = response.isSuccessful();
                sendSuccessCallback(callBack, isSuccess, response);
            }
        });
    }

    public void file(String url, File file, String key, OnCallBack callBack) {
        if (TextUtils.isEmpty(url)) return;
        // The MIME type is guessed from key rather than from the File's own name. The part is
        // always named "file", with key as its filename.
        String fileType = guessMimeType(key);//判断文件类型
        RequestBody fileBody = RequestBody.create(MediaType.parse(fileType), file);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", key, fileBody);
        Request request = new Request.Builder()
                .header("Content-type", "multipart/form-data")
                .url(baseUrl + url)
                .post(builder.build())
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailCallback(callBack, e.toString());
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                boolean isSuccess = response.isSuccessful();
                sendSuccessCallback(callBack, isSuccess, response);
            }
        });
    }

    /**
     * Returns a MIME type for a file name, or application/octet-stream when none matches. The name
     * is URL-encoded as UTF-8 before lookup, so "a b.png" is looked up as "a+b.png". Java always
     * supports UTF-8, so the catch branch is not expected to run.
     */
    private static String guessMimeType(String path) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String encodingPath = null;
        String contentTypeFor = null;
        try {
            encodingPath = URLEncoder.encode(path, "UTF-8");
            contentTypeFor = fileNameMap.getContentTypeFor(encodingPath);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (contentTypeFor == null) {
            contentTypeFor = "application/octet-stream";
        }
        return contentTypeFor;
    }

    //判断文件类型
    private static String judgeType(String filePath) {
        // Same lookup as guessMimeType, but on the raw path without encoding.
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeFor = fileNameMap.getContentTypeFor(filePath);
        if (contentTypeFor == null) {
            contentTypeFor = "application/octet-stream";
        }
        return contentTypeFor;
    }

    /**
     * 下载文件
     *
     * @param url
     * @param fileDir  文件下载路径
     * @param fileName
     */
    public void downFile(String url, final String fileDir, final String fileName) {
        // No completion or error is reported to the caller. On a 2xx answer the target file at
        // fileDir/fileName is created or truncated by FileOutputStream; an error status saves nothing.
        Request request = new Request.Builder().url(baseUrl + url).build();
        // Network failures are dropped here without any log or callback.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    return;
                }
                InputStream is = null;
                // The body is streamed to disk in 1 KiB chunks, so the whole file is never held in
                // memory.
                byte[] buf = new byte[1024];
                int len;
                FileOutputStream fos = null;
                File file = new File(fileDir, fileName);
                try {
                    is = response.body().byteStream();
                    fos = new FileOutputStream(file);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (is != null) {
                        is.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                }
            }
        });
    }

    // 处理来自服务器的回调
    private void sendSuccessCallback(final OnCallBack callback, final boolean isSuccess, final Response response) {
        try {
            if (isSuccess) {
                // The body is read here on OkHttp's thread, because string() blocks on I/O and the
                // body can be consumed only once. Only the resulting text is passed to the main
                // thread.
                final String responseString = response.body().string();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A body that ToolUtils.toRecord turns into a Record goes to onSuccess; a
                        // null result sends the raw text to onError instead.
                        Record record = ToolUtils.toRecord(responseString);
                        if (record != null) {
                            callback.onSuccess(record);
                        } else {
                            callback.onError(responseString);
                        }
                    }
                });
            } else {
                // Non-2xx statuses report only the HTTP status message, e.g. "Not Found", not the
                // body, which is closed unread.
                response.close();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(response.message());
                    }
                });
            }
        } catch (IOException ex) {
            // If reading the body fails, the exception is printed and onError gets its text.
            ex.printStackTrace();
            sendFailCallback(callback, ex.toString());
        }
    }

    // 处理网络（例如超时）异常
    private void sendFailCallback(final OnCallBack callback, final String msg) {
        // Posts to the main thread, so onError never runs on the network thread. callback must be
        // non-null here.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(msg);

            }
        });
    }

    /**
     * 返回
     */
    public interface OnCallBack {
        /**
         * Receives a 2xx body converted to a Record, called on the main thread.
         */
        void onSuccess(Record data);

        /**
         * Receives exception text, the HTTP status message, or a body that could not be converted.
         * Also called on the main thread.
         */
        void onError(String msg);
    }

    /**
     * 拼接参数到url
     *
     * @param url
     * @return
     */
    protected String appendParams(String url, Record mparams) {

        // Even with no parameters, the url is passed through Uri.Builder before it is returned.
        // With an empty map, the url is returned exactly as given.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (mparams != null) {
            Map<String, Object> params = mparams.getData();
            if (url == null || params == null || params.isEmpty()) {
                return url;
            }
            Set<String> keys = params.keySet();
            // Parameters are appended in the map's iteration order, each value converted with
            // toString. Parameters with null values are skipped.
            for (String key : keys) {
                if (params.get(key) != null)
                    builder.appendQueryParameter(key, params.get(key).toString());
            }
            return builder.build().toString();
        } else {
            return builder.build().toString();
        }

    }

    /**
     * 设置请求头
     */
    private Headers appendHeaders(Record mheaders) {
        // Each non-null value is added with toString, and null values are skipped. A null Record
        // or an empty map yields empty Headers, which replace any defaults on the Request.Builder.
        Headers.Builder headerBuilder = new Headers.Builder();
        if (mheaders != null) {
            Map<String, Object> headerParams = mheaders.getData();
            if (headerParams == null || headerParams.isEmpty()) {
                return headerBuilder.build();
            }
            Set<String> keys = headerParams.keySet();
            for (String key : keys) {
                if (headerParams.get(key) != null)
                    headerBuilder.add(key, headerParams.get(key).toString());
            }
            return headerBuilder.build();
        } else {
            return headerBuilder.build();
        }

    }

    /**
     * 设置Post的请求内容
     */
    private RequestBody appendBody(Record mparams) {
        // The fixed fields are set on the caller's Record object itself, since no copy is made, so
        // the caller's Record holds these keys after the call.
        FormBody.Builder builder = new FormBody.Builder();
        if (mparams == null) {
            mparams = new Record();
        }
        mparams.set("app_id", "7");
        mparams.set("channel", "43");
        // getToken returns null when no token is stored. Entries whose value is null are skipped
        // when the form is built below.
        mparams.set("userToken", TokenUtils.getToken());
        // oaid and ip are added only when MMKV already holds them. api_city and api_ip_city are
        // always added and default to "".
        if (MMKVUtils.containsKey("oaid")) {
            mparams.set("oaid", MMKVUtils.get("oaid", ""));
        }
        if (MMKVUtils.containsKey("ip")) {
            mparams.set("ip", MMKVUtils.get("ip", ""));
        }
        mparams.set("api_city", MMKVUtils.get("LOCAL_CITY", ""));
        mparams.set("api_ip_city", MMKVUtils.get("IP_CITY", ""));
        Map<String, Object> bodyParams = mparams.getData();
        if (bodyParams == null || bodyParams.isEmpty()) {
            return builder.build();
        }
        Set<Map.Entry<String, Object>> entries = bodyParams.entrySet();
        Iterator<Map.Entry<String, Object>> it = entries.iterator();
        while (it.hasNext()) {
            Map.Entry<String, Object> entry = it.next();
            // Values are sent as their toString text, and null values are left out.
            if (entry.getValue() != null) {
                builder.add(entry.getKey(), entry.getValue().toString());
            }
        }
        return builder.build();
    }
}
