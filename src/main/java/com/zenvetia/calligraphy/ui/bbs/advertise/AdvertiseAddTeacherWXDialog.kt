/*
 * Shows a dialog with a teacher's WeChat QR image and ID, both read from a
 * SignExperienceCourseDataObject in the fragment arguments. The companion's show packs that object
 * and an action type into a Bundle, attaches an optional dismiss callback and shows the fragment;
 * later lifecycle methods read the arguments through lazy properties. Copy puts the ID on the
 * clipboard. Save checks the image path and goes through the generated permissions dispatcher
 * before reqPremission saves the image in a coroutine, then opens WeChat or reports the outcome
 * with toasts. Tracking events fire only when the action type is "1".
 */
package com.zenvetia.calligraphy.ui.bbs.advertise

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.zenvetia.calligraphy.base.CoreApplication
import com.zenvetia.calligraphy.base.CommonDialog
import com.zenvetia.calligraphy.utils.AndroidUtils
import com.zenvetia.calligraphy.utils.AppSettingsUtils
import com.zenvetia.calligraphy.utils.EventTracker
import com.zenvetia.calligraphy.utils.ImageSaveUtils
import com.zenvetia.calligraphy.utils.KotlinExt
import com.zenvetia.calligraphy.utils.ToastUtils
import com.zenvetia.calligraphy.utils.WeChatUtils
import com.zenvetia.calligraphy.utils.safeShow
import com.zenvetia.module.core.R
import com.zenvetia.module.core.databinding.DialogAdvertiseAddTeacherWxBinding
import kotlinx.coroutines.launch
import permissions.dispatcher.PermissionRequest

class AdvertiseAddTeacherWXDialog : DialogFragment() {

    companion object {
        private const val ARG_SIGN = "sign"
        private const val ARG_ACTION_TYPE = "actionType"

        /**
         * The callback is stored in a plain field, not in the Bundle. A fragment the system
         * recreates from its arguments therefore comes back without it, while the sign object and
         * action type survive.
         */
        fun show(
            manager: FragmentManager,
            sign: SignExperienceCourseDataObject,
            actionType: String = "",
            onDismissCallback: ((dialog: DialogFragment) -> Unit)? = null,
        ): AdvertiseAddTeacherWXDialog {
            val bundle = Bundle().apply {
                putParcelable(ARG_SIGN, sign)
                putString(ARG_ACTION_TYPE, actionType)
            }
            val dialog = AdvertiseAddTeacherWXDialog()
            onDismissCallback?.let { dialog.setOnDismissCallback(it) }
            dialog.arguments = bundle
            dialog.safeShow(manager, "AdvertiseAddTeacherWXDialog")
            return dialog
        }
    }

    private var onDismissCallback: ((dialog: DialogFragment) -> Unit)? = null

    /**
     * This is null when the dialog was created without arguments, for example not
     * through the companion's show.
     * Every `signLazy!!` below then throws.
     */
    private val signLazy by lazy {
        arguments?.getParcelable<SignExperienceCourseDataObject>(ARG_SIGN)
    }

    /**
     * This is null only when there are no arguments. It is only ever compared with "1", so null,
     * "" and any other value all skip tracking.
     */
    val actionTypeLazy: String? by lazy {
        arguments?.getString(ARG_ACTION_TYPE)
    }

    /**
     * The message formats the app's name into its text. The positive button opens the app's
     * details settings screen, where the user can grant the permission by hand.
     */
    fun showPermissionDialog() {
        CommonDialog.Builder(requireContext())
            .setTitleRes(R.string.AdvertiseAddTeacherWxDialog_string_please_grant_right)
            .setMessage(
                CoreApplication.getContext().getString(
                    R.string.AdvertiseAddTeacherWxDialog_string_because_no_right,
                    AndroidUtils.getAppName(requireContext())
                )
            )
            .setMessageGravity(Gravity.START)
            .setPositiveRes(R.string.AdvertiseAddTeacherWxDialog_string_sure)
            .setPositiveClickListener {
                openAppSettings(it)
            }
            .setNegativeRes(R.string.AdvertiseAddTeacherWxDialog_string_cancel)
            .build().show()
    }

    /**
     * Only the positive button continues the pending permission request, through
     * PermissionRequest.proceed.
     */
    fun showPermissionRationale(request: PermissionRequest) {
        CommonDialog.Builder(requireContext())
            .setTitleRes(R.string.AdvertiseAddTeacherWxDialog_string_please_grant_right)
            .setMessageRes(R.string.AdvertiseAddTeacherWxDialog_string_we_need_right)
            .setMessageGravity(Gravity.START)
            .setPositiveRes(R.string.AdvertiseAddTeacherWxDialog_string_sure)
            .setPositiveClickListener {
                onProceedClick(request, it)
            }
            .setNegativeRes(R.string.AdvertiseAddTeacherWxDialog_string_cancel)
            .build().show()
    }

