/*
 * Shows a non-cancelable dialog with a teacher's QR code and, on confirm, saves that QR image to
 * the gallery and copies a WeChat ID to the clipboard before opening WeChat. The QR URL and the
 * WeChat ID come from the fragment arguments. Confirm starts a bitmap load through
 * QrCodeLoadCallback. The callback hands the bitmap, or a bundled fallback image on failure, to
 * showQrCode, which defers to FreeAddTeacherDialogPermissions for the storage-permission step.
 * Permission results are forwarded to that same helper, and the rationale dialogs here are shown
 * on its behalf.
 */
package com.zenvetia.dailystudy.learn.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.zenvetia.calligraphy.base.CommonDialog
import com.zenvetia.calligraphy.cropper.ImageSaver
import com.zenvetia.calligraphy.utils.AndroidUtils
import com.zenvetia.calligraphy.utils.BitmapLoader
import com.zenvetia.calligraphy.utils.GalleryHelper
import com.zenvetia.calligraphy.utils.ImagePicker
import com.zenvetia.calligraphy.utils.ToastUtils
import com.zenvetia.calligraphy.utils.WeChatUtils
import com.zenvetia.module.dailylogic.R
import com.zenvetia.module.dailylogic.databinding.DialogFreeAddTeacherWechatBinding
import permissions.dispatcher.PermissionRequest
import java.io.File

class FreeAddTeacherDialog : DialogFragment() {

    private lateinit var binding: DialogFreeAddTeacherWechatBinding

