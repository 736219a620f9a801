// Stand-in for the maker's server framework (witchcraft): where the server's TLS identity is stored (install.yml
// key "keystore"). This stand-in serves no TLS, so the settings are accepted and not acted on.
package com.palantir.witchcraft.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class KeyStoreConfiguration {

    @Override
    public boolean equals(Object other) {
        return other instanceof KeyStoreConfiguration;
    }

    @Override
    public int hashCode() {
        return KeyStoreConfiguration.class.hashCode();
    }

    @Override
    public String toString() {
        return "KeyStoreConfiguration{}";
    }
}
