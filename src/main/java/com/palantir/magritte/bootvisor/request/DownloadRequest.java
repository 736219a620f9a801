/*
 * Immutable value naming a request, the process it targets, and the sets of signed packages and
 * managed files to fetch, read from and written to JSON through Jackson. Instances come only from
 * the nested Builder, whose build() hands its current fields to the private constructor. The
 * constructor rejects any null field and wraps both sets as read-only views. The builder then
 * refuses further calls, so those sets cannot change under the finished request. Equality covers
 * all four fields, with a cached hash code used to rule out unequal pairs early.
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
import com.palantir.magritte.bootvisor.packages.SignedSlsPackage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(
        builder = DownloadRequest.Builder.class)
public final class DownloadRequest {

    private final RequestId requestId;

    private final ProcessId processId;

    private final Set<SignedSlsPackage> packages;

    private final Set<ManagedFileV2> files;

    /**
     * Validation runs before any assignment, so a request never exists with a null field. The sets
     * are wrapped, not copied, and stay fixed only because the builder locks itself after build().
     */
    private DownloadRequest(RequestId requestId, ProcessId processId, Set<SignedSlsPackage> packages, Set<ManagedFileV2> files) {
        validateFields(requestId, processId, packages, files);
        this.requestId = requestId;
        this.processId = processId;
        this.packages = Collections.unmodifiableSet(packages);
        this.files = Collections.unmodifiableSet(files);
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
     * The packages to be downloaded
     */
    @JsonProperty("packages")
    public Set<SignedSlsPackage> getPackages() {
        return packages;
    }

    /**
     * The files to be downloaded
     */
    @JsonProperty("files")
    public Set<ManagedFileV2> getFiles() {
        return files;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof DownloadRequest && equalTo((DownloadRequest) other));
    }

    /**
     * Zero means the hash has not been computed yet. If the real hash is zero, it is recomputed on
     * every call and never used as a shortcut.
     */
    private int memoizedHashCode;

    /**
     * Two cached hashes that differ prove the objects differ, so the field comparisons are
     * skipped. If either side is not yet hashed, every field is compared.
     */
    private boolean equalTo(DownloadRequest other) {
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return requestId.equals(other.requestId)
                && processId.equals(other.processId)
                && packages.equals(other.packages)
                && files.equals(other.files);
    }

    @Override
    public int hashCode() {
        // Folds the field hashes with multiplier 31 in declaration order. For example, field
        // hashes 1, 2, 0, 0 give 32, then 994, then 30814, then 955234, which is cached.
        int result = memoizedHashCode;
        if (result == 0) {
            result = 1;
            result = 31 * result + requestId.hashCode();
            result = 31 * result + processId.hashCode();
            result = 31 * result + packages.hashCode();
            result = 31 * result + files.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "DownloadRequest{"
                + "requestId: " + requestId
                + ", processId: " + processId
                + ", packages: " + packages
                + ", files: " + files
                + "}";
    }

    /**
     * Records the name of every null argument and then throws once with all of them. The builder's
     * setters reject nulls and both sets start non-null, so only an unset requestId or processId
     * reaches this point.
     */
    private static void validateFields(
            RequestId requestId, ProcessId processId, Set<SignedSlsPackage> packages, Set<ManagedFileV2> files) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, requestId, "requestId");
        missingFields = addFieldIfMissing(missingFields, processId, "processId");
        missingFields = addFieldIfMissing(missingFields, packages, "packages");
        missingFields = addFieldIfMissing(missingFields, files, "files");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * The list is allocated only when the first missing field is found, so the all-present case
     * allocates nothing. For example, a null requestId and a null files yield ["requestId",
     * "files"].
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(4);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Unknown JSON properties are dropped instead of failing deserialization.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {

        private RequestId requestId;

        private ProcessId processId;

        /**
         * Both sets start empty, so a request built without adding packages or files is valid and
         * carries empty sets.
         */
        private Set<SignedSlsPackage> packages = ConjureCollections.newSet();

        private Set<ManagedFileV2> files = ConjureCollections.newSet();

        private Builder() {}

        /**
         * Routes each field of the given request through the normal setters, so later calls can
         * override single values before build().
         */
        public Builder from(DownloadRequest other) {
            checkNotBuilt();
            requestId(other.getRequestId());
            processId(other.getProcessId());
            packages(other.getPackages());
            files(other.getFiles());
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
         * The packages to be downloaded
         */
        @JsonSetter(value = "packages",
                nulls = Nulls.SKIP)
        public Builder packages(@Nonnull Iterable<? extends SignedSlsPackage> packages) {
            // Replaces the current set rather than extending it. Under Nulls.SKIP a JSON null
            // never reaches this method, and the existing set stays.
            checkNotBuilt();
            this.packages = ConjureCollections.newSet(Preconditions.checkNotNull(packages, "packages cannot be null"));
            return this;
        }

        /**
         * The packages to be downloaded
         */
        public Builder addAllPackages(@Nonnull Iterable<? extends SignedSlsPackage> packages) {
            checkNotBuilt();
            // Appends to the set already held, so repeated calls accumulate, and an element equal
            // to one already present is kept once.
            ConjureCollections.addAll(this.packages,
                    Preconditions.checkNotNull(packages, "packages cannot be null"));
            return this;
        }

        /**
         * The packages to be downloaded
         */
        public Builder packages(SignedSlsPackage packages) {
            checkNotBuilt();
            this.packages.add(packages);
            return this;
        }

        /**
         * The files to be downloaded
         */
        @JsonSetter(value = "files",
                nulls = Nulls.SKIP)
        public Builder files(@Nonnull Iterable<ManagedFileV2> files) {
            checkNotBuilt();
            this.files = ConjureCollections.newSet(Preconditions.checkNotNull(files, "files cannot be null"));
            return this;
        }

        /**
         * The files to be downloaded
         */
        public Builder addAllFiles(@Nonnull Iterable<ManagedFileV2> files) {
            checkNotBuilt();
            ConjureCollections.addAll(this.files,
                    Preconditions.checkNotNull(files, "files cannot be null"));
            return this;
        }

        /**
         * The files to be downloaded
         */
        public Builder files(ManagedFileV2 files) {
            checkNotBuilt();
            this.files.add(files);
            return this;
        }

        @CheckReturnValue
        public DownloadRequest build() {
            checkNotBuilt();
            // The flag is set before construction, so the builder stays locked even when
            // validation throws.
            _buildInvoked = true;
            return new DownloadRequest(requestId, processId, packages, files);
        }

        boolean _buildInvoked;

        private void checkNotBuilt() {
            // Guards every setter and build(). After build() any call throws, so no one can change
            // the built request's wrapped sets through this builder.
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
