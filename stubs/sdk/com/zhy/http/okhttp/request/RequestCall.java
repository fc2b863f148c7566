// Stand-in for the okhttputils RequestCall (not served here): sends a built form POST (multipart when it
// carries files) with okhttp3 and hands the outcome to a StringCallback on the main thread. The URL goes
// through VolleyUtil.rewriteUrl, the app's one backend address setting.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.pellelix.hzb.util.VolleyUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RequestCall {

    /** One file part of a multipart form. */
    public static class FileInput {
        final String name;
        final String filename;
        final File file;

        public FileInput(String name, String filename, File file) {
            this.name = name;
            this.filename = filename;
            this.file = file;
        }
    }

    private static OkHttpClient client;
    private static Handler mainHandler;

    private final String url;
    private final Map<String, String> params;
    private final List<FileInput> files;
    private final Object tag;

    public RequestCall(String url, Map<String, String> params, List<FileInput> files, Object tag) {
        this.url = url;
        this.params = params;
        this.files = files;
        this.tag = tag;
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    private static synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private RequestBody body() {
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : params.entrySet()) {
            multipart.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        for (FileInput input : files) {
            String type = URLConnection.guessContentTypeFromName(input.filename);
            MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
            multipart.addFormDataPart(input.name, input.filename, RequestBody.create(mediaType, input.file));
        }
        return multipart.build();
    }

    public void execute(final StringCallback callback) {
        Request.Builder builder = new Request.Builder().url(VolleyUtil.rewriteUrl(url)).post(body());
        if (tag != null) {
            builder.tag(tag);
        }
        client().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                deliverError(callback, call, e);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        deliverError(callback, call, new IOException("request failed, response's code is : " + response.code()));
                        return;
                    }
                    final String text = response.body().string();
                    mainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(text);
                        }
                    });
                } catch (IOException e) {
                    deliverError(callback, call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliverError(final StringCallback callback, final Call call, final Exception e) {
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e);
            }
        });
    }
}
