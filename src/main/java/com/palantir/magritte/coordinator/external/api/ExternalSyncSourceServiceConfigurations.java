/*
 * Holds five required SourceServiceConfiguration values as an immutable object that Jackson
 * serializes through the annotated getters and deserializes through the nested Builder. Callers
 * get a Builder from builder(), set each field (or copy all five with from), then call build(),
 * which passes the values to the private constructor. The constructor runs validateFields, so an
 * instance exists only with all five fields non-null. A Builder yields at most one instance,
 * because build() sets _buildInvoked and every later setter, from or build call then fails.
 * Equality compares all five fields, and hashCode caches its result in memoizedHashCode so equalTo
 * can reject a mismatch early.
 */
package com.palantir.magritte.coordinator.external.api;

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

@JsonDeserialize(builder = ExternalSyncSourceServiceConfigurations.Builder.class)
@Unsafe
public final class ExternalSyncSourceServiceConfigurations {
    private final SourceServiceConfiguration catalog;

    private final SourceServiceConfiguration compass;

    private final SourceServiceConfiguration dataProxy;

    private final SourceServiceConfiguration metadata;

    private final SourceServiceConfiguration magritteCoordinator;

    /**
     * Cached hash; 0 means it has not been computed yet. It is filled lazily by hashCode and read
     * by equalTo as a quick way to reject a mismatch. A true hash of 0 is simply recomputed on
     * each call.
     */
    private int memoizedHashCode;

    private ExternalSyncSourceServiceConfigurations(
            SourceServiceConfiguration catalog,
            SourceServiceConfiguration compass,
            SourceServiceConfiguration dataProxy,
            SourceServiceConfiguration metadata,
            SourceServiceConfiguration magritteCoordinator) {
        // Validation runs before assignment, so a Builder with unset fields throws once, naming
        // every missing field, instead of producing an instance that holds nulls.
        validateFields(catalog, compass, dataProxy, metadata, magritteCoordinator);
        this.catalog = catalog;
        this.compass = compass;
        this.dataProxy = dataProxy;
        this.metadata = metadata;
        this.magritteCoordinator = magritteCoordinator;
    }

    @JsonProperty("catalog")
    public SourceServiceConfiguration getCatalog() {
        return catalog;
    }

    @JsonProperty("compass")
    public SourceServiceConfiguration getCompass() {
        return compass;
    }

    @JsonProperty("dataProxy")
    public SourceServiceConfiguration getDataProxy() {
        return dataProxy;
    }

    @JsonProperty("metadata")
    public SourceServiceConfiguration getMetadata() {
        return metadata;
    }

    @JsonProperty("magritteCoordinator")
    public SourceServiceConfiguration getMagritteCoordinator() {
        return magritteCoordinator;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof ExternalSyncSourceServiceConfigurations
                        && equalTo((ExternalSyncSourceServiceConfigurations) other));
    }

    private boolean equalTo(ExternalSyncSourceServiceConfigurations other) {
        // Differing hashes prove inequality only when both sides have already cached a nonzero
        // value; a 0 on either side means the field-by-field comparison must still run.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return catalog.equals(other.catalog)
                && compass.equals(other.compass)
                && dataProxy.equals(other.dataProxy)
                && metadata.equals(other.metadata)
                && magritteCoordinator.equals(other.magritteCoordinator);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Folds the fields with multiplier 31 in declaration order, so reordering these lines
            // changes every hash. With field hashes a to e the result is 31^5 + 31^4·a + 31^3·b +
            // 31^2·c + 31·d + e, and int overflow simply wraps.
            int hash = 1;
            hash = 31 * hash + catalog.hashCode();
            hash = 31 * hash + compass.hashCode();
            hash = 31 * hash + dataProxy.hashCode();
            hash = 31 * hash + metadata.hashCode();
            hash = 31 * hash + magritteCoordinator.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "ExternalSyncSourceServiceConfigurations{catalog: " + catalog + ", compass: " + compass
                + ", dataProxy: " + dataProxy + ", metadata: " + metadata + ", magritteCoordinator: "
                + magritteCoordinator + "}";
    }

    private static void validateFields(
            SourceServiceConfiguration catalog,
            SourceServiceConfiguration compass,
            SourceServiceConfiguration dataProxy,
            SourceServiceConfiguration metadata,
            SourceServiceConfiguration magritteCoordinator) {
        // Starts as null so that the path where every field is present allocates nothing. Example:
        // with catalog and metadata null, the exception lists [catalog, metadata].
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, catalog, "catalog");
        missingFields = addFieldIfMissing(missingFields, compass, "compass");
        missingFields = addFieldIfMissing(missingFields, dataProxy, "dataProxy");
        missingFields = addFieldIfMissing(missingFields, metadata, "metadata");
        missingFields = addFieldIfMissing(missingFields, magritteCoordinator, "magritteCoordinator");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns prev unchanged when fieldValue is non-null. Otherwise it appends fieldName, first
     * creating a list sized for all five fields if none exists yet. Callers must reassign the
     * returned list.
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

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private SourceServiceConfiguration catalog;

        private SourceServiceConfiguration compass;

        private SourceServiceConfiguration dataProxy;

        private SourceServiceConfiguration metadata;

        private SourceServiceConfiguration magritteCoordinator;

        /**
         * Set by build(). Once it is true, checkNotBuilt makes every setter, from and build throw.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies through the public setters, so each value is null-checked again. Chaining, as in
         * from(x).catalog(c).build(), derives a modified copy.
         */
        public Builder from(ExternalSyncSourceServiceConfigurations other) {
            checkNotBuilt();
            catalog(other.getCatalog());
            compass(other.getCompass());
            dataProxy(other.getDataProxy());
            metadata(other.getMetadata());
            magritteCoordinator(other.getMagritteCoordinator());
            return this;
        }

        @JsonSetter("catalog")
        public Builder catalog(@Nonnull SourceServiceConfiguration catalog) {
            checkNotBuilt();
            // Rejects null at once, so a JSON null for this property fails here rather than at
            // build().
            this.catalog = Preconditions.checkNotNull(catalog, "catalog cannot be null");
            return this;
        }

        @JsonSetter("compass")
        public Builder compass(@Nonnull SourceServiceConfiguration compass) {
            checkNotBuilt();
            this.compass = Preconditions.checkNotNull(compass, "compass cannot be null");
            return this;
        }

        @JsonSetter("dataProxy")
        public Builder dataProxy(@Nonnull SourceServiceConfiguration dataProxy) {
            checkNotBuilt();
            this.dataProxy = Preconditions.checkNotNull(dataProxy, "dataProxy cannot be null");
            return this;
        }

        @JsonSetter("metadata")
        public Builder metadata(@Nonnull SourceServiceConfiguration metadata) {
            checkNotBuilt();
            this.metadata = Preconditions.checkNotNull(metadata, "metadata cannot be null");
            return this;
        }

        @JsonSetter("magritteCoordinator")
        public Builder magritteCoordinator(@Nonnull SourceServiceConfiguration magritteCoordinator) {
            checkNotBuilt();
            this.magritteCoordinator = Preconditions.checkNotNull(magritteCoordinator, "magritteCoordinator cannot be null");
            return this;
        }

        @CheckReturnValue
        public ExternalSyncSourceServiceConfigurations build() {
            checkNotBuilt();
            // The flag is set before construction, so this Builder cannot be reused even when the
            // constructor throws for missing fields.
            _buildInvoked = true;
            return new ExternalSyncSourceServiceConfigurations(catalog, compass, dataProxy, metadata, magritteCoordinator);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
