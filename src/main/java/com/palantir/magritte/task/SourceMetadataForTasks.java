/*
 * Immutable holder for one required boolean flag, serialized as editTaskWithOnlyViewOnSource and
 * deserialized through the nested Builder. A primitive boolean cannot be null, so the builder
 * records in a separate field whether the flag was ever set. build() refuses to proceed when it
 * was not, so an omitted JSON property or a bare builder().build() fails rather than quietly
 * becoming false.
 */
package com.palantir.magritte.task;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

@Safe
@JsonDeserialize(builder = SourceMetadataForTasks.Builder.class)
public final class SourceMetadataForTasks {
    private final boolean editTaskWithOnlyViewOnSource;

    /**
     * No validation here. The only check for an unset flag lives in the builder, and the value
     * itself has no invalid state.
     */
    private SourceMetadataForTasks(boolean editTaskWithOnlyViewOnSource) {
        this.editTaskWithOnlyViewOnSource = editTaskWithOnlyViewOnSource;
    }

    @Safe @JsonProperty("editTaskWithOnlyViewOnSource")
    public boolean getEditTaskWithOnlyViewOnSource() {
        return editTaskWithOnlyViewOnSource;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof SourceMetadataForTasks && equalTo((SourceMetadataForTasks) other));
    }

    private boolean equalTo(SourceMetadataForTasks other) {
        // The single boolean is the whole state, so comparing it decides equality.
        return editTaskWithOnlyViewOnSource == other.editTaskWithOnlyViewOnSource;
    }

    @Override
    public int hashCode() {
        // Boolean.hashCode gives one fixed value for true and another for false, which matches
        // equality on the single field.
        return Boolean.hashCode(editTaskWithOnlyViewOnSource);
    }

    @Override
    public @Safe String toString() {
        return "SourceMetadataForTasks{editTaskWithOnlyViewOnSource: " + editTaskWithOnlyViewOnSource + "}";
    }

    /**
     * Constructs a new {@link SourceMetadataForTasks} instance.
     */
    public static SourceMetadataForTasks of(@Safe boolean editTaskWithOnlyViewOnSource) {
        return builder()
                .editTaskWithOnlyViewOnSource(editTaskWithOnlyViewOnSource)
                .build();
    }

    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        /**
         * Defaults to false, which is why a separate flag is needed to tell "set to false" apart
         * from "never set".
         */
        private @Safe boolean editTaskWithOnlyViewOnSource;

        boolean _buildInvoked;
        /**
         * The setter turns this true, including when from copies a value across. build reads it to
         * detect a missing flag.
         */
        private boolean _editTaskWithOnlyViewOnSourceInitialized = false;

        private Builder() {}

        public Builder from(SourceMetadataForTasks other) {
            checkNotBuilt();
            editTaskWithOnlyViewOnSource(other.getEditTaskWithOnlyViewOnSource());
            return this;
        }

        /**
         * Sets the value of the editTaskWithOnlyViewOnSource attribute.
         */
        @JsonSetter("editTaskWithOnlyViewOnSource")
        public Builder editTaskWithOnlyViewOnSource(@Safe boolean editTaskWithOnlyViewOnSource) {
            checkNotBuilt();
            this.editTaskWithOnlyViewOnSource = editTaskWithOnlyViewOnSource;
            this._editTaskWithOnlyViewOnSourceInitialized = true;
            return this;
        }

        /**
         * Throws with missingFields [editTaskWithOnlyViewOnSource] when the setter was never
         * called.
         */
        private void validatePrimitiveFieldsHaveBeenInitialized() {
            @Nullable List<String> missingFields = null;
            missingFields = addFieldIfMissing(missingFields,
                    _editTaskWithOnlyViewOnSourceInitialized, "editTaskWithOnlyViewOnSource");
            if (missingFields != null) {
                throw new SafeIllegalArgumentException("Some required fields have not been set",
                        SafeArg.of("missingFields", missingFields));
            }
        }

        /**
         * Returns prev unchanged when the field was initialized. Otherwise it appends the field
         * name to prev, or to a newly allocated list if prev was null, so several checks could
         * share one list.
         */
        private static List<String> addFieldIfMissing(List<String> prev,
                boolean initialized, String fieldName) {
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
        public SourceMetadataForTasks build() {
            checkNotBuilt();
            // The builder is marked as built before validation runs, so a build that throws for
            // the unset flag cannot be retried on the same builder.
            _buildInvoked = true;
            validatePrimitiveFieldsHaveBeenInitialized();
            return new SourceMetadataForTasks(editTaskWithOnlyViewOnSource);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
