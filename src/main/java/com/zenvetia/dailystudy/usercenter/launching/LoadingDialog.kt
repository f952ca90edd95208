/*
 * A dialog holding only a progress bar; since it cannot be cancelled, the caller must dismiss it.
 */
package com.zenvetia.dailystudy.usercenter.launching

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

/** A modal spinner shown while a request runs. */
class LoadingDialog(context: Context) : Dialog(context) {
    init {
        setContentView(ProgressBar(context))
        setCancelable(false)
    }
}
