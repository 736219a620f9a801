/*
 * Immutable request value that carries a code resource rid, a set of source ids, an egress-token
 * flag and an export-controls validation, read and written as JSON through the annotated getters
 * and the nested Builder. The Builder collects values through chained setters, and build() first
 * checks that the primitive flag was set explicitly. build() then hands everything to the private
 * constructor, which rejects any missing object field with one SafeIllegalArgumentException
 * listing all the missing names. Equality compares all four fields, and hashCode is computed once
 * and cached. Each Builder is single-use: every mutating call after build() fails its state check.
 */
package com.palantir.magritte.source.runtime.api;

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
import com.palantir.magritte.source.imports.api.CodeResourceRid;
import com.palantir.magritte.store.source.api.SourceId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = BulkGetSourceConnectionParametersForUserSessionRequest.Builder.class)
public final class BulkGetSourceConnectionParametersForUserSessionRequest {
    private final CodeResourceRid codeResourceRid;

    private final Set<SourceId> sourceIds;

    private final boolean generateEgressProxyToken;

    private final ExportControlsValidation exportControlsValidation;

    private BulkGetSourceConnectionParametersForUserSessionRequest(
            CodeResourceRid codeResourceRid,
            Set<SourceId> sourceIds,
            boolean generateEgressProxyToken,
            ExportControlsValidation exportControlsValidation) {
        // Validation runs before any assignment, so a null codeResourceRid or
        // exportControlsValidation fails here even though the Builder never set them; sourceIds is
        // only null if passed directly.
        validateFields(codeResourceRid, sourceIds, exportControlsValidation);
        this.codeResourceRid = codeResourceRid;
        // This is an unmodifiable view over the Builder's own set, not a copy; it stays stable
        // because that Builder refuses further mutation once build() has run.
        this.sourceIds = Collections.unmodifiableSet(sourceIds);
        this.generateEgressProxyToken = generateEgressProxyToken;
        this.exportControlsValidation = exportControlsValidation;
    }

    @JsonProperty("codeResourceRid")
    public CodeResourceRid getCodeResourceRid() {
        return codeResourceRid;
    }

    /**
     * The list of source IDs to fetch connection parameters for.
     */
    @JsonProperty("sourceIds")
    public Set<SourceId> getSourceIds() {
        return sourceIds;
    }

    /**
     * When set to true, an egress proxy token will be included in the response.
     */
    @JsonProperty("generateEgressProxyToken")
    @Safe
    public boolean getGenerateEgressProxyToken() {
        return generateEgressProxyToken;
    }

    @JsonProperty("exportControlsValidation")
    public ExportControlsValidation getExportControlsValidation() {
        return exportControlsValidation;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof BulkGetSourceConnectionParametersForUserSessionRequest
                && equalTo((BulkGetSourceConnectionParametersForUserSessionRequest) other);
    }

    /**
     * Zero means "not computed yet"; an instance whose real hash is zero simply recomputes on
     * every call.
     */
    private int memoizedHashCode;

    private boolean equalTo(BulkGetSourceConnectionParametersForUserSessionRequest other) {
        // When both hashes are cached and differ the objects cannot be equal, so the field
        // comparison is skipped; if either is still zero the fields decide.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return codeResourceRid.equals(other.codeResourceRid)
                && sourceIds.equals(other.sourceIds)
                && generateEgressProxyToken == other.generateEgressProxyToken
                && exportControlsValidation.equals(other.exportControlsValidation);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Standard 31-multiplier fold starting at 1; Boolean.hashCode contributes 1231 for
            // true and 1237 for false, so flipping only the flag changes the result.
            result = 1;
            result = 31 * result + codeResourceRid.hashCode();
            result = 31 * result + sourceIds.hashCode();
            result = 31 * result + Boolean.hashCode(generateEgressProxyToken);
            result = 31 * result + exportControlsValidation.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        // Prints every field including the rid and ids, which is why the method carries @Unsafe.
        return "BulkGetSourceConnectionParametersForUserSessionRequest{"
                + "codeResourceRid: "
                + codeResourceRid
                + ", "
                + "sourceIds: "
                + sourceIds
                + ", "
                + "generateEgressProxyToken: "
                + generateEgressProxyToken
                + ", "
                + "exportControlsValidation: "
                + exportControlsValidation
                + "}";
    }

