/*
 * Immutable value asking that a given process be stopped, carrying only a request id and a process
 * id, read from and written to JSON through Jackson. The of() factory and the Builder both end in
 * build(), which passes the ids to the private constructor for a null check. A builder can produce
 * just one instance. Equality compares both ids, and a cached hash code lets unequal pairs be
 * rejected early.
 */
package com.palantir.magritte.bootvisor.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.bootvisor.ProcessId;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(
        builder = StopProcessRequestV2.Builder.class)
public final class StopProcessRequestV2 {

    private final RequestId requestId;

    private final ProcessId processId;

    /**
     * Both ids are validated before assignment, so no instance holds a null.
     */
    private StopProcessRequestV2(RequestId requestId, ProcessId processId) {
        validateFields(requestId, processId);
        this.requestId = requestId;
        this.processId = processId;
    }

    @JsonProperty("requestId")
    public RequestId getRequestId() {
        return requestId;
    }

    @JsonProperty("processId")
    public ProcessId getProcessId() {
        return processId;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof StopProcessRequestV2 && equalTo((StopProcessRequestV2) other));
    }

    /**
     * Zero marks the hash as uncomputed, so a genuine zero hash is recomputed each time.
     */
    private int memoizedHashCode;

    /**
     * Cached hashes that differ prove inequality and skip the id comparisons.
     */
    private boolean equalTo(StopProcessRequestV2 other) {
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return requestId.equals(other.requestId)
                && processId.equals(other.processId);
    }

    @Override
    public int hashCode() {
        // For example, id hashes 1 and 2 give 31*1+1=32, then 31*32+2=994, which is cached.
        int result = memoizedHashCode;
        if (result == 0) {
            result = 1;
            result = 31 * result + requestId.hashCode();
            result = 31 * result + processId.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "StopProcessRequestV2{"
                + "requestId: " + requestId
                + ", processId: " + processId
                + "}";
    }

    /**
     * A null argument is rejected by the matching setter before build() runs.
     */
    public static StopProcessRequestV2 of(RequestId requestId, ProcessId processId) {
        return builder()
                .requestId(requestId)
                .processId(processId)
                .build();
    }

    /**
     * Names every null id in one exception; only an id never set on the builder can reach this.
     */
    private static void validateFields(RequestId requestId, ProcessId processId) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, requestId, "requestId");
        missingFields = addFieldIfMissing(missingFields, processId, "processId");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * The list is allocated on the first missing id only, so the normal path returns null.
     */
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

    /**
     * Unknown JSON properties are ignored rather than failing deserialization.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {

        private RequestId requestId;

        private ProcessId processId;

        private Builder() {}

        /**
         * Both ids go through the normal setters, so either can be replaced before build().
         */
        public Builder from(StopProcessRequestV2 other) {
            checkNotBuilt();
            requestId(other.getRequestId());
            processId(other.getProcessId());
            return this;
        }

        @JsonSetter("requestId") 
        public Builder requestId(@Nonnull RequestId requestId) {
            checkNotBuilt();
            this.requestId = Preconditions.checkNotNull(requestId, "requestId cannot be null");
            return this;
        }

        @JsonSetter("processId") 
        public Builder processId(@Nonnull ProcessId processId) {
            checkNotBuilt();
            this.processId = Preconditions.checkNotNull(processId, "processId cannot be null");
            return this;
        }

        @CheckReturnValue
        public StopProcessRequestV2 build() {
            checkNotBuilt();
            // The flag is set before construction, so the builder stays locked even if validation
            // throws.
            _buildInvoked = true;
            return new StopProcessRequestV2(requestId, processId);
        }

        boolean _buildInvoked;

        private void checkNotBuilt() {
            // After build(), every setter and build() itself throws.
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
