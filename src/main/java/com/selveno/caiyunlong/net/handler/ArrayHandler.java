/*
 * Turns a JSON reply whose "code" equals Constants.SUCCESS_CODE_VALUE into an instance of the
 * constructor's class and passes it to success. Gson builds that instance from the whole reply.
 * Any other code, a JSONException, or a null Gson result goes to dataErrorMsg with the code and
 * the "msg" text.
 */
package com.selveno.caiyunlong.net.handler;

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
public class ArrayHandler extends BaseHandler {
    private Class resultClass = null;

    public ArrayHandler(Class resultClass) {
        this.resultClass = resultClass;
    }

    @Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
        super.onSuccess(statusCode, headers, jsonObject);
        boolean success=false;
		int resultCode=-1;
		Object result = null;
		String msg="";
        try {
            IMap map = JSONUtils.fromJson(jsonObject);
            resultCode = map.getInt("code");
            if (resultCode == Constants.SUCCESS_CODE_VALUE) {
                success = true;
            } else {
                success = false;
            }

            if (!success) {
                msg = map.getString("msg");
            } else {
                // The whole reply object is mapped here, not its "data" member. So resultClass
                // must declare fields named after the reply's top-level keys.
                String successJson = jsonObject.toString();
                Gson gson = new Gson();
                result = gson.fromJson(successJson, resultClass);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If parsing threw before "code" was read, the reported resultCode is still -1 and msg is
        // empty.
        if(success && result!=null)
        {
            success(resultCode, result, msg);
        }else{
            dataErrorMsg(resultCode, msg);
        }
    }
}
