/*
 * Stand-in for the online DJ name service that voiceline reads through FFmpeg: it speaks the
 * requested name with Debian's espeak-ng and answers with the WAV audio. Start it with a port,
 * and point ffmpeg at it with http_proxy=http://127.0.0.1:PORT.
 */
package nameservice;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class NameServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            // the query ends in <name>&s=<style>: the name is the value just before the style
            String query = exchange.getRequestURI().getRawQuery();
            String[] parts = query == null ? new String[0] : query.split("&");
            String name = null;
            for (int i = 1; i < parts.length; i++) {
                if (parts[i].startsWith("s=")) {
                    name = URLDecoder.decode(parts[i - 1].substring(parts[i - 1].indexOf('=') + 1), StandardCharsets.UTF_8);
                }
            }
            byte[] audio = new byte[0];
            if (name != null && !name.isBlank()) {
                Process espeak = new ProcessBuilder("espeak-ng", "--stdout", name).start();
                audio = espeak.getInputStream().readAllBytes();
            }
            exchange.getResponseHeaders().set("Content-Type", "audio/wav");
            exchange.sendResponseHeaders(audio.length > 0 ? 200 : 400, audio.length > 0 ? audio.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(audio);
            }
        });
        server.start();
    }
}
