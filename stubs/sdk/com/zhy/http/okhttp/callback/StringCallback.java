// Stand-in for the okhttputils StringCallback (not served here): receives the outcome of a RequestCall
// on the main thread: the body text on success, the call and the failure otherwise.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(String response);
}
