// Stand-in for the maker's server framework (witchcraft): the HTTP server settings of install.yml key "server".
// This stand-in runs no HTTP server (the program registers no endpoints), so the settings are accepted and
// not acted on.
package com.palantir.witchcraft.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class ServerConfiguration {

    @Override
    public boolean equals(Object other) {
        return other instanceof ServerConfiguration;
    }

    @Override
    public int hashCode() {
        return ServerConfiguration.class.hashCode();
    }

    @Override
    public String toString() {
        return "ServerConfiguration{}";
    }
}
