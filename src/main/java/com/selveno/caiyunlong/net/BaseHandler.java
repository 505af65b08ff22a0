/*
 * Forwards the callbacks of an asynchronous JSON HTTP handler to the INetListener held by the
 * BaseNetHandler set through setHandler, each tagged with that handler's type. setHandler must be
 * called before the request starts, since every callback reads the handler field. Subclasses parse
 * responses and report through the success and dataErrorMsg methods.
 */
package com.selveno.caiyunlong.net;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns the HTTP callbacks into INetListener calls for the paired type:
 * success(type, Object[]{code, result, msg}), dataFailure(type, Object[]{code, msg}),
 * failure(type, Object[]{statusCode, throwable}), and start, finish, cancel, progress around them.
 */
public class BaseHandler extends JsonHttpResponseHandler {

    private BaseNetHandler handler;

    public void setHandler(BaseNetHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onStart() {
        handler.listener.start(handler.type, null);
    }

    @Override
    public void onFinish() {
        handler.listener.finish(handler.type, null);
    }

    @Override
    public void onCancel() {
        handler.listener.cancel(handler.type, null);
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
        // Progress goes out as a two-element long array: bytes written, then total size.
        handler.listener.progress(handler.type, new long[]{bytesWritten, totalSize});
    }

    /**
     * All three failure overloads report only the status code and throwable; the error body is
     * dropped.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        handler.listener.failure(handler.type, new Object[]{statusCode, throwable});
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        handler.listener.failure(handler.type, new Object[]{statusCode, throwable});
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        handler.listener.failure(handler.type, new Object[]{statusCode, throwable});
    }

    /**
     * 数据解析成功
     */
    protected void success(int code, Object result, String msg) {
        handler.listener.success(handler.type, new Object[]{code, result, msg});
    }

    /**
     * 请求成功（无数据）
     */
    protected void success(int code) {
        // Result and message are null here, so listeners cannot assume the second element holds
        // data.
        handler.listener.success(handler.type, new Object[]{code, null, null});
    }

    /**
     * 服务器返回错误码或数据解析失败
     */
    protected void dataErrorMsg(int code, String msg) {
        handler.listener.dataFailure(handler.type, new Object[]{code, msg});
    }
}
