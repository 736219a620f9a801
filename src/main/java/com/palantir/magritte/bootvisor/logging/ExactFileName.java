/*
 * Wraps a single required file-name string in an immutable value type that Jackson reads through
 * its single-use builder. The builder rejects null, build checks the field once more in the
 * constructor, and equality and hashing delegate to the string.
 */
package com.palantir.magritte.bootvisor.logging;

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

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Safe
@JsonDeserialize(builder = ExactFileName.Builder.class)
public final class ExactFileName {

    private final String fileName;

    private ExactFileName(String fileName) {
        // Catches a builder whose fileName was never set, reporting it as a missing field.
        validateFields(fileName);

        this.fileName = fileName;
    }

    @JsonProperty("fileName")
    @Safe
    public String getFileName() {
        return fileName;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof ExactFileName && equalTo((ExactFileName) other));
    }

    private boolean equalTo(ExactFileName other) {
        return fileName.equals(other.fileName);
    }

    @Override
    public int hashCode() {
        // Matches equals, which compares only fileName, so two instances with the same name hash
        // alike.
        return fileName.hashCode();
    }

    @Override
    @Safe
    public String toString() {
        return "ExactFileName{" + "fileName: " + fileName + "}";
    }

    public static ExactFileName of(@Safe String fileName) {
        return builder().fileName(fileName).build();
    }

    private static void validateFields(String fileName) {
        List<String> missingFields = null;
        // With one field the list is either null or holds just "fileName".
        missingFields = addFieldIfMissing(missingFields, fileName, "fileName");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(1);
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
        @Safe
        private String fileName;

        private Builder() {}

        /**
         * Copies the field through the checked setter, so it fails if this builder has already
         * built.
         */
        public Builder from(ExactFileName other) {
            checkNotBuilt();
            fileName(other.getFileName());
            return this;
        }

        @JsonSetter("fileName")
        public Builder fileName(@Nonnull @Safe String fileName) {
            checkNotBuilt();
            // Null is refused at once with a null-pointer error, while an unset field is reported
            // later by validateFields.
            this.fileName = Preconditions.checkNotNull(fileName, "fileName cannot be null");
            return this;
        }

        @CheckReturnValue
        public ExactFileName build() {
            checkNotBuilt();
            // After this any setter or a second build fails the checkNotBuilt state check.
            _buildInvoked = true;
            return new ExactFileName(fileName);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        boolean _buildInvoked;
    }
}
