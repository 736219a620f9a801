/*
 * Defines an immutable request that carries one required code resource identifier and uses a
 * builder to construct and validate it. Both the static factory and Jackson deserialization go
 * through Builder. The builder rejects a null identifier as soon as it is set. The constructor
 * then rejects an identifier that was never set. Equality, hashing and the string form all come
 * from that one identifier.
 */
package com.palantir.magritte.source.runtime.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Arg;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.source.imports.api.CodeResourceRid;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Jackson reads JSON through Builder rather than a constructor, so JSON input gets the same null
 * checks and build-once rule as Java callers.
 */
@JsonDeserialize(builder = GetSourceConnectionParametersForUserSessionRequest.Builder.class)
@Safe
public final class GetSourceConnectionParametersForUserSessionRequest {
    /**
     * Never null after construction, because validateFields throws before the assignment is
     * reached.
     */
    private final CodeResourceRid codeResourceRid;

    private GetSourceConnectionParametersForUserSessionRequest(CodeResourceRid codeResourceRid) {
        // The only way to arrive here with a null is build() on a builder whose setter was never
        // called, since the setter already rejects null.
        validateFields(codeResourceRid);
        this.codeResourceRid = codeResourceRid;
    }

    @JsonProperty("codeResourceRid")
    public CodeResourceRid getCodeResourceRid() {
        return codeResourceRid;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof GetSourceConnectionParametersForUserSessionRequest
                        && equalTo((GetSourceConnectionParametersForUserSessionRequest) other));
    }

    private boolean equalTo(GetSourceConnectionParametersForUserSessionRequest other) {
        // No null guard is needed because both identifiers passed validation when they were built.
        return codeResourceRid.equals(other.codeResourceRid);
    }

    @Override
    public int hashCode() {
        return codeResourceRid.hashCode();
    }

    @Override
    @Safe
    public String toString() {
        return "GetSourceConnectionParametersForUserSessionRequest{" + "codeResourceRid: " + codeResourceRid + "}";
    }

    /**
     * Shorthand for a one-field builder; a null argument fails in the setter with a null-pointer
     * exception, not in validateFields.
     */
    public static GetSourceConnectionParametersForUserSessionRequest of(CodeResourceRid codeResourceRid) {
        return builder().codeResourceRid(codeResourceRid).build();
    }

    /**
     * Collects the names of null fields and throws if any exist; for example builder().build()
     * throws with missingFields ["codeResourceRid"].
     */
    private static void validateFields(CodeResourceRid codeResourceRid) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, codeResourceRid, "codeResourceRid");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", new Arg[] {SafeArg.of("missingFields", missingFields)});
        }
    }

    /**
     * Returns prev unchanged when the value is present, so the list is created only when a field
     * is missing and a valid object allocates nothing.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(1);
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
        /**
         * Set by the first build(); every setter, from() and build() check it, so a builder
         * produces at most one object.
         */
        boolean _buildInvoked;
        private CodeResourceRid codeResourceRid;

        private Builder() {}

        /**
         * Copies through the public setter, so it gets the same build-once and non-null checks.
         */
        public Builder from(GetSourceConnectionParametersForUserSessionRequest other) {
            checkNotBuilt();
            codeResourceRid(other.getCodeResourceRid());
            return this;
        }

        @JsonSetter("codeResourceRid")
        public Builder codeResourceRid(@Nonnull CodeResourceRid codeResourceRid) {
            checkNotBuilt();
            this.codeResourceRid = Preconditions.checkNotNull(codeResourceRid, "codeResourceRid cannot be null");
            return this;
        }

        /** @return a new GetSourceConnectionParametersForUserSessionRequest built from the set properties. */
        @CheckReturnValue
        public GetSourceConnectionParametersForUserSessionRequest build() {
            // The check comes before the flag is set, so a second build() throws a state exception
            // instead of returning a second object.
            checkNotBuilt();
            _buildInvoked = true;
            return new GetSourceConnectionParametersForUserSessionRequest(codeResourceRid);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
