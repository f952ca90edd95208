/*
 * Shared helpers for these Robolectric tests. On first use, a JDK HttpServer starts on a free
 * loopback port and lives for the rest of the JVM. It records each request and hands it to a
 * MessageFoodHandler built from the text of messages-food.json. use() clears the record and points
 * HostConfig at the server, so it must run before each test. waitFor pumps the main looper until a
 * condition holds, and the SmartRefreshLayout helpers drive paging through the layout's own state.
 */
package com.zenvetia.dailystudy.messagesfood

import android.os.Looper
import android.widget.TextView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.sun.net.httpserver.HttpServer
import com.zenvetia.appblogic.R
import hostconfig.HostConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import stubserver.MessageFoodHandler
import java.io.ByteArrayInputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/** The server stand-in's messages-and-food handler on loopback; records each request as "uri body". */
object TestServer {
    /**
     * The server's handler thread writes this list while the test thread reads it, hence a
     * copy-on-write list.
     */
    val requests = CopyOnWriteArrayList<String>()
    private val server by lazy {
        val handler = MessageFoodHandler(File("stubs/server/data/messages-food.json").readText())
        // Port 0 lets the system choose a free port, which use() reads back; a backlog of 0 takes
        // the system default.
        HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { ex ->
                val body = ex.requestBody.readBytes()
                requests.add("${ex.requestURI} ${String(body)}")
                // Reading the body consumed the request stream, so a copy replaces it for the
                // handler to read again. The null output stream leaves the response stream as it
                // was.
                ex.setStreams(ByteArrayInputStream(body), null)
                handler.handle(ex)
            }
            start()
        }
    }

    /** Points the app at the server and forgets earlier requests. */
    fun use() {
        requests.clear()
        HostConfig.setBaseUrl("http://127.0.0.1:${server.address.port}")
    }
}

/** Runs the main looper until [cond] holds (network answers arrive on other threads). */
fun waitFor(cond: () -> Boolean) {
    // Each of up to 400 rounds advances the main looper by 10 ms of clock time, checks the
    // condition, then sleeps 75 ms of real time for network threads. A wait therefore gives up
    // after at least 30 seconds.
    repeat(400) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        if (cond()) return
        Thread.sleep(75)
    }
    throw AssertionError("condition not met")
}

/** The analytics events sent so far, as "id params". */
fun events() = ShadowLog.getLogsForTag("MobclickAgent").map { it.msg.removePrefix("event ") }

/** Once the layout rests, pushes up past the list's end through the layout's own state machine. */
fun SmartRefreshLayout.pushUp() {
    // autoLoadMore starts nothing while the layout is busy, so the wait for None comes first;
    // asserting its result catches a push that did not start.
    waitFor { state == RefreshState.None }
    assertTrue(autoLoadMore())
}

/** The layout rests with its footer saying there is no more, and a further push loads nothing. */
fun SmartRefreshLayout.assertNoMore() {
    waitFor { state == RefreshState.None }
    // Reads the classic footer's title and compares it with the library's no-more string.
    val title = refreshFooter!!.view.findViewById<TextView>(R.id.srl_classics_title)
    assertEquals(context.getString(R.string.srl_footer_nothing), title.text)
    // With no more data, a further push must refuse to start.
    assertFalse(autoLoadMore())
}
