package security.cert;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * Rebuilds a chain from the leaf to a certificate returned by the trust root index, following
 * signatures rather than list order.
 */
public final class BasicCertificateChainCleaner extends CertificateChainCleaner {
    /**
     * Caps loop iterations; each adds at most one certificate after the leaf.
     */
    private static final int MAX_SIGNERS = 9;

    private final TrustRootIndex trustRootIndex;

    public BasicCertificateChainCleaner(TrustRootIndex trustRootIndex) {
        this.trustRootIndex = trustRootIndex;
    }

    /**
     * Comparing DNs first skips a signature check for certificates that cannot be the issuer. Any
     * verification failure counts as "not signed".
     */
    private boolean isSignedBy(X509Certificate toVerify, X509Certificate signingCert) {
        if (!toVerify.getIssuerDN().equals(signingCert.getSubjectDN())) {
            return false;
        }
        try {
            toVerify.verify(signingCert.getPublicKey());
            return true;
        } catch (GeneralSecurityException verifyFailed) {
            return false;
        }
    }

    @Override public List clean(List chain, String hostname) throws SSLPeerUnverifiedException {
        // Works on a copy, so the caller's list is never modified. An empty chain makes
        // removeFirst throw.
        Deque queue = new ArrayDeque<>(chain);
        List result = new ArrayList<>();
        result.add(queue.removeFirst());
        boolean foundTrustedCertificate = false;

        nextLink:
        for (int c = 0; c < MAX_SIGNERS; c++) {
            X509Certificate toVerify = (X509Certificate) result.get(result.size() - 1);
            // If this cert has been signed by a trusted cert, use that. Add the trusted certificate to
            // the end of the chain unless it's already present. (That would happen if the first
            // certificate in the chain is itself signed by a trusted certificate.)
            X509Certificate trustedCert = trustRootIndex.findTrustRoot(toVerify);
            if (trustedCert != null) {
                // Skips the append only when the result holds just the leaf and the leaf is its
                // own trust root.
                if (result.size() > 1 || !toVerify.equals(trustedCert)) {
                    result.add(trustedCert);
                }
                if (isSignedBy(trustedCert, trustedCert)) {
                    return result; // The self-signed certificate is a root certificate. Done.
                }
                // The trusted certificate isn't self-signed. Keep going and make sure that this trusted
                // certificate is either signed by another trusted certificate, or itself.
                foundTrustedCertificate = true;
                // The next iteration examines the trust root just appended.
                continue;
            }

            // Search for the certificate in the chain that signed this certificate. This is typically
            // the next element in the chain, but it could be any element.
            for (Iterator i = queue.iterator(); i.hasNext(); ) {
                X509Certificate signingCert = (X509Certificate) i.next();
                // Removing the signer from the queue keeps it from being appended twice.
                if (isSignedBy(toVerify, signingCert)) {
                    i.remove();
                    result.add(signingCert);
                    continue nextLink;
                }
            }

            // Reached when no signer remains in the queue for toVerify.
            if (!foundTrustedCertificate) {
                throw new SSLPeerUnverifiedException("Failed to find a trusted cert that signed " + toVerify);
            }
            return result; // No further signer; the chain already contains a trusted certificate.
        }

        // Reached after MAX_SIGNERS iterations without reaching a self-signed trust root.
        throw new SSLPeerUnverifiedException("Certificate chain too long: " + result);
    }

    @Override public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // Two cleaners are equal when their trust root indexes are equal, which keeps equals
        // consistent with hashCode.
        return other instanceof BasicCertificateChainCleaner
                && ((BasicCertificateChainCleaner) other).trustRootIndex.equals(trustRootIndex);
    }

    @Override public int hashCode() {
        return trustRootIndex.hashCode();
    }
}
