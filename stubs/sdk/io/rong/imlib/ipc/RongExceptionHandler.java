// Stand-in for the RongCloud IM SDK (io.rong.imlib.ipc.RongExceptionHandler): the app installs it as the global
// uncaught-exception handler. It logs and hands the exception on to the handler it replaced (default behaviour kept);
// with none, it rethrows.
package io.rong.imlib.ipc;

import android.content.Context;
import android.util.Log;

public class RongExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final String tag;
    private final Thread.UncaughtExceptionHandler previous;

    public RongExceptionHandler(Context context) {
        tag = "Rong:" + context.getPackageName();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A second install (a new Application in the same process) wraps the original handler, not the first stand-in.
        previous = current instanceof RongExceptionHandler ? ((RongExceptionHandler) current).previous : current;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        Log.e(tag, "uncaught exception in " + thread.getName(), e);
        if (previous != null) {
            previous.uncaughtException(thread, e);
        } else if (e instanceof RuntimeException) {
            throw (RuntimeException) e;
        } else if (e instanceof Error) {
            throw (Error) e;
        } else {
            throw new RuntimeException(e);
        }
    }
}
