// Server stand-in: the app's backend on loopback (JDK HttpServer), state in memory, seeded from the
// data files beside it.
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class StubServer {
    public final HttpServer http;
    public final VideoCourseHandler videoCourse;

    private StubServer(HttpServer http, VideoCourseHandler videoCourse) {
        this.http = http;
        this.videoCourse = videoCourse;
    }

    /** Starts on a free loopback port, seeded from the data directory. */
    public static StubServer start(Path dataDir) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        VideoCourseHandler videoCourse = new VideoCourseHandler(Files.readString(dataDir.resolve("video-course.json")));
        http.createContext("/bf/", videoCourse);
        http.createContext("/gift/", videoCourse);
        http.createContext("/tiku-war-ws/", videoCourse);
        http.start();
        return new StubServer(http, videoCourse);
    }

    /** The base URL the app is pointed at. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }
}