    private fun openAppSettings(view: View) {
        startActivityForResult(AppSettingsUtils.getAppDetailsIntent(requireContext()), 1001)
    }

    /**
     * Control passes from here to the dispatcher class, which handles the permission check around
     * reqPremission.
     */
    fun requestPermission() {
        AdvertiseAddTeacherWXDialogPermissionsDispatcher.reqPremissionWithPermissionCheck(this)
    }

    /**
     * The save runs in lifecycleScope, so it is cancelled with the fragment's lifecycle. The
     * Boolean from saveImage picks the branch: true shows the saved toast and then either opens
     * WeChat or, when WeChat is not installed, shows a not-found toast; false shows only the
     * failure toast.
     */
    fun reqPremission() {
        lifecycleScope.launch(KotlinExt.defaultCoroutineContext()) {
            val isSaveCompleted = ImageSaveUtils.saveImage(
                requireContext(),
                signLazy!!.wxChatCode
            )

            if (isSaveCompleted) {
                ToastUtils.showMessage(
                    requireContext(),
                    CoreApplication.getContext().getString(R.string.AdvertiseAddTeacherWxDialog_string_image_saved)
                )
                if (WeChatUtils.isWeChatInstalled(requireContext())) {
                    WeChatUtils.openWeChat(requireContext())
                } else {
                    ToastUtils.showToast(
                        requireContext(),
                        R.string.AdvertiseAddTeacherWxDialog_string_weixin_not_fount
                    )
                }
            } else {
                ToastUtils.showMessage(
                    requireContext(),
                    CoreApplication.getContext().getString(R.string.AdvertiseAddTeacherWxDialog_string_image_save_failed)
                )
            }
        }
    }

    private lateinit var binding: DialogAdvertiseAddTeacherWxBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, which is why it sits in onCreate and
        // not in a later callback.
        setStyle(STYLE_NORMAL, R.style.commonDialogTheme)
        // Tracking fires only for actionType "1". The default "" from the companion's show never
        // tracks.
        if (actionTypeLazy == "1") {
            // orderNo is passed through ?., so tracking itself does not need the arguments to be
            // present.
            EventTracker.track("add_wechat_popup_screen", "BFcourse_detail_page", signLazy?.orderNo)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // binding is lateinit. onViewCreated and every click handler read it, so they depend on
        // this assignment having run first.
        binding = DialogAdvertiseAddTeacherWxBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The callback runs after the framework's own dismiss handling and receives this fragment.
        onDismissCallback?.invoke(this)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The results are forwarded so the dispatcher can act on the user's answer to the system
        // permission prompt.
        AdvertiseAddTeacherWXDialogPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This may pass null when there are no arguments.
        binding.setSign(signLazy)

        // Null or empty codes skip Glide, and the ImageView keeps its layout default.
        // Glide.with(this) ties the load to the fragment's lifecycle, and the placeholder shows
        // while the bitmap loads.
        if (!signLazy?.wxChatCode.isNullOrEmpty()) {
            Glide.with(this)
                .asBitmap()
                .load(signLazy!!.wxChatCode)
                .placeholder(R.drawable.icon_placeholder)
                .into(binding.ivWxChatCode)
        }

        bindClickListeners()
    }

    private fun bindClickListeners() {
        binding.btnClose.setOnClickListener { onCloseClick(it) }
        binding.btnCopy.setOnClickListener { copyWxChatId(it) }
        binding.btnSave.setOnClickListener { onSaveClick(it) }
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun copyWxChatId(view: View) {
        val clipboardManager =
            requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The ID serves as both label and text. A missing ID falls back to "", so an empty clip is
        // set and the success toast still shows.
        val clipData = ClipData.newPlainText(
            signLazy?.wxChatId ?: "",  // Label
            signLazy?.wxChatId ?: ""   // Text has in clipboard
        )
        clipboardManager.setPrimaryClip(clipData)

        ToastUtils.showToast(
            requireContext(),
            R.string.AdvertiseAddTeacherWxDialog_string_copy_success
        )
    }

    private fun onSaveClick(view: View) {
        if (actionTypeLazy == "1") {
            EventTracker.track("click_save_btn", "BFcourse_detail_page", signLazy?.orderNo)
        }
        // Null or empty codes never reach the permission request, so reqPremission only sees a
        // non-empty path when it is started from this button.
        if (signLazy!!.wxChatCode.isNullOrEmpty()) {
            ToastUtils.showShort(
                requireContext(),
                CoreApplication.getContext().getString(R.string.AdvertiseAddTeacherWxDialog_string_image_path_error)
            )
        } else {
            requestPermission()
        }
    }

    private fun onProceedClick(request: PermissionRequest, view: View) {
        request.proceed()
    }

    /**
     * Each call replaces any earlier callback. The companion's show calls this before it sets the
     * arguments.
     */
    fun setOnDismissCallback(cb: (dialog: DialogFragment) -> Unit) {
        this.onDismissCallback = cb
    }

}
