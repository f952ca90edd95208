/*
 * Keeps one process-wide Bundle that createIntent copies into every intent it builds. The Bundle
 * is kept until clearPending replaces it; createIntent does not clear it.
 */
package com.zenvetia.calligraphy.utils

import android.content.Intent
import android.os.Bundle

/** Builds the intents of the login flow; extras left pending (e.g. by a link) ride along once. */
object IntentFactory {
    private var pending: Bundle? = null

    /** An intent carrying transmit_action (see BaseSkipLoginActivity) and any pending extras. */
    @JvmStatic
    fun createIntent(transmitAction: Int): Intent {
        val intent = Intent()
        pending?.let { intent.putExtras(it) }
        // Set after the pending extras, so this transmit_action wins over a same-named key in
        // them.
        return intent.putExtra("transmit_action", transmitAction)
    }

    /** Replaces the pending extras; null clears them. */
    @JvmStatic
    fun clearPending(extras: Bundle?) {
        pending = extras
    }
}