    /**
     * Read on first access; null when the arguments or the key are absent, and the image view and
     * loader then receive null.
     */
    private val qrCodeUrl by lazy {
        arguments?.getString("bundleDataExt")
    }
    private val weChatId by lazy {
        arguments?.getString("bundleData")
    }
    private var onConfirmCallback : (() -> Unit)? = null
    private var onCancelCallback: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogActivity)
        // Back presses and outside touches do not close the dialog, so only the two buttons
        // dismiss it.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogFreeAddTeacherWechatBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The permission helper needs the raw request code and grant results to resume or drop the
        // pending save.
        FreeAddTeacherDialogPermissions.onRequestPermissionsResult(this, requestCode, grantResults)
    }

    private fun initView() {
        binding.ivCourse.setImageURI(qrCodeUrl)
        binding.btnConfirm.setOnClickListener { handleConfirmClick() }
        binding.btnCancel.setOnClickListener { handleCancelClick() }
    }

    /**
     * 处理确认添加按钮点击事件
     */
    private fun handleConfirmClick() {
        // The load completes through QrCodeLoadCallback, so the confirm callback below runs before
        // any bitmap is saved and the dialog stays open until the save succeeds.
        BitmapLoader.load(qrCodeUrl, QrCodeLoadCallback(this))
        onConfirmCallback?.invoke()
    }

    /**
     * 处理取消按钮点击事件
     */
    private fun handleCancelClick() {
        // Dismissing before the callback means the callback's code runs with the dialog already
        // closing.
        dismissAllowingStateLoss()
        onCancelCallback?.invoke()
    }

    /**
     * 存储权限说明弹窗点击确认后，打开对应页面并等待返回结果
     */
    private fun handlePickImageClick() {
        // The chosen image comes back through the activity-result path under request code 1001.
        startActivityForResult(ImagePicker.getPickImageIntent(requireContext()), 1001)
    }

    /**
     * 经过存储权限检查后处理加载到的二维码
     */
    fun showQrCode(bitmap: Bitmap?) {
        FreeAddTeacherDialogPermissions.saveQrCodeWithPermission(this, bitmap)
    }

    /**
     * 保存二维码到本地相册
     */
    private fun saveQrCode(bitmap: Bitmap?) {
        // The millisecond prefix keeps repeated saves apart, for example 12345qr.jpg, then
        // 12346qr.jpg.
        val qrName = System.currentTimeMillis().toString() + "qr.jpg"
        val qrFileDir =
            File(context?.getExternalFilesDir(Environment.DIRECTORY_PICTURES), qrName)
        // The block starts only once the lifecycle is at least CREATED and is cancelled with the
        // fragment, so requireContext inside it runs while attached.
        lifecycleScope.launchWhenCreated {
            ImageSaver.save(
                context,
                bitmap,
                Uri.fromFile(qrFileDir),
                Bitmap.CompressFormat.JPEG,
                100
            )
            // The JPEG in app storage is only a staging copy for the gallery insert.
            if (GalleryHelper.insertToGallery(
                    requireContext(),
                    qrFileDir.path
                )
            ) {
                ToastUtils.show(
                    requireContext(),
                    getString(R.string.daily_save_sucess)
                )
                // On success the staged file is removed and the dialog closes; on failure the file
                // is kept and the dialog stays for another try.
                qrFileDir.delete()
                dismissAllowingStateLoss()
            } else {
                ToastUtils.show(requireContext(), getString(R.string.daily_save_fail))
            }
        }
    }

    /**
     * 保存二维码，复制微信号，并打开微信，未安装微信时，提示用户去安装
     */
    fun saveQrCodeAndOpenWeChat(bitmap: Bitmap?) {
        // saveQrCode only launches its coroutine, so the clipboard copy and the WeChat launch
        // below do not wait for the save to finish.
        saveQrCode(bitmap)
        if (WeChatUtils.isWeChatInstalled(requireContext())) {
            // weChatId is the text placed on the clipboard for pasting inside WeChat.
            AndroidUtils.copyToClipboard(requireContext(), weChatId)
            ToastUtils.show(requireContext(), context?.getString(R.string.daily_copy_sucess))
            WeChatUtils.openWeChat(requireContext())
        } else {
            ToastUtils.show(
                requireContext(),
                getString(R.string.daily_install_wx)
            )
        }
    }

    /**
     * 显示存储权限申请说明弹窗，确认后继续申请权限
     */
    fun showPermissionRationale(request: PermissionRequest) {
        // Confirm calls proceed on the PermissionsDispatcher request so the system prompt appears;
        // cancel only closes this dialog and leaves the request unanswered.
        CommonDialog.Builder(requireContext()).title(getString(R.string.daily_req_storage_permission_title))
            .message(getString(R.string.daily_req_storage_permission_content))
            .gravity(Gravity.START)
            .positiveText(getString(R.string.confirm))
            .positiveClick { request.proceed() }
            .negativeText(getString(R.string.cancel))
            .create()
            .show()
    }

    /**
     * 显示存储权限说明弹窗，确认后打开对应页面
     */
    fun requestStoragePermission() {
        // The message fills the app name into the description string; confirm goes straight to the
        // image picker without a permission request of its own.
        CommonDialog.Builder(requireContext()).title(getString(R.string.daily_req_storage_permission_title))
            .message(
                getString(
                    R.string.daily_req_storage_permission_desc,
                    AndroidUtils.getAppName(requireContext())
                )
            )
            .gravity(Gravity.START)
            .positiveText(getString(R.string.confirm))
            .positiveClick { handlePickImageClick() }
            .negativeText(getString(R.string.cancel))
            .create()
            .show()
    }


    /**
     * Holds the dialog directly, so every result first checks isAdded before touching it.
     */
    private class QrCodeLoadCallback(private val dialog: FreeAddTeacherDialog) :
        BaseBitmapDataSubscriber() {
        override fun onNewResultImpl(bitmap: Bitmap?) {
            // A dialog closed while the image loaded has nothing left to save it for.
            if (!dialog.isAdded) return
            // The pipeline frees its bitmap when this returns; the save may run much later.
            dialog.showQrCode(bitmap?.copy(Bitmap.Config.ARGB_8888, false))
        }

        override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage?>?>) {
            if (!dialog.isAdded) return
            val bitmap =
                BitmapFactory.decodeResource(dialog.resources, R.drawable.free_course_qr)
            dialog.showQrCode(bitmap)
        }
    }
}
