/*
 * Stand-in for the research data's upload server, on the JDK's HTTP server at the address that
 * the manifest's com.dorrerex.jump.UPLOAD_URL names. It takes the posted entries, keeps and prints
 * what it took, and answers with the status it is set to.
 */
package stubs;

import android.content.Context;
import android.content.pm.PackageManager;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class UploadServer {
    /** Each upload that was taken, as posted. */
    public final List<JSONObject> received = new CopyOnWriteArrayList<>();
    /** The status answered; anything but 2xx refuses the upload. */
    public volatile int status = 200;
    private final HttpServer server;

    public UploadServer(String address) throws IOException {
        URI uri = URI.create(address);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext(uri.getPath(), exchange -> {
            int answer = status;
            try (InputStream in = exchange.getRequestBody()) {
                JSONObject upload = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                System.out.println("upload server: " + (answer / 100 == 2 ? "took " : "refused ")
                        + upload.getJSONArray("entries").length() + " entries from " + upload.getString("uuid") + ": " + upload);
                if (answer / 100 == 2) received.add(upload);
            } catch (Exception e) {
                answer = 400;
            }
            exchange.sendResponseHeaders(answer, -1);
            exchange.close();
        });
        server.start();
    }

    /** Starts the server at the address the app's manifest names. */
    public static UploadServer forApp(Context context) throws Exception {
        return new UploadServer(context.getPackageManager().getApplicationInfo(context.getPackageName(),
                PackageManager.GET_META_DATA).metaData.getString("com.dorrerex.jump.UPLOAD_URL"));
    }

    public void stop() {
        server.stop(0);
    }
}
