/*
 * Wraps another INetListener and adds dialogs around a network request. start shows a loading
 * dialog, and finish dismisses it. failure and dataFailure show an alert unless the wrapped
 * listener returns true to intercept. Once the request is cancelled, success, failure,
 * dataFailure, progress and finish are no longer forwarded. All overrides return false except
 * progress, which returns the wrapped listener's result.
 */
package com.selveno.caiyunlong.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;

import com.selveno.caiyunlong.R;
import com.selveno.mylibrary.utils.DialogUtils;
import com.selveno.mylibrary.utils.HttpUtils;

public class INetProxy implements INetListener {

    private INetListener listener;
    private Context context;
    /**
     * Set to true by cancel() or by cancelling the loading dialog, and never reset, so each proxy
     * serves one request.
     */
    private boolean isCancel;
    /**
     * When true, cancelling the loading dialog or tapping an alert's button casts context to
     * Activity and finishes it. The context must therefore be an Activity.
     */
    private boolean isFinish = false;
    /**
     * When null, the loading dialog uses R.string.dialog_loading.
     */
    private String msg = null;

    public INetProxy(Context context, INetListener listener) {
        this.listener = listener;
        this.context = context;
    }

    public INetProxy(Context context, INetListener listener, String msg) {
        this.listener = listener;
        this.context = context;
        this.msg = msg;
    }


    public INetProxy(Context context, INetListener listener, boolean isFinish) {
        this.listener = listener;
        this.context = context;
        this.isFinish = isFinish;
    }

    public INetProxy(Context context, INetListener listener, boolean isFinish, String msg) {
        this.listener = listener;
        this.context = context;
        this.isFinish = isFinish;
        this.msg = msg;
    }


    @Override
    public boolean success(String type, Object data) {
        if (!isCancel) {
            listener.success(type, data);
            if (isCancel) {
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean failure(String type, Object data) {
        if (!isCancel) {
            boolean intercept = listener.failure(type, data);
            // isCancel is checked again because the wrapped listener may cancel during its own
            // callback. The fail alert appears only if it neither cancelled nor intercepted.
            if (!isCancel && !intercept) {
                showFailDialog();
            }
        }
        return false;
    }


    @Override
    public boolean dataFailure(String type, Object data) {
        if (!isCancel) {
            boolean intercept = listener.dataFailure(type, data);
            if (!isCancel && !intercept) {
                // data must be an Object[] of at least two elements whose element 1 is a String.
                // For example, {x, "bad input"} shows "bad input" in the alert.
                createErrorDialog((String) ((Object[]) data)[1]);
            }
        }
        return false;
    }

    @Override
    public boolean start(String type, Object data) {
        boolean intercept = listener.start(type, data);
        if (!intercept) {
            // Skipped entirely when the wrapped listener's start returns true. In that case no
            // dialog is stored, and finish has nothing to dismiss.
            dialog = DialogUtils.showLoading(context, msg != null ? msg : context.getString(R.string.dialog_loading), true);
            // Touching outside the dialog does not cancel it. Any other cancel runs the listener
            // below.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    isCancel = true;
                    // Cancels the loopj client's requests tied to this context, allowing running
                    // ones to be interrupted.
                    HttpUtils.getClient().cancelRequests(context, true);
                    if (isFinish) {
                        ((Activity) context).finish();
                    }
                }
            });
        }
        return false;
    }

    @Override
    public boolean cancel(String type, Object data) {
        listener.cancel(type, data);
        // Set after forwarding, so the wrapped listener's cancel callback still runs.
        isCancel = true;
        return false;
    }

    @Override
    public boolean progress(String type, Object data) {
        if (isCancel) {
            return false;
        }
        return listener.progress(type, data);
    }

    @Override
    public boolean finish(String type, Object data) {
        if (!isCancel) {
            boolean intercept = listener.finish(type, data);
            if (!isCancel && !intercept) {
                // The dialog field is nulled so that a second finish call does not dismiss it
                // again.
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        }
        return false;
    }

    private void createErrorDialog(String msg) {
        DialogUtils.showAlertDialog(context, null, msg, null, context.getString(R.string.dialog_default_positive_name), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFinish) {
                    ((Activity) context).finish();
                }
            }
        }, null, Gravity.CENTER);
    }


    private void showFailDialog() {

        DialogUtils.showAlertDialog(context, null, context.getString(R.string.loading_dialog_fail), null, context.getString(R.string.dialog_default_positive_name), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFinish) {
                    ((Activity) context).finish();
                }
            }
        }, null, Gravity.CENTER);
    }

    /**
     * Set by start when it shows the loading dialog; null before that and after finish dismisses
     * it.
     */
    protected ProgressDialog dialog;
}
