// Stand-in for the app's backend (stubs/server, not the real server): its in-memory state, seeded from stubs/server/data.
package hzbserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Backend stand-in: the in-memory state (tables of records, settings, open sessions), seeded from the
 * JSON files of the data folder. Tests read and change it through BackendServer.state().
 */
public class State {
    static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).disableHtmlEscaping().create();

    public final Map<String, List<Rec>> tables = new HashMap<>();
    /** Single values: versions, GetCom texts, Config values, agreements, ... (data/settings.json). */
    public final Rec settings = new Rec();
    /** sessionkey → user_id. */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** Uploaded files by name, served back by GET /Public/supp/?file=name. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();

    /** Reads every *.json file of dir: each is an object of tables (arrays) and/or a "settings" object. */
    public static State load(Path dir) throws IOException {
        State st = new State();
        List<Path> files;
        try (Stream<Path> s = Files.list(dir)) {
            files = s.filter(p -> p.toString().endsWith(".json")).sorted().collect(Collectors.toList());
        }
        for (Path f : files) {
            try (Reader r = Files.newBufferedReader(f, StandardCharsets.UTF_8)) {
                Rec top = (Rec) Rec.conv(GSON.fromJson(r, Object.class));
                top.forEach((k, v) -> {
                    if (k.equals("settings")) st.settings.putAll((Rec) v);
                    else if (v instanceof List) st.t(k).addAll(top.list(k));
                });
            }
        }
        return st;
    }

    /** A table, created empty when missing. */
    public List<Rec> t(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public Rec find(String table, String key, Object value) {
        for (Rec r : t(table)) if (r.is(key, value)) return r;
        return null;
    }

    /** Like find, but answers 404 with msg when there is no such record. */
    public Rec get(String table, String key, Object value, String msg) {
        Rec r = find(table, key, value);
        if (r == null) throw new Reply(404, msg);
        return r;
    }

    public List<Rec> all(String table, Predicate<Rec> p) {
        return t(table).stream().filter(p).collect(Collectors.toList());
    }

    /** Rows of table whose key equals value, newest (last added) first. */
    public List<Rec> mine(String table, String key, Object value) {
        List<Rec> l = all(table, r -> r.is(key, value));
        java.util.Collections.reverse(l);
        return l;
    }

    /** Adds r to table with a fresh numeric id under idKey. */
    public Rec add(String table, String idKey, Rec r) {
        long max = 0;
        for (Rec x : t(table)) max = Math.max(max, (long) x.d(idKey));
        r.put(idKey, String.valueOf(max + 1));
        t(table).add(r);
        return r;
    }

    /** Keeps an upload and gives the URL it is served at. */
    public String saveFile(Req r, String name, byte[] bytes) {
        files.put(name, bytes);
        return "http://" + r.host + "/Public/supp/?file=" + name;
    }

    public String openSession(String uid) {
        String key = UUID.randomUUID().toString().replace("-", "");
        sessions.put(key, uid);
        return key;
    }

    /** Books a change of one of the user's funds (user_money, pay_points, ...) and logs it for Money.Detail. */
    public void book(Rec user, String field, double amount, int changeType, String desc) {
        double after = user.d(field) + amount;
        if (after < -1e-9) throw new Reply(400, "余额不足");
        user.put(field, money(after));
        t("money_log").add(Rec.of("user_id", user.s("user_id"), "field", field, "amount", money(amount),
                "change_type", changeType, "change_desc", desc, "change_time", String.valueOf(now()), "platform", "3658mall"));
    }

    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    public static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    public static String date(long seconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(new Date(seconds * 1000));
    }

    public static String sn() {
        return date(now(), "yyyyMMddHHmmss") + (int) (Math.random() * 9000 + 1000);
    }
}
