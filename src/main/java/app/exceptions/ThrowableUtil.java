package app.exceptions;

public final class ThrowableUtil {
    /** Attaches suppressed to t, which stays the error that is reported. */
    public static void addSuppressed(Throwable t, Throwable suppressed) {
        t.addSuppressed(suppressed);
    }
}
