/*
 * Holds a required username and an optional external hostname. Instances are built through the
 * nested Builder, which Jackson also uses when deserializing. The builder defaults the hostname to
 * Optional.empty(), so only a missing username makes the constructor's validation throw. Equality
 * and hashing use both fields, and the hash is cached on first use. Each builder yields at most
 * one instance, because build() locks it.
 */
package com.palantir.magritte.multiple.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = UpdateAgentInfo.Builder.class)
public final class UpdateAgentInfo {
    private final AgentUsername username;

    private final Optional<@Unsafe String> externalHostname;

    private UpdateAgentInfo(AgentUsername username, Optional<@Unsafe String> externalHostname) {
        validateFields(username, externalHostname);
        this.username = username;

        this.externalHostname = externalHostname;
    }

    @JsonProperty("username")
    public AgentUsername getUsername() {
        return username;
    }

    @JsonProperty("externalHostname")
    @Unsafe
    public Optional<@Unsafe String> getExternalHostname() {
        return externalHostname;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof UpdateAgentInfo && equalTo((UpdateAgentInfo) other));
    }

    private boolean equalTo(UpdateAgentInfo other) {
        // When both cached hashes are present and differ, the method answers false without
        // comparing the username or the hostname.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }

        return username.equals(other.username) && externalHostname.equals(other.externalHostname);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        // For example, a username hash of 7 with an empty hostname, whose Optional hash is 0,
        // gives 31*1+7=38, then 31*38+0=1178. A real result of 0 would be recomputed on each call.
        if (result == 0) {
            result = 1;

            result = 31 * result + username.hashCode();

            result = 31 * result + externalHostname.hashCode();

            memoizedHashCode = result;
        }
        return result;
    }

    private int memoizedHashCode;

    @Override
    @Unsafe
    public String toString() {
        return "UpdateAgentInfo{" + "username: " + username + ", " + "externalHostname: " + externalHostname + "}";
    }

    /**
     * Optional.of throws for a null hostname before the builder's own check runs. To leave the
     * hostname absent, use the builder and do not set it.
     */
    public static UpdateAgentInfo of(AgentUsername username, @Unsafe String externalHostname) {
        return builder().username(username).externalHostname(Optional.of(externalHostname)).build();
    }

    private static void validateFields(AgentUsername username, Optional<@Unsafe String> externalHostname) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, username, "username");
        // The builder's empty default and its null checks keep this non-null, so it can only be
        // reported missing if null reaches the constructor another way.
        missingFields = addFieldIfMissing(missingFields, externalHostname, "externalHostname");
        if (null != missingFields) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (null == fieldValue) {
            if (null == missingFields) {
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
        private AgentUsername username;

        /**
         * An omitted hostname becomes Optional.empty() rather than a validation failure.
         */
        private Optional<@Unsafe String> externalHostname = Optional.empty();

        private Builder() {}

        public Builder from(UpdateAgentInfo other) {
            checkNotBuilt();
            username(other.getUsername());
            externalHostname(other.getExternalHostname());
            return this;
        }

        @JsonSetter("username")
        public Builder username(@Nonnull AgentUsername username) {
            checkNotBuilt();
            this.username = Preconditions.checkNotNull(username, "username cannot be null");
            return this;
        }

        /**
         * Because of Nulls.SKIP, a JSON null leaves the hostname empty, or at its earlier value,
         * instead of failing the null check.
         */
        @JsonSetter(
                value = "externalHostname",
                nulls = Nulls.SKIP)
        public Builder externalHostname(@Nonnull Optional<@Unsafe String> externalHostname) {
            checkNotBuilt();
            this.externalHostname =
                    Preconditions.checkNotNull(externalHostname, "externalHostname cannot be null");
            return this;
        }

        /**
         * This convenience overload checks the string and then wraps it, so a present hostname
         * never holds null.
         */
        public Builder externalHostname(@Nonnull @Unsafe String externalHostname) {
            checkNotBuilt();
            this.externalHostname = Optional.of(
                    Preconditions.checkNotNull(externalHostname, "externalHostname cannot be null"));
            return this;
        }

        @CheckReturnValue
        public UpdateAgentInfo build() {
            checkNotBuilt();
            // The flag is set before the constructor runs, so a build that fails validation still
            // leaves this builder locked.
            _buildInvoked = true;
            return new UpdateAgentInfo(this.username, this.externalHostname);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        /**
         * This flag is read by checkNotBuilt; once it is true, from, both setters and build all
         * fail a state check.
         */
        boolean _buildInvoked;
    }
}
