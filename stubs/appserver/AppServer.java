package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's server (which can't be had): a plain local HTTP server on 127.0.0.1 and a
 * free port. It answers each path with the JSON it was given for that path, 404 otherwise, and keeps
 * every request it got (path and body).
 */
public class AppServer {

    /** One request the server got. */
    public static class Request {
        public final String method;
        public final String path;
        public final String body;

        Request(String method, String path, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + body;
        }
    }

    private static class Answer {
        final int status;
        final String body;

        Answer(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final Map<String, Answer> answers = new ConcurrentHashMap<>();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());

    private AppServer(HttpServer server) {
        this.server = server;
    }

    /** Starts a server on 127.0.0.1 and a free port. */
    public static AppServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        final AppServer appServer = new AppServer(http);
        http.createContext("/", appServer::handle);
        http.start();
        return appServer;
    }

    /** The host to put before a path, e.g. http://127.0.0.1:41234/ */
    public String host() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Answers path (e.g. "api/user/login.do") with json and status 200. */
    public AppServer answer(String path, String json) {
        return answer(path, 200, json);
    }

    /** Answers path with the given status and body. */
    public AppServer answer(String path, int status, String body) {
        answers.put(key(path), new Answer(status, body));
        return this;
    }

    /**
     * Loads every *.json file under dir: the file's path under dir, less ".json" and with '_' read as
     * '/', is the path it answers: api_user_login.do.json and api/user/login.do.json both answer
     * api/user/login.do.
     */
    public AppServer load(File dir) throws IOException {
        load(dir, "");
        return this;
    }

    private void load(File dir, String prefix) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) {
                load(f, prefix + f.getName() + "/");
            } else if (f.getName().endsWith(".json")) {
                String name = f.getName().substring(0, f.getName().length() - ".json".length());
                answer((prefix + name).replace('_', '/'),
                        new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            }
        }
    }

    /** The requests got so far, oldest first. */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private static String key(String path) {
        String p = path.replaceAll("/+", "/");
        return p.startsWith("/") ? p.substring(1) : p;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        requests.add(new Request(exchange.getRequestMethod(), path, body));
        System.out.println("appserver: " + exchange.getRequestMethod() + " " + path + " " + body);

        Answer answer = answers.get(key(path));
        if (answer == null) answer = new Answer(404, "{\"error\":\"no answer for " + key(path) + "\"}");
        byte[] out = answer.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer.status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) bos.write(buf, 0, n);
        return new String(bos.toByteArray(), StandardCharsets.UTF_8);
    }

    /** java appserver.AppServer [FOLDER]: starts, loads FOLDER's answers, prints its host and runs on. */
    public static void main(String[] args) throws IOException {
        AppServer appServer = start();
        if (args.length > 0) appServer.load(new File(args[0]));
        System.out.println("appserver: listening on " + appServer.host());
    }
}
