/*
 * One method that takes an X509 certificate and returns a certificate.
 */
package tls.certificate;

import java.security.cert.X509Certificate;

public interface CertificateChainCleaner {
    public X509Certificate clean(X509Certificate cert);
}
