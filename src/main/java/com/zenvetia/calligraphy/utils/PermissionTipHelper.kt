/*
 * Shows a long toast about storage, then calls onContinue straight away, without waiting for the
 * toast or any user answer.
 */
package com.zenvetia.calligraphy.utils

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.zenvetia.module.bbs.R

object PermissionTipHelper {

    /** Tells why storage access is asked for, then goes on to the request. */
    fun showPermissionTip(activity: FragmentActivity, onContinue: () -> Unit) {
        Toast.makeText(activity, R.string.permission_tip_storage, Toast.LENGTH_LONG).show()
        onContinue()
    }
}
