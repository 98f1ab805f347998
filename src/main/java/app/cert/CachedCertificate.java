/*
 * Computes certificate bytes on first use through computeBytes and holds them only weakly, so
 * after the collector frees them the next getBytes call computes them again.
 */
package app.cert;

import java.lang.ref.WeakReference;

abstract class CachedCertificate
extends ByteArrayCertificate {
    private static final WeakReference EMPTY_REF = new WeakReference(null);
    private WeakReference cachedRef = EMPTY_REF;

    CachedCertificate(byte[] prefix) {
        super(prefix);
    }

    final byte[] getBytes() {
        byte[] bytes;
        synchronized (this) {
            bytes = (byte[])this.cachedRef.get();
            if (bytes != null) return bytes;
            bytes = this.computeBytes();
            this.cachedRef = new WeakReference(bytes);
            return bytes;
        }
    }

    protected abstract byte[] computeBytes();
}
