package downloadserver;

import android.database.sqlite.SQLiteDatabase;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the file host the catalogue URL names: a small HTTP server on 127.0.0.1, on a free
 * port, serving LISTA_VERSOES.SQLITE3 and the Bible databases it lists. They are built at start
 * from the SQL text in stubs/resources/downloadserver, with the catalogue's download URLs
 * pointing back at this server. Runs inside Robolectric, whose SQLite builds the files.
 */
public final class DownloadServer {

    public static final String CATALOGUE = "LISTA_VERSOES.SQLITE3";
    private static final String[] BIBLES = {"KJV.SQLITE3", "WEB.SQLITE3", "ARC.SQLITE3"};

    private final HttpServer server;
    private final File root;

    private DownloadServer(HttpServer server, File root) {
        this.server = server;
        this.root = root;
    }

    public static DownloadServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final File root = Files.createTempDirectory("downloadserver").toFile();
        DownloadServer downloads = new DownloadServer(server, root);
        build(new File(root, CATALOGUE), sql("catalogue.sql").replace("{BASE_URL}", downloads.url("")));
        for (String bible : BIBLES) {
            build(new File(root, bible), sql("bible.sql"));
        }
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File(root, new File(exchange.getRequestURI().getPath()).getName());
                byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
                exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        return downloads;
    }

    /** The address of a served file, e.g. url(CATALOGUE); url("") is the server's own address. */
    public String url(String file) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + (file.isEmpty() ? "" : "/" + file);
    }

    public void stop() {
        server.stop(0);
    }

    private static String sql(String name) throws IOException {
        try (InputStream in = DownloadServer.class.getResourceAsStream("/downloadserver/" + name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void build(File file, String sql) {
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(file, null);
        try {
            for (String statement : sql.replaceAll("(?m)^--.*$", "").split(";\\s*\\n")) {
                if (!statement.trim().isEmpty()) {
                    database.execSQL(statement);
                }
            }
        } finally {
            database.close();
        }
    }
}
