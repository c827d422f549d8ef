/*
 * Turns a comment request's HTTP reply into a handler message: status 200 sends 101 with the
 * server message, any other status sends 200 with the message and the status in arg1, and a
 * request error sends 300 with a fixed text.
 */
package com.calberia.nntv.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.calberia.nntv.http.HttpCallbackListener;
import com.calberia.nntv.response.BaseResponse;

class ReplyCallbackThree implements HttpCallbackListener{
    final Handler handler;

    ReplyCallbackThree(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess(String result) {
        Log.e("nntt", "返回结果 " + result);
        // A reply that does not parse into a BaseResponse sends no message.
        BaseResponse baseResponse = new Gson().fromJson(result, BaseResponse.class);
        if (baseResponse.getStatus_code() == 200) {
            Message message = new Message();
            message.what = 101;
            message.obj = baseResponse.getMessage();
            handler.sendMessage(message);
        } else {
            Message message = new Message();
            message.what = 200;
            message.obj = baseResponse.getMessage();
            message.arg1 = baseResponse.getStatus_code();
            handler.sendMessage(message);
        }
    }

    @Override
    public void onError(Exception e) {
        Message message = new Message();
        message.what = 300;
        message.obj = "请求失败";
        handler.sendMessage(message);
    }
}
