/*
 * Describes one export as three required parts: the target source, the input resource to export
 * and the export configuration. It is an immutable value built only through the nested Builder,
 * which Jackson also uses for deserialization. Builder setters reject null at once, and the
 * constructor then rejects any field that was never set, naming every missing one in a single
 * error. Equality and hashing cover all three fields, with the hash cached after first use, and a
 * builder cannot be reused after build.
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
import com.palantir.magritte.store.source.api.SourceId;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = MagritteExport.Builder.class)
@Unsafe
public final class MagritteExport {
    private final SourceId targetSource;

    private final ExportInputResource exportInputResource;

    private final ExportConfig exportConfig;

    private int memoizedHashCode;

    private MagritteExport(SourceId targetSource, ExportInputResource exportInputResource, ExportConfig exportConfig) {
        // Reports every missing field at once. For example, a builder given only targetSource
        // fails with an error listing exportInputResource and exportConfig.
        validateFields(targetSource, exportInputResource, exportConfig);
        this.targetSource = targetSource;
        this.exportInputResource = exportInputResource;
        this.exportConfig = exportConfig;
    }

    @JsonProperty("targetSource")
    public SourceId getTargetSource() {
        return targetSource;
    }

    @JsonProperty("exportInputResource")
    public ExportInputResource getExportInputResource() {
        return exportInputResource;
    }

    @JsonProperty("exportConfig")
    public ExportConfig getExportConfig() {
        return exportConfig;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof MagritteExport && equalTo((MagritteExport) other));
    }

    private boolean equalTo(MagritteExport other) {
        // Equal objects always share a hash, so two cached hashes that differ settle inequality
        // without comparing the three fields.
        if (this.memoizedHashCode != 0 && other.memoizedHashCode != 0 && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // The fields are known to be non-null here because the constructor validated them, so
        // these direct equals calls cannot hit a null.
        return targetSource.equals(other.targetSource)
                && exportInputResource.equals(other.exportInputResource)
                && exportConfig.equals(other.exportConfig);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // Computes ((31 + h1) * 31 + h2) * 31 + h3, where h1 to h3 are the field hashes in
            // declaration order. The result therefore depends on which field holds which value.
            hash = 31 * hash + targetSource.hashCode();
            hash = 31 * hash + exportInputResource.hashCode();
            hash = 31 * hash + exportConfig.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "MagritteExport{"
                + "targetSource: " + targetSource
                + ", exportInputResource: " + exportInputResource
                + ", exportConfig: " + exportConfig
                + "}";
    }

    public static MagritteExport of(
            SourceId targetSource, ExportInputResource exportInputResource, ExportConfig exportConfig) {
        return builder()
                .targetSource(targetSource)
                .exportInputResource(exportInputResource)
                .exportConfig(exportConfig)
                .build();
    }

    private static void validateFields(
            SourceId targetSource, ExportInputResource exportInputResource, ExportConfig exportConfig) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, targetSource, "targetSource");
        missingFields = addFieldIfMissing(missingFields, exportInputResource, "exportInputResource");
        missingFields = addFieldIfMissing(missingFields, exportConfig, "exportConfig");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // A capacity of 3 fits the worst case, where all three required fields are
                // missing.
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
        /**
         * Builder fields start null, which is how build detects a part that was never supplied,
         * including one absent from the JSON.
         */
        private SourceId targetSource;

        private ExportInputResource exportInputResource;

        private ExportConfig exportConfig;

        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies all three parts from an export that has already been built. Its fields are
         * non-null, so the setters' null checks cannot fail.
         */
        public Builder from(MagritteExport other) {
            checkNotBuilt();
            targetSource(other.getTargetSource());
            exportInputResource(other.getExportInputResource());
            exportConfig(other.getExportConfig());
            return this;
        }

        /**
         * No Nulls setting applies here, so an explicit JSON null reaches this setter and is
         * rejected here rather than in build. The same holds for the other two setters.
         */
        @JsonSetter("targetSource")
        public Builder targetSource(@Nonnull SourceId targetSource) {
            checkNotBuilt();
            this.targetSource = Preconditions.checkNotNull(targetSource, "targetSource cannot be null");
            return this;
        }

        @JsonSetter("exportInputResource")
        public Builder exportInputResource(@Nonnull ExportInputResource exportInputResource) {
            checkNotBuilt();
            this.exportInputResource =
                    Preconditions.checkNotNull(exportInputResource, "exportInputResource cannot be null");
            return this;
        }

        @JsonSetter("exportConfig")
        public Builder exportConfig(@Nonnull ExportConfig exportConfig) {
            checkNotBuilt();
            this.exportConfig = Preconditions.checkNotNull(exportConfig, "exportConfig cannot be null");
            return this;
        }

        @CheckReturnValue
        public MagritteExport build() {
            checkNotBuilt();
            // Marked before construction, so even a build that throws for missing fields leaves
            // the builder unusable.
            this._buildInvoked = true;
            return new MagritteExport(targetSource, exportInputResource, exportConfig);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
