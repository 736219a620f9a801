/*
 * Pairs an ExportOutputName with a MagritteExport as an immutable request value, written by
 * Jackson under "exportOutputName" and "magritteExport" and read through the nested Builder. Both
 * fields are required. The builder setters reject null arguments immediately, and the private
 * constructor lists every field still unset when build() is called. A builder can build only once.
 * Equality compares both fields, with the hash computed once and cached, and the class is marked
 * @Unsafe for logging.
 */
package com.palantir.magritte.exports.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = CreateExportRequest.Builder.class)
public final class CreateExportRequest {
    private final ExportOutputName exportOutputName;

    private final MagritteExport magritteExport;

    private CreateExportRequest(ExportOutputName _exportOutputName, MagritteExport _magritteExport) {
        // Runs before assignment, so a request can never exist with either field null, which
        // equalTo and hashCode rely on.
        validateFields(_exportOutputName, _magritteExport);
        this.exportOutputName = _exportOutputName;
        this.magritteExport = _magritteExport;
    }

    @JsonProperty("exportOutputName")
    public ExportOutputName getExportOutputName() {
        return exportOutputName;
    }

    @JsonProperty("magritteExport")
    public MagritteExport getMagritteExport() {
        return magritteExport;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof CreateExportRequest
                        && equalTo((CreateExportRequest) other));
    }

    /**
     * Zero marks an uncomputed hash; a real hash of 0 is simply recomputed each time.
     */
    private int memoizedHashCode;

    private boolean equalTo(CreateExportRequest other) {
        // Unequal cached hashes prove the requests differ, so the field comparisons are skipped;
        // otherwise both fields are compared.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return exportOutputName.equals(other.exportOutputName)
                && magritteExport.equals(other.magritteExport);
    }

    @Override
    public int hashCode() {
        if (memoizedHashCode == 0) {
            // Standard 31-multiplier fold starting from 1. With field hashes a and b the result is
            // 31 * (31 + a) + b, and int overflow wraps silently.
            int hash = 1;
            hash = 31 * hash + exportOutputName.hashCode();
            hash = 31 * hash + magritteExport.hashCode();
            memoizedHashCode = hash;
        }
        return memoizedHashCode;
    }

    @Override
    @Unsafe
    public String toString() {
        return "CreateExportRequest{"
                + "exportOutputName: " + exportOutputName
                + ", magritteExport: " + magritteExport
                + "}";
    }

    /**
     * Going through the builder means a null argument fails at that setter's null check rather
     * than in validateFields.
     */
    public static CreateExportRequest of(
            ExportOutputName exportOutputName, MagritteExport magritteExport) {
        return builder()
                .exportOutputName(exportOutputName)
                .magritteExport(magritteExport)
                .build();
    }

    private static void validateFields(
            ExportOutputName _exportOutputName, MagritteExport _magritteExport) {
        // Both fields are checked before throwing, so a builder with neither set reports
        // ["exportOutputName", "magritteExport"] in a single exception.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, _exportOutputName, "exportOutputName");
        missingFields = addFieldIfMissing(missingFields, _magritteExport, "magritteExport");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity 2 matches the number of required fields, so the list never needs to
                // grow.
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
        /**
         * Both fields stay null until set; build() relies on constructor validation to catch a
         * field that was never supplied.
         */
        private ExportOutputName exportOutputName;

        private MagritteExport magritteExport;

        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies both fields through the setters, so each copied value passes the same null
         * checks.
         */
        public CreateExportRequest.Builder from(CreateExportRequest other) {
            checkNotBuilt();
            exportOutputName(other.getExportOutputName());
            magritteExport(other.getMagritteExport());
            return this;
        }

        /**
         * Jackson calls this for the matching JSON key; with no null handling configured, a JSON
         * null fails at the null check below.
         */
        @JsonSetter("exportOutputName")
        public CreateExportRequest.Builder exportOutputName(
                @Nonnull ExportOutputName _exportOutputName) {
            checkNotBuilt();
            this.exportOutputName = Preconditions.checkNotNull(_exportOutputName, "exportOutputName cannot be null");
            return this;
        }

        @JsonSetter("magritteExport")
        public CreateExportRequest.Builder magritteExport(@Nonnull MagritteExport _magritteExport) {
            checkNotBuilt();
            this.magritteExport = Preconditions.checkNotNull(_magritteExport, "magritteExport cannot be null");
            return this;
        }

        @CheckReturnValue
        public CreateExportRequest build() {
            // The flag is set before the constructor validates, so even a failed build leaves the
            // builder unusable.
            checkNotBuilt();
            _buildInvoked = true;
            return new CreateExportRequest(exportOutputName, magritteExport);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
