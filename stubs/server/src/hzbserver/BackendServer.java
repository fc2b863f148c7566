// Stand-in for the app's backend (stubs/server, not the real server): the HTTP server that answers the app's /Public/supp/ calls.
package hzbserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend: answers every call to /Public/supp/ (POST form or multipart, or GET) by its
 * form field "service" ("Family.Method") from an in-memory State seeded from stubs/server/data (or the folder in
 * the system property hzb.server.data). Answers {"ret":200,"msg":"","data":{"content":...}}; 401 when a
 * session is needed and missing, 420 for an empty list page, 440 when the app's version is below the
 * settings' min_version, other non-200 codes with a Chinese msg for failures. The token is not checked.
 */
public class BackendServer {
    private static final Class<?>[] AREAS = {Account.class, Tasks.class, Mall.class, Orders.class, Wallet.class, Life.class, Im.class};

    private final HttpServer http;
    private final State state;
    private final Map<String, Handler> families = new HashMap<>();
    private boolean verbose;

    private BackendServer(HttpServer http, State state) throws ReflectiveOperationException {
        this.http = http;
        this.state = state;
        for (Class<?> area : AREAS)
            for (Class<?> c : area.getDeclaredClasses())
                if (Handler.class.isAssignableFrom(c) && !java.lang.reflect.Modifier.isAbstract(c.getModifiers())) {
                    var ctor = c.getDeclaredConstructor();
                    ctor.setAccessible(true);
                    Handler h = (Handler) ctor.newInstance();
                    h.st = state;
                    families.put(c.getSimpleName(), h);
                }
        http.createContext("/Public/supp/", this::handle);
    }

    /** Starts on port (0 = any free port) with the state read from the data folder. */
    public static BackendServer start(int port) throws IOException {
        return start(port, State.load(Paths.get(System.getProperty("hzb.server.data", "stubs/server/data"))));
    }

    public static BackendServer start(int port, State state) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        try {
            BackendServer s = new BackendServer(http, state);
            http.start();
            return s;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public State state() {
        return state;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        s.verbose = true;
        System.out.println("backend stand-in on http://127.0.0.1:" + s.port() + "/Public/supp/");
    }

    /** Answers one call (also usable in-process): the JSON text the app would receive. */
    public String answer(Map<String, String> params, Map<String, byte[]> files, String host) {
        Req r = new Req(params, files, state);
        r.host = host;
        String service = r.p("service");
        if (service.isEmpty() && !r.p("code").isEmpty()) service = "Order.wxPrepay"; // WeChat returnHttp GET
        Map<String, Object> out = new LinkedHashMap<>();
        synchronized (state) {
            try {
                int dot = service.indexOf('.');
                Handler h = dot < 0 ? null : families.get(service.substring(0, dot));
                if (h == null) throw new Reply(404, "未知的服务");
                String min = state.settings.s("min_version");
                if (!min.isEmpty() && !r.p("version").isEmpty() && !service.equals("Version.IsNew") && Account.Version.compare(r.p("version"), min) < 0)
                    throw new Reply(440, "当前版本过低，请更新到最新版本");
                Object content = h.call(service.substring(dot + 1), r);
                if (content instanceof Handler.Raw) return State.GSON.toJson(content);
                out.put("ret", 200);
                out.put("msg", "");
                out.put("data", content instanceof Handler.Data ? content : Rec.of("content", content));
            } catch (Reply e) {
                out.put("ret", e.ret);
                out.put("msg", e.getMessage());
            } catch (Throwable e) {
                e.printStackTrace();
                out.put("ret", 500);
                out.put("msg", "服务器内部错误");
            }
        }
        return State.GSON.toJson(out);
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), params);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) multipart(body, type.substring(type.indexOf("boundary=") + 9), params, files);
        else form(new String(body, StandardCharsets.UTF_8), params);
        byte[] file = params.containsKey("file") && !params.containsKey("service") ? state.files.get(params.get("file")) : null;
        if (file != null) {
            ex.sendResponseHeaders(200, file.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(file);
            }
            return;
        }
        String json = answer(params, files, String.valueOf(ex.getRequestHeaders().getFirst("Host")));
        if (verbose) System.out.println(params.get("service") + " " + params + " -> " + json);
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** Splits a multipart/form-data body into fields and files (by part name). */
    private static void multipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        byte[] sep = ("--" + boundary.replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, sep, 0);
        while (at >= 0) {
            int start = at + sep.length + 2, next = indexOf(body, sep, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, Math.max(0, headEnd - start), StandardCharsets.UTF_8);
            ByteArrayOutputStream part = new ByteArrayOutputStream();
            part.write(body, headEnd + 4, Math.max(0, next - 2 - headEnd - 4));
            String name = attr(head, "name");
            if (name != null) {
                if (attr(head, "filename") != null) files.put(name, part.toByteArray());
                else params.put(name, part.toString(StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) i = head.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int s = i + key.length() + 3;
        return head.substring(s, head.indexOf('"', s));
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
