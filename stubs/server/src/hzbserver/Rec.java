// Stand-in for the app's backend (stubs/server, not the real server): one record of its state.
package hzbserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Backend stand-in: one record (a JSON object) of the in-memory state, with typed reads. */
public class Rec extends LinkedHashMap<String, Object> {

    public static Rec of(Object... kv) {
        Rec r = new Rec();
        for (int i = 0; i + 1 < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    /** Turns what Gson read (maps, lists, numbers) into Recs and lists of Recs, deeply. */
    static Object conv(Object o) {
        if (o instanceof Map<?, ?> m) {
            Rec r = new Rec();
            m.forEach((k, v) -> r.put(String.valueOf(k), conv(v)));
            return r;
        }
        if (o instanceof List<?> l) {
            List<Object> out = new ArrayList<>();
            for (Object v : l) out.add(conv(v));
            return out;
        }
        return o;
    }

    public Rec set(String k, Object v) {
        put(k, v);
        return this;
    }

    public String s(String k) {
        Object v = get(k);
        if (v == null) return "";
        if (v instanceof Double d && d == Math.rint(d) && !d.isInfinite()) return String.valueOf(d.longValue());
        return String.valueOf(v);
    }

    public double d(String k) {
        try {
            return Double.parseDouble(s(k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int i(String k) {
        return (int) d(k);
    }

    public boolean is(String k, Object v) {
        return s(k).equals(String.valueOf(v));
    }

    public Rec rec(String k) {
        Object v = get(k);
        if (!(v instanceof Rec)) put(k, v = new Rec());
        return (Rec) v;
    }

    @SuppressWarnings("unchecked")
    public List<Rec> list(String k) {
        Object v = get(k);
        if (!(v instanceof List)) put(k, v = new ArrayList<Rec>());
        return (List<Rec>) v;
    }

    /** A copy holding only the given keys (absent ones left out). */
    public Rec pick(String... keys) {
        Rec r = new Rec();
        for (String k : keys) if (containsKey(k)) r.put(k, get(k));
        return r;
    }

    public Rec copy() {
        return (Rec) conv(this);
    }
}
