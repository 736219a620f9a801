/*
 * Wraps a single StackRid as an immutable response, created through of or the nested Builder that
 * Jackson uses to read JSON. The setter rejects null and the constructor checks again, so every
 * instance holds a stackRid. No hash is cached: equals and hashCode delegate straight to stackRid,
 * so two responses are equal exactly when their ids are.
 */
package com.palantir.magritte.coordinator.external.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = CreateExternalStackResponse.Builder.class)
@Safe
public final class CreateExternalStackResponse {
    private final StackRid stackRid;
    private CreateExternalStackResponse(StackRid stackRid) {
        // Checks the one required field. A null can reach here only if build runs before stackRid
        // was set, because the setter already refuses null.
        validateFields(stackRid);
        this.stackRid = stackRid;
    }

    @JsonProperty("stackRid")
    public StackRid getStackRid() {
        return stackRid;
    }
    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof CreateExternalStackResponse
                && equalTo((CreateExternalStackResponse) other));
    }

    private boolean equalTo(CreateExternalStackResponse other) {
        // The field is non-null by construction, so no null guard is needed here.
        return stackRid.equals(other.stackRid);
    }
    @Override
    public int hashCode() {
        // Delegating directly keeps hashCode consistent with equalTo, which compares only
        // stackRid.
        return stackRid.hashCode();
    }
    @Safe
    @Override
    public String toString() {
        return "CreateExternalStackResponse{" + "stackRid: " + stackRid + "}";
    }
    public static CreateExternalStackResponse of(StackRid stackRid) {
        return CreateExternalStackResponse.builder()
                .stackRid(stackRid)
                .build();
    }
    private static void validateFields(StackRid stackRid) {
        List<String> missingFields = null;
        // With stackRid null, the exception carries missingFields = [stackRid].
        missingFields = addFieldIfMissing(missingFields, stackRid, "stackRid");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }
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
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        /**
         * Stays null until the setter runs, so build on a fresh builder fails validation.
         */
        private StackRid stackRid;

        boolean _buildInvoked;

        private Builder() {}

        public Builder from(CreateExternalStackResponse other) {
            checkNotBuilt();
            stackRid(other.getStackRid());
            return this;
        }

        @JsonSetter("stackRid")
        public Builder stackRid(@Nonnull StackRid stackRid) {
            checkNotBuilt();
            this.stackRid = Preconditions.checkNotNull(stackRid, "stackRid cannot be null");
            return this;
        }

        @CheckReturnValue

        public CreateExternalStackResponse build() {
            checkNotBuilt();
            // The flag is set before construction, so the builder is used up even when validation
            // throws.
            this._buildInvoked = true;
            return new CreateExternalStackResponse(this.stackRid);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
