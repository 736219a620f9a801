// Stand-in for the maker's service-config library: a username and password, e.g. for a proxy.
package com.palantir.conjure.java.api.config.service;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.palantir.logsafe.Preconditions;
import java.util.Objects;

public final class BasicCredentials {
    private final String username;
    private final String password;

    private BasicCredentials(String username, String password) {
        this.username = Preconditions.checkNotNull(username, "username");
        this.password = Preconditions.checkNotNull(password, "password");
    }

    @JsonCreator
    public static BasicCredentials of(@JsonProperty("username") String username,
            @JsonProperty("password") String password) {
        return new BasicCredentials(username, password);
    }

    @JsonProperty("username")
    public String username() {
        return username;
    }

    @JsonProperty("password")
    public String password() {
        return password;
    }

    @Override
    public boolean equals(Object other) {
        return this == other
                || (other instanceof BasicCredentials
                        && username.equals(((BasicCredentials) other).username)
                        && password.equals(((BasicCredentials) other).password));
    }

    @Override
    public int hashCode() {
        return Objects.hash(username, password);
    }

    @Override
    public String toString() {
        return "BasicCredentials{username=" + username + ", password=<redacted>}";
    }
}
