/*
 * Exercises SetPwdActivity under its status, loginType and loginFlow intent extras, then follows
 * the new password through PasswordLoginActivity back to the SMS login screen and home, all
 * against a fresh StubServer. The test drives the screen through its view binding (b and submit)
 * and reads the password straight from the StubServer's shared state under its lock. awaitToast
 * resets the toast record after each read, so successive checks see only new toasts. home() stands
 * in for the system by handing the login screen's clear-top intent to a FreeLoginActivity started
 * with transmit_action 2.
 */
package com.zenvetia.dailystudy

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.zenvetia.dailystudy.usercenter.launching.FreeLoginActivity
import com.zenvetia.dailystudy.usercenter.launching.PasswordLoginActivity
import com.zenvetia.dailystudy.usercenter.launching.SetPwdActivity
import com.zenvetia.module.dailylogic.R
import com.zenvetia.module.dailylogic.databinding.ActivitySetPwdBinding
import common.AccountUtils
import common.AppSettings
import hostconfig.HostConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class PasswordTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The first user in the StubServer's state has this phone number, so userPassword reads that
     * user's password.
     */
    private val phone = "13800000001"
    private lateinit var server: StubServer

    @Before
    fun startServer() {
        server = StubServer.start()
        HostConfig.setBaseUrl(server.url())
    }

    @After
    fun stopServer() = server.stop()

    /**
     * Polls with a 30-second limit, draining the main looper and sleeping 5 ms between checks so
     * that network answers land.
     */
    private fun until(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    private fun awaitToast(): String {
        until { ShadowToast.shownToastCount() > 0 }
        // Resets after reading, so the next call waits for a fresh toast and does not return this
        // one.
        return ShadowToast.getTextOfLatestToast().toString().also { ShadowToast.reset() }
    }

    /**
     * Every screen gets transmit_action 2, which the login screens pass along so that a finished
     * login opens home.
     */
    private fun open(status: Int, loginType: Int, loginFlow: Boolean?, phoneNum: String = phone) =
        Robolectric.buildActivity(SetPwdActivity::class.java,
            SetPwdActivity.newIntent(app, phoneNum, status, loginType, loginFlow).putExtra("transmit_action", 2)).setup().get()

    /**
     * Binds the content view's first child on every access; this reads the same views each time
     * rather than inflating new ones.
     */
    private val SetPwdActivity.b get() = ActivitySetPwdBinding.bind(findViewById<ViewGroup>(android.R.id.content).getChildAt(0))

    /**
     * Fills both fields before clicking, since the button is enabled only when both fields hold
     * text.
     */
    private fun SetPwdActivity.submit(pwd: String, confirm: String = pwd) {
        b.etPwd.setText(pwd)
        b.etConfirm.setText(confirm)
        b.submitButton.performClick()
    }

    private fun userPassword() = synchronized(server.state) {
        // Yields null while the user has no password set.
        server.state.getJSONArray("users").getJSONObject(0).optString("password", null)
    }

    private fun passwordLogin(intent: Intent, password: String): PasswordLoginActivity {
        val login = Robolectric.buildActivity(PasswordLoginActivity::class.java, intent).setup().get()
        login.findViewById<EditText>(R.id.et_pwd).setText(password)
        login.findViewById<View>(R.id.btn_login).performClick()
        return login
    }

    /** The login goes back to the SMS login screen under it, which takes the intent as the system would and opens home. */
    private fun home(login: PasswordLoginActivity) {
        // The screen finishes once the login succeeds; the intent it leaves is the way back to the
        // login screen below it.
        until { login.isFinishing }
        val back = shadowOf(login).nextStartedActivity
        assertEquals(FreeLoginActivity::class.java.name, back.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP, back.flags)
        val free = Robolectric.buildActivity(FreeLoginActivity::class.java, Intent(app, FreeLoginActivity::class.java).putExtra("transmit_action", 2)).setup()
        free.newIntent(back)
        assertEquals(HomeActivity::class.java.name, shadowOf(free.get()).nextStartedActivity.component!!.className)
        assertTrue(free.get().isFinishing)
    }

    @Test
    fun submitWaitsForBothFieldsAndClearIconsFollowTheirField() {
        // Status 0 with loginType 0 and no loginFlow is the plain setting screen.
        val b = open(0, 0, null).b
        assertFalse(b.submitButton.isEnabled)
        b.etPwd.setText("abc123")
        assertEquals(View.VISIBLE, b.ivClearPwd.visibility)
        assertEquals(View.INVISIBLE, b.ivClearConfirm.visibility)
        assertFalse(b.submitButton.isEnabled)
        // Blank spaces do not count as input, so the button stays disabled.
        b.etConfirm.setText("   ")
        assertFalse(b.submitButton.isEnabled)
        b.etConfirm.setText("abc123")
        assertTrue(b.submitButton.isEnabled)
        // Clearing a field also hides its icon and disables the button again.
        b.ivClearPwd.performClick()
        assertEquals("", b.etPwd.text.toString())
        assertEquals(View.INVISIBLE, b.ivClearPwd.visibility)
        assertFalse(b.submitButton.isEnabled)
    }

    @Test
    fun invalidPasswordsAreRefusedWithTheirMessageAndMarked() {
        val act = open(0, 0, null)
        // The drawable is compared by its resource id, since drawable objects are not equal across
        // loads.
        val wrong = shadowOf(app.getDrawable(R.drawable.login_input_bg_wrong)).createdFromResId
        // Five characters is too short and 21 too long; both give the same limit message and mark
        // both fields.
        act.submit("abc12")
        assertEquals(app.getString(R.string.reset_pwd_limit), awaitToast())
        assertEquals(wrong, shadowOf(act.b.etPwd.background).createdFromResId)
        assertEquals(wrong, shadowOf(act.b.etConfirm.background).createdFromResId)
        act.submit("a".repeat(21), "abcdef")
        assertEquals(app.getString(R.string.reset_pwd_limit), awaitToast())
        // A hyphen is refused as a special character. None of these cases reaches the server, as
        // the final hit count of 0 shows.
        act.submit("abc-123")
        assertEquals(app.getString(R.string.toast_pwd_specialword_forgetpwd), awaitToast())
        act.submit("abc123", "abc124")
        assertEquals(app.getString(R.string.reset_pwd_different), awaitToast())
        assertEquals(0, server.hits("mobile_um/userManage/setPassword.action"))
    }

    @Test
    fun setPasswordInTheLoginFlowLeadsToPasswordLoginAndHome() {
        AppSettings.setLogin(app, "1001", "auth-1001")
        val outside = open(0, 0, false)
        // Outside the login flow, the screen closes once the password is saved.
        outside.submit("first_1")
        until { outside.isFinishing }
        assertEquals("first_1", userPassword())

        val act = open(0, 0, true)
        act.submit("abc_123")
        // Inside the login flow, the screen stays open and its button changes to a go-to-login
        // label; the next click opens password login.
        until { act.b.submitButton.text.toString() == "去登录" }
        assertEquals("abc_123", userPassword())
        assertFalse(act.isFinishing)
        act.b.submitButton.performClick()
        val next = shadowOf(act).nextStartedActivity
        assertEquals(PasswordLoginActivity::class.java.name, next.component!!.className)
        val login = passwordLogin(next, "abc_123")
        // Password login arrives with the phone already filled in.
        assertEquals(phone, login.findViewById<EditText>(R.id.et_phone).text.toString())
        home(login)
        assertEquals("1001", AppSettings.getUserId(app))
        assertEquals("张三丰", AccountUtils.nickName().get())
        assertEquals("123", AccountUtils.userNo().get())
        // Logging in with the password stores a new auth value in place of auth-1001.
        assertTrue(AppSettings.getUserAuth(app) != "auth-1001")
    }

    @Test
    fun resetReplacesThePasswordAndOpensTheMainScreen() {
        synchronized(server.state) { server.state.getJSONArray("users").getJSONObject(0).put("password", "old_pwd") }
        // loginType 2 resets the password and goes straight to HomeActivity, with a success toast.
        val act = open(0, 2, null)
        act.submit("new_pwd")
        until { shadowOf(act).peekNextStartedActivity() != null }
        assertEquals(HomeActivity::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)
        assertEquals("new_pwd", userPassword())
        assertEquals(app.getString(R.string.daily_setting_sucess), awaitToast())

        val intent = Intent(app, PasswordLoginActivity::class.java).putExtra("phoneNum", phone).putExtra("transmit_action", 2)
        val old = passwordLogin(intent, "old_pwd")
        // The old password is refused with the server's message, and the screen stays open.
        assertEquals("手机号或密码错误", awaitToast())
        assertFalse(old.isFinishing)
        home(passwordLogin(intent, "new_pwd"))
    }

    @Test
    fun serverRefusalsToastItsMessageExceptLoginFailures() {
        // An unregistered number gets the server's own message as its toast.
        open(0, 1, null, "13900000000").submit("abc123")
        assertEquals("该手机号未注册", awaitToast())
        AppSettings.setLogin(app, "1001", "stale")
        val act = open(0, 0, true)
        act.submit("abc123")
        // A stale auth gets the local failure string instead of a server message, stores no
        // password, and leaves the screen open.
        assertEquals(app.getString(R.string.daily_setting_failed), awaitToast())
        assertNull(userPassword())
        assertFalse(act.isFinishing)
    }

    @Test
    fun statusOnePicksTheSetTitleAndTracksBothEvents() {
        ShadowLog.clear()
        assertEquals(app.getString(R.string.daily_reset_psw), open(0, 1, null).b.tvTitle.text.toString())
        // Status 0 logs no analytics event.
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").isEmpty())
        val act = open(1, 0, null)
        assertEquals(app.getString(R.string.daily_setting_login_psw), act.b.tvTitle.text.toString())
        act.submit("abc")
        val events = ShadowLog.getLogsForTag("MobclickAgent").map { it.msg }
        // Opening status 1 and submitting logs exactly these two events, in this order, even
        // though "abc" is too short to be sent.
        assertEquals(listOf("event app61 app", "event app62 app"), events)
    }
}
