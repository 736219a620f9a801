/*
 * Pairs a required safe-metadata object with an optional unsafe-parameters block as an immutable
 * event value, built only through the nested Builder that Jackson also uses for deserialization.
 * The builder starts unsafeParams at Optional.empty() and skips JSON nulls for it, so an absent or
 * null unsafeParams property yields an empty Optional rather than a failure. safeEventMetadata
 * must be set explicitly or build throws. equals and hashCode cover both fields; the hash is
 * computed lazily and cached, and equalTo uses cached hashes as a quick mismatch test.
 */
package com.palantir.magritte.bootvisor.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Arg;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = BootvisorConfigurationChangeEvent.Builder.class)
public final class BootvisorConfigurationChangeEvent {
    private final BootvisorConfigurationChangeSafeEventMetadata safeEventMetadata;
    private final Optional<BootvisorConfigurationChangeEventUnsafeParams> unsafeParams;

    /**
     * Zero doubles as "not yet computed", so an object whose real hash is 0 recomputes it on every
     * call.
     */
    private int memoizedHashCode;

    private BootvisorConfigurationChangeEvent(
            BootvisorConfigurationChangeSafeEventMetadata safeEventMetadata,
            Optional<BootvisorConfigurationChangeEventUnsafeParams> unsafeParams) {
        // Checking before assignment means a failed validation leaves no partially built object
        // behind.
        validateFields(safeEventMetadata, unsafeParams);
        this.safeEventMetadata = safeEventMetadata;
        this.unsafeParams = unsafeParams;
    }

    @JsonProperty("safeEventMetadata")
    public BootvisorConfigurationChangeSafeEventMetadata getSafeEventMetadata() {
        return safeEventMetadata;
    }

    @JsonProperty("unsafeParams")
    public Optional<BootvisorConfigurationChangeEventUnsafeParams> getUnsafeParams() {
        return unsafeParams;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof BootvisorConfigurationChangeEvent
                        && equalTo((BootvisorConfigurationChangeEvent) other));
    }

    private boolean equalTo(BootvisorConfigurationChangeEvent other) {
        // The fields are skipped only when both sides already hold a cached hash and the two
        // differ. If the hashes are equal or either side has not cached one yet, the full field
        // comparison decides.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return safeEventMetadata.equals(other.safeEventMetadata) && unsafeParams.equals(other.unsafeParams);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Combines the fields with multiplier 31: h = 31 * (31 * 1 + metadataHash) +
            // paramsHash = 961 + 31 * metadataHash + paramsHash, with int overflow wrapping
            // silently.
            int h = 1;
            h = 31 * h + safeEventMetadata.hashCode();
            h = 31 * h + unsafeParams.hashCode();
            result = h;
            // Caching here lets later hashCode and equalTo calls skip recomputation; the race
            // between threads is harmless because every thread computes the value from the same
            // final fields.
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "BootvisorConfigurationChangeEvent{"
                + "safeEventMetadata: " + safeEventMetadata
                + ", unsafeParams: " + unsafeParams
                + "}";
    }

    /**
     * Optional.of means this factory can never produce an empty unsafeParams. A null unsafeParams
     * argument throws NullPointerException inside Optional.of, before the builder's own check
     * runs.
     */
    public static BootvisorConfigurationChangeEvent of(
            BootvisorConfigurationChangeSafeEventMetadata safeEventMetadata,
            BootvisorConfigurationChangeEventUnsafeParams unsafeParams) {
        return builder()
                .safeEventMetadata(safeEventMetadata)
                .unsafeParams(Optional.of(unsafeParams))
                .build();
    }

    /**
     * Through Builder the Optional is never null, because it defaults to empty and both setters
     * reject null. So in practice the missing list can only name safeEventMetadata. Example: a
     * fresh builder built at once throws with missingFields = [safeEventMetadata].
     */
    private static void validateFields(
            BootvisorConfigurationChangeSafeEventMetadata safeEventMetadata,
            Optional<BootvisorConfigurationChangeEventUnsafeParams> unsafeParams) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, safeEventMetadata, "safeEventMetadata");
        missingFields = addFieldIfMissing(missingFields, unsafeParams, "unsafeParams");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    new Arg[] {SafeArg.of("missingFields", missingFields)});
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity 2 matches the number of fields checked.
                missingFields = new ArrayList<>(2);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    /**
     * @return a new BootvisorConfigurationChangeEvent builder
     */
    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private BootvisorConfigurationChangeSafeEventMetadata safeEventMetadata;
        /**
         * Defaulting to empty is what makes unsafeParams optional: build succeeds even if no
         * setter for it is called.
         */
        private Optional<BootvisorConfigurationChangeEventUnsafeParams> unsafeParams = Optional.empty();

        /**
         * Set by build; once true, every setter, from and build fail in checkNotBuilt.
         */
        boolean _buildInvoked;

        private Builder() {
        }

        /**
         * Copies the Optional as is, so an empty unsafeParams stays empty in the copy.
         */
        public Builder from(BootvisorConfigurationChangeEvent other) {
            checkNotBuilt();
            safeEventMetadata(other.getSafeEventMetadata());
            unsafeParams(other.getUnsafeParams());
            return this;
        }

        @JsonSetter("safeEventMetadata")
        public Builder safeEventMetadata(
                @Nonnull BootvisorConfigurationChangeSafeEventMetadata safeEventMetadata) {
            checkNotBuilt();
            this.safeEventMetadata =
                    Preconditions.checkNotNull(safeEventMetadata, "safeEventMetadata cannot be null");
            return this;
        }

        /**
         * Nulls.SKIP leaves the empty default in place for an explicit JSON null, instead of
         * passing null to checkNotNull and failing deserialization.
         */
        @JsonSetter(value = "unsafeParams", nulls = Nulls.SKIP)
        public Builder unsafeParams(
                @Nonnull Optional<BootvisorConfigurationChangeEventUnsafeParams> unsafeParams) {
            checkNotBuilt();
            this.unsafeParams = Preconditions.checkNotNull(unsafeParams, "unsafeParams cannot be null");
            return this;
        }

        /**
         * This overload takes a bare value and always stores a present Optional. Clearing the
         * field back to empty needs the Optional overload.
         */
        public Builder unsafeParams(
                @Nonnull BootvisorConfigurationChangeEventUnsafeParams unsafeParams) {
            checkNotBuilt();
            this.unsafeParams = Optional.of(
                    Preconditions.checkNotNull(unsafeParams, "unsafeParams cannot be null"));
            return this;
        }

        @CheckReturnValue
        public BootvisorConfigurationChangeEvent build() {
            // The flag is set before construction, so a builder whose build failed validation
            // stays spent.
            checkNotBuilt();
            _buildInvoked = true;
            return new BootvisorConfigurationChangeEvent(safeEventMetadata, unsafeParams);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
