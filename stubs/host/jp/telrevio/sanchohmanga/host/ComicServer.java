// Stand-in for the comic server that the app's three hosts name, which cannot be had here. It
// serves one catalogue folder over HTTP with the JDK's server:
//   comics.txt  one comic a line in the app's format (id, series, title, thumbnail, view, created),
//               the thumbnail a file of the folder; a line that is not JSON is served as it is;
//   <id>/       that comic's page images, in page order by file name.
// GET /Comic.php                     the catalogue, each comic with its current view count
// GET /viewer/<id>                   one {"img": url} line a page image of that comic
// GET /viewer/ViewCount.php?id=<id>  counts one view of that comic; answers the new count
// GET /files/<path>                  a file of the folder
// The URLs it hands out point at the host that the request named, so at this server again.
package jp.telrevio.sanchohmanga.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class ComicServer implements HttpHandler {
    private final File mFolder;
    private final Map<String, Integer> mCountedViews = new ConcurrentHashMap<>();
    private HttpServer mServer;

    public ComicServer(File folder) {
        mFolder = folder;
    }

    /**
     * Starts on a free port of this machine's loopback address and returns the port.
     */
    public int start() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this);
        mServer.setExecutor(Executors.newCachedThreadPool());
        mServer.start();
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/";
        try {
            if (path.equals("/Comic.php")) {
                StringBuilder body = new StringBuilder();
                for (String line : Files.readAllLines(new File(mFolder, "comics.txt").toPath(), StandardCharsets.UTF_8)) {
                    body.append(catalogueLine(line, base)).append('\n');
                }
                send(exchange, 200, body.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/viewer/ViewCount.php")) {
                String id = exchange.getRequestURI().getQuery().replaceFirst("^id=", "");
                send(exchange, 200, (mCountedViews.merge(id, 1, Integer::sum) + "\n").getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/viewer/") && new File(mFolder, path.substring(8)).isDirectory()) {
                String id = path.substring(8);
                String[] pages = new File(mFolder, id).list();
                Arrays.sort(pages);
                StringBuilder body = new StringBuilder();
                for (String page : pages) {
                    body.append(new JSONObject().put("img", base + id + "/" + page)).append('\n');
                }
                send(exchange, 200, body.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/files/") && new File(mFolder, path.substring(7)).isFile()) {
                send(exchange, 200, Files.readAllBytes(new File(mFolder, path.substring(7)).toPath()));
            } else {
                send(exchange, 404, new byte[0]);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private String catalogueLine(String line, String base) {
        try {
            JSONObject comic = new JSONObject(line);
            Integer counted = mCountedViews.get(comic.getString("id"));
            comic.put("view", comic.getInt("view") + (counted == null ? 0 : counted));
            return comic.put("thumbnail", base + comic.getString("thumbnail")).toString();
        } catch (JSONException e) {
            return line;
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
