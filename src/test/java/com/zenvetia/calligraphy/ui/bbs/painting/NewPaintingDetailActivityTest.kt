/*
 * Tests NewPaintingDetailActivity against StubServer. The activity shows a ViewPager of
 * PaintingDetailFragment pages that wraps around the painting list, plays background music that
 * cycles tracks and follows the activity lifecycle, and saves or downloads images behind storage
 * permission and network checks. open builds the activity from createIntent and waits for both the
 * paintings and the music URLs, because each loads separately. Page buttons are reached through
 * currentPage, and every click is followed by draining the main looper so that dialogs and
 * LiveData settle. MediaPlayer reports a 3600000 ms track, so a track ends only when the test
 * invokes completion.
 */
package com.zenvetia.calligraphy.ui.bbs.painting

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.zenvetia.module.bbs.R
import hostconfig.HostConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NewPaintingDetailActivityTest {
    /**
     * The permissions are requested together in this order, and the assertions compare against
     * this exact list.
     */
    private val perms = arrayOf(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)
    private lateinit var server: StubServer
    private lateinit var controller: ActivityController<NewPaintingDetailActivity>
    private val activity get() = controller.get()
    private val viewModel get() = ViewModelProvider(activity).get(NewPaintingDetailViewModel::class.java)

    @Before
    fun startServer() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3_600_000, 0) }
        server = StubServer.start()
        HostConfig.setBaseUrl(server.url())
    }

    @After
    fun stopServer() = server.stop()

    private fun open(paintingId: Int, dailyCard: Boolean = false) {
        val intent = NewPaintingDetailActivity.createIntent(RuntimeEnvironment.getApplication(), paintingId, dailyCard)
        controller = Robolectric.buildActivity(NewPaintingDetailActivity::class.java, intent).setup()
        waitFor { viewModel.paintings().value != null && viewModel.bgmUrls().value != null }
    }

    private fun waitFor(condition: () -> Boolean) {
        // Polls for up to 30 s of wall time, idling the looper on each round.
        val end = System.currentTimeMillis() + 30_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    private fun currentPage(): View {
        val item = activity.findViewById<ViewPager>(R.id.view_pager).currentItem
        // The page is matched by its bundleData position rather than by fragment order, because
        // the pager also keeps neighbouring pages alive.
        return activity.supportFragmentManager.fragments.filterIsInstance<PaintingDetailFragment>()
            .first { it.requireArguments().getInt("bundleData") == item }.requireView()
    }

    private fun click(id: Int) {
        activity.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun clickOnPage(id: Int) {
        currentPage().findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun confirm(dialog: AlertDialog) {
        dialog.getButton(BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun fragment(tag: String) = activity.supportFragmentManager.findFragmentByTag(tag)

    /**
     * Makes the connectivity manager report a connected network of the given type, which the
     * download check reads.
     */
    private fun setNetwork(type: Int) = shadowOf(activity.getSystemService(ConnectivityManager::class.java))
        .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED))

    @Test
    fun opensAtThePaintingAndPagesWithoutEnd() {
        // With dailyCard set, the daily card dialog also appears, and the open is logged with
        // param 13.
        open(paintingId = 13, dailyCard = true)
        assertEquals("富春山居图 · 黄公望", currentPage().findViewById<TextView>(R.id.tv_painting_title).text)
        assertNotNull(fragment("PaintingDailyCardDialog"))
        assertEquals("event pic_detail_page_show {page=pic_detail_page, param=13}", ShadowLog.getLogsForTag("MobclickAgent").last().msg)

        // Paging from 13: next gives 14, and next again wraps to 11. From 11, three previous steps
        // go to 14, 13 and 12, so the list wraps in both directions.
        click(R.id.next_button)
        assertEquals(14, viewModel.currentPainting()!!.id)
        assertEquals(true, viewModel.pageChanged().value)
        click(R.id.next_button)
        assertEquals(11, viewModel.currentPainting()!!.id)
        assertEquals("溪山行旅图 · 范宽", currentPage().findViewById<TextView>(R.id.tv_painting_title).text)
        click(R.id.previous_button)
        click(R.id.previous_button)
        click(R.id.previous_button)
        assertEquals(12, viewModel.currentPainting()!!.id)
    }

    @Test
    fun unknownPaintingIdOpensAtTheFirst() {
        // An id that is not in the list opens at the first painting, 11, and without dailyCard no
        // card dialog appears.
        open(paintingId = 99)
        assertEquals(11, viewModel.currentPainting()!!.id)
        assertNull(fragment("PaintingDailyCardDialog"))
    }

    @Test
    fun backgroundMusicPlaysSpinsPausesCyclesAndResumes() {
        open(11)
        // The player lives in a lazy property, so the test reads the Kotlin delegate field and
        // forces its value to get the same instance the activity uses.
        val player = NewPaintingDetailActivity::class.java.getDeclaredField("mediaPlayer\$delegate")
            .apply { isAccessible = true }.get(activity).let { (it as Lazy<*>).value as MediaPlayer }
        val icon = activity.findViewById<View>(R.id.music_icon)
        waitFor { player.isPlaying }
        assertEquals(0, viewModel.bgmIndex().value)
        assertEquals(View.VISIBLE, icon.visibility)
        // While the music plays the icon rotates, so 300 ms of looper time must turn it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertTrue(icon.rotation > 0f)

        click(R.id.music_icon)
        assertFalse(player.isPlaying)
        assertEquals(false, viewModel.isMusicPlaying().value)
        click(R.id.music_icon)
        assertTrue(player.isPlaying)

        // Completing a track moves bgmIndex from 0 to 1, and playback continues.
        shadowOf(player).invokeCompletionListener()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, viewModel.bgmIndex().value)
        assertTrue(player.isPlaying)

        // Playback follows the lifecycle: pause and stop halt it, resume and restart start it
        // again, and destroy releases the player into the END state.
        controller.pause()
        assertFalse(player.isPlaying)
        controller.resume()
        assertTrue(player.isPlaying)
        controller.pause().stop()
        assertFalse(player.isPlaying)
        controller.restart().start().resume()
        assertTrue(player.isPlaying)

        controller.pause().stop().destroy()
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).state)
    }

    @Test
    fun deniedPermissionLeadsToTheSettings() {
        open(13)
        clickOnPage(R.id.btn_save)
        assertEquals(perms.toList(), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        // With both permissions denied, confirming the follow-up dialog opens the app details
        // settings screen.
        activity.onRequestPermissionsResult(0, perms, intArrayOf(PERMISSION_DENIED, PERMISSION_DENIED))
        confirm(latestDialog())
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivityForResult.intent.action)
    }

    @Test
    fun saveAsksPermissionThenSavesEveryImageAndOffersSharing() {
        open(13)
        // When a rationale is required, a rationale dialog appears first, and confirming it sends
        // the permission request.
        perms.forEach { shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(it, true) }
        clickOnPage(R.id.btn_save)
        confirm(latestDialog())
        assertEquals(perms.toList(), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*perms)
        activity.onRequestPermissionsResult(0, perms, intArrayOf(PERMISSION_GRANTED, PERMISSION_GRANTED))

        // Every image of painting 13 saves, so the server counts one save, a toast appears, and
        // confirming the success dialog opens the share channel choice.
        waitFor { fragment("SaveSuccessDialog") != null && server.paintings.saves[13] == 1 }
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast())
        val saveSuccess = (fragment("SaveSuccessDialog") as DialogFragment).dialog as AlertDialog
        confirm(saveSuccess)
        waitFor { fragment("CommonShareChannelChoiceDialog") != null }
    }

    @Test
    fun anyFailedImageFailsTheSave() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*perms)
        // For painting 14 the whole save fails, with a toast and no success dialog, yet the server
        // still counts one save.
        open(14)
        clickOnPage(R.id.btn_save)
        waitFor { ShadowToast.getTextOfLatestToast() == "保存失败" }
        assertNull(fragment("SaveSuccessDialog"))
        waitFor { server.paintings.saves[14] == 1 }
    }

    @Test
    fun savingDialogIsUpAtOnceAndGoesWhenTheSaveFails() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*perms)
        open(14)
        // The click is not followed by idling the looper, so the saving dialog must already be
        // showing when the click returns.
        currentPage().findViewById<View>(R.id.btn_save).performClick()
        val saving = ShadowDialog.getLatestDialog() // "保存中…", added before the save can end
        assertEquals(true, saving?.isShowing)
        waitFor { ShadowToast.getTextOfLatestToast() == "保存失败" }
        assertFalse(saving!!.isShowing)
    }

    @Test
    fun downloadAsksOffWifiWithTheTotalSizeAndGoesStraightOnWifi() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*perms)
        open(11)
        // On mobile data the download asks first and gives the total size, about 3.5M for painting
        // 11.
        setNetwork(ConnectivityManager.TYPE_MOBILE)
        clickOnPage(R.id.btn_download)
        val ask = latestDialog()
        assertEquals("当前非WiFi网络，下载原图约3.5M，是否继续？", ask.findViewById<TextView>(android.R.id.message)!!.text)
        confirm(ask)
        waitFor { fragment("SaveSuccessDialog") != null }

        // On painting 12, still off Wi-Fi, the prompt text is the plain download string resource
        // instead of the sized message.
        click(R.id.next_button)
        clickOnPage(R.id.btn_download)
        assertEquals(activity.getString(R.string.NewPaintingDetailActivity_string_download_pic),
            latestDialog().findViewById<TextView>(android.R.id.message)!!.text)
        latestDialog().dismiss()

        // On Wi-Fi no network prompt appears and the download starts at once; the second toast
        // marks its result, after the first download's toast.
        setNetwork(ConnectivityManager.TYPE_WIFI)
        clickOnPage(R.id.btn_download)
        assertFalse(latestDialog().findViewById<TextView>(android.R.id.message)?.text.toString().contains("WiFi"))
        waitFor { ShadowToast.shownToastCount() == 2 }
    }
}
