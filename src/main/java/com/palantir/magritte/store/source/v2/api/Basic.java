/*
 * Pairs a username string with a SecretValue password. The nested Builder, which Jackson also uses
 * for JSON, sets each part with a null check. build() passes both parts to the private
 * constructor, which throws if either is missing. A Builder can build once only. The hash is
 * cached on first use, and equals uses the cache to reject unequal pairs quickly.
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
@JsonDeserialize(builder = Basic.Builder.class)
public final class Basic {
    private final String username;

    private final SecretValue password;

    /**
     * Zero stands for "not computed". A pair whose hash really is 0 is simply recomputed each
     * time.
     */
    private int memoizedHashCode;

    private Basic(String username, SecretValue password) {
        validateFields(username, password);
        this.username = username;
        this.password = password;
    }

    @Unsafe
    @JsonProperty("username")
    public String getUsername() {
        return username;
    }

    @JsonProperty("password")
    public SecretValue getPassword() {
        return password;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof Basic && equalTo((Basic) other));
    }

    private boolean equalTo(Basic other) {
        if (this.memoizedHashCode != 0 && other.memoizedHashCode != 0 && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // Because of &&, the passwords are compared only when the usernames already match.
        return this.username.equals(other.username) && this.password.equals(other.password);
    }

    @Override
    public int hashCode() {
        int result = this.memoizedHashCode;
        if (result == 0) {
            result = 1;
            // With username "a" (hash 97), result becomes 31 + 97 = 128 here. The next line gives
            // 3968 plus the password's hash, with int overflow wrapping.
            result = 31 * result + this.username.hashCode();
            result = 31 * result + this.password.hashCode();
            this.memoizedHashCode = result;
        }
        return result;
    }

    @DoNotLog
    @Override
    public String toString() {
        // Includes both the username and the password's string form, so this text must not be
        // logged.
        return "Basic{username: " + username + ", password: " + password + "}";
    }

    public static Basic of(@Unsafe String username, SecretValue password) {
        return builder().username(username).password(password).build();
    }

    private static void validateFields(String username, SecretValue password) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, username, "username");
        // Both parts are checked before throwing. A Builder with only a username set fails with
        // [password].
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
                // The capacity of 2 is the number of required fields.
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

        private SecretValue password;

        boolean _buildInvoked;

        private Builder() {}

        public Builder from(Basic other) {
            checkNotBuilt();
            // Reuses the setters, so copying from an instance still runs the null and built-state
            // checks.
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
        public Builder password(@Nonnull SecretValue password) {
            checkNotBuilt();
            this.password = Preconditions.checkNotNull(password, "password cannot be null");
            return this;
        }

        @CheckReturnValue
        public Basic build() {
            checkNotBuilt();
            // The flag is set before the constructor, so a failed validation still ends this
            // Builder's use.
            _buildInvoked = true;
            return new Basic(username, password);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
