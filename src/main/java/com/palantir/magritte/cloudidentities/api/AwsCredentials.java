/*
 * Holds three credential strings (access key id, secret access key, session token) as an immutable
 * value. Jackson reads it through the nested builder and writes it through the annotated getters.
 * Callers fill a Builder or use of(), and build() hands the values to the private constructor,
 * which rejects any that are still null. Each builder setter rejects null at once, so the
 * constructor check only catches fields that were never set. A builder serves a single build, and
 * equality and hashing cover all three strings, with the hash cached on first use.
 */
package com.palantir.magritte.cloudidentities.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Temporary AWS credentials: access key id, secret access key and session token.
 */
@DoNotLog
@JsonDeserialize(builder = AwsCredentials.Builder.class)
public final class AwsCredentials {
    private final String accessKeyId;
    private final String secretAccessKey;
    private final String sessionToken;
    /**
     * Zero means not computed yet; a hash that really comes out as zero is simply recomputed on
     * each call, which gives the same result.
     */
    private int memoizedHashCode;

    private AwsCredentials(String accessKeyId, String secretAccessKey, String sessionToken) {
        // After this check all three fields are non-null, which equalTo and hashCode rely on when
        // they call methods on them directly.
        validateFields(accessKeyId, secretAccessKey, sessionToken);
        this.accessKeyId = accessKeyId;
        this.secretAccessKey = secretAccessKey;
        this.sessionToken = sessionToken;
    }

    @JsonProperty("accessKeyId")
    @DoNotLog
    public String getAccessKeyId() {
        return accessKeyId;
    }

    @JsonProperty("secretAccessKey")
    @DoNotLog
    public String getSecretAccessKey() {
        return secretAccessKey;
    }

    @JsonProperty("sessionToken")
    @DoNotLog
    public String getSessionToken() {
        return sessionToken;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || other instanceof AwsCredentials && equalTo((AwsCredentials) other);
    }

    /**
     * A zero on either side means that hash is not cached, so the shortcut is skipped and the
     * three string comparisons decide.
     */
    private boolean equalTo(AwsCredentials other) {
        // Differing memoized hash codes mean the values cannot be equal
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return accessKeyId.equals(other.accessKeyId) && secretAccessKey.equals(other.secretAccessKey)
                && sessionToken.equals(other.sessionToken);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            hash = 31 * hash + accessKeyId.hashCode();
            hash = 31 * hash + secretAccessKey.hashCode();
            hash = 31 * hash + sessionToken.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @DoNotLog
    public String toString() {
        return "AwsCredentials{accessKeyId: " + accessKeyId + ", secretAccessKey: " + secretAccessKey
                + ", sessionToken: " + sessionToken + "}";
    }

    public static AwsCredentials of(@DoNotLog String accessKeyId, @DoNotLog String secretAccessKey,
            @DoNotLog String sessionToken) {
        // Chains all three setters, so a null argument fails in its own setter with that field's
        // message.
        return builder().accessKeyId(accessKeyId).secretAccessKey(secretAccessKey).sessionToken(sessionToken).build();
    }

    private static void validateFields(String accessKeyId, String secretAccessKey, String sessionToken) {
        // Stays null until a field is missing, so a complete build allocates no list; with only
        // accessKeyId set, the exception carries [secretAccessKey, sessionToken].
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, accessKeyId, "accessKeyId");
        missingFields = addFieldIfMissing(missingFields, secretAccessKey, "secretAccessKey");
        missingFields = addFieldIfMissing(missingFields, sessionToken, "sessionToken");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns prev unchanged when the value is present; otherwise it creates the list on the first
     * miss (capacity three, one per field) and appends the name, so names come out in field order.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(3);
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
        /**
         * Set by build(); after that, checkNotBuilt makes every setter, from() and build() fail.
         */
        boolean _buildInvoked;
        @DoNotLog
        private String accessKeyId;
        @DoNotLog
        private String secretAccessKey;
        @DoNotLog
        private String sessionToken;

        private Builder() {}

        /**
         * Copies through the setters, so each value gets the same null check; fails if this
         * builder has already been built.
         */
        public Builder from(AwsCredentials other) {
            checkNotBuilt();
            accessKeyId(other.getAccessKeyId());
            secretAccessKey(other.getSecretAccessKey());
            sessionToken(other.getSessionToken());
            return this;
        }

        @JsonSetter("accessKeyId")
        public Builder accessKeyId(@Nonnull @DoNotLog String accessKeyId) {
            checkNotBuilt();
            // A null fails here at the call rather than at build(), so a partly filled builder
            // only ever has unset fields, never null ones.
            this.accessKeyId = Preconditions.checkNotNull(accessKeyId, "accessKeyId cannot be null");
            return this;
        }

        @JsonSetter("secretAccessKey")
        public Builder secretAccessKey(@Nonnull @DoNotLog String secretAccessKey) {
            checkNotBuilt();
            this.secretAccessKey = Preconditions.checkNotNull(secretAccessKey, "secretAccessKey cannot be null");
            return this;
        }

        @JsonSetter("sessionToken")
        public Builder sessionToken(@Nonnull @DoNotLog String sessionToken) {
            checkNotBuilt();
            this.sessionToken = Preconditions.checkNotNull(sessionToken, "sessionToken cannot be null");
            return this;
        }

        @CheckReturnValue
        public AwsCredentials build() {
            checkNotBuilt();
            // Flagged before the constructor validates, so even a build that throws for missing
            // fields leaves this builder unusable and a new one is needed.
            _buildInvoked = true;
            return new AwsCredentials(accessKeyId, secretAccessKey, sessionToken);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
