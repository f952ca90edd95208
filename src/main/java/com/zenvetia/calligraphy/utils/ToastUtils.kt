/*
 * Shows toasts on the application context only. The plain overloads, whatever their name, end in
 * showToast(ctx, msg). The success and failure variants end in showLottie, which swaps in a custom
 * view with an animation.
 */
package com.zenvetia.calligraphy.utils

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.RawRes
import androidx.annotation.StringRes
import com.airbnb.lottie.LottieAnimationView
import com.zenvetia.calligraphy.base.CoreApplication
import com.zenvetia.dailystudy.R

object ToastUtils {
    @JvmStatic
    fun showToast(ctx: Context, msg: String?) = Toast.makeText(ctx.applicationContext, msg, Toast.LENGTH_SHORT).show()

    @JvmStatic
    fun show(ctx: Context, msg: String?) = showToast(ctx, msg)

    @JvmStatic
    fun showRes(ctx: Context, @StringRes resId: Int) = showToast(ctx, ctx.getString(resId))

    @JvmStatic
    fun showToast(ctx: Context, @StringRes res: Int) = showRes(ctx, res)

    @JvmStatic
    fun show(ctx: Context, @StringRes res: Int) = showToast(ctx, res)

    @JvmStatic
    fun showMessage(ctx: Context, msg: String?) = showToast(ctx, msg)

    @JvmStatic
    fun showShort(ctx: Context, msg: String?) = showToast(ctx, msg)

    /** A plain toast on the application context. */
    @JvmStatic
    fun showToast(msg: String?) = showToast(CoreApplication.getInstance(), msg)

    /** A toast with a Lottie icon above the message. */
    @JvmStatic
    fun showLottie(ctx: Context, @RawRes raw: Int, msg: String?) {
        val app = ctx.applicationContext
        // Inflated with no parent, so the layout root's layout_ attributes are ignored.
        val view = LayoutInflater.from(app).inflate(R.layout.toast_lottie, null)
        view.findViewById<LottieAnimationView>(R.id.toast_icon).setAnimation(raw)
        view.findViewById<TextView>(R.id.toast_text).text = msg
        // msg goes both to makeText and to the custom text view; the custom view replaces the
        // default one, so only its text shows.
        Toast.makeText(app, msg, Toast.LENGTH_SHORT).apply { this.view = view }.show()
    }

    @JvmStatic
    fun showSuccess(ctx: Context, msg: String?) = showLottie(ctx, R.raw.json_complete, msg)

    @JvmStatic
    fun showFailure(ctx: Context, msg: String?) = showLottie(ctx, R.raw.json_warning, msg)
}
