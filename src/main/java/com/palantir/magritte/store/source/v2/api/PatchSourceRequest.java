/*
 * Immutable JSON request that holds three optional patch sections: source config, Maven artifacts
 * and runtime platform. Instances come only from the Builder, whether used directly, through of,
 * or by Jackson during deserialization. build passes the Builder's fields to the private
 * constructor, which runs validateFields before storing them. Every setter and build first checks
 * _buildInvoked, so each Builder yields at most one instance. equals and hashCode cover all three
 * Optionals, and hashCode caches its result in memoizedHashCode.
 */
package com.palantir.magritte.store.source.v2.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@DoNotLog
@JsonDeserialize(builder = PatchSourceRequest.Builder.class)
public final class PatchSourceRequest {
    private final Optional<PatchSourceConfigRequest> patchSourceConfigRequest;
    private final Optional<PatchMavenArtifactsRequest> patchMavenArtifactsRequest;
    private final Optional<PatchRuntimePlatformRequest> patchRuntimePlatformRequest;

    /**
     * Private, so build is its only caller. Validation runs before any field is assigned, so a
     * rejected set of values never produces an instance.
     */
    private PatchSourceRequest(
            Optional<PatchSourceConfigRequest> patchSourceConfigRequest,
            Optional<PatchMavenArtifactsRequest> patchMavenArtifactsRequest,
            Optional<PatchRuntimePlatformRequest> patchRuntimePlatformRequest) {
        validateFields(
                patchSourceConfigRequest,
                patchMavenArtifactsRequest,
                patchRuntimePlatformRequest);
        this.patchSourceConfigRequest = patchSourceConfigRequest;
        this.patchMavenArtifactsRequest = patchMavenArtifactsRequest;
        this.patchRuntimePlatformRequest = patchRuntimePlatformRequest;
    }

    @JsonProperty("patchSourceConfigRequest")
    public Optional<PatchSourceConfigRequest> getPatchSourceConfigRequest() {
        return patchSourceConfigRequest;
    }

    @JsonProperty("patchMavenArtifactsRequest")
    public Optional<PatchMavenArtifactsRequest> getPatchMavenArtifactsRequest() {
        return patchMavenArtifactsRequest;
    }

