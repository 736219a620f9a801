/*
 * Holds the text content of one service's configuration file as an immutable value. Instances are
 * created through the single-use Builder or through of, which wraps the builder, and Jackson
 * deserialises through the same Builder while ignoring unknown JSON properties. The constructor
 * validates that the content was set, so a builder whose setter was never called fails at build.
 */
package com.palantir.magritte.bootvisor.config;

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
@JsonDeserialize(
    builder = ServiceConfig.Builder.class
)
public final class ServiceConfig {
    private final String fileContent;

    private ServiceConfig(String fileContent) {
        // Runs before the assignment, so a ServiceConfig with null content can never exist.
        validateFields(fileContent);
        this.fileContent = fileContent;
    }

    @JsonProperty("fileContent")
    @Unsafe
    public String getFileContent() {
        return fileContent;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof ServiceConfig && equalTo((ServiceConfig) other));
    }

    private boolean equalTo(ServiceConfig other) {
        return fileContent.equals(other.fileContent);
    }

    @Override
    public int hashCode() {
        return fileContent.hashCode();
    }

    @Override
    @Unsafe
    public String toString() {
        // Includes the full file content, which is why this method is marked @Unsafe.
        return "ServiceConfig{" + "fileContent: " + fileContent + "}";
    }

    /**
     * Shortcut for builder().fileContent(...).build(); a null argument fails in the setter's null
     * check.
     */
    public static ServiceConfig of(@Unsafe String fileContent) {
        return builder()
                .fileContent(fileContent)
                .build();
    }

    private static void validateFields(String fileContent) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, fileContent, "fileContent");
        // A non-null list means at least one field was missing; here only "fileContent" can be
        // reported.
        if (null != missingFields) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Creates the list only when a field is missing, so it stays null, and nothing is allocated,
     * in the common case where everything is set.
     */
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

    public static ServiceConfig.Builder builder() {
        return new ServiceConfig.Builder();
    }

    @JsonIgnoreProperties(
            ignoreUnknown = true
    )
    public static final class Builder {
        private @Unsafe String fileContent;
        /**
         * Once true, every setter and build throw from checkNotBuilt, making each Builder usable
         * for exactly one instance.
         */
        boolean _buildInvoked;

        private Builder() {
        }

        public ServiceConfig.Builder from(ServiceConfig other) {
            checkNotBuilt();
            fileContent(other.getFileContent());
            return this;
        }

        @JsonSetter("fileContent")
        public ServiceConfig.Builder fileContent(@Nonnull @Unsafe String fileContent) {
            checkNotBuilt();
            this.fileContent = Preconditions.checkNotNull(fileContent, "fileContent cannot be null");
            return this;
        }

        @CheckReturnValue
        public ServiceConfig build() {
            checkNotBuilt();
            // Set before the constructor runs, so even when validation throws because fileContent
            // was never set, this builder cannot be retried.
            _buildInvoked = true;
            return new ServiceConfig(fileContent);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
