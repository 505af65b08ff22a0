/*
 * Checks only the "code" field of a JSON reply. A value equal to Constants.SUCCESS_CODE_VALUE
 * calls success with the code and no payload. Anything else calls dataErrorMsg with the code and
 * the "msg" text.
 */
package com.selveno.caiyunlong.net.handler;

import com.selveno.caiyunlong.config.data.Constants;
import com.selveno.caiyunlong.net.BaseHandler;
import com.selveno.mylibrary.utils.IMap;
import com.selveno.mylibrary.utils.JSONUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A handler that can solve data.
 */
public class BoolHandler extends BaseHandler {

    public BoolHandler() {}

    @Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject jsonObj) {
        super.onSuccess(statusCode, headers, jsonObj);
        boolean success=false;
        int resultCode=-1;
        String msg="";
        try {
            IMap map = JSONUtils.fromJson(jsonObj);
            resultCode = map.getInt("code");
            if (resultCode == Constants.SUCCESS_CODE_VALUE) {
                success = true;
            } else {
                success = false;
            }

            if (!success) {
                msg = map.getString("msg");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONException leaves success false. A reply without a readable "code" is therefore
        // reported as code -1 with an empty message.
        if(success)
        {
            success(resultCode);
        }else{
            dataErrorMsg(resultCode, msg);
        }
    }
}
