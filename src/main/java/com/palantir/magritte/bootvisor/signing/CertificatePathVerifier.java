/*
 * Checks that an X.509 certificate chain, leaf first, links to a trusted certificate in the given
 * key store by asking the PKIX path builder to build a path. Any failure becomes an
 * InvalidCertificateError, and on success the input chain is returned unchanged.
 */
package com.palantir.magritte.bootvisor.signing;

import com.palantir.magritte.bootvisor.errors.ImmutableInvalidCertificateError;
import com.palantir.magritte.bootvisor.errors.JarError;
import com.palantir.result.Result;

import java.security.KeyStore;
import java.security.cert.CertPathBuilder;
import java.security.cert.CertStore;
import java.security.cert.CertStoreParameters;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXBuilderParameters;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.util.List;

public class CertificatePathVerifier {

    private final KeyStore trustStore;

    public CertificatePathVerifier(KeyStore trustStore) {
        this.trustStore = trustStore;
    }

    public Result<List<X509Certificate>, JarError.InvalidCertificateError> verify(
            List<X509Certificate> chain) {
        try {
            X509CertSelector target = new X509CertSelector();
            // The first element is treated as the leaf to build from; an empty list throws here
            // and is reported as an invalid certificate.
            target.setCertificate(chain.get(0));

            PKIXBuilderParameters params = new PKIXBuilderParameters(trustStore, target);
            // The chain's own certificates are the pool of intermediates the builder may use.
            CertStoreParameters intermediates = new CollectionCertStoreParameters(chain);
            params.addCertStore(CertStore.getInstance("Collection", intermediates));
            // Revocation is off, so no CRL or OCSP lookups are made.
            params.setRevocationEnabled(false);
            // check validity of the certificate
            CertPathBuilder builder = CertPathBuilder.getInstance("PKIX");
            // this throws if the path cannot be verified
            builder.build(params);
        } catch (Exception e) {
            return Result.err(ImmutableInvalidCertificateError.of(e));
        }

        return Result.ok(chain);
    }
}
