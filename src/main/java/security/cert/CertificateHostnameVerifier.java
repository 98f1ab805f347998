package security.cert;

import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

import net.InetAddresses;

/**
 * Verifies a host name against the subject alternative names of the peer's leaf certificate.
 */
public final class CertificateHostnameVerifier implements HostnameVerifier {
    public static final CertificateHostnameVerifier INSTANCE = new CertificateHostnameVerifier();

    private CertificateHostnameVerifier() {
    }

    /**
     * Returns a list containing all subjectAltName `iPAddresses` and `dNSNames` in the certificate.
     */
    public static List getSubjectAltNames(X509Certificate certificate) {
        // IP addresses come first, then DNS names.
        List ipAddrs = getSubjectAltNamesOfType(certificate, 7);
        List dnsNames = getSubjectAltNamesOfType(certificate, 2);
        List result = new ArrayList(ipAddrs.size() + dnsNames.size());
        result.addAll(ipAddrs);
        result.addAll(dnsNames);
        return result;
    }

    /**
     * Returns the SAN values of the given {@code type} in the certificate, such as 7 (iPAddresses)
     * or 2 (dNSNames).
     */
    private static List getSubjectAltNamesOfType(X509Certificate certificate, int type) {
        List result = new ArrayList();
        Collection altNames;
        try {
            // A parse failure yields an empty list, so matching returns false instead of throwing.
            altNames = certificate.getSubjectAlternativeNames();
        } catch (CertificateParsingException e) {
            return Collections.emptyList();
        }

        if (altNames == null) {
            return Collections.emptyList();
        }

        for (Object altName : altNames) {
            List altNameEntry = (List) altName;
            // Each entry must carry at least a type and a value; shorter entries are skipped.
            if (altNameEntry == null || altNameEntry.size() < 2) {
                continue;
            }

            Integer altNameType = (Integer) altNameEntry.get(0);
            if (altNameType == null) {
                continue;
            }

            if (altNameType == type) {
                String name = (String) altNameEntry.get(1);
                if (name != null) {
                    result.add(name);
                }
            }
        }
        return result;
    }

    /**
     * Returns true if {@code certificate} matches {@code hostname}.
     */
    private boolean verifyDnsNames(String host, X509Certificate certificate) {
        // Only the host is lowercased here; matchesWildcard lowercases the pattern.
        host = host.toLowerCase(Locale.US);
        List<String> altNames = getSubjectAltNamesOfType(certificate, 2);
        for (String altName : altNames) {
            if (matchesWildcard(host, altName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true if {@code certificate} matches {@code ip}.
     */
    private boolean verifyIpAddresses(String host, X509Certificate certificate) {
        List altNames = getSubjectAltNamesOfType(certificate, 7);
        for (int i = 0, size = altNames.size(); i < size; i++) {
            // A text comparison, ignoring case for hex digits. Two different spellings of the same
            // address do not match.
            if (host.equalsIgnoreCase((String) altNames.get(i))) {
                return true;
            }
        }
        return false;
    }

    public boolean matches(String host, X509Certificate certificate) {
        // IP hosts are checked only against IP entries, and names only against DNS entries.
        if (InetAddresses.isIpAddress(host)) {
            return verifyIpAddresses(host, certificate);
        } else {
            return verifyDnsNames(host, certificate);
        }
    }

    /**
     * Returns {@code true} if the hostname matches with the given pattern.
     * A wildcard only matches a single label.
     * For example, "*.foo.com" matches "a.foo.com" but not "a.b.foo.com".
     */
    public boolean matchesWildcard(String host, String pattern) {
        // not initialized or not specified return directly
        if (host == null || host.length() == 0 || host.startsWith(".") || host.endsWith("..") || pattern == null || pattern.length() == 0 || pattern.startsWith(".") || pattern.endsWith("..") ) {
            return false;
        }

        // A trailing dot is appended to both sides, so "a.com" and "a.com." match each other.
        host = host.endsWith(".") ? host : host + '.';
        pattern = pattern.endsWith(".") ? pattern : pattern + '.';
        // The host is not lowercased here; callers must pass it in lowercase.
        pattern = pattern.toLowerCase(Locale.US);
        // no wildcard return directly
        if (!pattern.contains("*")) {
            return host.equals(pattern);
        }

        // begins with "*." and there is no '*' in the rest of the pattern
        if (!pattern.startsWith("*.") || pattern.indexOf('*', 1) != -1) {
            return false;
        }

        // too small to match
        if (host.length() < pattern.length()) {
            return false;
        }

        // pattern is only "*."
        if ("*.".equals(pattern)) {
            return false;
        }

        // Optimization: check whether the host ends with pattern
        String patternEnd = pattern.substring(1);
        if (!host.endsWith(patternEnd)) {
            return false;
        }

        // A "*" must only match characters within a label, not across multiple.
        // e.g. "a.com" should match "*.com", but "a.b.com" should not.
        int matchEnd = host.length() - patternEnd.length();
        // For "a.foo.com." against ".foo.com.", matchEnd is 1, and no dot lies before index 1, so
        // it matches. For "a.b.foo.com.", matchEnd is 3 and there is a dot at index 1, so it does
        // not.
        return matchEnd <= 0 || host.lastIndexOf('.', matchEnd - 1) == -1;
    }

    @Override
    public boolean verify(String host, SSLSession session) {
        try {
            Certificate[] certificates = session.getPeerCertificates();
            // We only verify the first certificate (the end entity server leaf certificate)
            X509Certificate leaf = (X509Certificate) certificates[0];
            return matches(host, leaf);
        } catch (SSLException ssle) {
            return false;
        }
    }
}
