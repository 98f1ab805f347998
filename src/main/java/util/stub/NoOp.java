/*
 * Placeholder with fixed behavior: isDisabled returns false, lookup and resolve return null, wrap
 * returns its runnable unchanged, and consume does nothing. report only forwards its throwable and
 * the name "th" to Checks.checkParameter and ignores obj.
 */
package util.stub;

import runtime.Checks;

/**
 * Stub whose methods do nothing and return defaults.
 */
public final class NoOp {

    /**
     * Created once in the static initializer. The private constructor keeps this the only
     * instance.
     */
    public static final NoOp INSTANCE;

    static {
        INSTANCE = new NoOp();
    }

    private NoOp() {
    }

    public static final void consume(Object obj) {
    }

    public static final boolean isDisabled() {
        return false;
    }

    public static final Object lookup(String name) {
        return null;
    }

    public static final void report(Object obj, Throwable th) {
        Checks.checkParameter(th, "th");
    }

    public static final Object resolve(Object eventID, String path) {
        return null;
    }

    public static final Runnable wrap(Runnable runnable, String name) {
        return runnable;
    }
}
