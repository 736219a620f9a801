/*
 * Turns a heartbeat failure whose direct cause is an SSL handshake failure into advice about
 * installing certificates. Any other failure returns empty, so the caller can try its next check.
 */
package com.palantir.magritte.bootvisor.diagnostic;

import java.util.Optional;

import javax.net.ssl.SSLHandshakeException;

public class CertificateCheck implements ThrowableToDiagnosticResultGenerator {

    @Override
    public Optional<String> runCheck(RuntimeException e) {
        // Only the immediate cause is inspected. An SSLHandshakeException thrown directly, or
        // nested two levels deep, yields empty.
        if (e.getCause() instanceof SSLHandshakeException) {
            return Optional.of("Connection failed: PKIX exceptions and other SSLHandshakeExceptions occur when the"
                    + " agent does not have the correct certificates and therefore cannot connect to Foundry. To"
                    + " ensure that you have the correct certificates installed, follow the guide at Data"
                    + " Connection and Certificates, or refer to 'Check if you need to configure a certificate'"
                    + " in the troubleshooting section of the agent page.");
        }
        return Optional.empty();
    }
}
