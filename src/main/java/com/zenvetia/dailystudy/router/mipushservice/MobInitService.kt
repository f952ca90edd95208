package com.zenvetia.dailystudy.router.mipushservice

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

/** The push / one-click-login SDK, reached through ARouter at /lapp/mobinit. */
interface MobInitService : IProvider {
    /** Hands the user's privacy consent to the SDK. */
    fun submitPrivacy()

    /** Starts the SDK; a null context means the application. */
    fun initialize(context: Context?)
}
