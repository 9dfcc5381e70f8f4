package firmwareserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

/**
 * Stand-in for the vendor's firmware server, which can't be had: serves the update index
 * (update.json: peripherals[].firmwares[] with filename, extension and version + versionType or
 * pack_number) and the firmware files from one folder on 127.0.0.1, each with the Content-MD5
 * header (Base64 of the body's MD5) that the app compares. A missing file answers 404.
 */
public class FirmwareServer {

    /**
     * Port 0 picks a free port.
     */
    public static HttpServer start(int port, File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            // The app adds "?<millis>" against caches; the path alone names the file.
            File file = new File(folder, exchange.getRequestURI().getPath());
            boolean found = file.isFile();
            byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
            try {
                exchange.getResponseHeaders().add("Content-MD5", Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(body)));
            } catch (NoSuchAlgorithmException e) {
                throw new IOException(e);
            }
            exchange.sendResponseHeaders(found ? 200 : 404, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    /**
     * Arguments: port and folder.
     */
    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("firmware server on http://127.0.0.1:" + server.getAddress().getPort() + "/ serving " + args[1]);
    }
}
