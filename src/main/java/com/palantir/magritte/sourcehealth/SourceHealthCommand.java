/*
 * Immutable request value wrapping a single SourceConfig, built through of, the nested Builder, or
 * Jackson via that builder. The setter rejects null. If the setter is never called, the private
 * constructor throws with missingFields ["sourceConfig"]. Every builder method refuses to run
 * after build. Unlike the error and result types, it carries no Safe or Unsafe marking, and
 * toString embeds the config's own toString.
 */
package com.palantir.magritte.sourcehealth;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.store.source.api.SourceConfig;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = SourceHealthCommand.Builder.class)
public final class SourceHealthCommand {
    /**
     * Non-null once constructed, so equality and hashing delegate directly to SourceConfig without
     * null checks.
     */
    private final SourceConfig sourceConfig;

    private SourceHealthCommand(SourceConfig sourceConfig) {
        validateFields(sourceConfig);
        this.sourceConfig = sourceConfig;
    }

    @JsonProperty("sourceConfig")
    public SourceConfig getSourceConfig() {
        return sourceConfig;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || other instanceof SourceHealthCommand && equalTo((SourceHealthCommand) other);
    }

    private boolean equalTo(SourceHealthCommand other) {
        return sourceConfig.equals(other.sourceConfig);
    }

    @Override
    public int hashCode() {
        return sourceConfig.hashCode();
    }

    @Override
    public String toString() {
        return "SourceHealthCommand{" + "sourceConfig: " + sourceConfig + "}";
    }

    public static SourceHealthCommand of(SourceConfig sourceConfig) {
        // of(null) fails in the setter's null check rather than with the constructor's
        // missing-field message.
        return builder().sourceConfig(sourceConfig).build();
    }

    private static void validateFields(SourceConfig sourceConfig) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, sourceConfig, "sourceConfig");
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
        /**
         * No default value: JSON lacking sourceConfig leaves it null and build throws.
         */
        private SourceConfig sourceConfig;

        boolean _buildInvoked;

        private Builder() {}

        public Builder from(SourceHealthCommand other) {
            checkNotBuilt();
            sourceConfig(other.getSourceConfig());
            return this;
        }

        @JsonSetter("sourceConfig")
        public Builder sourceConfig(@Nonnull SourceConfig sourceConfig) {
            checkNotBuilt();
            // A JSON null is handed to this setter, since nulls are not skipped, and is rejected
            // here.
            this.sourceConfig = Preconditions.checkNotNull(sourceConfig, "sourceConfig cannot be null");
            return this;
        }

        @CheckReturnValue
        public SourceHealthCommand build() {
            checkNotBuilt();
            // Flagged before construction, so a failed build still makes every later call on this
            // builder fail.
            _buildInvoked = true;
            return new SourceHealthCommand(sourceConfig);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
