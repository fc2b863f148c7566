// Stand-in for the app's backend (stubs/server, not the real server): one call's fields, files and session.
package hzbserver;

import java.util.List;
import java.util.Map;

/** Backend stand-in: one call — its form fields, uploaded files and the session it carries. */
public class Req {
    public final Map<String, String> params;
    public final Map<String, byte[]> files;
    final State st;
    /** host:port the call reached, for URLs of uploads. */
    String host = "127.0.0.1";

    Req(Map<String, String> params, Map<String, byte[]> files, State st) {
        this.params = params;
        this.files = files;
        this.st = st;
    }

    /** A form field, "" when absent. */
    public String p(String k) {
        String v = params.get(k);
        return v == null ? "" : v.trim();
    }

    public int n(String k, int def) {
        try {
            return Integer.parseInt(p(k));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** An amount field; fails with msg when it is not a positive number. */
    public double amount(String k, String msg) {
        try {
            double v = Double.parseDouble(p(k));
            if (v > 0) return v;
        } catch (NumberFormatException ignored) {
        }
        throw new Reply(400, msg);
    }

    /** The user of a valid sessionkey/user_id pair, or null. */
    public Rec userOrNull() {
        String uid = st.sessions.get(p("sessionkey"));
        return uid != null && uid.equals(p("user_id")) ? st.find("users", "user_id", uid) : null;
    }

    /** The logged-in user; answers 401 when the session is not valid. */
    public Rec user() {
        Rec u = userOrNull();
        if (u == null) throw new Reply(401, "登录已失效，请重新登录");
        return u;
    }

    public String uid() {
        return user().s("user_id");
    }

    /** Checks a pay password (the app sends its MD5) against the user's. */
    public void payPassword(Rec u, String k) {
        if (u.s("pay_passwd").isEmpty()) throw new Reply(400, "请先设置支付密码");
        if (!u.s("pay_passwd").equalsIgnoreCase(p(k))) throw new Reply(430, "支付密码错误");
    }

    /**
     * One page of rows: page field pk counted from first (0 or 1), size field sk (default def).
     * An empty page answers 420.
     */
    public List<Rec> page(List<Rec> rows, String pk, int first, String sk, int def) {
        int size = Math.max(1, n(sk, def)), page = Math.max(0, n(pk, first) - first);
        int from = page * size;
        if (from >= rows.size()) throw new Reply(420, page == 0 ? "暂无数据" : "没有更多数据了");
        return rows.subList(from, Math.min(rows.size(), from + size));
    }
}
