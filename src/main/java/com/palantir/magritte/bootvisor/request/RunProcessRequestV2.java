/*
 * Immutable value asking for one signed package to be run as a given process, with managed files
 * and an optional harvester configuration, read from and written to JSON through Jackson. The
 * nested Builder collects the fields, and build() passes them to the private constructor, which
 * rejects nulls and wraps the file set as a read-only view. The package has no default, so it must
 * be set along with both ids. Files default to an empty set and harvesterConfig to
 * Optional.empty(). After build() the builder refuses further calls, and equality compares all
 * five fields, using a cached hash to reject unequal pairs early.
 */
package com.palantir.magritte.bootvisor.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.bootvisor.ProcessId;
import com.palantir.magritte.bootvisor.files.ManagedFileV2;
import com.palantir.magritte.bootvisor.logging.HarvesterConfig;
import com.palantir.magritte.bootvisor.packages.SignedSlsPackage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(
        builder = RunProcessRequestV2.Builder.class)
public final class RunProcessRequestV2 {

    private final RequestId requestId;

    private final ProcessId processId;

    private final SignedSlsPackage slsPackage;

    private final Set<ManagedFileV2> files;

    private final Optional<HarvesterConfig> harvesterConfig;

    /**
     * Validation runs before any assignment, so no instance holds a null. The file set is wrapped,
     * not copied, and stays fixed because the builder locks after build().
     */
    private RunProcessRequestV2(
            RequestId requestId,
            ProcessId processId,
            SignedSlsPackage slsPackage,
            Set<ManagedFileV2> files,
            Optional<HarvesterConfig> harvesterConfig) {
        validateFields(requestId, processId, slsPackage, files, harvesterConfig);
        this.requestId = requestId;
        this.processId = processId;
        this.slsPackage = slsPackage;
        this.files = Collections.unmodifiableSet(files);
        this.harvesterConfig = harvesterConfig;
    }

    @JsonProperty("requestId")
    public RequestId getRequestId() {
        return requestId;
    }

    @JsonProperty("processId")
    public ProcessId getProcessId() {
        return processId;
    }

    /**
     * The package to be run
     */
    @JsonProperty("slsPackage")
    public SignedSlsPackage getSlsPackage() {
        return slsPackage;
    }

    @JsonProperty("files")
    public Set<ManagedFileV2> getFiles() {
        return files;
    }

