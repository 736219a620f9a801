/*
 * Carries a parent resource identifier, a ResourceLocator and an optional exportViaSources flag as
 * an immutable request marked @Safe for logging. Jackson writes it under those three keys and
 * reads it through the nested Builder. parentRid and locator must be set before build(), while
 * exportViaSources defaults to Optional.empty(), so leaving it out is allowed. The flag can be set
 * either as an Optional or as a plain boolean. Each builder builds once and then rejects every
 * call. Equality covers all three fields, with a lazily cached hash.
 */
package com.palantir.magritte.exports.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.ri.ResourceIdentifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Safe
@JsonDeserialize(builder = CreateHiddenExportResourceRequest.Builder.class)
public final class CreateHiddenExportResourceRequest {
    @JsonProperty("parentRid")
    @Safe
    public ResourceIdentifier getParentRid() {
        return parentRid;
    }

    @JsonProperty("locator")
    public ResourceLocator getLocator() {
        return locator;
    }

    @JsonProperty("exportViaSources")
    @Safe
    public Optional<Boolean> getExportViaSources() {
        return exportViaSources;
    }

    private final ResourceIdentifier parentRid;

    private final ResourceLocator locator;

    /**
     * Absence is represented by Optional.empty(), not null, so equalTo and hashCode can call
     * methods on it directly.
     */
    private final Optional<@Safe Boolean> exportViaSources;

    private CreateHiddenExportResourceRequest(
            ResourceIdentifier _parentRid,
            ResourceLocator _locator,
            Optional<@Safe Boolean> _exportViaSources) {
        // exportViaSources is checked like the others, but the builder always holds a non-null
        // Optional, so through build() only parentRid or locator can trigger the exception.
        validateFields(_parentRid, _locator, _exportViaSources);
        this.parentRid = _parentRid;
        this.locator = _locator;
        this.exportViaSources = _exportViaSources;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof CreateHiddenExportResourceRequest
                        && equalTo((CreateHiddenExportResourceRequest) other));
    }

    /**
     * Zero means the hash has not been computed; a genuine hash of 0 is just recomputed on later
     * calls.
     */
    private int memoizedHashCode;

    private boolean equalTo(CreateHiddenExportResourceRequest other) {
        // If both sides have cached hashes and they differ, the requests cannot be equal and the
        // field comparisons are skipped.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return parentRid.equals(other.parentRid)
                && locator.equals(other.locator)
                && exportViaSources.equals(other.exportViaSources);
    }

    @Override
    public int hashCode() {
        if (memoizedHashCode == 0) {
            // Folds parentRid, locator and exportViaSources in that order with multiplier 31.
            // Optional.empty() hashes to 0, so an absent flag adds nothing in the last step.
            int hash = 1;
            hash = 31 * hash + parentRid.hashCode();
            hash = 31 * hash + locator.hashCode();
            hash = 31 * hash + exportViaSources.hashCode();
            memoizedHashCode = hash;
        }
        return memoizedHashCode;
    }

    @Override
    @Safe
    public String toString() {
        return "CreateHiddenExportResourceRequest{"
                + "parentRid: " + parentRid
                + ", locator: " + locator
                + ", exportViaSources: " + exportViaSources
                + "}";
    }

    /**
     * Takes a primitive boolean, so requests made this way always have exportViaSources present;
     * use the builder to leave the flag empty.
     */
    public static CreateHiddenExportResourceRequest of(
            @Safe ResourceIdentifier parentRid, ResourceLocator locator, @Safe boolean exportViaSources) {
        return builder()
                .parentRid(parentRid)
                .locator(locator)
                .exportViaSources(Optional.of(exportViaSources))
                .build();
    }

    private static void validateFields(
            ResourceIdentifier _parentRid,
            ResourceLocator _locator,
            Optional<@Safe Boolean> _exportViaSources) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, _parentRid, "parentRid");
        missingFields = addFieldIfMissing(missingFields, _locator, "locator");
        missingFields = addFieldIfMissing(missingFields, _exportViaSources, "exportViaSources");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Capacity 3 matches the checked fields; with parentRid and locator both unset, the list
     * becomes ["parentRid", "locator"].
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
         * Required, like locator: both stay null until set and are caught by validation in
         * build().
         */
        @Safe
        private ResourceIdentifier parentRid;

        private ResourceLocator locator;

        /**
         * Defaults to empty, so JSON without "exportViaSources" and builders that never set it
         * still pass validation.
         */
        private Optional<@Safe Boolean> exportViaSources = Optional.empty();

        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies all three fields, including an empty flag, which overwrites any exportViaSources
         * value set earlier on this builder.
         */
        public Builder from(CreateHiddenExportResourceRequest other) {
            checkNotBuilt();
            parentRid(other.getParentRid());
            locator(other.getLocator());
            exportViaSources(other.getExportViaSources());
            return this;
        }

        @JsonSetter("parentRid")
        public Builder parentRid(@Nonnull @Safe ResourceIdentifier _parentRid) {
            checkNotBuilt();
            this.parentRid = Preconditions.checkNotNull(_parentRid, "parentRid cannot be null");
            return this;
        }

        @JsonSetter("locator")
        public Builder locator(@Nonnull ResourceLocator _locator) {
            checkNotBuilt();
            this.locator = Preconditions.checkNotNull(_locator, "locator cannot be null");
            return this;
        }

        /**
         * Nulls.SKIP keeps the current value when the JSON holds null; an explicit null passed
         * from Java still fails the check below.
         */
        @JsonSetter(value = "exportViaSources", nulls = Nulls.SKIP)
        public Builder exportViaSources(@Nonnull Optional<@Safe Boolean> _exportViaSources) {
            checkNotBuilt();
            this.exportViaSources =
                    Preconditions.checkNotNull(_exportViaSources, "exportViaSources cannot be null");
            return this;
        }

        /**
         * Wraps the primitive, so afterwards the flag is present whether it is true or false.
         */
        public Builder exportViaSources(@Safe boolean _exportViaSources) {
            checkNotBuilt();
            this.exportViaSources = Optional.of(_exportViaSources);
            return this;
        }

        @CheckReturnValue
        public CreateHiddenExportResourceRequest build() {
            // The flag is set before construction, so a build that fails validation still locks
            // this builder.
            checkNotBuilt();
            _buildInvoked = true;
            return new CreateHiddenExportResourceRequest(parentRid, locator, exportViaSources);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
