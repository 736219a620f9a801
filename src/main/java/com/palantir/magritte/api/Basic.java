/*
 * Holds an immutable username and password credential and maps it to and from JSON under the names
 * username and password. Every instance is created by DefaultBuilder, reached through builder(),
 * of() or Jackson deserialization, whose build() hands both fields to the private constructor for
 * a final null check. A builder can build only once. equals compares both fields and uses the hash
 * code cached by hashCode() to return false early when both sides have cached differing values.
 */
package com.palantir.magritte.api;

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

/**
 * Basic authentication with a username and password.
 */
@JsonDeserialize(builder = Basic.DefaultBuilder.class)
@DoNotLog
public final class Basic {
    private final String username;

    private final SecretValue password;

    /**
     * Caches hashCode(); 0 means not yet computed, so a hash that really equals 0 is recomputed on
     * each call.
     */
    private int memoizedHashCode;

    private Basic(String username, SecretValue password) {
        // Catches JSON input that lacked a property, since the builder's fields start out null and
        // the setters are then never called.
        validateFields(username, password);
        this.username = username;
        this.password = password;
    }

    @JsonProperty("username")
    @Unsafe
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

    /**
     * Returns false without comparing fields only when both instances have already cached hash
     * codes and they differ; otherwise compares username and then password.
     */
    private boolean equalTo(Basic other) {
        // Differing memoized hash codes mean the instances cannot be equal
        if (this.memoizedHashCode != 0 && other.memoizedHashCode != 0 && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return username.equals(other.username) && password.equals(other.password);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Folds with multiplier 31 from a start of 1; with field hashes 1 and 2 this gives 32
            // and then 994, which is stored in memoizedHashCode.
            int hash = 1;
            hash = 31 * hash + username.hashCode();
            hash = 31 * hash + password.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @DoNotLog
    @Override
    public String toString() {
        return "Basic{" + "username: " + username + ", " + "password: " + password + "}";
    }

    /**
     * A null argument fails in the corresponding setter, before the constructor's own check runs.
     */
    public static Basic of(@Unsafe String username, SecretValue password) {
        return Basic.builder()
                .username(username)
                .password(password)
                .build();
    }

    /**
     * Reports every missing name at once, for example missingFields [username, password] when both
     * are null, rather than stopping at the first.
     */
    private static void validateFields(@Nullable String username, @Nullable SecretValue password) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, username, "username");
        missingFields = addFieldIfMissing(missingFields, password, "password");
        if (missingFields!= null)  {
            throw new SafeIllegalArgumentException(
                "Some required fields have not been set",
                SafeArg.of(
                    "missingFields", missingFields));
        }
    }

    /**
     * Creates the list lazily on the first null field, so a null return means nothing is missing;
     * capacity 2 covers both fields.
     */
    private static List<String> addFieldIfMissing(@Nullable List<String> prev, @Nullable Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields== null) {
                missingFields = new ArrayList<String>(2);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    /**
     * The stage types force username first, then password, before build() is available; from()
     * skips straight to the full Builder.
     */
    public static Basic.UsernameStageBuilder builder() {
        return new Basic.DefaultBuilder();
    }

    public interface UsernameStageBuilder {
        Basic.PasswordStageBuilder username(@Unsafe @Nonnull String username);

        Basic.Builder from(Basic other);
    }

    public interface PasswordStageBuilder {
        Basic.Completed_StageBuilder password(@Nonnull SecretValue password);
    }

    public interface Completed_StageBuilder {
        @CheckReturnValue
        Basic build();
    }

    public interface Builder extends Basic.UsernameStageBuilder, Basic.PasswordStageBuilder, Basic.Completed_StageBuilder {
        @Override
        Basic.Builder username(@Unsafe @Nonnull String username);

        @Override
        Basic.Builder from(Basic other);

        @Override
        Basic.Builder password(@Nonnull SecretValue password);

        @CheckReturnValue
        @Override
        Basic build();
    }

    static final class DefaultBuilder implements Basic.Builder {
        @Unsafe
        private String username;

        private SecretValue password;

        /**
         * Flipped by the first build(); every later setter, from() or build() call then fails the
         * state check.
         */
        boolean _buildInvoked;

        private DefaultBuilder() {
        }

        /**
         * Uses the normal setters, so the copy is null-checked and refused after build, and either
         * field can be replaced afterwards.
         */
        @Override
        public Basic.Builder from(Basic other) {
            checkNotBuilt();
            username(other.getUsername());
            password(other.getPassword());
            return this;
        }

        @JsonSetter("username")
        @Override
        public Basic.Builder username(@Unsafe @Nonnull String username) {
            checkNotBuilt();
            this.username=Preconditions.checkNotNull(username, "username cannot be null");
            return this;
        }

        @JsonSetter("password")
        @Override
        public Basic.Builder password(@Nonnull SecretValue password) {
            checkNotBuilt();
            this.password=Preconditions.checkNotNull(password, "password cannot be null");
            return this;
        }

        @CheckReturnValue
        @Override
        public Basic build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new Basic(
                    username,
                    password);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
