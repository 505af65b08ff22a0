package com.selveno.caiyunlong.ui.take;

import android.Manifest;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.selveno.caiyunlong.R;
import com.selveno.caiyunlong.config.base.BaseFragment;
import com.selveno.caiyunlong.config.data.UIHelper;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 拍照tab: choosing the tab asks for the camera permission and opens the camera screen. The tab
 * itself shows only an empty frame.
 */
@RuntimePermissions
public class TakeFragment extends BaseFragment {

    @Override
    public int getViewLayout() {
        return R.layout.fragmentlayout;
    }

    /**
     * The first time the tab is chosen its view is created here.
     */
    @Override
    protected void initView(ViewGroup viewGroup) {
        super.initView(viewGroup);
        TakeFragmentPermissionsDispatcher.showCameraWithCheck(this);
    }

    /**
     * Later choices of the tab only show the fragment again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            TakeFragmentPermissionsDispatcher.showCameraWithCheck(this);
        }
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    void showCamera() {
        UIHelper.showCamera(mContext);
    }

    @OnShowRationale(Manifest.permission.CAMERA)
    void showRationaleForCamera(PermissionRequest request) {
        // No explanation is shown; the permission request is simply issued again.
        request.proceed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        TakeFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
