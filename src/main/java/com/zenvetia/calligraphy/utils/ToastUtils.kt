package com.zenvetia.calligraphy.utils

import android.content.Context
import android.widget.Toast

object ToastUtils {

    @JvmStatic
    fun showSuccess(context: Context, message: String) = show(context, "✓ $message")

    @JvmStatic
    fun showFailure(context: Context, message: String) = show(context, "✗ $message")

    private fun show(context: Context, text: String) =
        Toast.makeText(context.applicationContext, text, Toast.LENGTH_SHORT).show()
}