    @JsonProperty("patchRuntimePlatformRequest")
    public Optional<PatchRuntimePlatformRequest> getPatchRuntimePlatformRequest() {
        return patchRuntimePlatformRequest;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof PatchSourceRequest && equalTo((PatchSourceRequest) other));
    }

    private boolean equalTo(PatchSourceRequest other) {
        // If both sides have already cached a nonzero hash and those hashes differ, the objects
        // cannot be equal, so the field comparisons are skipped. A zero cache means not computed
        // yet and tells nothing.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return patchSourceConfigRequest.equals(other.patchSourceConfigRequest)
                && patchMavenArtifactsRequest.equals(other.patchMavenArtifactsRequest)
                && patchRuntimePlatformRequest.equals(other.patchRuntimePlatformRequest);
    }

    /**
     * Lazily filled hash cache, where 0 means not computed yet. An int write is atomic and the
     * value depends only on final fields, so a thread that reads 0 just recomputes the same
     * number.
     */
    private int memoizedHashCode;

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        // Example with all three sections empty: Optional.empty() hashes to 0, so the steps give
        // 31*1+0 = 31, then 31*31+0 = 961, then 31*961+0 = 29791. A combined hash of exactly 0 is
        // recomputed on every call, because 0 doubles as the not-cached marker.
        if (result == 0) {
            int newHashCode = 1;
            newHashCode = 31 * newHashCode + patchSourceConfigRequest.hashCode();
            newHashCode = 31 * newHashCode + patchMavenArtifactsRequest.hashCode();
            newHashCode = 31 * newHashCode + patchRuntimePlatformRequest.hashCode();
            result = newHashCode;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @DoNotLog
    public String toString() {
        // Each Optional prints through its own toString, so absent sections show as
        // Optional.empty. The output carries all section contents, and the method is marked
        // @DoNotLog.
        return "PatchSourceRequest{" + "patchSourceConfigRequest: " + patchSourceConfigRequest + ", "
                + "patchMavenArtifactsRequest: " + patchMavenArtifactsRequest + ", " + "patchRuntimePlatformRequest: "
                + patchRuntimePlatformRequest + "}";
    }

    /**
     * Factory that needs all three sections: Optional.of throws NullPointerException on any null
     * argument. To leave a section absent, use the Builder instead.
     */
    public static PatchSourceRequest of(
            PatchSourceConfigRequest patchSourceConfigRequest,
            PatchMavenArtifactsRequest patchMavenArtifactsRequest,
            PatchRuntimePlatformRequest patchRuntimePlatformRequest) {
        return builder()
                .patchSourceConfigRequest(Optional.of(patchSourceConfigRequest))
                .patchMavenArtifactsRequest(Optional.of(patchMavenArtifactsRequest))
                .patchRuntimePlatformRequest(Optional.of(patchRuntimePlatformRequest))
                .build();
    }

    private static void validateFields(
            Optional<PatchSourceConfigRequest> patchSourceConfigRequest,
            Optional<PatchMavenArtifactsRequest> patchMavenArtifactsRequest,
            Optional<PatchRuntimePlatformRequest> patchRuntimePlatformRequest) {
        // Collects every missing name before failing, so one exception reports them all. The list
        // stays null, with nothing allocated, when every field is present. Only field names, never
        // values, go into the SafeArg.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, patchSourceConfigRequest, "patchSourceConfigRequest");
        missingFields = addFieldIfMissing(missingFields, patchMavenArtifactsRequest, "patchMavenArtifactsRequest");
        missingFields = addFieldIfMissing(missingFields, patchRuntimePlatformRequest, "patchRuntimePlatformRequest");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Threads the list through successive calls. A non-null value returns prev unchanged.
     * Otherwise fieldName is appended, and the list is created on first need with capacity 3, one
     * slot per checked field.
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
         * Each section defaults to Optional.empty(), so a section never set, or absent from the
         * JSON, ends up empty rather than null.
         */
        private Optional<PatchSourceConfigRequest> patchSourceConfigRequest = Optional.empty();
        private Optional<PatchMavenArtifactsRequest> patchMavenArtifactsRequest = Optional.empty();
        private Optional<PatchRuntimePlatformRequest> patchRuntimePlatformRequest = Optional.empty();

        /**
         * Set by build. Once it is true, from, every setter and build throw IllegalStateException
         * through checkNotBuilt.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies all three sections through the Optional setters, so the same not-built and
         * not-null checks apply. Any values set earlier are overwritten.
         */
        public Builder from(PatchSourceRequest other) {
            checkNotBuilt();
            patchSourceConfigRequest(other.getPatchSourceConfigRequest());
            patchMavenArtifactsRequest(other.getPatchMavenArtifactsRequest());
            patchRuntimePlatformRequest(other.getPatchRuntimePlatformRequest());
            return this;
        }

        /**
         * With Nulls.SKIP, Jackson does not call this setter for an explicit JSON null, so the
         * field keeps its current value, Optional.empty() by default. A Java caller passing null
         * is rejected by checkNotNull.
         */
        @JsonSetter(
                value = "patchSourceConfigRequest",
                nulls = Nulls.SKIP)
        public Builder patchSourceConfigRequest(@Nonnull Optional<PatchSourceConfigRequest> patchSourceConfigRequest) {
            checkNotBuilt();
            this.patchSourceConfigRequest = Preconditions.checkNotNull(
                    patchSourceConfigRequest, "patchSourceConfigRequest cannot be null");
            return this;
        }

        /**
         * Overload for a present value: a null argument is rejected before it is wrapped in
         * Optional.of.
         */
        public Builder patchSourceConfigRequest(@Nonnull PatchSourceConfigRequest patchSourceConfigRequest) {
            checkNotBuilt();
            this.patchSourceConfigRequest = Optional.of(Preconditions.checkNotNull(
                    patchSourceConfigRequest, "patchSourceConfigRequest cannot be null"));
            return this;
        }

        @JsonSetter(
                value = "patchMavenArtifactsRequest",
                nulls = Nulls.SKIP)
        public Builder patchMavenArtifactsRequest(
                @Nonnull Optional<PatchMavenArtifactsRequest> patchMavenArtifactsRequest) {
            checkNotBuilt();
            this.patchMavenArtifactsRequest = Preconditions.checkNotNull(
                    patchMavenArtifactsRequest, "patchMavenArtifactsRequest cannot be null");
            return this;
        }

        public Builder patchMavenArtifactsRequest(@Nonnull PatchMavenArtifactsRequest patchMavenArtifactsRequest) {
            checkNotBuilt();
            this.patchMavenArtifactsRequest = Optional.of(Preconditions.checkNotNull(
                    patchMavenArtifactsRequest, "patchMavenArtifactsRequest cannot be null"));
            return this;
        }

        @JsonSetter(
                value = "patchRuntimePlatformRequest",
                nulls = Nulls.SKIP)
        public Builder patchRuntimePlatformRequest(
                @Nonnull Optional<PatchRuntimePlatformRequest> patchRuntimePlatformRequest) {
            checkNotBuilt();
            this.patchRuntimePlatformRequest = Preconditions.checkNotNull(
                    patchRuntimePlatformRequest, "patchRuntimePlatformRequest cannot be null");
            return this;
        }

        public Builder patchRuntimePlatformRequest(@Nonnull PatchRuntimePlatformRequest patchRuntimePlatformRequest) {
            checkNotBuilt();
            this.patchRuntimePlatformRequest = Optional.of(Preconditions.checkNotNull(
                    patchRuntimePlatformRequest, "patchRuntimePlatformRequest cannot be null"));
            return this;
        }

        @CheckReturnValue
        public PatchSourceRequest build() {
            checkNotBuilt();
            // The flag is set before the constructor runs, so even if validation throws, this
            // Builder cannot be reused.
            _buildInvoked = true;
            return new PatchSourceRequest(
                    this.patchSourceConfigRequest,
                    this.patchMavenArtifactsRequest,
                    this.patchRuntimePlatformRequest);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
