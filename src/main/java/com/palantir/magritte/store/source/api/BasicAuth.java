/*
 * Holds an immutable username and password pair that Jackson reads and writes as a JSON object
 * with "username" and "password" properties. Instances come from the single-use Builder, whether
 * called directly, through of, or by Jackson deserialization. build hands both values to the
 * private constructor, which rejects the object if either value was never set. Equality compares
 * both strings, and the hash code is computed lazily and then cached.
 */
package com.palantir.magritte.store.source.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/** Basic authentication credentials. */
@com.palantir.logsafe.DoNotLog
@JsonDeserialize(builder = BasicAuth.Builder.class)
public final class BasicAuth {
    /**
     * Non-null once construction succeeds, because validateFields runs before any assignment.
     */
    private final String username;

    private final String password;

    private BasicAuth(
            String username,
            String password) {
        // The setters already reject null, so this catches a field that was never set:
        // builder().username("a").build() fails here with missingFields ["password"].
        validateFields(username, password);
        this.username = username;
        this.password = password;
    }

    @JsonProperty("username")
    @com.palantir.logsafe.Unsafe
    public String getUsername() {
        return username;
    }

    @JsonProperty("password")
    @com.palantir.logsafe.DoNotLog
    public String getPassword() {
        return password;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof BasicAuth && equalTo((BasicAuth) other));
    }

    private boolean equalTo(BasicAuth other) {
        // Cached hashes are compared only when both sides have computed one, since 0 means not yet
        // computed; differing cached values prove inequality without comparing the strings.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return this.username.equals(other.username)
                && this.password.equals(other.password);
    }

    /**
     * 0 marks "not computed"; a pair whose real hash is 0 is recomputed on each call.
     */
    private int memoizedHashCode;

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // With username hash u and password hash p, the result is 31·(31 + u) + p = 961 + 31u
            // + p, wrapping on int overflow.
            hash = 31 * hash + username.hashCode();
            hash = 31 * hash + password.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @com.palantir.logsafe.DoNotLog
    public String toString() {
        return "BasicAuth{"
                + "username: " + username
                + ", password: " + password + "}";
    }

    public static BasicAuth of(
            @com.palantir.logsafe.Unsafe String username, @com.palantir.logsafe.DoNotLog String password) {
        return builder()
                .username(username)
                .password(password)
                .build();
    }

    private static void validateFields(String username, String password) {
        // Stays null while nothing is missing, so the common case allocates no list.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, username, "username");
        missingFields = addFieldIfMissing(missingFields, password, "password");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(
            List<String> prev,
            Object fieldValue,
            String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity 2 matches the number of checked fields.
                missingFields = new ArrayList<>(2);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        @com.palantir.logsafe.Unsafe
        private String username;
        @com.palantir.logsafe.DoNotLog
        private String password;
        /**
         * Set by build; every setter, from and build check it first, so a builder yields at most
         * one instance and fails on reuse.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies through the public setters, so it is also blocked after build and re-applies
         * their null checks.
         */
        public Builder from(BasicAuth other) {
            checkNotBuilt();
            username(other.getUsername());
            password(other.getPassword());
            return this;
        }

        @JsonSetter("username")
        public Builder username(@Nonnull @com.palantir.logsafe.Unsafe String username) {
            checkNotBuilt();
            this.username = Preconditions.checkNotNull(username, "username cannot be null");
            return this;
        }

        @JsonSetter("password")
        public Builder password(@Nonnull @com.palantir.logsafe.DoNotLog String password) {
            checkNotBuilt();
            this.password = Preconditions.checkNotNull(password, "password cannot be null");
            return this;
        }

        @CheckReturnValue
        public BasicAuth build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new BasicAuth(username, password);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
