package com.palantir.magritte.coordinator.api;

import com.palantir.magritte.coordinator.agent.certificates.Alias;
import com.palantir.magritte.coordinator.agent.certificates.X509Certificate;
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.tokens.auth.AuthHeader;

/**
 * The API that the coordinator exposes to managing TLS certificates on a given source.
 **/
public interface UndertowSourceCertificateService {

    /**
     * Returns the current list of TLS certificates on the source. Each must have an associated Alias and type as
     * defined by the TLS standard. Additionally it will have the full certificate as well.
     * This information may be sensitive in nature so this endpoint should be restricted.
     */
    SourceCertificates getSourceCertificates(AuthHeader authHeader, SourceId sourceId);

    /**
     * Returns the current list of TLS certificates on the source. Each must have an associated Alias and type as
     * defined by the TLS standard. Additionally it will have a redacted certificate as well.
     * This endpoint can be used in non permissioned callers to inspect source certificates.
     */
    RedactedSourceCertificates getRedactedSourceCertificates(AuthHeader authHeader, SourceId sourceId);

    /**
     * Adds a server certificate to the bundle under the provided Alias. Implementations should check the certificate
     * comes directly from, or can be imported to a Java keystore.
     * This is the most basic certificate and is already supported in all connectors.
     */
    void addServerCertificate(
            AuthHeader authHeader, SourceId sourceId, Alias alias, X509Certificate cert);

    /**
     * Deletes a server certificate from the bundle under the specified alias. Some implementations may check if it is in
     * use by a connector inside a data connection source.
     */
    void deleteServerCertificate(AuthHeader authHeader, SourceId sourceId, Alias alias);

    /**
     * Adds a client certificate to the bundle under the provided alias. Implementations should check the certificate
     * comes directly from, or can be imported to a Java keystore in order to be valid.
     * This is an optional certificate type used only in some implementations.
     */
    void addClientCertificate(
            AuthHeader authHeader, SourceId sourceId, Alias alias, ClientCertificate certificate);

    /**
     * Deletes a client certificate to the bundle under the provided alias from the set of trusted certificates
     * (aliases managed by the user populated via add). Some implementations may check if the cert is in use by a
     * connector inside a data connection source.
     */
    void deleteClientCertificate(AuthHeader authHeader, SourceId sourceId, Alias alias);
}
