/*
 * Puts TakeFragment's camera feature behind the CAMERA runtime permission. showCameraWithCheck
 * opens the camera at once if the permission is held, and otherwise shows the fragment's rationale
 * or asks the system directly. The fragment must forward its permission results to
 * onRequestPermissionsResult, which opens the camera only for this request code and a successful
 * grant.
 */
package com.selveno.caiyunlong.ui.take;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class TakeFragmentPermissionsDispatcher {
  private static final int REQUEST_SHOWCAMERA = 1;

  private static final String[] PERMISSION_SHOWCAMERA = new String[] {"android.permission.CAMERA"};

  private TakeFragmentPermissionsDispatcher() {
  }

  static void showCameraWithCheck(TakeFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWCAMERA)) {
      target.showCamera();
    } else {
      // If the user has denied before, the fragment explains first, and the request waits until it
      // calls proceed on the request object it was given.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_SHOWCAMERA)) {
        target.showRationaleForCamera(new ShowCameraPermissionRequest(target));
      } else {
        target.requestPermissions(PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
      }
    }
  }

  static void onRequestPermissionsResult(TakeFragment target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWCAMERA:
      // On a target SDK below 23 the grant array alone is not enough, so the permission is checked
      // again. The camera opens only if verifyPermissions accepts every result.
      if (!(PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWCAMERA)) && PermissionUtils.verifyPermissions(grantResults)) {
          target.showCamera();
      }
      break;
      default:
      break;
    }
  }

  private static final class ShowCameraPermissionRequest implements PermissionRequest {
    /**
     * A weak reference lets the fragment be collected while a rationale holds this request, and
     * proceed returns without doing anything if the fragment is gone.
     */
    private final WeakReference<TakeFragment> weakTarget;

    private ShowCameraPermissionRequest(TakeFragment target) {
      this.weakTarget = new WeakReference<TakeFragment>(target);
    }

    @Override
    public void proceed() {
      TakeFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(TakeFragmentPermissionsDispatcher.PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
    }

    /**
     * Cancelling does nothing, so the camera simply stays closed.
     */
    @Override
    public void cancel() {
    }
  }
}
