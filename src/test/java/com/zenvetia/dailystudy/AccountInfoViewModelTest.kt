/*
 * Drives AccountInfoViewModel and the SMS login screen against a StubServer that is started fresh
 * for every test, with HostConfig pointed at it so every request lands there. A test fires a
 * view-model call and then polls with until, which idles the Robolectric main looper so that
 * answers posted from network threads reach a LiveData or a toast. awaitValue and awaitToast are
 * built on until. The assertions then read the app's stored login state, AccountUtils, and the
 * StubServer's shared state JSON.
 */
package com.zenvetia.dailystudy

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.LiveData
import com.zenvetia.dailystudy.usercenter.launching.FreeLoginActivity
import com.zenvetia.dailystudy.usercenter.ui.userinfo.AccountInfoViewModel
import common.AccountUtils
import common.AppSettings
import hostconfig.HostConfig
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import android.widget.EditText

@RunWith(RobolectricTestRunner::class)
class AccountInfoViewModelTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Set in startServer before each test and stopped in stopServer after it, so no two tests
     * share requests, hit counts or state.
     */
    private lateinit var server: StubServer
    private lateinit var vm: AccountInfoViewModel

    @Before
    fun startServer() {
        server = StubServer.start()
        HostConfig.setBaseUrl(server.url())
        // Built after setBaseUrl, and rebuilt for every test, so LiveData values never carry over
        // from one test to the next.
        vm = AccountInfoViewModel(app)
    }

    @After
    fun stopServer() = server.stop()

    /**
     * Loops until cond holds and fails after 30 seconds. Each pass drains the main looper and then
     * sleeps 5 ms, which gives the StubServer's threads time to answer.
     */
    private fun until(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    private fun <T> awaitValue(data: LiveData<T>): T {
        // The empty observer keeps the LiveData active for the rest of the test and is never
        // removed. A LiveData that already holds a non-null value returns at once.
        data.observeForever { }
        until { data.value != null }
        return data.value!!
    }

    /** Waits for a toast and returns its text. */
    private fun awaitToast(): String {
        until { ShadowToast.shownToastCount() > 0 }
        return ShadowToast.getTextOfLatestToast().toString()
    }

    private fun verifyVersion(channel: String, appVersion: String): Boolean {
        var shown: Boolean? = null
        // runBlocking waits for the suspend call to finish. The callback must have run by then, or
        // shown stays null and the !! throws.
        runBlocking { vm.getVerifyVersion(channel, appVersion) { shown = it } }
        return shown!!
    }

    @Test
    fun smsCodeIsSentCheckedAndLogsInOnTheFreeLoginScreen() {
        val phone = "13900000009"
        vm.sendSMS(phone)
        assertTrue(awaitValue(vm.checkSmsLiveData))
        // Picks a code that cannot match the issued one. It is "000000" unless that is the real
        // code, and then it is "111111": a real "000000" gives "111111", and a real "123456" gives
        // "000000".
        vm.checkSMS(phone, "000000".takeIf { it != server.smsCode(phone) } ?: "111111")
        assertEquals("验证码错误", awaitToast())
        // smsCode is read from the StubServer, so this is the code it issued for the sendSMS call
        // above.
        vm.checkSMS(phone, server.smsCode(phone)!!)
        assertTrue(awaitValue(vm.tokenCheckLiveData))

        // As the splash opens it: home, then close.
        val controller = Robolectric.buildActivity(FreeLoginActivity::class.java,
            Intent(app, FreeLoginActivity::class.java).putExtra("transmit_action", 2)).setup()
        val login = controller.get()
        login.findViewById<EditText>(R.id.et_phone).setText(phone)
        login.findViewById<android.view.View>(R.id.btn_send_code).performClick()
        // Waits for a count of 2 because vm.sendSMS at the start of the test already counted one;
        // the click adds the second.
        until { server.hits("mobile_um/userManage/sendSms.action") == 2 }
        until { server.smsCode(phone) != null }
        login.findViewById<EditText>(R.id.et_code).setText(server.smsCode(phone))
        login.findViewById<android.view.View>(R.id.btn_login).performClick()
        // The screen starts its next activity asynchronously, so the stored login is checked only
        // after that start is queued.
        until { shadowOf(login).peekNextStartedActivity() != null }
        assertTrue(AppSettings.isLogin(app))
        assertEquals("1002", AppSettings.getUserId(app))
        assertEquals("用户0009", AccountUtils.nickName().get())
        assertEquals("1002", AccountUtils.userNo().get())
        val back = shadowOf(login).nextStartedActivity
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP, back.flags)
        // The system hands the screen its own intent back: the screens above it close, then its transmit_action runs.
        controller.newIntent(back)
        // Under transmit_action 2 the screen opens HomeActivity and finishes itself.
        assertEquals(HomeActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        assertTrue(login.isFinishing)
    }

    @Test
    fun failuresToastTheServerMessageOrTheLocalFallback() {
        vm.sendSMS("123")
        assertEquals("手机号格式不正确", awaitToast())
        // The count is reset before each case, so awaitToast waits for the new toast and does not
        // return the previous one.
        ShadowToast.reset()
        vm.changePhone("13700000000", "13900000002")
        assertEquals("原手机号未注册", awaitToast())
        // With the StubServer stopped the request fails, so the toast falls back to the app's own
        // string resource instead of a server message.
        server.stop()
        ShadowToast.reset()
        vm.changePhone("13800000001", "13900000002")
        assertEquals(app.getString(R.string.daily_change_phone_num_fail), awaitToast())
    }

    @Test
    fun changePhoneMovesTheUserOnTheServer() {
        vm.changePhone("13800000001", "13900000002")
        assertTrue(awaitValue(vm.changePhoneLiveData))
        // The change rewrote the phone of the first user in the StubServer's state in place.
        val user = server.state.getJSONArray("users").getJSONObject(0)
        assertEquals("13900000002", user.getString("phone"))
    }

    @Test
    fun checkTokenPostsOverdueOnlyOnAnExplicitFalseWithSwitchOff() {
        AppSettings.setLogin(app, "1001", "auth-1001")
        vm.checkToken()
        until { server.hits("mobile_um/userManage/checkToken.action") == 1 }
        // Absence cannot be polled, so the test sleeps 150 ms for any late answer and drains the
        // looper before asserting that nothing was posted.
        Thread.sleep(150)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(vm.loginOverdueLiveData.value)

        // With the test-only MODIFY_USER_ID switch on, even the stale auth set next leaves
        // loginOverdueLiveData empty.
        app.getSharedPreferences("only_for_test", Context.MODE_PRIVATE).edit().putBoolean("MODIFY_USER_ID", true).apply()
        AppSettings.setLogin(app, "1001", "stale")
        vm.checkToken()
        until { server.hits("mobile_um/userManage/checkToken.action") == 2 }
        Thread.sleep(150)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(vm.loginOverdueLiveData.value)

        // The switch goes off while the stale auth from the previous step stays. Only this
        // combination posts the overdue message.
        app.getSharedPreferences("only_for_test", Context.MODE_PRIVATE).edit().putBoolean("MODIFY_USER_ID", false).apply()
        vm.checkToken()
        assertEquals(app.getString(R.string.daily_login_overdue), awaitValue(vm.loginOverdueLiveData))
    }

    @Test
    fun userLogOffRemovesTheUserOnce() {
        AppSettings.setLogin(app, "1001", "auth-1001")
        vm.userLogOff()
        assertTrue(awaitValue(vm.verifyLiveData))
        // A fresh view model, so its verifyLiveData starts empty and the false below cannot be
        // left over from vm.
        val again = AccountInfoViewModel(app)
        again.userLogOff()
        until { again.verifyLiveData.also { it.observeForever { } }.value != null }
        assertEquals(false, again.verifyLiveData.value)
    }

    @Test
    fun verifyVersionComparesTheChannelsVersionWithDefaults() {
        // The flag is true for the version the StubServer lists for XIAOMI and false for any other
        // version. Every case that lacks data or fails falls back to true.
        assertTrue(verifyVersion("XIAOMI", "1.0.0"))
        assertEquals(false, verifyVersion("XIAOMI", "1.0.1"))
        // state is shared with the StubServer's request threads, so the change is made under its
        // lock. An empty HUAWEI object has no appVersion key.
        synchronized(server.state) { server.state.getJSONObject("verifyVersions").put("HUAWEI", JSONObject()) }
        assertTrue(verifyVersion("HUAWEI", "1")) // no appVersion key
        assertTrue(verifyVersion("VIVO", "2")) // no data
        server.stop()
        assertTrue(verifyVersion("XIAOMI", "3")) // request failed
    }
}
