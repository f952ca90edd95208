/*
 * Gates the dialog's reqPremission on write-storage permission. If the permission is already held,
 * the action runs at once. Otherwise the dialog either shows its rationale, with a request object
 * whose proceed asks the system and whose cancel shows the denial dialog, or asks the system
 * directly. The dialog must forward its onRequestPermissionsResult here. Request code 0 runs the
 * action if the results verify as granted and shows the denial dialog if not; other codes are
 * ignored.
 */
package com.zenvetia.calligraphy.ui.bbs.advertise;

import android.Manifest;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Written by hand in the style PermissionsDispatcher generates: reqPremission needs storage; the
 * rationale and the denial go to the dialog's showPermissionRationale and showPermissionDialog.
 */
final class AdvertiseAddTeacherWXDialogPermissionsDispatcher {
  private static final int REQUEST_REQPREMISSION = 0;

  private static final String[] PERMISSION_REQPREMISSION = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE};

  private AdvertiseAddTeacherWXDialogPermissionsDispatcher() {
  }

  static void reqPremissionWithPermissionCheck(@NonNull AdvertiseAddTeacherWXDialog target) {
    // requireActivity throws if the dialog is not attached, so this must be called while it is.
    if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_REQPREMISSION)) {
      target.reqPremission();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQPREMISSION)) {
        target.showPermissionRationale(new AdvertiseAddTeacherWXDialogReqPremissionPermissionRequest(target));
      } else {
        // The request is made on the fragment, so the result arrives in the dialog's own
        // onRequestPermissionsResult.
        target.requestPermissions(PERMISSION_REQPREMISSION, REQUEST_REQPREMISSION);
      }
    }
  }

  static void onRequestPermissionsResult(@NonNull AdvertiseAddTeacherWXDialog target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_REQPREMISSION:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.reqPremission();
      } else {
        target.showPermissionDialog();
      }
      break;
      default:
      break;
    }
  }

  private static final class AdvertiseAddTeacherWXDialogReqPremissionPermissionRequest implements PermissionRequest {
    /**
     * A weak reference keeps a pending rationale from holding the dialog alive; once the dialog is
     * gone, proceed and cancel do nothing.
     */
    private final WeakReference<AdvertiseAddTeacherWXDialog> weakTarget;

    private AdvertiseAddTeacherWXDialogReqPremissionPermissionRequest(@NonNull AdvertiseAddTeacherWXDialog target) {
      this.weakTarget = new WeakReference<AdvertiseAddTeacherWXDialog>(target);
    }

    @Override
    public void proceed() {
      AdvertiseAddTeacherWXDialog target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_REQPREMISSION, REQUEST_REQPREMISSION);
    }

    @Override
    public void cancel() {
      AdvertiseAddTeacherWXDialog target = weakTarget.get();
      if (target == null) return;
      target.showPermissionDialog();
    }
  }
}
