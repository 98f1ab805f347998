package security.cert;

import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.X509TrustManager;

import platform.Platform;

public abstract class CertificateChainCleaner {
    /**
     * Returns a certificate chain cleaner for the given trust manager.
     */
    public static CertificateChainCleaner get(X509TrustManager trustManager) {
        // The platform picks the implementation, so behaviour can differ by runtime.
        return Platform.get().buildCertificateChainCleaner(trustManager);
    }

    /**
     * Returns a clean chain of {@code chain}.
     *
     * <p>This throws an exception if no clean chain exists for {@code chain}, for example if {@code
     * chain} does not include a sequence of valid signing certificates from the end-entity
     * certificate to a trusted certificate.
     */
    public abstract List clean(List chain, String hostname) throws SSLPeerUnverifiedException;
}
