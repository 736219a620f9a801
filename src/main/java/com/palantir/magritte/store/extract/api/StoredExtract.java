/*
 * Describes one stored extract as an immutable, JSON-mapped value that combines identifiers, a
 * name, an extract configuration and optional settings. The Builder is the only way to create one.
 * Callers and Jackson set fields through its null-checking setters, the optionals default to empty
 * and the profile set to an empty set, and build() hands everything to the private constructor.
 * That constructor throws a SafeIllegalArgumentException listing every field still null, then
 * wraps the profile set in an unmodifiable view. Equality covers every field, and the hash is
 * computed once and cached in memoizedHashCode, which equality reuses to rule out mismatches
 * early.
 */
package com.palantir.magritte.store.extract.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.extract.ExtractConfig;
import com.palantir.magritte.store.source.api.SourceId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(
        builder = StoredExtract.Builder.class
)
public final class StoredExtract {
    private final SourceId sourceId;
    private final DatasetId datasetId;
    private final Optional<String> branchName;
    private final String extractName;
    private final ExtractConfig extractConfig;
    private final Optional<Window> maxAllowedDuration;
    /**
     * Unmodifiable view over the set collected by the Builder; getSparkProfiles() returns this
     * view, so callers cannot add or remove profiles.
     */
    private final Set<String> sparkProfiles;
    /**
     * Cached hash, zero until first computed; a real hash of zero is recomputed on every call.
     */
    private int memoizedHashCode;

    private StoredExtract(
            SourceId sourceId,
            DatasetId datasetId,
            Optional<String> branchName,
            String extractName,
            ExtractConfig extractConfig,
            Optional<Window> maxAllowedDuration,
            Set<String> sparkProfiles) {
        // Validation runs before any assignment. The Builder starts the optional fields and the
        // profile set non-null and its setters refuse null, so the identifiers, name and config
        // are what can realistically be missing here.
        validateFields(sourceId, datasetId, branchName, extractName, extractConfig, maxAllowedDuration, sparkProfiles);
        this.sourceId = sourceId;
        this.datasetId = datasetId;
        this.branchName = branchName;
        this.extractName = extractName;
        this.extractConfig = extractConfig;
        this.maxAllowedDuration = maxAllowedDuration;
        // Wraps the Builder's own set rather than copying it; the Builder refuses further
        // additions after build(), so the contents stay fixed.
        this.sparkProfiles = Collections.unmodifiableSet(sparkProfiles);
    }

    @JsonProperty("sourceId")
    public SourceId getSourceId() {
        return this.sourceId;
    }

    @JsonProperty("datasetId")
    public DatasetId getDatasetId() {
        return this.datasetId;
    }

    @JsonProperty("branchName")
    @Unsafe
    public Optional<String> getBranchName() {
        return this.branchName;
    }

    @JsonProperty("extractName")
    @Unsafe
    public String getExtractName() {
        return this.extractName;
    }

    @JsonProperty("extractConfig")
    public ExtractConfig getExtractConfig() {
        return this.extractConfig;
    }

    @JsonProperty("maxAllowedDuration")
    public Optional<Window> getMaxAllowedDuration() {
        return this.maxAllowedDuration;
    }

    @JsonProperty("sparkProfiles")
    @Safe
    public Set<String> getSparkProfiles() {
        return this.sparkProfiles;
    }

    public boolean equals(@Nullable Object other) {
        return this == other || other instanceof StoredExtract && this.equalTo((StoredExtract) other);
    }

