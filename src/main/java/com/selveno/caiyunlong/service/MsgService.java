/*
 * Background service that polls Constants.LOOP every ten minutes while the device has a network
 * connection and the app is not in the background, then broadcasts the returned welfarecount. A
 * START_GET_MSG command enqueues the first poll message, and each handled message schedules the
 * next one. The loop keeps itself going until a CANCEL_GET_MSG command cancels pending HTTP
 * requests, clears the queue and stops the service. Replies come back through NormalHandler and
 * BaseNetHandler to the INetListener callbacks, of which only success acts.
 */
package com.selveno.caiyunlong.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;

import com.selveno.caiyunlong.broadcast.OperateType;
import com.selveno.caiyunlong.config.ApplicationContext;
import com.selveno.caiyunlong.config.data.Constants;
import com.selveno.caiyunlong.config.data.Params;
import com.selveno.caiyunlong.net.BaseHandler;
import com.selveno.caiyunlong.net.BaseNetHandler;
import com.selveno.caiyunlong.net.INetListener;
import com.selveno.caiyunlong.net.handler.NormalHandler;
import com.selveno.caiyunlong.result.LoopResult;
import com.selveno.mylibrary.utils.AppUtils;
import com.selveno.mylibrary.utils.HttpUtils;
import com.selveno.mylibrary.utils.LConfigUtils;
import com.selveno.mylibrary.utils.NetworkUtils;
import com.lidroid.xutils.utils.LogUtils;

public class MsgService extends Service implements INetListener{

    /**
     * These are the values of both the "status" intent extra and Message.what. START_GET_MSG is
     * the default when the extra is absent.
     */
    public static final int START_GET_MSG=1, CANCEL_GET_MSG=2;

    /**
     * Poll period: 10 * 60 * 1000 = 600000 ms, ten minutes.
     */
    private long DELAY_TIME = 10*60*1000;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.e("--------onBind---------");
        // Returning null means clients can start this service but cannot bind to it.
        return null;
    }

    public final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case START_GET_MSG:
                    if(NetworkUtils.checkNetworkInfo(MsgService.this)) {
                        if(!AppUtils.isApplicationInBackground(MsgService.this)){
                            loop();
                        }
                    }
                    // The next poll is rescheduled even when this one was skipped. A lost
                    // connection or a backgrounded app therefore only pauses polling rather than
                    // ending it.
                    sendEmptyMessageDelayed(START_GET_MSG, DELAY_TIME);
                    break;
            }
        }
    };

    private void loop() {
        // The stored "msg.time" value, default 0, is sent as the poll's time parameter; nothing in
        // this class updates it.
        long time = LConfigUtils.getLong(ApplicationContext.mContext, "msg.time", 0);
        Log.d("------url-------",Constants.LOOP);
        Log.d("------Params-------", Params.loopParams(time).toString());
        BaseHandler parseHandler = new NormalHandler(LoopResult.class);
        // BaseNetHandler reports the outcome to this service's INetListener callbacks, with
        // Constants.LOOP as the requestType that success checks.
        parseHandler.setHandler(new BaseNetHandler(this, Constants.LOOP));
        HttpUtils.post(this, Constants.LOOP,Params.loopParams(time),parseHandler);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        LogUtils.e("--------onStartCommand---------");

        if(intent != null) {
            // A missing "status" extra is treated as a start request.
            int status = intent.getIntExtra("status",START_GET_MSG);
            switch (status) {
                case START_GET_MSG:
                    // Each START command enqueues a fresh message that then reschedules itself, so
                    // one polling chain runs per START received.
                    handler.sendEmptyMessage(START_GET_MSG);
                    break;

                case CANCEL_GET_MSG:
                    // Requests tied to this context are cancelled and queued poll messages removed
                    // before stopSelf, so no further poll starts.
                    HttpUtils.getClient().cancelRequests(this,true);
                    handler.removeCallbacksAndMessages(null);
                    stopSelf();
                    break;
            }
        }

        // On current targets the superclass returns START_STICKY, so the system may restart the
        // service with a null intent, which the null check above handles.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // However the service is stopped, no queued poll outlives it.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean start(String requestType, Object notice) {
        return false;
    }

    @Override
    public boolean cancel(String requestType, Object notice) {
        return false;
    }

    @Override
    public boolean success(String requestType, Object notice) {

        // notice is an Object array whose second element is the parsed LoopResult, as this cast
        // assumes.
        Object[] response = (Object[])notice;
        if (Constants.LOOP.equals(requestType)) {
            LoopResult result = (LoopResult)response[1];
            int count = result.getWelfarecount();
            // The int count is widened to long for the "value" extra.
            sendReceiverMsg(OperateType.UPDATE_MSG_COUNT, "", false, count);
        }

        return false;
    }

    @Override
    public boolean failure(String requestType, Object notice) {
        return false;
    }

    // 发送广播
    protected void sendReceiverMsg(OperateType type,String operateId,boolean state,long value) {
        // Receivers of this action read the type, id, state and value extras. "value" is stored as
        // a long, so it must be read with getLongExtra.
        Intent intent = new Intent("com.selveno.ssfwplatform.broadcast");
        intent.putExtra("type", type);
        intent.putExtra("id", operateId);
        intent.putExtra("state", state);
        intent.putExtra("value", value);
        sendBroadcast(intent);
    }

    @Override
    public boolean dataFailure(String requestType, Object notice) {
        return false;
    }

    @Override
    public boolean progress(String requestType, Object notice) {
        return false;
    }

    @Override
    public boolean finish(String requestType, Object notice) {
        return false;
    }
}
