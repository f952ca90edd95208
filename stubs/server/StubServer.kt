// Stand-in for the app's backend: an HTTP server on loopback (JDK com.sun.net.httpserver) that
// keeps its state in memory, seeded from the data files beside this one.
package server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import network.ApiClient
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

class StubServer(dataDir: File = File("stubs/server")) {

    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val paintings = PaintingHandlers(File(dataDir, "paintings.json"))

    /** The base URL to give the app. */
    val baseUrl get() = "http://${http.address.hostString}:${http.address.port}/"

    init {
        http.createContext("/paintings", paintings)
        http.start()
    }

    fun stop() = http.stop(0)

    companion object {
        fun readJson(file: File): Any? = ApiClient.moshi.adapter(Any::class.java).fromJson(file.readText())

        fun send(exchange: HttpExchange, status: Int, body: ByteArray, type: String) {
            exchange.responseHeaders.add("Content-Type", type)
            exchange.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }

        fun sendJson(exchange: HttpExchange, value: Any?) =
            send(exchange, 200, ApiClient.moshi.adapter(Any::class.java).toJson(value).toByteArray(), "application/json")
    }
}
