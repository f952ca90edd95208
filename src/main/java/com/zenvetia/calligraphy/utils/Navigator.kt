/*
 * mainIntent clears the task, so earlier screens are gone once home opens. attach copies the
 * current activity's extras into the next intent.
 */
package com.zenvetia.calligraphy.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.zenvetia.dailystudy.HomeActivity

/** Intents between the login flow's screens. */
object Navigator {
    /** The main screen, on top of a cleared task. */
    @JvmStatic
    fun mainIntent(ctx: Context): Intent = Intent(ctx, HomeActivity::class.java)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

    /** Hands the current screen's flow extras (phone, transmit_action, ...) on to the next one. */
    @JvmStatic
    fun attach(ctx: Context, intent: Intent): Intent {
        (ctx as? Activity)?.intent?.extras?.let { intent.putExtras(it) }
        // With a non-activity context or no extras, the intent is returned as it was.
        return intent
    }
}
