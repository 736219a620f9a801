// Stand-in for the maker's server framework (witchcraft): where the server's TLS identity is stored. Read from
// install.yml; this stand-in serves no TLS, so nothing uses it beyond the configuration itself.
package com.palantir.witchcraft.config;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Objects;
import java.util.Optional;

public final class KeyStoreConfiguration {
    private final Path path;
    private final String password;
    private final String type;

    @JsonCreator
    public KeyStoreConfiguration(
            @JsonProperty("path") Path path,
            @JsonProperty("password") String password,
            @JsonProperty("type") String type) {
        this.path = Optional.ofNullable(path).orElseGet(() -> Paths.get("var", "security", "keystore.jks"));
        this.password = Optional.ofNullable(password).orElse("keystore");
        this.type = Optional.ofNullable(type).orElse("JKS");
    }

    @JsonProperty("path")
    public Path path() {
        return path;
    }

    @JsonProperty("password")
    public String password() {
        return password;
    }

    @JsonProperty("type")
    public String type() {
        return type;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof KeyStoreConfiguration
                && path.equals(((KeyStoreConfiguration) other).path)
                && password.equals(((KeyStoreConfiguration) other).password)
                && type.equals(((KeyStoreConfiguration) other).type);
    }

    @Override
    public int hashCode() {
        return Objects.hash(path, password, type);
    }

    @Override
    public String toString() {
        return "KeyStoreConfiguration{path=" + path + ", type=" + type + "}";
    }
}
