// Stand-in for the backend's painting endpoints: the painting list (image URLs; original-size
// URLs carry size=<MB>), the background-music playlist, save reports, and the image and music
// files themselves (a solid-colour PNG per image, a short tone per track).
package stubserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import network.ApiClient
import javax.imageio.ImageIO
import kotlin.math.sin

class PaintingHandlers(seed: File) : HttpHandler {

    @Suppress("UNCHECKED_CAST")
    private val data = readJson(seed) as Map<String, Any?>
    private val paintings = data["paintings"] as List<Map<String, Any?>>
    private val images = data["images"] as Map<String, String>
    private val tracks = data["bgm"] as List<String>

    /** Save reports per painting id. */
    val saves = mutableMapOf<Int, Int>()

    override fun handle(exchange: HttpExchange) {
        val host = "http://" + exchange.requestHeaders.getFirst("Host") + "/paintings/"
        val path = exchange.requestURI.path.removePrefix("/paintings").trim('/')
        val parts = path.split("/")
        when {
            path == "" -> sendJson(exchange, paintings.map { painting ->
                painting + mapOf(
                    "images" to (painting["images"] as List<*>).map { "${host}img/$it.png" },
                    "originals" to (painting["originals"] as List<*>).map { "${host}img/$it" })
            })
            path == "bgm" -> sendJson(exchange, tracks.map { "${host}music/$it.wav" })
            parts.size == 2 && parts[1] == "save" && exchange.requestMethod == "POST" -> {
                val id = parts[0].toIntOrNull()
                if (paintings.none { (it["id"] as Number).toInt() == id }) return send(exchange, 404, ByteArray(0), "text/plain")
                synchronized(saves) { saves[id!!] = (saves[id] ?: 0) + 1 }
                sendJson(exchange, mapOf("saves" to saves[id]))
            }
            parts[0] == "img" && images.containsKey(parts.getOrNull(1)?.removeSuffix(".png")) ->
                send(exchange, 200, png(images.getValue(parts[1].removeSuffix(".png"))), "image/png")
            parts[0] == "music" && parts.getOrNull(1)?.removeSuffix(".wav") in tracks ->
                send(exchange, 200, tone(tracks.indexOf(parts[1].removeSuffix(".wav"))), "audio/wav")
            else -> send(exchange, 404, ByteArray(0), "text/plain")
        }
    }

    private fun png(color: String): ByteArray {
        val image = BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB)
        val rgb = color.removePrefix("#").toInt(16)
        for (x in 0 until 64) for (y in 0 until 48) image.setRGB(x, y, rgb)
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    /** Two seconds of an 8 kHz, 8-bit mono tone, a different pitch per track. */
    private fun tone(track: Int): ByteArray {
        val rate = 8000
        val samples = ByteArray(rate * 2) { (128 + 60 * sin(it * 2 * Math.PI * (330 + 110 * track) / rate)).toInt().toByte() }
        val out = ByteArrayOutputStream()
        DataOutputStream(out).apply {
            fun le32(v: Int) = writeInt(Integer.reverseBytes(v))
            fun le16(v: Int) = writeShort(java.lang.Short.reverseBytes(v.toShort()).toInt())
            writeBytes("RIFF"); le32(36 + samples.size); writeBytes("WAVEfmt ")
            le32(16); le16(1); le16(1); le32(rate); le32(rate); le16(1); le16(8)
            writeBytes("data"); le32(samples.size); write(samples)
        }
        return out.toByteArray()
    }
}

private fun readJson(file: File): Any? = ApiClient.moshi.adapter(Any::class.java).fromJson(file.readText())

private fun send(exchange: HttpExchange, status: Int, body: ByteArray, type: String) {
    exchange.responseHeaders.add("Content-Type", type)
    exchange.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
    exchange.responseBody.use { it.write(body) }
}

private fun sendJson(exchange: HttpExchange, value: Any?) =
    send(exchange, 200, ApiClient.moshi.adapter(Any::class.java).toJson(value).toByteArray(), "application/json")
