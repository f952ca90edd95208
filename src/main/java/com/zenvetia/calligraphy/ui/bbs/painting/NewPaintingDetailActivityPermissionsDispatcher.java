// Written by hand in the form PermissionsDispatcher's processor generates for
// @NeedsPermission reqPremission, @OnShowRationale showPermissionRationale and
// @OnPermissionDenied showPermissionDeniedDialog.
package com.zenvetia.calligraphy.ui.bbs.painting;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class NewPaintingDetailActivityPermissionsDispatcher {
  private static final int REQUEST_REQPREMISSION = 0;

  /**
   * Both storage permissions are asked for and checked together; if either is missing, both are
   * requested again.
   */
  private static final String[] PERMISSION_REQPREMISSION = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE","android.permission.READ_EXTERNAL_STORAGE"};

  /**
   * Static, so only one request is pending at a time; a later check replaces it.
   */
  private static GrantableRequest PENDING_REQPREMISSION;

  private NewPaintingDetailActivityPermissionsDispatcher() {
  }

  /**
   * Runs reqPremission at once when both permissions are held. Otherwise it saves the call with
   * its urlList and then either shows the rationale, whose request can proceed or cancel, or asks
   * the system directly.
   */
  static void reqPremissionWithPermissionCheck(@NonNull NewPaintingDetailActivity target,
      ArrayList<String> urlList) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQPREMISSION)) {
      target.reqPremission(urlList);
    } else {
      PENDING_REQPREMISSION = new NewPaintingDetailActivityReqPremissionPermissionRequest(target, urlList);
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQPREMISSION)) {
        target.showPermissionRationale(PENDING_REQPREMISSION);
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_REQPREMISSION, REQUEST_REQPREMISSION);
      }
    }
  }

  /**
   * Only request code 0 is handled: if every permission is granted the saved call runs, any
   * refusal shows the denied dialog, and the pending call is cleared either way.
   */
  static void onRequestPermissionsResult(@NonNull NewPaintingDetailActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_REQPREMISSION:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        if (PENDING_REQPREMISSION != null) {
          PENDING_REQPREMISSION.grant();
        }
      } else {
        target.showPermissionDeniedDialog();
      }
      PENDING_REQPREMISSION = null;
      break;
      default:
      break;
    }
  }

  private static final class NewPaintingDetailActivityReqPremissionPermissionRequest implements GrantableRequest {
    /**
     * Held weakly so a pending request does not keep the activity alive; once the activity is
     * gone, proceed, cancel and grant do nothing.
     */
    private final WeakReference<NewPaintingDetailActivity> weakTarget;

    private final ArrayList<String> urlList;

    private NewPaintingDetailActivityReqPremissionPermissionRequest(@NonNull NewPaintingDetailActivity target,
        ArrayList<String> urlList) {
      this.weakTarget = new WeakReference<NewPaintingDetailActivity>(target);
      this.urlList = urlList;
    }

    @Override
    public void proceed() {
      NewPaintingDetailActivity target = weakTarget.get();
      if (target == null) return;
      // Asks with the same code, so the answer comes back through onRequestPermissionsResult,
      // which then runs grant.
      ActivityCompat.requestPermissions(target, PERMISSION_REQPREMISSION, REQUEST_REQPREMISSION);
    }

    @Override
    public void cancel() {
      NewPaintingDetailActivity target = weakTarget.get();
      if (target == null) return;
      target.showPermissionDeniedDialog();
    }

    @Override
    public void grant() {
      NewPaintingDetailActivity target = weakTarget.get();
      if (target == null) return;
      target.reqPremission(urlList);
    }
  }
}
