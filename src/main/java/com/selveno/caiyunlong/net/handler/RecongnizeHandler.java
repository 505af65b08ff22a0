/*
 * Decodes a reply that signals its outcome through "retCode", where 0 means success, and carries
 * its error text in "comment". On success, Gson maps the whole reply to the constructor's class
 * and the result goes to success. Other codes, a JSONException, or a null result go to
 * dataErrorMsg.
 */
package com.selveno.caiyunlong.net.handler;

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
public class RecongnizeHandler extends BaseHandler {
    private Class resultClass = null;

    public RecongnizeHandler(Class resultClass) {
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
            resultCode = map.getInt("retCode");
            // The test compares with a literal 0 rather than Constants.SUCCESS_CODE_VALUE, so
            // changing that constant does not affect this handler.
            if (resultCode == 0) {
                success = true;
            } else {
                success = false;
            }

            if (!success) {
                msg = map.getString("comment");
            } else {
                String successJson = jsonObject.toString();
                Gson gson = new Gson();
                result = gson.fromJson(successJson, resultClass);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The code passed on is the retCode value, or -1 if reading it threw.
        if(success && result!=null)
        {
            success(resultCode, result, msg);
        }else{
            dataErrorMsg(resultCode, msg);
        }
    }
}
