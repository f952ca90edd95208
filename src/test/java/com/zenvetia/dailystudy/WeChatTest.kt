/*
 * Robolectric tests for the WeChat callback activities `WXEntryActivity` and `WXPayEntryActivity`.
 * `deliver` packs an SDK response the way WeChat would send it back and starts the target activity
 * with that intent. Each test then checks what the activity does in `onCreate`: app-scoped
 * broadcasts, toasts, `PayResult` events on the default EventBus, or starting `HomeActivity`.
 * Every delivery must also finish the activity.
 */
package com.zenvetia.dailystudy

import android.app.Activity
import android.os.Build
import android.os.Bundle
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelpay.PayResp
import com.zenvetia.calligraphy.user.PayResult
import com.zenvetia.dailystudy.wxapi.WXEntryActivity
import com.zenvetia.dailystudy.wxapi.WXPayEntryActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WeChatTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Filled by `onPay` only while the pay test has this instance registered on the bus.
     */
    private val payResults = ArrayList<PayResult>()

    @Subscribe
    fun onPay(result: PayResult) {
        payResults.add(result)
    }

    /** Starts [cls] with the intent WeChat sends back: the SDK's own bundle and checksum. */
    private fun <T : Activity> deliver(cls: Class<T>, resp: BaseResp): T {
        // `toBundle` writes the response fields; `MMessageActV2.send` then adds its own checksum
        // and starts the activity, and the shadow captures that intent instead of launching it.
        val bundle = Bundle().also { resp.toBundle(it) }
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token")
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = cls.name
            content = "weixin://sendresp"
            this.bundle = bundle
        })
        val intent = shadowOf(app).nextStartedActivity
        // Only `create` runs, so the response must be handled and the activity finished within
        // `onCreate`.
        return Robolectric.buildActivity(cls, intent).create().get().also { assertTrue(it.isFinishing) }
    }

    private fun broadcasts(action: String) = shadowOf(app).broadcastIntents.filter { it.action == action }

    private fun share(code: Int) = SendMessageToWX.Resp().apply { errCode = code }

    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()

    @Test
    fun loginSuccessBroadcastsTheCodeInsideTheApp() {
        deliver(WXEntryActivity::class.java, SendAuth.Resp().apply { errCode = ErrCode.ERR_OK; code = "wx-code-1" })
        // `single()` also fails if a second login broadcast was sent.
        val sent = broadcasts("com.freestudy.app.ACTION_WE_CHAT_LOGIN").single()
        // The broadcast is limited to this app's package.
        assertEquals(app.packageName, sent.`package`)
        assertEquals("wx-code-1", sent.getStringExtra("bundleData"))
        deliver(WXEntryActivity::class.java, SendAuth.Resp().apply { errCode = ErrCode.ERR_USER_CANCEL })
        // A cancelled login sends no second broadcast.
        assertEquals(1, broadcasts("com.freestudy.app.ACTION_WE_CHAT_LOGIN").size)
    }

    @Test
    fun shareResultWaitsForAResumedScreenOnApi30() {
        // With the app's default target SDK, the share result is not toasted while no screen is
        // resumed; it appears once `HomeActivity` reaches resume.
        deliver(WXEntryActivity::class.java, share(ErrCode.ERR_OK))
        assertNull(toast())
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        assertEquals(app.getString(R.string.usercenter_share_sucess), toast())
    }

    @Test
    fun eachShareCodeToastsAtOnceBelowApi30() {
        // Lowering the target SDK to Q makes each result toast immediately from the callback
        // activity.
        app.applicationInfo.targetSdkVersion = Build.VERSION_CODES.Q
        val fail = app.getString(R.string.usercenter_share_fiale)
        mapOf(
            ErrCode.ERR_OK to app.getString(R.string.usercenter_share_sucess),
            ErrCode.ERR_USER_CANCEL to app.getString(R.string.user_center_cancel_share),
            ErrCode.ERR_AUTH_DENIED to fail, ErrCode.ERR_SENT_FAILED to fail, ErrCode.ERR_UNSUPPORT to fail,
            ErrCode.ERR_COMM to fail, ErrCode.ERR_BAN to fail, 42 to fail
        ).forEach { (code, text) ->
            ShadowToast.reset()
            deliver(WXEntryActivity::class.java, share(code))
            assertEquals("code $code", text, toast())
        }
    }

    @Test
    fun miniProgramToastsItsMessageAndSubscribeAnswersGoHome() {
        // The mini-program response's `extMsg` is shown as a toast.
        deliver(WXEntryActivity::class.java, WXLaunchMiniProgram.Resp().apply { extMsg = "from the mini program" })
        assertEquals("from the mini program", toast())
        deliver(WXEntryActivity::class.java, WXLaunchMiniProgram.Resp()) // no message: still answered and closed
        // ARouter keeps the Application of the first test run in this JVM: point it at this one.
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, app)
        // Both subscribe answers finish the activity and start `HomeActivity`.
        for (action in listOf("confirm", "cancel")) {
            // The 6.8.0 SDK's handleIntent no longer routes subscribe answers, so they are handed
            // to the activity as the SDK would.
            val act = Robolectric.buildActivity(WXEntryActivity::class.java).create().get()
            act.onResp(SubscribeMessage.Resp().apply { this.action = action })
            assertTrue(act.isFinishing)
            assertEquals(HomeActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun payResultGoesOutOnTheBusAndAsABroadcast() {
        EventBus.getDefault().register(this)
        // Unregistering in `finally` keeps this instance off the process-wide default bus even
        // when a delivery fails.
        try {
            deliver(WXPayEntryActivity::class.java, PayResp().apply { errCode = ErrCode.ERR_OK; extData = "order-7" })
            deliver(WXPayEntryActivity::class.java, PayResp().apply { errCode = ErrCode.ERR_USER_CANCEL })
            deliver(WXPayEntryActivity::class.java, PayResp().apply { errCode = ErrCode.ERR_COMM })
            // An auth response sent to the pay activity produces neither a `PayResult` nor a
            // broadcast, so both lists have three entries.
            deliver(WXPayEntryActivity::class.java, SendAuth.Resp().apply { errCode = ErrCode.ERR_OK })
        } finally {
            EventBus.getDefault().unregister(this)
        }
        // Only `ERR_OK` counts as paid; cancel and comm errors both give false.
        assertEquals(listOf(true, false, false), payResults.map { it.result })
        val sent = broadcasts("com.zenvetia.app.ACTION_PAY_RESULT")
        assertEquals(listOf(true, false, false), sent.map { it.getBooleanExtra("bundleData", false) })
        assertTrue(sent.all { it.`package` == app.packageName })
        // `extData` is forwarded as "bundleDataExt1" only when it was set; the second payment had
        // none.
        assertEquals("order-7", sent[0].getStringExtra("bundleDataExt1"))
        assertFalse(sent[1].hasExtra("bundleDataExt1"))
    }
}
