/*
 * Handles replies made of a "code" plus a "data" object. When the code equals
 * Constants.SUCCESS_CODE_VALUE, Gson maps only the "data" object to the constructor's class and
 * passes it to success. Otherwise dataErrorMsg receives the code and the "msg" text.
 */
package com.selveno.caiyunlong.net.handler;

import android.text.TextUtils;

import com.selveno.caiyunlong.config.data.Constants;
import com.selveno.caiyunlong.net.BaseHandler;
import com.selveno.mylibrary.utils.IMap;
import com.selveno.mylibrary.utils.JSONUtils;
import com.google.gson.Gson;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A handler that can solve data.
 */
public class NormalHandler extends BaseHandler {
    private Class resultClass = null;

    public NormalHandler(Class resultClass) {
        this.resultClass = resultClass;
    }

    @Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
        super.onSuccess(statusCode, headers, jsonObject);
        boolean success=false;
		int resultCode=-1;
		Object result = null;
		String msg="";
        try{
            IMap map = JSONUtils.fromJson(jsonObject);
            resultCode = map.getInt("code");
            if(resultCode == Constants.SUCCESS_CODE_VALUE)
            {
                success = true;
            }else{
                success = false;
            }
            if(!success)
            {
                msg = map.getString("msg");
            }else{
                Gson gson = new Gson();
               // getJSONObject throws JSONException when "data" is absent or not an object. That
               // skips Gson, and the reply ends in dataErrorMsg with the success code and an empty
               // msg.
               String successJson = jsonObject.getJSONObject("data").toString();
                if(TextUtils.isEmpty(successJson))
                {
                    result = null;
                }else{
                    result = gson.fromJson(successJson, resultClass);
                }
            }
        }catch(JSONException e)
        {
            e.printStackTrace();

        }
        // A parse failure and a null Gson result both route to dataErrorMsg, so success never
        // receives a null result.
        if(success && result!=null)
        {
            success(resultCode, result, msg);
        }else{
            dataErrorMsg(resultCode, msg);
        }
    }
}
