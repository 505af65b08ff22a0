/*
 * Starts activities from a Context or from a BaseFragment and copies optional extras into the
 * Intent. A result is awaited only when the request code is zero or more.
 */
package com.selveno.caiyunlong.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selveno.caiyunlong.config.base.BaseFragment;

/**
 * 启动界面；请求码小于 0 时直接启动，否则等待结果。
 */
public class IntentUtils {

    public static void launcher(Context context, Class<?> cls) {
        // -1 makes this a plain startActivity, with no result expected.
        launcher(context, cls, null, -1);
    }

    public static void launcher(Context context, Class<?> cls, Bundle extras) {
        launcher(context, cls, extras, -1);
    }

    /**
     * With requestCode >= 0 the context is cast to Activity, so any other kind of Context throws
     * ClassCastException.
     */
    public static void launcher(Context context, Class<?> cls, Bundle extras, int requestCode) {
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (requestCode < 0) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 结果返回给 fragment 的 onActivityResult
     */
    public static void launcher(BaseFragment fragment, Class<?> cls, Bundle extras, int requestCode) {
        // getActivity() serves as the Intent's context, so the fragment must be attached when this
        // is called.
        Intent intent = new Intent(fragment.getActivity(), cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (requestCode < 0) {
            fragment.startActivity(intent);
        } else {
            fragment.startActivityForResult(intent, requestCode);
        }
    }
}
