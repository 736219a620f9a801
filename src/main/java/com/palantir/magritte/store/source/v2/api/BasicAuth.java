/*
 * Pairs a username with a password, both held as plain strings. Instances come from the nested
 * Builder, which Jackson also uses for JSON input. Its setters reject null, and build() passes
 * both values to the private constructor, which throws on any that are unset. Each Builder builds
 * once. The hash is cached after first use, and equals checks that cache before comparing strings.
 */
package com.palantir.magritte.store.source.v2.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@DoNotLog
@JsonDeserialize(builder = BasicAuth.Builder.class)
public final class BasicAuth {
    private final String username;

    private final String password;

    /**
     * A value of 0 means the hash is not yet cached. A true hash of 0 is recomputed on each call.
     */
    private int memoizedHashCode;

    private BasicAuth(String username, String password) {
        validateFields(username, password);
        this.username = username;
        this.password = password;
    }

    @Unsafe
    @JsonProperty("username")
    public String getUsername() {
        return username;
    }

    @DoNotLog
    @JsonProperty("password")
    public String getPassword() {
        return password;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof BasicAuth && equalTo((BasicAuth) other));
    }

    private boolean equalTo(BasicAuth other) {
        // Skips the string comparison only when both sides have cached nonzero hashes that differ.
        if (this.memoizedHashCode != 0 && other.memoizedHashCode != 0 && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return this.username.equals(other.username) && this.password.equals(other.password);
    }

    @Override
    public int hashCode() {
        int result = this.memoizedHashCode;
        if (result == 0) {
            // With username "a" (97) and password "b" (98), the steps give 31 + 97 = 128, then 31
            // * 128 + 98 = 4066.
            result = 1;
            result = 31 * result + this.username.hashCode();
            result = 31 * result + this.password.hashCode();
            this.memoizedHashCode = result;
        }
        return result;
    }

    @DoNotLog
    @Override
    public String toString() {
        // The password appears here as raw text, so this string must never reach a log.
        return "BasicAuth{username: " + username + ", password: " + password + "}";
    }

    public static BasicAuth of(@Unsafe String username, @DoNotLog String password) {
        return builder().username(username).password(password).build();
    }

    private static void validateFields(String username, String password) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, username, "username");
        // Both values are checked before throwing. If neither was set, the exception lists
        // [username, password].
        missingFields = addFieldIfMissing(missingFields, password, "password");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(2);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        @Unsafe
        private String username;

        /**
         * The password is kept as a plain String until build() copies the reference into the new
         * instance.
         */
        @DoNotLog
        private String password;

        boolean _buildInvoked;

        private Builder() {}

        public Builder from(BasicAuth other) {
            checkNotBuilt();
            username(other.getUsername());
            password(other.getPassword());
            return this;
        }

        @JsonSetter("username")
        public Builder username(@Nonnull @Unsafe String username) {
            checkNotBuilt();
            this.username = Preconditions.checkNotNull(username, "username cannot be null");
            return this;
        }

        @JsonSetter("password")
        public Builder password(@Nonnull @DoNotLog String password) {
            checkNotBuilt();
            // A null password fails here at once, before build() would report it as missing.
            this.password = Preconditions.checkNotNull(password, "password cannot be null");
            return this;
        }

        @CheckReturnValue
        public BasicAuth build() {
            checkNotBuilt();
            // The Builder is marked used before construction, so a build that throws cannot be
            // retried.
            _buildInvoked = true;
            return new BasicAuth(username, password);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
