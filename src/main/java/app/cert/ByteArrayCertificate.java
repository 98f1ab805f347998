/*
 * Gives certificate objects an identity built from their raw bytes. The hash comes from a 25-byte
 * prefix handed to the constructor, while equality compares full byte arrays. Subclasses supply
 * getBytes, which both equals and h() read, and d() and hashCode() return the same stored hash.
 */
package app.cert;

import K2.N_2;
import K2.n0_2;

import android.os.RemoteException;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

abstract class ByteArrayCertificate
extends n0_2 {
    private final int hash;

    protected ByteArrayCertificate(byte[] prefix) {
        K2.n_2.a(prefix.length == 25);
        // Only the prefix is hashed, so arrays that share their first 25 bytes get equal hashes,
        // and equals must still compare the full bytes.
        this.hash = Arrays.hashCode(prefix);
    }

    protected static byte[] toLatin1Bytes(String text) {
        try {
            // Every Java platform must support ISO-8859-1, so the catch is not expected to run;
            // each char becomes one byte.
            return text.getBytes("ISO-8859-1");
        }
        catch (UnsupportedEncodingException unsupportedEncodingException) {
            throw new AssertionError(unsupportedEncodingException);
        }
    }

    abstract byte[] getBytes();

    @Override
    public final int d() {
        return this.hash;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == null || !(object instanceof N_2)) return false;
        try {
            N_2 certificate = (N_2) object;
            // Differing hashes settle inequality before any bytes are fetched.
            if (certificate.d() != this.hash) {
                return false;
            }
            R2.a_2 wrapper = certificate.h();
            if (wrapper == null) {
                return false;
            }
            byte[] otherBytes = (byte[]) R2.b_2.u1(wrapper);
            return Arrays.equals(this.getBytes(), otherBytes);
        }
        catch (RemoteException remoteException) {
            Log.e("GoogleCertificates", "Failed to get Google certificates from remote", remoteException);
            return false;
        }
    }

    @Override
    public final R2.a_2 h() {
        return R2.b_2.T1(this.getBytes());
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }
}