    /**
     * The harvester configuration
     */
    @JsonProperty("harvesterConfig")
    public Optional<HarvesterConfig> getHarvesterConfig() {
        return harvesterConfig;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof RunProcessRequestV2 && equalTo((RunProcessRequestV2) other));
    }

    /**
     * Zero means not yet computed, and a genuine zero hash is simply recomputed on each call.
     */
    private int memoizedHashCode;

    /**
     * Differing cached hashes prove inequality without touching the fields. The full comparison
     * runs when either hash is still uncomputed.
     */
    private boolean equalTo(RunProcessRequestV2 other) {
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return requestId.equals(other.requestId)
                && processId.equals(other.processId)
                && slsPackage.equals(other.slsPackage)
                && files.equals(other.files)
                && harvesterConfig.equals(other.harvesterConfig);
    }

    @Override
    public int hashCode() {
        // Folds the field hashes with multiplier 31; an empty harvesterConfig contributes 0. For
        // example, field hashes 1, 2, 3, 0, 0 give 32, 994, 30817, 955327 and finally 29615137.
        int result = memoizedHashCode;
        if (result == 0) {
            result = 1;
            result = 31 * result + requestId.hashCode();
            result = 31 * result + processId.hashCode();
            result = 31 * result + slsPackage.hashCode();
            result = 31 * result + files.hashCode();
            result = 31 * result + harvesterConfig.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "RunProcessRequestV2{"
                + "requestId: " + requestId
                + ", processId: " + processId
                + ", slsPackage: " + slsPackage
                + ", files: " + files
                + ", harvesterConfig: " + harvesterConfig
                + "}";
    }

    /**
     * Collects every null argument's name and throws once listing them all. An absent harvester
     * configuration is Optional.empty(), not null, so it passes; in practice only an unset
     * requestId, processId or slsPackage fails here.
     */
    private static void validateFields(
            RequestId requestId,
            ProcessId processId,
            SignedSlsPackage slsPackage,
            Set<ManagedFileV2> files,
            Optional<HarvesterConfig> harvesterConfig) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, requestId, "requestId");
        missingFields = addFieldIfMissing(missingFields, processId, "processId");
        missingFields = addFieldIfMissing(missingFields, slsPackage, "slsPackage");
        missingFields = addFieldIfMissing(missingFields, files, "files");
        missingFields = addFieldIfMissing(missingFields, harvesterConfig, "harvesterConfig");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * The list is allocated lazily on the first missing field, sized for all five. When nothing is
     * missing, the method returns null throughout.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(5);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Unknown JSON properties are ignored instead of failing deserialization.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {

        private RequestId requestId;

        private ProcessId processId;

        private SignedSlsPackage slsPackage;

        private Set<ManagedFileV2> files = ConjureCollections.newSet();

        /**
         * Defaults to empty, so omitting the configuration from code or JSON still builds.
         */
        private Optional<HarvesterConfig> harvesterConfig = Optional.empty();

        private Builder() {}

        /**
         * Sends each field of the given request through the normal setters, including the Optional
         * overload for harvesterConfig, so individual values can then be overridden.
         */
        public Builder from(RunProcessRequestV2 other) {
            checkNotBuilt();
            requestId(other.getRequestId());
            processId(other.getProcessId());
            slsPackage(other.getSlsPackage());
            files(other.getFiles());
            harvesterConfig(other.getHarvesterConfig());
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

        /**
         * The package to be run
         */
        @JsonSetter("slsPackage") 
        public Builder slsPackage(@Nonnull SignedSlsPackage slsPackage) {
            checkNotBuilt();
            this.slsPackage = Preconditions.checkNotNull(slsPackage, "slsPackage cannot be null");
            return this;
        }

        @JsonSetter(value = "files",
                nulls = Nulls.SKIP)
        public Builder files(@Nonnull Iterable<ManagedFileV2> files) {
            // Replaces the current set. Under Nulls.SKIP a JSON null never reaches this method,
            // and the existing set stays.
            checkNotBuilt();
            this.files = ConjureCollections.newSet(Preconditions.checkNotNull(files, "files cannot be null"));
            return this;
        }

        public Builder addAllFiles(@Nonnull Iterable<ManagedFileV2> files) {
            checkNotBuilt();
            // Adds to the set already held rather than replacing it, and an element equal to one
            // already present is kept once.
            ConjureCollections.addAll(this.files,
                    Preconditions.checkNotNull(files, "files cannot be null"));
            return this;
        }

        public Builder files(ManagedFileV2 files) {
            checkNotBuilt();
            this.files.add(files);
            return this;
        }

        /**
         * The harvester configuration
         */
        @JsonSetter(value = "harvesterConfig",
                nulls = Nulls.SKIP)
        public Builder harvesterConfig(@Nonnull Optional<HarvesterConfig> harvesterConfig) {
            checkNotBuilt();
            // Under Nulls.SKIP a JSON null never reaches this method, and the current value (by
            // default Optional.empty()) stays.
            this.harvesterConfig = Preconditions.checkNotNull(harvesterConfig, "harvesterConfig cannot be null");
            return this;
        }

        /**
         * The harvester configuration
         */
        public Builder harvesterConfig(@Nonnull HarvesterConfig harvesterConfig) {
            checkNotBuilt();
            // Rejects null first, then wraps the value, so passing a plain config always yields a
            // present Optional.
            this.harvesterConfig = Optional.of(Preconditions.checkNotNull(harvesterConfig, "harvesterConfig cannot be null"));
            return this;
        }

        @CheckReturnValue
        public RunProcessRequestV2 build() {
            checkNotBuilt();
            // The flag is set before construction, so the builder stays locked even when
            // validation throws.
            _buildInvoked = true;
            return new RunProcessRequestV2(requestId, processId, slsPackage, files, harvesterConfig);
        }

        boolean _buildInvoked;

        private void checkNotBuilt() {
            // Guards every setter and build(). Any call after build() throws, so no one can mutate
            // the built request's wrapped file set through this builder.
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
