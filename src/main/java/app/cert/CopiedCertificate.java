/*
 * Uses a given byte array as the certificate bytes, hashing only its first 25.
 */
package app.cert;

import java.util.Arrays;

final class CopiedCertificate
extends ByteArrayCertificate {
    private final byte[] bytes;

    CopiedCertificate(byte[] bytes) {
        super(Arrays.copyOfRange(bytes, 0, 25));
        this.bytes = bytes;
    }

    final byte[] getBytes() {
        return this.bytes;
    }
}
