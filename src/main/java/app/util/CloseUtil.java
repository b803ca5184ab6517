/*
 * Closes a resource without losing an earlier failure. When t is null, an error from close
 * propagates; otherwise that error is added to t as suppressed. Any throwable that escapes is
 * rethrown through sneakyThrow unchanged, without being wrapped.
 */
package app.util;

import java.io.Closeable;

public final class CloseUtil {
    public static final void closeQuietly(Closeable closeable, Throwable t) {
        try {
            if (closeable != null) {
                if (t == null) {
                    closeable.close();
                    return;
                }
                try {
                    closeable.close();
                } catch (Throwable t2) {
                    t.addSuppressed(t2);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
