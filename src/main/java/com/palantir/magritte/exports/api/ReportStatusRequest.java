/*
 * Immutable request reporting a ReportedExportStatus for the run identified by a
 * ResourceIdentifier, built by callers and by Jackson through the nested Builder. Both fields are
 * required: setters reject null, and the constructor's validateFields reports every field the
 * builder never set. hashCode is computed once and cached, and equalTo uses the cached values to
 * rule out unequal pairs early. runRid is marked @Safe for logging, while the class and its
 * toString, which include status, are marked @Unsafe.
 */
package com.palantir.magritte.exports.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.ri.ResourceIdentifier;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@SuppressWarnings({"unused", "checkstyle:all", "deprecation"})
@JsonDeserialize(builder = ReportStatusRequest.Builder.class)
public final class ReportStatusRequest {
    private final ReportedExportStatus status;

    // The @Safe marking on its getter and builder field covers only this identifier.
    private final ResourceIdentifier runRid;

    // Zero means not yet computed; it is filled on the first hashCode call.
    private int memoizedHashCode;

    private ReportStatusRequest(ReportedExportStatus status, ResourceIdentifier runRid) {
        // Example: a builder with only status set fails with missingFields ["runRid"]; with
        // neither set, the list is ["status", "runRid"] in that order.
        validateFields(status, runRid);
        this.status = status;
        this.runRid = runRid;
    }

    @JsonProperty(value = "status")
    public ReportedExportStatus getStatus() {
        return status;
    }

    @Safe
    @JsonProperty(value = "runRid")
    public ResourceIdentifier getRunRid() {
        return runRid;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof ReportStatusRequest && equalTo((ReportStatusRequest) other));
    }

    private boolean equalTo(ReportStatusRequest other) {
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            // Cached hashes that are both set and differ prove inequality without comparing
            // fields.
            return false;
        }
        return status.equals(other.status) && runRid.equals(other.runRid);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            result = 1;
            // Field order matters. With hashes s and r the result is 31*(31+s)+r = 961+31s+r, so
            // swapping the fields gives a different value.
            result = 31 * result + status.hashCode();
            result = 31 * result + runRid.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "ReportStatusRequest{" + "status: " + status + ", runRid: " + runRid + "}";
    }

    // Both values pass through the builder's setters, so a null fails there with that field's own
    // message.
    public static ReportStatusRequest of(ReportedExportStatus status, @Safe ResourceIdentifier runRid) {
        return builder().status(status).runRid(runRid).build();
    }

    private static void validateFields(ReportedExportStatus status, ResourceIdentifier runRid) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, status, "status");
        missingFields = addFieldIfMissing(missingFields, runRid, "runRid");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity 2 covers both fields being missing.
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
        private ReportedExportStatus status;

        @Safe
        private ResourceIdentifier runRid;

        boolean _buildInvoked;

        private Builder() {}

        public Builder from(ReportStatusRequest other) {
            checkNotBuilt();
            // other's fields are non-null, so copying them passes both null checks.
            status(other.getStatus());
            runRid(other.getRunRid());
            return this;
        }

        @JsonSetter(
                value = "status")
        public Builder status(@Nonnull ReportedExportStatus status) {
            checkNotBuilt();
            this.status = Preconditions.checkNotNull(status, "status cannot be null");
            return this;
        }

        @JsonSetter(
                value = "runRid")
        public Builder runRid(@Safe @Nonnull ResourceIdentifier runRid) {
            checkNotBuilt();
            this.runRid = Preconditions.checkNotNull(runRid, "runRid cannot be null");
            return this;
        }

        @CheckReturnValue
        public ReportStatusRequest build() {
            checkNotBuilt();
            // The flag is set first, so a failed validation still leaves this builder unusable.
            _buildInvoked = true;
            return new ReportStatusRequest(status, runRid);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