    private boolean equalTo(StoredExtract other) {
        // Two cached hashes that differ prove the extracts unequal, which skips comparing all
        // seven fields; otherwise the full comparison decides.
        if (this.memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // Fields are compared in declaration order and && stops at the first mismatch; Set.equals
        // ignores iteration order, so profile sets holding the same names in a different order are
        // equal.
        return this.sourceId.equals(other.sourceId)
                && this.datasetId.equals(other.datasetId)
                && this.branchName.equals(other.branchName)
                && this.extractName.equals(other.extractName)
                && this.extractConfig.equals(other.extractConfig)
                && this.maxAllowedDuration.equals(other.maxAllowedDuration)
                && this.sparkProfiles.equals(other.sparkProfiles);
    }

    public int hashCode() {
        int result = this.memoizedHashCode;
        if (result == 0) {
            // Uses the same 31-based combine across all seven fields in declaration order, with an
            // empty Optional contributing 0. Example: if two extracts differ only in
            // sparkProfiles, whose hashes differ by 5, their int hashes differ by exactly 5, since
            // the last field is added without a multiplier.
            int hash = 1;
            hash = 31 * hash + this.sourceId.hashCode();
            hash = 31 * hash + this.datasetId.hashCode();
            hash = 31 * hash + this.branchName.hashCode();
            hash = 31 * hash + this.extractName.hashCode();
            hash = 31 * hash + this.extractConfig.hashCode();
            hash = 31 * hash + this.maxAllowedDuration.hashCode();
            hash = 31 * hash + this.sparkProfiles.hashCode();
            result = hash;
            this.memoizedHashCode = result;
        }
        return result;
    }

    /**
     * Annotated unsafe because the string includes branchName and extractName, whose getters are
     * marked unsafe.
     */
    @Unsafe
    public String toString() {
        return "StoredExtract{"
                + "sourceId: "
                + this.sourceId
                + ", datasetId: "
                + this.datasetId
                + ", branchName: "
                + this.branchName
                + ", extractName: "
                + this.extractName
                + ", extractConfig: "
                + this.extractConfig
                + ", maxAllowedDuration: "
                + this.maxAllowedDuration
                + ", sparkProfiles: "
                + this.sparkProfiles
                + "}";
    }

    private static void validateFields(
            SourceId sourceId,
            DatasetId datasetId,
            Optional<String> branchName,
            String extractName,
            ExtractConfig extractConfig,
            Optional<Window> maxAllowedDuration,
            Set<String> sparkProfiles) {
        // All seven fields are checked before throwing, so the error lists every missing name at
        // once, for example [sourceId, extractName] if neither was set.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, sourceId, "sourceId");
        missingFields = addFieldIfMissing(missingFields, datasetId, "datasetId");
        missingFields = addFieldIfMissing(missingFields, branchName, "branchName");
        missingFields = addFieldIfMissing(missingFields, extractName, "extractName");
        missingFields = addFieldIfMissing(missingFields, extractConfig, "extractConfig");
        missingFields = addFieldIfMissing(missingFields, maxAllowedDuration, "maxAllowedDuration");
        missingFields = addFieldIfMissing(missingFields, sparkProfiles, "sparkProfiles");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // A capacity of seven covers every field without resizing.
                missingFields = new ArrayList(7);
            }

            missingFields.add(fieldName);
        }

        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(
            ignoreUnknown = true
    )
    public static final class Builder {
        private SourceId sourceId;
        private DatasetId datasetId;
        private Optional<@Unsafe String> branchName;
        @Unsafe
        private String extractName;
        private ExtractConfig extractConfig;
        private Optional<Window> maxAllowedDuration;
        private Set<@Safe String> sparkProfiles;
        boolean _buildInvoked;

        /**
         * These defaults let a Builder that never touches the optional fields or the profiles
         * still pass validation.
         */
        private Builder() {
            this.branchName = Optional.empty();
            this.maxAllowedDuration = Optional.empty();
            this.sparkProfiles = ConjureCollections.newSet();
        }

        /**
         * Copies through the public setters, so each value is null-checked again and a used
         * Builder rejects the call; the profile set is replaced, not merged.
         */
        public Builder from(StoredExtract other) {
            this.checkNotBuilt();
            this.sourceId(other.getSourceId());
            this.datasetId(other.getDatasetId());
            this.branchName(other.getBranchName());
            this.extractName(other.getExtractName());
            this.extractConfig(other.getExtractConfig());
            this.maxAllowedDuration(other.getMaxAllowedDuration());
            this.sparkProfiles(other.getSparkProfiles());
            return this;
        }

        @JsonSetter("sourceId")
        public Builder sourceId(@Nonnull SourceId sourceId) {
            this.checkNotBuilt();
            this.sourceId =
                    Preconditions.checkNotNull(sourceId, "sourceId cannot be null");
            return this;
        }

        @JsonSetter("datasetId")
        public Builder datasetId(@Nonnull DatasetId datasetId) {
            this.checkNotBuilt();
            this.datasetId =
                    Preconditions.checkNotNull(datasetId, "datasetId cannot be null");
            return this;
        }

