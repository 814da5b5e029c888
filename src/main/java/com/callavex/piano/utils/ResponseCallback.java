/*
 * Adapts an OkHttp callback to a ResponseListener, turning each outcome into either a body string
 * or an IOException, with the other argument null.
 */
package com.callavex.piano.utils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class ResponseCallback implements Callback {
    public final HttpUtils.ResponseListener listener;
    public ResponseCallback(HttpUtils.ResponseListener listener){
        this.listener = listener;
    }
    @Override
    public final void onFailure(Call call, IOException e) {
        listener.onResponse(null, e);
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()){
            // body().string() reads the whole body into memory before the listener is called.
            listener.onResponse(response.body().string(), null);
        } else {
            // A non-2xx response is reported as an IOException whose message includes the
            // response's description.
            listener.onResponse(null, new IOException("Unexpected code " + response));
        }
        response.close();
    }
}
