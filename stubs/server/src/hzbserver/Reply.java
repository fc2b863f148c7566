package hzbserver;

/** Backend stand-in: a non-200 answer (ret, msg), thrown by a service to end it. */
public class Reply extends RuntimeException {
    public final int ret;

    public Reply(int ret, String msg) {
        super(msg);
        this.ret = ret;
    }
}
