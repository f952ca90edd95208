/*
 * Makes saving the QR bitmap wait for the storage write permission. When the permission is held,
 * the save runs at once. Otherwise a request holding the target and the bitmap is parked in a
 * static field while the system or the rationale asks the user. The dialog must forward its
 * permission result to onRequestPermissionsResult, which runs the parked request on a grant and
 * clears it either way.
 */
package com.zenvetia.dailystudy.learn.ui;

import android.Manifest;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Written by hand in the style PermissionsDispatcher generates: saveQrCodeAndOpenWeChat needs
 * storage; the rationale goes to showPermissionRationale, the denial to requestStoragePermission.
 * The bitmap waits in the pending request while the user answers.
 */
final class FreeAddTeacherDialogPermissions {
  /**
   * The request code a result is matched against; results with other codes are ignored.
   */
  private static final int REQUEST_SAVEQRCODEANDOPENWECHAT = 0;

  private static final String[] PERMISSION_SAVEQRCODEANDOPENWECHAT = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE};

  /**
   * One pending request at a time: a new call overwrites it, and any result for this code clears
   * it.
   */
  private static GrantableRequest PENDING_SAVEQRCODEANDOPENWECHAT;

  private FreeAddTeacherDialogPermissions() {
  }

  static void saveQrCodeWithPermission(@NonNull FreeAddTeacherDialog target, Bitmap bitmap) {
    if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_SAVEQRCODEANDOPENWECHAT)) {
      target.saveQrCodeAndOpenWeChat(bitmap);
    } else {
      // Parked before either branch, so both the rationale path (through proceed) and the direct
      // request can end in grant.
      PENDING_SAVEQRCODEANDOPENWECHAT = new FreeAddTeacherDialogSaveQrCodeAndOpenWeChatPermissionRequest(target, bitmap);
      // True only when the user has declined before without choosing not to be asked again.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SAVEQRCODEANDOPENWECHAT)) {
        target.showPermissionRationale(PENDING_SAVEQRCODEANDOPENWECHAT);
      } else {
        target.requestPermissions(PERMISSION_SAVEQRCODEANDOPENWECHAT, REQUEST_SAVEQRCODEANDOPENWECHAT);
      }
    }
  }

  static void onRequestPermissionsResult(@NonNull FreeAddTeacherDialog target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SAVEQRCODEANDOPENWECHAT:
      // Every entry must be granted for this to pass.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        // Null when a result arrives with nothing parked, for instance after the process was
        // restarted, since static fields are not saved; then nothing runs.
        if (PENDING_SAVEQRCODEANDOPENWECHAT != null) {
          PENDING_SAVEQRCODEANDOPENWECHAT.grant();
        }
      } else {
        target.requestStoragePermission();
      }
      // Cleared on both outcomes, so a later result cannot replay a stale bitmap.
      PENDING_SAVEQRCODEANDOPENWECHAT = null;
      break;
      default:
      break;
    }
  }

  private static final class FreeAddTeacherDialogSaveQrCodeAndOpenWeChatPermissionRequest implements GrantableRequest {
    /**
     * Weak, so a request parked in the static field does not keep a closed dialog alive; each
     * method does nothing once the dialog is gone.
     */
    private final WeakReference<FreeAddTeacherDialog> weakTarget;

    /**
     * Held strongly until the static field is cleared.
     */
    private final Bitmap bitmap;

    private FreeAddTeacherDialogSaveQrCodeAndOpenWeChatPermissionRequest(@NonNull FreeAddTeacherDialog target,
        Bitmap bitmap) {
      this.weakTarget = new WeakReference<FreeAddTeacherDialog>(target);
      this.bitmap = bitmap;
    }

    /**
     * Continuing from the rationale asks the system with the same code, so the answer returns
     * through onRequestPermissionsResult.
     */
    @Override
    public void proceed() {
      FreeAddTeacherDialog target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_SAVEQRCODEANDOPENWECHAT, REQUEST_SAVEQRCODEANDOPENWECHAT);
    }

    /**
     * Declining the rationale is treated like a denial.
     */
    @Override
    public void cancel() {
      FreeAddTeacherDialog target = weakTarget.get();
      if (target == null) return;
      target.requestStoragePermission();
    }

    @Override
    public void grant() {
      FreeAddTeacherDialog target = weakTarget.get();
      if (target == null) return;
      target.saveQrCodeAndOpenWeChat(bitmap);
    }
  }
}
