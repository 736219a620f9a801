/*
 * Holds a single required SourceConfig as an immutable value that Jackson writes through the
 * getter and reads through the nested single-use Builder. Every construction path, whether of(),
 * from() or JSON, ends in Builder.build(), which passes the stored field to the private
 * constructor, where validateFields rejects a missing config. Equality, hashing and the text form
 * all delegate to that one config, and no hash is cached.
 */
package com.palantir.magritte.validation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.palantir.magritte.store.source.api.SourceConfig;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Jackson builds instances through the Builder's setters, so JSON input gets the same null and
 * missing-field checks as Java callers.
 */
@JsonDeserialize(builder = ValidateSourceCommand.Builder.class)
public final class ValidateSourceCommand {
    private final SourceConfig sourceConfig;

    private ValidateSourceCommand(SourceConfig sourceConfig) {
        validateFields(sourceConfig);
        this.sourceConfig = sourceConfig;
    }

    @JsonProperty("sourceConfig")
    public SourceConfig getSourceConfig() {
        return sourceConfig;
    }

    @java.lang.Override
    public boolean equals(@Nullable java.lang.Object other) {
        // An identical reference matches at once; otherwise only another ValidateSourceCommand can
        // match, and null fails the instanceof test.
        return this == other || (other instanceof ValidateSourceCommand && equalTo((ValidateSourceCommand) other));
    }

    private boolean equalTo(final ValidateSourceCommand other) {
        return sourceConfig.equals(other.sourceConfig);
    }

    @java.lang.Override
    public int hashCode() {
        return sourceConfig.hashCode();
    }

    @java.lang.Override
    public String toString() {
        return "ValidateSourceCommand{sourceConfig: " + sourceConfig + "}";
    }

    @java.lang.SuppressWarnings("checkstyle:FinalParameters")
    public static ValidateSourceCommand of(SourceConfig sourceConfig) {
        return builder().sourceConfig(sourceConfig).build();
    }

    /**
     * Collects the names of null fields. With sourceConfig absent the list is [sourceConfig], and
     * the exception carries that list as a SafeArg named missingFields.
     */
    private static void validateFields(SourceConfig sourceConfig) {
        java.util.List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, sourceConfig, "sourceConfig");
        if (missingFields != null) {
            throw new com.palantir.logsafe.exceptions.SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    com.palantir.logsafe.SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * The list is created only for the first missing field, so it stays null when every field is
     * set, and the caller's null check then means nothing is missing.
     */
    private static java.util.List<String> addFieldIfMissing(
            java.util.List<String> prev, Object fieldValue, String fieldName) {
        java.util.List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new java.util.ArrayList<>(1);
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
        private SourceConfig sourceConfig;

        /**
         * build() sets this flag, and checkNotBuilt then makes every setter, from() and any second
         * build() fail, so each builder yields at most one object.
         */
        boolean _buildInvoked;

        private Builder() {}

        public Builder from(ValidateSourceCommand other) {
            checkNotBuilt();
            sourceConfig(other.getSourceConfig());
            return this;
        }

        @JsonSetter("sourceConfig")
        public Builder sourceConfig(@Nonnull SourceConfig sourceConfig) {
            checkNotBuilt();
            this.sourceConfig =
                    com.palantir.logsafe.Preconditions.checkNotNull(sourceConfig, "sourceConfig cannot be null");
            return this;
        }

        @com.google.errorprone.annotations.CheckReturnValue
        public ValidateSourceCommand build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new ValidateSourceCommand(sourceConfig);
        }

        private void checkNotBuilt() {
            com.palantir.logsafe.Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