        /**
         * Nulls.SKIP: an explicit JSON null keeps the empty default instead of tripping the null
         * check.
         */
        @JsonSetter(
                value = "branchName",
                nulls = Nulls.SKIP
        )
        public Builder branchName(@Nonnull Optional<@Unsafe String> branchName) {
            this.checkNotBuilt();
            this.branchName =
                    Preconditions.checkNotNull(branchName, "branchName cannot be null");
            return this;
        }

        /**
         * Wraps a non-null branch name; use the Optional overload to clear it.
         */
        public Builder branchName(@Nonnull @Unsafe String branchName) {
            this.checkNotBuilt();
            this.branchName = Optional.of(
                    Preconditions.checkNotNull(branchName, "branchName cannot be null"));
            return this;
        }

        @JsonSetter("extractName")
        public Builder extractName(@Nonnull @Unsafe String extractName) {
            this.checkNotBuilt();
            this.extractName =
                    Preconditions.checkNotNull(extractName, "extractName cannot be null");
            return this;
        }

        @JsonSetter("extractConfig")
        public Builder extractConfig(@Nonnull ExtractConfig extractConfig) {
            this.checkNotBuilt();
            this.extractConfig =
                    Preconditions.checkNotNull(extractConfig, "extractConfig cannot be null");
            return this;
        }

        /**
         * As with branchName, a JSON null here is skipped and the duration stays empty.
         */
        @JsonSetter(
                value = "maxAllowedDuration",
                nulls = Nulls.SKIP
        )
        public Builder maxAllowedDuration(@Nonnull Optional<Window> maxAllowedDuration) {
            this.checkNotBuilt();
            this.maxAllowedDuration =
                    Preconditions.checkNotNull(maxAllowedDuration, "maxAllowedDuration cannot be null");
            return this;
        }

        /**
         * Wraps a non-null window; the Optional overload is the way to set it back to empty.
         */
        public Builder maxAllowedDuration(@Nonnull Window maxAllowedDuration) {
            this.checkNotBuilt();
            this.maxAllowedDuration = Optional.of(
                    Preconditions.checkNotNull(maxAllowedDuration, "maxAllowedDuration cannot be null"));
            return this;
        }

        /**
         * A JSON null for the profiles is skipped, leaving whatever set the Builder already holds.
         */
        @JsonSetter(
                value = "sparkProfiles",
                nulls = Nulls.SKIP
        )
        public Builder sparkProfiles(@Nonnull Iterable<@Safe String> sparkProfiles) {
            this.checkNotBuilt();
            // Replaces any profiles collected so far with a new set built from the argument;
            // duplicates in the input collapse because the result is a Set.
            this.sparkProfiles = ConjureCollections.newSet(
                    Preconditions.checkNotNull(sparkProfiles, "sparkProfiles cannot be null"));
            return this;
        }

        /**
         * Appends to the current set instead of replacing it, so it combines with earlier
         * sparkProfiles or from() calls.
         */
        public Builder addAllSparkProfiles(@Nonnull Iterable<@Safe String> sparkProfiles) {
            this.checkNotBuilt();
            ConjureCollections.addAll(
                    this.sparkProfiles, Preconditions.checkNotNull(sparkProfiles, "sparkProfiles cannot be null"));
            return this;
        }

        /**
         * Adds one profile name to the current set; adding a name that is already present leaves
         * the set unchanged.
         */
        public Builder sparkProfiles(@Safe String sparkProfiles) {
            this.checkNotBuilt();
            this.sparkProfiles.add(sparkProfiles);
            return this;
        }

        @CheckReturnValue
        public StoredExtract build() {
            this.checkNotBuilt();
            // Flagged before the constructor runs, so the Builder is spent even if validation
            // throws; this also freezes the set passed to the constructor, since every mutator
            // checks the flag first.
            this._buildInvoked = true;
            return new StoredExtract(
                    this.sourceId,
                    this.datasetId,
                    this.branchName,
                    this.extractName,
                    this.extractConfig,
                    this.maxAllowedDuration,
                    this.sparkProfiles);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(
                    !this._buildInvoked, "Build has already been called");
        }
    }
}