    private static void validateFields(
            @Nullable CodeResourceRid codeResourceRid,
            @Nullable Set<SourceId> sourceIds,
            @Nullable ExportControlsValidation exportControlsValidation) {
        // The list stays null until the first missing field, so a valid object allocates nothing;
        // with codeResourceRid and exportControlsValidation both null the exception lists
        // ["codeResourceRid", "exportControlsValidation"] in that order.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, codeResourceRid, "codeResourceRid");
        missingFields = addFieldIfMissing(missingFields, sourceIds, "sourceIds");
        missingFields = addFieldIfMissing(missingFields, exportControlsValidation, "exportControlsValidation");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns prev untouched for a non-null value and creates the list lazily, sized for the three
     * checked fields.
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

    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        private CodeResourceRid codeResourceRid;

        /**
         * Starts as an empty set, so omitting sourceIds in JSON or in the Builder yields an empty
         * set rather than a missing-field error.
         */
        private Set<SourceId> sourceIds = ConjureCollections.newSet();

        @Safe
        private boolean generateEgressProxyToken;

        private ExportControlsValidation exportControlsValidation;

        /**
         * A primitive boolean defaults to false, which cannot be told apart from an explicit
         * false, so this flag records whether the setter was actually called.
         */
        private boolean _generateEgressProxyTokenInitialized;

        /**
         * Set by build(); every setter consults it through checkNotBuilt.
         */
        boolean _buildInvoked;

        private Builder() {
            this._generateEgressProxyTokenInitialized = false;
        }

        /**
         * Copies through the public setters, so their null checks apply and sourceIds becomes a
         * fresh set built from the other instance's view.
         */
        public Builder from(BulkGetSourceConnectionParametersForUserSessionRequest other) {
            checkNotBuilt();
            codeResourceRid(other.getCodeResourceRid());
            sourceIds(other.getSourceIds());
            generateEgressProxyToken(other.getGenerateEgressProxyToken());
            exportControlsValidation(other.getExportControlsValidation());
            return this;
        }

        @JsonSetter("codeResourceRid")
        public Builder codeResourceRid(@Nonnull CodeResourceRid codeResourceRid) {
            checkNotBuilt();
            this.codeResourceRid =
                    Preconditions.checkNotNull(codeResourceRid, "codeResourceRid cannot be null");
            return this;
        }

        /**
         * The list of source IDs to fetch connection parameters for.
         */
        @JsonSetter(
                value = "sourceIds",
                nulls = Nulls.SKIP)
        public Builder sourceIds(@Nonnull Iterable<? extends SourceId> sourceIds) {
            // Replaces the whole set with a new copy; with Nulls.SKIP a JSON null leaves the
            // current set unchanged, while a direct null argument fails checkNotNull.
            checkNotBuilt();
            this.sourceIds = ConjureCollections.newSet(Preconditions.checkNotNull(sourceIds, "sourceIds cannot be null"));
            return this;
        }

        /**
         * The list of source IDs to fetch connection parameters for.
         */
        public Builder addAllSourceIds(@Nonnull Iterable<? extends SourceId> sourceIds) {
            checkNotBuilt();
            // Adds to the existing set instead of replacing it; ids already present are kept once.
            ConjureCollections.addAll(this.sourceIds, Preconditions.checkNotNull(sourceIds, "sourceIds cannot be null"));
            return this;
        }

        public Builder sourceIds(SourceId sourceIds) {
            checkNotBuilt();
            // Single-id overload that appends to the current set; a repeated id has no effect.
            this.sourceIds.add(sourceIds);
            return this;
        }

        /**
         * When set to true, an egress proxy token will be included in the response.
         */
        @JsonSetter("generateEgressProxyToken")
        public Builder generateEgressProxyToken(@Safe boolean generateEgressProxyToken) {
            checkNotBuilt();
            this.generateEgressProxyToken = generateEgressProxyToken;
            // Recording the call here is what lets build() accept an explicit false.
            this._generateEgressProxyTokenInitialized = true;
            return this;
        }

        @JsonSetter("exportControlsValidation")
        public Builder exportControlsValidation(@Nonnull ExportControlsValidation exportControlsValidation) {
            checkNotBuilt();
            this.exportControlsValidation = Preconditions.checkNotNull(
                    exportControlsValidation, "exportControlsValidation cannot be null");
            return this;
        }

        /**
         * Only the boolean field needs this check; object fields are checked later by the
         * constructor.
         */
        private void validatePrimitiveFieldsHaveBeenInitialized() {
            List<String> missingFields = null;
            missingFields = addFieldIfMissing(
                    missingFields, _generateEgressProxyTokenInitialized, "generateEgressProxyToken");
            if (missingFields != null) {
                throw new SafeIllegalArgumentException(
                        "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
            }
        }

        /**
         * Boolean overload of the outer helper, selected by parameter type; it treats an
         * uninitialized flag the way the outer one treats a null value.
         */
        private static List<String> addFieldIfMissing(List<String> prev, boolean initialized, String fieldName) {
            List<String> missingFields = prev;
            if (!initialized) {
                if (missingFields == null) {
                    missingFields = new ArrayList<>(1);
                }
                missingFields.add(fieldName);
            }
            return missingFields;
        }

        @CheckReturnValue
        public BulkGetSourceConnectionParametersForUserSessionRequest build() {
            checkNotBuilt();
            // The flag is set before validation, so even a build() that throws locks the Builder,
            // and any retry reports "Build has already been called".
            _buildInvoked = true;
            validatePrimitiveFieldsHaveBeenInitialized();
            return new BulkGetSourceConnectionParametersForUserSessionRequest(
                    codeResourceRid, sourceIds, generateEgressProxyToken, exportControlsValidation);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
