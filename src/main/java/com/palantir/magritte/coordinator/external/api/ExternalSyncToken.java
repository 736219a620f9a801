/*
 * Pairs a BearerToken with a transaction ResourceIdentifier in an immutable object; both fields
 * are required. Instances come from of(token, rid) or from the Builder, which Jackson also uses.
 * build() hands the values to the private constructor, where validateFields rejects any null. The
 * class and its toString are annotated @DoNotLog, because the string embeds the token, while only
 * transactionRid carries @Safe. Equality and hashing cover both fields; the hash is cached in
 * memoizedHashCode and reused by equalTo for an early mismatch check.
 */
package com.palantir.magritte.coordinator.external.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.ri.ResourceIdentifier;
import com.palantir.tokens.auth.BearerToken;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = ExternalSyncToken.Builder.class)
@DoNotLog
public final class ExternalSyncToken {
    private final BearerToken token;

    private final ResourceIdentifier transactionRid;

    /**
     * 0 means not yet computed; hashCode fills it lazily.
     */
    private int memoizedHashCode;

    private ExternalSyncToken(BearerToken token, ResourceIdentifier transactionRid) {
        validateFields(token, transactionRid);
        this.token = token;
        this.transactionRid = transactionRid;
    }

    @JsonProperty("token")
    public BearerToken getToken() {
        return token;
    }

    @JsonProperty("transactionRid")
    @Safe
    public ResourceIdentifier getTransactionRid() {
        return transactionRid;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof ExternalSyncToken && equalTo((ExternalSyncToken) other));
    }

    private boolean equalTo(ExternalSyncToken other) {
        // Cached hashes prove inequality only when both are nonzero; otherwise both fields are
        // compared.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return token.equals(other.token) && transactionRid.equals(other.transactionRid);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Example: with token hash t and rid hash r the result is 31·(31 + t) + r = 961 + 31t
            // + r, and int overflow wraps.
            int hash = 1;
            hash = 31 * hash + token.hashCode();
            hash = 31 * hash + transactionRid.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @DoNotLog
    public String toString() {
        // Embeds the token through its own toString, which is why this method carries @DoNotLog.
        return "ExternalSyncToken{token: " + token + ", transactionRid: " + transactionRid + "}";
    }

    /**
     * Runs the full Builder path, so a null argument fails in the matching setter's null check
     * before build().
     */
    public static ExternalSyncToken of(BearerToken token, @Safe ResourceIdentifier transactionRid) {
        return builder()
                .token(token)
                .transactionRid(transactionRid)
                .build();
    }

    private static void validateFields(BearerToken token, ResourceIdentifier transactionRid) {
        // Stays null unless a field is missing; when both are null the exception lists [token,
        // transactionRid].
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, token, "token");
        missingFields = addFieldIfMissing(missingFields, transactionRid, "transactionRid");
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

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private BearerToken token;

        @Safe
        private ResourceIdentifier transactionRid;

        /**
         * Set by build(). After that, checkNotBuilt makes every setter, from and build fail.
         */
        boolean _buildInvoked;

        private Builder() {}

        public Builder from(ExternalSyncToken other) {
            checkNotBuilt();
            token(other.getToken());
            transactionRid(other.getTransactionRid());
            return this;
        }

        @JsonSetter("token")
        public Builder token(@Nonnull BearerToken token) {
            checkNotBuilt();
            this.token = Preconditions.checkNotNull(token, "token cannot be null");
            return this;
        }

        @JsonSetter("transactionRid")
        public Builder transactionRid(@Nonnull @Safe ResourceIdentifier transactionRid) {
            checkNotBuilt();
            this.transactionRid =
                    Preconditions.checkNotNull(transactionRid, "transactionRid cannot be null");
            return this;
        }

        @CheckReturnValue
        public ExternalSyncToken build() {
            checkNotBuilt();
            // Set before construction, so a failed build still consumes this Builder.
            _buildInvoked = true;
            return new ExternalSyncToken(token, transactionRid);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
