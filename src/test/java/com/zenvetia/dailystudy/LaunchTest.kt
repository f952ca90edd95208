package com.zenvetia.dailystudy

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import org.robolectric.shadows.ShadowLog
import com.zenvetia.dailystudy.usercenter.launching.FreeLoginActivity
import common.AppSettings
import hostconfig.HostConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubserver.StubServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer

    @Before
    fun startServer() {
        server = StubServer.start()
        HostConfig.setBaseUrl(server.url())
    }

    @After
    fun stopServer() = server.stop()

    /** Starts the app as the launcher does. */
    private fun launch(): ActivityController<MainActivity> {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }

    /** Runs the main looper until the condition holds, letting the server answer in between. */
    private fun until(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun firstStartAsksPrivacyAgreeInitsAndNextStartSkipsDialog() {
        val first = launch().get()
        val dialog = (first.supportFragmentManager.findFragmentByTag("privacyAgree") as DialogFragment).dialog as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(0, server.hits("mobile_um/userManage/visitorLogin.action"))
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleFor(0)
        assertTrue(AppSettings.isPrivacyAgreed(app))
        assertTrue(ShadowLog.getLogsForTag("UMConfigure").isNotEmpty())
        until { server.hits("mobile_um/userManage/visitorLogin.action") == 1 }
        idleFor(1600)
        assertEquals(FreeLoginActivity::class.java.name, shadowOf(first).nextStartedActivity.component!!.className)

        val next = launch().get()
        assertEquals(null, next.supportFragmentManager.findFragmentByTag("privacyAgree"))
        until { server.hits("mobile_um/userManage/visitorLogin.action") == 2 }
    }
}
