package heartbeat;

public abstract class LibraryVersion {
    // Returns null when the class is missing at runtime.
    public static String getVersion() {
        try {
            // Only NoClassDefFoundError is caught; other errors still propagate.
            return O5.f_2.l.toString();
        } catch (NoClassDefFoundError e) {
            return null;

        }
    }
}
