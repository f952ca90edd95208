package com.zenvetia.calligraphy.utils

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

object ToastUtils {
    fun show(context: Context, message: String?) {
        Toast.makeText(context.applicationContext, message, Toast.LENGTH_SHORT).show()
    }

    fun showRes(context: Context, @StringRes resId: Int) {
        show(context, context.getString(resId))
    }
}
