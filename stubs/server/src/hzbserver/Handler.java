// Stand-in for the app's backend (stubs/server, not the real server): base of the service-family handlers.
package hzbserver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Backend stand-in: base of the handlers. Each subclass handles one service family (its simple name, e.g.
 * User for "User.Login"); each public method {@code Object X(Req)} is the service "Family.X" and returns
 * what goes into data.content, or throws a Reply for a non-200 answer.
 */
public abstract class Handler {
    /** Returned instead of a content when a service fills data itself (keys beside content). */
    public static class Data extends Rec {
    }

    /** Returned when the answer is a flat JSON object without the {ret,msg,data} envelope. */
    public static class Raw extends Rec {
    }

    protected State st;

    Object call(String method, Req r) throws Throwable {
        Method m;
        try {
            m = getClass().getMethod(method, Req.class);
        } catch (NoSuchMethodException e) {
            throw new Reply(404, "未知的服务");
        }
        try {
            return m.invoke(this, r);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    static Reply fail(String msg) {
        return new Reply(400, msg);
    }

    /** Content {desc: text}, the way many action services answer. */
    static Rec desc(String text) {
        return Rec.of("desc", text);
    }

    static Rec msg(String text) {
        return Rec.of("msg", text);
    }

    static List<Rec> map(List<Rec> rows, Function<Rec, Rec> f) {
        return rows.stream().map(f).collect(Collectors.toList());
    }

    /** Copies of rows with only the given keys. */
    static List<Rec> pick(List<Rec> rows, String... keys) {
        return map(rows, x -> x.pick(keys));
    }

    /** Fails with msg unless the text is non-empty. */
    static String need(String v, String msg) {
        if (v.isEmpty()) throw fail(msg);
        return v;
    }
}
