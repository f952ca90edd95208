/*
 * Implements MobInitService in two steps. submitPrivacy reports the user's consent to the SDK and
 * stores a flag, and initialize starts the SDK and saves its one-click-login answer in
 * AppSettings. init does nothing.
 */
package com.zenvetia.jxiangapp

import android.content.Context
import com.zenvetia.calligraphy.base.CoreApplication
import com.zenvetia.dailystudy.router.mipushservice.MobInitService
import common.AppSettings
import mob.MobSdk
import storage.KeyValueStore

/** MobInitService over the Mob SDK stand-in (stubs/mob). */
class MobService : MobInitService {
    override fun init(context: Context) {}

    override fun submitPrivacy() {
        MobSdk.submitPolicyGrantResult(CoreApplication.getInstance(), true)
        KeyValueStore.putBoolean("mobPrivacySubmit", true)
    }

    /** Starts the SDK and records whether one-click login can be offered on this device. */
    override fun initialize(context: Context?) {
        // Falls back to the application instance when no context is given.
        val ctx = context ?: CoreApplication.getInstance()
        MobSdk.init(ctx)
        AppSettings.setOneClickLoginAvailable(ctx, MobSdk.isOneClickLoginSupported(ctx))
    }
}
