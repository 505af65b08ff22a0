/*
 * Gates MainActivity's location start behind four runtime permissions. startLocationWithCheck
 * either calls startLocation at once, hands a request object to showRationale, or asks the system
 * directly. The system's answer comes back through MainActivity.onRequestPermissionsResult into
 * onRequestPermissionsResult here, which starts location only when all were granted.
 */
package com.selveno.caiyunlong.ui.main;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MainActivityPermissionsDispatcher {
    /**
     * Shared by the direct request and the rationale's proceed, so both answers land in the same
     * case.
     */
    private static final int REQUEST_STARTLOCATION = 0;

    private static final String[] PERMISSION_STARTLOCATION = new String[]{"android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    private MainActivityPermissionsDispatcher() {
    }

    static void startLocationWithCheck(MainActivity target) {
        if(PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTLOCATION)) {
            target.startLocation();
        }else {
            if(PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTLOCATION)) {
                target.showRationale(new MainActivityPermissionsDispatcher.StartLocationPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_STARTLOCATION, REQUEST_STARTLOCATION);
            }
        }
    }

    static void onRequestPermissionsResult(MainActivity target, int requestCode, int[] grantResults) {
        switch(requestCode) {
            case REQUEST_STARTLOCATION:
                // For apps targeting below API 23 the grant results are not relied on; the actual
                // permission state is checked, and a missing permission ends the flow with no
                // callback.
                if(PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTLOCATION)) {
                    return;
                }

                if(PermissionUtils.verifyPermissions(grantResults)) {
                    target.startLocation();
                }
            default:
        }
    }

    private static final class StartLocationPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a pending rationale request does not keep a destroyed activity alive;
         * proceed then does nothing.
         */
        private final WeakReference<MainActivity> weakTarget;

        private StartLocationPermissionRequest(MainActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        public void proceed() {
            MainActivity target = this.weakTarget.get();
            if(target != null) {
                ActivityCompat.requestPermissions(target, MainActivityPermissionsDispatcher.PERMISSION_STARTLOCATION, REQUEST_STARTLOCATION);
            }

        }

        /**
         * Empty, so a declined rationale leaves location unstarted with no further callback.
         */
        public void cancel() {
        }
    }
}
