/*
 * Runs the app under Robolectric against StubServer, with the base URL pointed at the server. It
 * creates up to ten screens in a row and prints each one's visible texts. next moves the main
 * looper forward and presses the positive button of any AlertDialog held by a DialogFragment until
 * a new activity starts. That activity's intent drives the next round.
 */
package com.zenvetia.dailystudy

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import hostconfig.HostConfig
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.time.Duration

/**
 * The README's start: starts the stand-in server, points the app at it, launches the app as the
 * launcher does (or -Dstart.activity=<class> with -Dstart.extras=k=v,...), and follows the
 * screens, agreeing to dialogs, printing each screen's visible texts.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val server = StubServer.start()
        val app = RuntimeEnvironment.getApplication()
        HostConfig.setBaseUrl(server.url())
        val name = System.getProperty("start.activity")
        // Without start.activity the package's launcher intent is used; with it, the named class
        // is started directly. For example, -Dstart.extras=a=1,b=2 adds string extras a with 1 and
        // b with 2, each pair split at its first equals sign.
        var intent = if (name == null) app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        else Intent().setClassName(app, name)
        System.getProperty("start.extras")?.split(",")?.forEach { intent.putExtra(it.substringBefore("="), it.substringAfter("=")) }
        for (step in 1..10) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            val controller = Robolectric.buildActivity(type, intent).create()
            // As on the host, a screen that finishes in onCreate is destroyed without being shown.
            if (controller.get().isFinishing) {
                println("== closed at once: ${type.simpleName}")
                controller.destroy()
                break
            }
            val activity = controller.start().postCreate(null).resume().visible().get()
            println("== screen: ${type.simpleName} ${texts(activity.window.decorView)}")
            intent = next(activity) ?: break
        }
        server.stop()
    }

    /** Runs the app for up to 8 s of its time, agreeing to dialogs, until it starts a screen. */
    private fun next(activity: Activity): Intent? {
        // Eighty rounds of 100 ms of looper time make the 8 s. The 20 ms real sleep gives work on
        // other threads, such as OkHttp answers, time to post back to the main looper.
        repeat(80) {
            val dialog = ((activity as? FragmentActivity)?.supportFragmentManager?.fragments
                ?.firstOrNull { it is DialogFragment } as DialogFragment?)?.dialog as? AlertDialog
            if (dialog != null && dialog.isShowing) {
                println("== dialog: ${texts(dialog.window!!.decorView)}")
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
                println("   (agree)")
            }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            shadowOf(activity).nextStartedActivity?.let { return it }
        }
        return null
    }

    /**
     * Walks the tree depth first and skips views that are not shown. A TextView gives its text, or
     * its hint when the text is empty, and gives nothing when both are empty.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView -> listOf((view.text.takeIf { it.isNotEmpty() } ?: view.hint ?: "").toString()).filter { it.isNotEmpty() }
        else -> emptyList()
    }
}
