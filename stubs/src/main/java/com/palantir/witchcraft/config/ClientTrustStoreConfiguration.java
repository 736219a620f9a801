// Stand-in for the maker's server framework (witchcraft): the trust store that client certificates are checked
// against. Read from install.yml; this stand-in serves no TLS, so nothing uses it beyond the configuration.
package com.palantir.witchcraft.config;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.nio.file.Path;
import java.util.Objects;
import java.util.Optional;

public final class ClientTrustStoreConfiguration {
    private final Path path;
    private final String type;

    @JsonCreator
    public ClientTrustStoreConfiguration(@JsonProperty("path") Path path, @JsonProperty("type") String type) {
        this.path = Objects.requireNonNull(path, "path");
        this.type = Optional.ofNullable(type).orElse("JKS");
    }

    @JsonProperty("path")
    public Path path() {
        return path;
    }

    @JsonProperty("type")
    public String type() {
        return type;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ClientTrustStoreConfiguration
                && path.equals(((ClientTrustStoreConfiguration) other).path)
                && type.equals(((ClientTrustStoreConfiguration) other).type);
    }

    @Override
    public int hashCode() {
        return Objects.hash(path, type);
    }

    @Override
    public String toString() {
        return "ClientTrustStoreConfiguration{path=" + path + ", type=" + type + "}";
    }
}
