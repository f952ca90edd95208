/*
 * Starts the app as the launcher does and follows the splash screen against a fresh StubServer for
 * each test. It covers the privacy dialog, visitor login, the splash ad and its countdown, routing
 * to the login or home screens, auth extension retries, host switching and the hidden encryption
 * toggle. Time moves only when the test advances the paused main looper with idleFor, so delays
 * are asserted at exact offsets. until and settle let answers from network threads land between
 * those steps. Tests that skip the dialog store consent first with agreed().
 */
package com.zenvetia.dailystudy

import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import org.robolectric.shadows.ShadowLog
import com.alibaba.android.arouter.launcher.ARouter
import com.zenvetia.calligraphy.test.OnlyForTestActivity
import com.zenvetia.dailystudy.usercenter.launching.FreeLoginActivity
import com.zenvetia.dailystudy.usercenter.launching.OneClickLoginActivity
import com.zenvetia.dailystudy.usercenter.launching.OneClickLoginEvent
import com.zenvetia.jxiangapp.MobService
import org.greenrobot.eventbus.EventBus
import params.ParamCache
import prefs.UserPrefs
import storage.KeyValueStore
import storage.StoreProvider
import android.widget.CheckBox
import android.widget.LinearLayout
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
        // Also checks that the manifest's launcher entry resolves to MainActivity. setup() then
        // takes the activity through create, start and resume.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }

    /** Runs the main looper until the condition holds, letting the server answer in between. */
    private fun until(cond: () -> Boolean) {
        // Fails after 30 seconds of wall time. Each pass runs what is due on the main looper and
        // then sleeps 5 ms so the StubServer's threads can answer.
        val end = System.currentTimeMillis() + 30_000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /** Lets answers already on their way reach the main thread. */
    private fun settle() {
        // The 150 ms sleep gives in-flight requests time to post their results, and idleFor(0)
        // then runs them without moving the clock.
        Thread.sleep(150)
        idleFor(0)
    }

    /**
     * Advances the main looper's clock by ms and runs every task that falls due up to then;
     * idleFor(0) runs only what is due now.
     */
    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun firstStartAsksPrivacyAgreeInitsAndNextStartSkipsDialog() {
        val first = launch().get()
        // The consent dialog is a DialogFragment found by its tag, and its AlertDialog exposes the
        // buttons to click.
        val dialog = (first.supportFragmentManager.findFragmentByTag("privacyAgree") as DialogFragment).dialog as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(View.GONE, first.findViewById<View>(R.id.toggle_encrypt).visibility)
        // Nothing is requested before consent: the visitor login waits for the positive button.
        assertEquals(0, server.hits("mobile_um/userManage/visitorLogin.action"))
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleFor(0)
        assertTrue(AppSettings.isPrivacyAgreed(app))
        // Agreeing starts the analytics setup, which is visible only as log lines under this tag.
        assertTrue(ShadowLog.getLogsForTag("UMConfigure").isNotEmpty())
        until { server.hits("mobile_um/userManage/visitorLogin.action") == 1 }
        // The countdown runs out within 1600 ms of clock time, after which the guest is sent to
        // the SMS login screen.
        idleFor(1600)
        assertEquals(FreeLoginActivity::class.java.name, shadowOf(first).nextStartedActivity.component!!.className)

        // On the second start consent is already stored, so no dialog is added, and the visitor
        // login runs again, bringing the count to 2.
        val next = launch().get()
        assertEquals(null, next.supportFragmentManager.findFragmentByTag("privacyAgree"))
        until { server.hits("mobile_um/userManage/visitorLogin.action") == 2 }
    }

    /** The next screen the activity starts; ARouter starts it after its interceptors, off the main thread. */
    private fun started(a: android.app.Activity): Intent {
        // Waits for the start to be queued and then pops it, so the next call sees the start after
        // this one.
        until { shadowOf(a).peekNextStartedActivity() != null }
        return shadowOf(a).nextStartedActivity
    }

    private fun agreed() = AppSettings.setPrivacyAgreed(app, true)

    @Test
    fun disagreeClosesTheApp() {
        val main = launch().get()
        val dialog = (main.supportFragmentManager.findFragmentByTag("privacyAgree") as DialogFragment).dialog as AlertDialog
        // The negative button finishes the activity and leaves consent unstored.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idleFor(0)
        assertTrue(main.isFinishing)
        assertFalse(AppSettings.isPrivacyAgreed(app))
    }

    @Test
    fun countdownRoutesByLoginAndSkipGoesAtOnce() {
        agreed()
        val guest = launch().get()
        // The countdown boundary lies between 1400 and 1600 ms: nothing has started at 1400, and
        // the login screen has started by 1600.
        idleFor(1400)
        assertEquals(null, shadowOf(guest).peekNextStartedActivity())
        idleFor(200)
        val login = started(guest)
        assertEquals(FreeLoginActivity::class.java.name, login.component!!.className)
        // The splash passes transmit_action 2, under which the login screen opens home and closes
        // once login succeeds.
        assertEquals(2, login.getIntExtra("transmit_action", -1))
        assertTrue(guest.isFinishing)

        AppSettings.setLogin(app, "1001", "auth-1001")
        val user = launch().get()
        // With a stored login, tapping the timer label opens HomeActivity at once, without waiting
        // for the countdown.
        user.findViewById<View>(R.id.tv_timer_launching_act).performClick()
        assertEquals(HomeActivity::class.java.name, started(user).component!!.className)
        user.findViewById<View>(R.id.tv_timer_launching_act).performClick()
        idleFor(1600)
        assertEquals("the second tap and the countdown's end start nothing", null, shadowOf(user).peekNextStartedActivity())
    }

    @Test
    fun oneClickLoginNeedsConsentSentToMobAndASim() {
        agreed()
        // Gives the emulated device a SIM operator, which one-click login requires.
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setSimOperator("46000")
        // Navigating this ARouter path must yield a MobService; this test then expects the privacy
        // consent flag to be stored.
        assertTrue(ARouter.getInstance().build("/lapp/mobinit").navigation() is MobService)
        val main = launch().get()
        idleFor(1600)
        val next = started(main)
        assertEquals(OneClickLoginActivity::class.java.name, next.component!!.className)
        assertEquals(2, next.getIntExtra("transmit_action", -1))
        // After the first start the consent-submitted flag is stored in KeyValueStore.
        assertTrue(KeyValueStore.getBoolean("mobPrivacySubmit", false))

        // Consent marked as sent, but never reached this SDK: submitPrivacy is skipped, so no one-click.
        app.getSharedPreferences("mob_sdk", Context.MODE_PRIVATE).edit().clear().apply()
        val again = launch().get()
        idleFor(4600) // the ad stored by the first start shows first
        assertEquals(FreeLoginActivity::class.java.name, started(again).component!!.className)
    }

    @Test
    fun oneClickLoginEventFinishesSplash() {
        agreed()
        val main = launch().get()
        EventBus.getDefault().post(OneClickLoginEvent())
        assertTrue(main.isFinishing)
    }

    @Test
    fun splashAdIsStoredThenShownWithCountdownAndTapOpensItFromHome() {
        agreed()
        launch()
        // The first start only fetches and stores the ad's picture URL. The second start below is
        // the one that shows it.
        until { StoreProvider.splashAdStore().getImageUrl() == server.url() + "files/splash.png" }

        val main = launch().get()
        until { server.hits("mobile_um/advertise/getAdvertise.action") == 2 }
        // The click listener appears only once the second ad answer has been observed.
        until { main.findViewById<View>(R.id.iv_launching_ad).hasOnClickListeners() } // the answer is observed
        // Worked timeline: the ad is still hidden at 1400 ms and is shown at 1500 ms with the
        // label at 3. The label reaches 2 at 2800 ms and 1 at 3800 ms.
        idleFor(1400)
        val ad = main.findViewById<View>(R.id.iv_launching_ad)
        val label = main.findViewById<TextView>(R.id.tv_timer_launching_act)
        assertEquals(View.GONE, ad.visibility)
        idleFor(100)
        assertEquals(View.VISIBLE, ad.visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.tv_splash_name).visibility)
        assertEquals("跳过 3", label.text.toString())
        idleFor(1300)
        assertEquals("跳过 2", label.text.toString())
        idleFor(1000)
        assertEquals("跳过 1", label.text.toString())
        ad.performClick()
        // The ad tap leads on to the SMS login screen because no user is logged in.
        idleFor(800)
        assertEquals(FreeLoginActivity::class.java.name, started(main).component!!.className)
        // Pops every queued start, including the first launch's own, so none of them is mistaken
        // for home's.
        while (shadowOf(main).nextStartedActivity != null) Unit // the first launch's own start

        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // HomeActivity opens the ad's target as an ACTION_VIEW link once it starts.
        val target = started(home)
        assertEquals(Intent.ACTION_VIEW, target.action)
        assertEquals("https://www.example.com/course/1", target.dataString)
        // The tap stored a jump parameter in ParamCache, and home consumed it, so removing it
        // again returns null.
        assertEquals(null, ParamCache.getInstance().remove("OPEN_SCREEN_JUMP_PARAMETER"))
    }

    @Test
    fun noAdOrAdWithoutPictureClearsTheStore() {
        agreed()
        val ads = server.state.getJSONObject("ads")
        // The ad stays listed but loses its picture. Changes are made under the state lock because
        // the StubServer's threads read it.
        synchronized(server.state) { ads.getJSONArray("AD_APP_FLASH_OPEN_SCREEN").getJSONObject(0).remove("positionPic") }
        // Seeds an old URL so that clearing it can be observed.
        StoreProvider.splashAdStore().saveImageUrl("http://old/pic.png")
        launch()
        until { StoreProvider.splashAdStore().getImageUrl().isEmpty() }

        // Removing the whole position, so no ad is returned, clears the seeded URL too.
        synchronized(server.state) { ads.remove("AD_APP_FLASH_OPEN_SCREEN") }
        StoreProvider.splashAdStore().saveImageUrl("http://old/pic.png")
        launch()
        until { StoreProvider.splashAdStore().getImageUrl().isEmpty() }
    }

    @Test
    fun visitorLoginStoresServerIdAndIsSkippedOnceNegative() {
        agreed()
        launch()
        // The visitor login stores the id 5001 from the server and signs it in to analytics, as
        // the log line shows.
        until { UserPrefs.tempUserId().get() == 5001 }
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").any { it.msg == "signIn 5001" })

        // A negative temp id makes the next start skip the visitor login.
        UserPrefs.tempUserId().set(-1)
        launch()
        // The second ad fetch marks that the second start has run, so the visitor login count can
        // be checked as still 1.
        until { server.hits("mobile_um/advertise/getAdvertise.action") == 2 }
        assertEquals(1, server.hits("mobile_um/userManage/visitorLogin.action"))
    }

    @Test
    fun loggedInStartExtendsAuthAndRetriesAfterFailures() {
        agreed()
        AppSettings.setLogin(app, "1001", "auth-1001")
        launch()
        val path = "mobile_um/userManage/extendUserAuth.action"
        until { server.hits(path) == 1 }
        // With valid auth one extension is enough: a minute of clock time adds no retry.
        idleFor(60_000)
        assertEquals(1, server.hits(path))

        AppSettings.setLogin(app, "1001", "stale")
        launch()
        // Five retries after 0, 5, 10, 15 and 20 s, then no more.
        until { server.hits(path) == 3 }
        // Each retry is checked just before it falls due and just after. At delay - 100 ms the
        // count is still hits - 1, and 100 ms later it reaches hits, so the gaps grow 5, 10, 15,
        // 20 s.
        for ((delay, hits) in listOf(5_000L to 4, 10_000L to 5, 15_000L to 6, 20_000L to 7)) {
            settle()
            idleFor(delay - 100)
            settle()
            assertEquals(hits - 1, server.hits(path))
            idleFor(100)
            until { server.hits(path) == hits }
        }
        settle()
        idleFor(120_000)
        settle()
        // 7 = 1 from the first start + 1 initial call + 5 retries. Two more minutes add nothing.
        assertEquals(7, server.hits(path))
    }

    @Test
    fun verifyVersionIsAskedOnlyOnTheXiaomiChannel() {
        agreed()
        launch()
        until { server.hits("mobile_um/advertise/getAdvertise.action") == 1 }
        // This build's channel mark is OFFICIAL, so the start asks no version question, and the ad
        // fetch serves as the marker that the start has run.
        assertEquals("OFFICIAL", app.getString(R.string.app_mark))
        assertEquals(0, server.hits("mobile_um/userManage/getVerifyVersion.action"))
    }

    @Test
    fun modifyUseHttpOptionPointsEveryDomainAtTheReleaseHost() {
        // Before the option is flipped, the "service" domain resolves to the StubServer.
        assertEquals(server.url(), HostConfig.urlOf("service"))
        val options = Robolectric.buildActivity(OnlyForTestActivity::class.java).setup().get()
        val list = options.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as LinearLayout
        (0 until list.childCount).map { list.getChildAt(it) as CheckBox }.first { it.text == "MODIFY_USE_HTTP" }.performClick()
        agreed()
        launch()
        // After the next start, all eight domain names resolve to the same release host.
        for (name in listOf("group", "dynamic", "microGroup", "common", "baseGroup", "baseDynamic", "baseCommon", "service")) {
            assertEquals("http://api-prod.example/", HostConfig.urlOf(name))
        }
    }

    @Test
    fun transmitActionOnNewIntent() {
        // Per transmit_action: 0 only finishes, 1 opens home and stays open, and 2 opens home and
        // finishes.
        for ((action, home, finishes) in listOf(Triple(0, false, true), Triple(1, true, false), Triple(2, true, true))) {
            val login = Robolectric.buildActivity(FreeLoginActivity::class.java).setup()
            login.newIntent(Intent().putExtra("transmit_action", action))
            if (home) assertEquals(HomeActivity::class.java.name, started(login.get()).component!!.className)
            assertEquals(finishes, login.get().isFinishing)
        }
        val login = Robolectric.buildActivity(FreeLoginActivity::class.java).setup()
        // An intent without transmit_action neither routes nor finishes the screen.
        login.newIntent(Intent())
        assertFalse(login.get().isFinishing)
    }

    @Test
    fun hiddenToggleFlipsEncryptionAndToasts() {
        agreed()
        val main = launch().get()
        // The toggle is GONE but still takes a programmatic click. Each click flips encryption and
        // shows a toast with the new value.
        val toggle = main.findViewById<View>(R.id.toggle_encrypt)
        assertEquals(View.GONE, toggle.visibility)
        toggle.performClick()
        assertTrue(AppSettings.isEncryptEnabled(app))
        assertEquals("加密开关：true", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        toggle.performClick()
        assertFalse(AppSettings.isEncryptEnabled(app))
    }
}
