/*
 * Robolectric tests for the two add-the-teacher dialogs: the course dialog built by
 * `AdvertiseAddTeacherWXDialog.show` and `FreeAddTeacherDialog`. Each test starts a `StubServer`,
 * points `HostConfig` at it and opens the dialog over a fresh `HomeActivity`. It then clicks
 * through copying the id, saving the QR picture to MediaStore and opening WeChat. Saving and image
 * loading run off the main thread, so results are polled with `until`, which alternates
 * main-looper idling with short real sleeps. The storage permission path is driven by hand:
 * `answer` feeds a grant or denial back to the activity, and `proceed` accepts the rationale or
 * settings alert that precedes or follows it.
 */
package com.zenvetia.dailystudy

import android.Manifest
import android.content.ClipboardManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.ComponentName
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.facebook.drawee.backends.pipeline.Fresco
import com.zenvetia.calligraphy.ui.bbs.advertise.AdvertiseAddTeacherWXDialog
import com.zenvetia.calligraphy.ui.bbs.advertise.SignExperienceCourseDataObject
import com.zenvetia.dailystudy.learn.ui.FreeAddTeacherDialog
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import hostconfig.HostConfig
import stubserver.StubServer
import java.time.Duration
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TeacherDialogTest {
    /**
     * Read on every use rather than stored, so each test gets the application Robolectric built
     * for it.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val storage = Manifest.permission.WRITE_EXTERNAL_STORAGE
    private lateinit var server: StubServer
    private lateinit var home: HomeActivity
    private lateinit var qr: String

    @Before
    fun setUp() {
        // A new server per test, stopped in `stopServer`; `qr` is the one picture it serves, and
        // other paths under `files/` are used as a missing image.
        server = StubServer.start()
        HostConfig.setBaseUrl(server.url())
        qr = server.url() + "files/qr.png"
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    }

    @After
    fun stopServer() = server.stop()

    /**
     * Runs everything due on the main looper within the next 100 ms of its clock, including
     * delayed posts such as dismissals.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /**
     * Polls `cond` for up to 30 s of wall time and throws `IllegalStateException("timed out")`
     * past that. Each round advances the looper 100 ms and then sleeps 5 ms, so background
     * downloads and saves can post their results before the next check.
     */
    private fun until(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            idle()
            Thread.sleep(5)
        }
    }

    private fun text(res: Int, vararg args: Any) = app.getString(res, *args)
    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()
    /**
     * Counts every image row in MediaStore; the shadow resolver starts each test empty, so this is
     * the number of pictures saved so far.
     */
    private fun saved() = app.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)!!.use { it.count }
    /**
     * Decodes the newest saved image by building its content URI from the last row's `_ID`. It
     * needs at least one saved row, because `moveToLast` on an empty cursor leaves no row to read.
     */
    private fun savedPicture() = app.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)!!.use {
        it.moveToLast()
        val uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, it.getLong(it.getColumnIndexOrThrow(MediaStore.Images.Media._ID)))
        app.contentResolver.openInputStream(uri)!!.use(BitmapFactory::decodeStream)
    }
    private fun clip() = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()
    /**
     * Idles after the click so that work the handler posts runs before the next assertion.
     */
    private fun click(d: DialogFragment, id: Int) = d.requireView().findViewById<View>(id).performClick().also { idle() }
    private fun alert() = ShadowDialog.getLatestDialog() as AlertDialog
    private fun alertMessage() = alert().findViewById<TextView>(android.R.id.message)!!.text.toString()
    private fun proceed() = alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick().also { idle() }

    /** Answers the system's permission prompt. */
    private fun answer(granted: Boolean) {
        // Fails unless exactly the storage permission was asked for. It then returns the chosen
        // result under the same request code, which completes the request the dialog is waiting
        // on.
        val req = shadowOf(home).lastRequestedPermission
        assertEquals(listOf(storage), req.requestedPermissions.toList())
        val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        home.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, intArrayOf(result))
        idle()
    }

    /** An album with no room: it takes no picture. */
    private class FullAlbum : ContentProvider() {
        override fun onCreate() = true
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    /**
     * Registers the package together with a MAIN/LAUNCHER activity, so a launcher lookup for that
     * package resolves; without it the dialogs report WeChat as missing.
     */
    private fun installWeChat() {
        val pm = shadowOf(app.packageManager)
        pm.installPackage(PackageInfo().apply { packageName = "com.tencent.mm"; applicationInfo = ApplicationInfo().apply { packageName = "com.tencent.mm" } })
        val launcher = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
        pm.addActivityIfNotPresent(launcher)
        pm.addIntentFilterForActivity(launcher, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    /**
     * Consumes the next started activity from the shadow's queue, so each check sees only the
     * launch that followed its own click.
     */
    private fun openedWeChat() = shadowOf(app).nextStartedActivity?.component?.packageName == "com.tencent.mm"

    /**
     * `code` is the QR address in the data object and "teacher_wx" is the id that gets copied. The
     * test passes null, "" or a URL; "ORD-1" reappears as `param` in the logged events.
     */
    private fun teacher(code: String?, onDismiss: (DialogFragment) -> Unit = {}) = AdvertiseAddTeacherWXDialog.show(
        home.supportFragmentManager, SignExperienceCourseDataObject("ORD-1", code, "teacher_wx"), "1", onDismiss
    ).also { idle() }

    /**
     * "bundleDataExt" carries the QR address and "bundleData" the id to copy, matching what the
     * assertions read back.
     */
    private fun freeTeacher(code: String) = FreeAddTeacherDialog().apply {
        arguments = bundleOf("bundleDataExt" to code, "bundleData" to "teacher_wx")
        show(home.supportFragmentManager, "free")
        idle()
    }

    @Test
    fun teacherDialogShowsTheSignCopiesTheIdTracksAndReportsDismissal() {
        var dismissed = false
        val dialog = teacher(qr) { dismissed = true }
        val root = dialog.requireView()
        assertEquals("teacher_wx", root.findViewById<TextView>(R.id.tv_wx_chat_id).text.toString())
        // The QR arrives from the stub server asynchronously; the view holds a `BitmapDrawable`
        // only after decoding.
        until { root.findViewById<ImageView>(R.id.iv_wx_chat_code).drawable is BitmapDrawable }
        click(dialog, R.id.btn_copy)
        assertEquals("teacher_wx", clip())
        assertEquals(text(R.string.AdvertiseAddTeacherWxDialog_string_copy_success), toast())
        // Storage is not granted here, so the save click is checked only through the event it
        // logs, not through a saved picture.
        click(dialog, R.id.btn_save)
        click(dialog, R.id.btn_close)
        assertTrue(dismissed)
        // Only events for this page are kept, so the list shows the popup event and then the save
        // click, each with the order id.
        val events = ShadowLog.getLogsForTag("MobclickAgent").map { it.msg }.filter { "BFcourse_detail_page" in it }
        assertEquals(listOf("event add_wechat_popup_screen {page=BFcourse_detail_page, param=ORD-1}", "event click_save_btn {page=BFcourse_detail_page, param=ORD-1}"), events)
    }

    @Test
    fun teacherDialogSavesTheQrThenOpensWeChatOrSaysItIsMissing() {
        // An empty code is rejected before any permission request, which is why no request is
        // recorded.
        click(teacher(""), R.id.btn_save)
        assertEquals(text(R.string.AdvertiseAddTeacherWxDialog_string_image_path_error), toast())
        assertNull(shadowOf(home).lastRequestedPermission)

        shadowOf(app).grantPermissions(storage)
        click(teacher(qr), R.id.btn_save)
        // With permission but no WeChat, the picture is still saved and only then is WeChat
        // reported missing.
        until { toast() == text(R.string.AdvertiseAddTeacherWxDialog_string_weixin_not_fount) }
        assertEquals(1, saved())
        installWeChat()
        click(teacher(qr), R.id.btn_save)
        // Once WeChat is installed, the second save adds a second row and is followed by launching
        // it.
        until { saved() == 2 && toast() == text(R.string.AdvertiseAddTeacherWxDialog_string_image_saved) }
        assertTrue(openedWeChat())
        // A URL the server cannot serve ends in the save-failed toast.
        click(teacher(server.url() + "files/missing.png"), R.id.btn_save)
        until { toast() == text(R.string.AdvertiseAddTeacherWxDialog_string_image_save_failed) }
    }

    @Test
    fun teacherDialogAsksForStorageWithRationaleAndOffersTheSettingsWhenDenied() {
        // With a rationale due, the save click first shows the explanation alert; accepting it
        // leads to the system request.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(storage, true)
        val dialog = teacher(qr)
        click(dialog, R.id.btn_save)
        assertEquals(text(R.string.AdvertiseAddTeacherWxDialog_string_we_need_right), alertMessage())
        proceed()
        answer(false)
        // After a denial the second alert names the app and offers its details settings page,
        // started for a result.
        assertEquals(text(R.string.AdvertiseAddTeacherWxDialog_string_because_no_right, app.getString(R.string.app_name)), alertMessage())
        proceed()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(home).nextStartedActivityForResult.intent.action)

        // Without a rationale the same button goes straight to the system request, and granting it
        // completes the save.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(storage, false)
        click(dialog, R.id.btn_save)
        answer(true)
        until { saved() == 1 }
    }

    @Test
    fun freeDialogSavesTheLoadedQrCopiesTheIdAndOpensWeChat() {
        // Permission is granted and WeChat installed up front, so a single confirm saves, copies,
        // launches and dismisses.
        shadowOf(app).grantPermissions(storage)
        installWeChat()
        val dialog = freeTeacher(qr)
        click(dialog, R.id.btn_confirm)
        until { !dialog.isAdded }
        // One hit proves the save reuses the already loaded image instead of downloading it again.
        assertEquals(1, server.hits("files/qr.png"))
        assertTrue(ShadowToast.showedToast(text(R.string.daily_save_sucess)))
        assertTrue(ShadowToast.showedToast(text(R.string.daily_copy_sucess)))
        assertEquals("teacher_wx", clip())
        assertTrue(openedWeChat())
        assertEquals(1, saved())
        val picture = savedPicture() // the teacher's QR, not the bundled one (64x64, dark grey)
        assertEquals(listOf(120, 120), listOf(picture.width, picture.height))
        val p = picture.getPixel(60, 60) // its green, 1E8449, give or take the JPEG's rounding
        // Each channel of the centre pixel must be within 4 of the expected colour to allow for
        // lossy compression.
        assertTrue(listOf(Color.red(p) - 0x1E, Color.green(p) - 0x84, Color.blue(p) - 0x49).all { abs(it) <= 4 })
        // No temporary copy is left in the app's pictures directory after saving.
        assertTrue(app.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES)!!.listFiles()!!.isEmpty())
    }

    @Test
    fun freeDialogClosedBeforeItsQrArrivesSavesNothing() {
        shadowOf(app).grantPermissions(storage)
        val dialog = FreeAddTeacherDialog().apply {
            arguments = bundleOf("bundleDataExt" to qr, "bundleData" to "teacher_wx")
            // `showNow` commits synchronously, so the view exists without idling. Both clicks
            // therefore land before the QR download finishes.
            showNow(home.supportFragmentManager, "free")
        }
        dialog.requireView().findViewById<View>(R.id.btn_confirm).performClick()
        dialog.requireView().findViewById<View>(R.id.btn_cancel).performClick()
        // Waits until the image has reached Fresco's memory cache, then gives late callbacks ten
        // more rounds; nothing may be saved after the dialog is gone.
        until { Fresco.getImagePipeline().isInBitmapMemoryCache(Uri.parse(qr)) }
        repeat(10) { idle(); Thread.sleep(20) }
        assertEquals(0, saved())
    }

    @Test
    fun freeDialogFallsBackToTheBundledQrAndKeepsItThroughTheRationale() {
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(storage, true)
        // The QR URL fails to load, so what is saved after the permission detour is the bundled
        // fallback picture.
        val dialog = freeTeacher(server.url() + "files/missing.png")
        click(dialog, R.id.btn_confirm)
        until { ShadowDialog.getLatestDialog() is AlertDialog }
        assertEquals(text(R.string.daily_req_storage_permission_content), alertMessage())
        proceed()
        answer(true)
        until { saved() == 1 && !dialog.isAdded }
        // WeChat is not installed in this test, so the flow ends with the install prompt after
        // saving.
        assertTrue(ShadowToast.showedToast(text(R.string.daily_install_wx)))
    }

    @Test
    fun freeDialogDenialOffersToGoOnAndASaveFailureKeepsItOpen() {
        val dialog = freeTeacher(qr)
        click(dialog, R.id.btn_confirm)
        // No rationale is set, so confirm goes directly to the system request once the dialog
        // reaches it.
        until { shadowOf(home).lastRequestedPermission != null }
        answer(false)
        assertEquals(text(R.string.daily_req_storage_permission_desc, app.getString(R.string.app_name)), alertMessage())
        proceed()
        // Accepting the denial alert starts some activity for a result.
        assertTrue(shadowOf(home).nextStartedActivityForResult != null)

        // From here on MediaStore inserts fail, so the save reports failure.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, FullAlbum())
        shadowOf(app).grantPermissions(storage)
        click(dialog, R.id.btn_confirm)
        // Its toast may precede "install WeChat": a save whose IO steps end at once never suspends.
        until { ShadowToast.showedToast(text(R.string.daily_save_fail)) }
        // A failed save leaves the dialog open; only cancel removes it.
        assertTrue(dialog.isAdded)
        click(dialog, R.id.btn_cancel)
        assertFalse(dialog.isAdded)
    }
}
