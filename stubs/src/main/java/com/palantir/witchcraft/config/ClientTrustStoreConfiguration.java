// Stand-in for the maker's server framework (witchcraft): the trust store that client certificates are checked
// against (install.yml key "client-auth-truststore"). This stand-in serves no TLS, so the settings are accepted and
// not acted on.
package com.palantir.witchcraft.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class ClientTrustStoreConfiguration {

    @Override
    public boolean equals(Object other) {
        return other instanceof ClientTrustStoreConfiguration;
    }

    @Override
    public int hashCode() {
        return ClientTrustStoreConfiguration.class.hashCode();
    }

    @Override
    public String toString() {
        return "ClientTrustStoreConfiguration{}";
    }
}
