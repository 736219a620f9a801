package com.palantir.magritte.bootvisor.logging;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = FileHarvesterCreationRule.Builder.class)
public final class FileHarvesterCreationRule {
    private final FileMatchRule rule;
    private final FileHarvesterConfig config;
    private final LogEntity entity;

    /**
     * Zero means "not yet computed"; the field is not volatile, so racing threads may each compute
     * it, which is harmless because they all get the same value.
     */
    private int memoizedHashCode;

    private FileHarvesterCreationRule(FileMatchRule rule, FileHarvesterConfig config, LogEntity entity) {
        // Builder setters already reject null, but an unset field is still null here; this check
        // is what reports every missing field at once.
        validateFields(rule, config, entity);
        this.rule = rule;
        this.config = config;
        this.entity = entity;
    }

    /**
     * @return The value of the {@code rule} attribute
     */
    @JsonProperty("rule")
    public FileMatchRule getRule() {
        return rule;
    }

    /**
     * @return The value of the {@code config} attribute
     */
    @JsonProperty("config")
    public FileHarvesterConfig getConfig() {
        return config;
    }

    /**
     * @return The value of the {@code entity} attribute
     */
    @JsonProperty("entity")
    public LogEntity getEntity() {
        return entity;
    }

    /**
     * This instance is equal to all instances of {@code FileHarvesterCreationRule} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof FileHarvesterCreationRule && equalTo((FileHarvesterCreationRule) another);
    }

    /**
     * Called only after the type check in equals, so the cast there cannot fail.
     */
    private boolean equalTo(FileHarvesterCreationRule another) {
        // differing memoized hashes mean the values cannot be equal
        if (memoizedHashCode != 0
                && another.memoizedHashCode != 0
                && memoizedHashCode != another.memoizedHashCode) {
            return false;
        }
        // Compared field by field; the memoized-hash shortcut above only rejects, it never accepts
        // equality.
        return rule.equals(another.rule) && config.equals(another.config) && entity.equals(another.entity);
    }

    /**
     * Returns a hash code value, computed once and memoized.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // A value that truly hashes to 0 is recomputed on every call, since 0 is the "unset"
        // marker; the result is the same each time.
        int h = memoizedHashCode;
        if (h == 0) {
            // Seed 1 and multiplier 31 follow the usual pattern: with hashes r, c, e the result is
            // ((31 + r) * 31 + c) * 31 + e, wrapping on int overflow.
            h = 1;
            h = h * 31 + rule.hashCode();
            h = h * 31 + config.hashCode();
            h = h * 31 + entity.hashCode();
            memoizedHashCode = h;
        }
        return h;
    }

    /**
     * Prints the immutable value {@code FileHarvesterCreationRule} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("FileHarvesterCreationRule{");
        builder.append("rule: ").append(rule).append(", ");
        builder.append("config: ").append(config).append(", ");
        builder.append("entity: ").append(entity);
        builder.append("}");
        return builder.toString();
    }

    /**
     * Construct a new immutable {@code FileHarvesterCreationRule} instance.
     * @param rule The value for the {@code rule} attribute
     * @param config The value for the {@code config} attribute
     * @param entity The value for the {@code entity} attribute
     * @return An immutable FileHarvesterCreationRule instance
     */
    public static FileHarvesterCreationRule of(FileMatchRule rule, FileHarvesterConfig config, LogEntity entity) {
        // Going through the builder means null arguments fail in the setters with a per-field
        // message before validation runs.
        return builder().rule(rule).config(config).entity(entity).build();
    }

    /**
     * Collects all null fields before throwing, so one exception names every missing field, e.g.
     * [rule, entity].
     */
    private static void validateFields(FileMatchRule rule, FileHarvesterConfig config, LogEntity entity) {
        // Stays null while nothing is missing, so the common path allocates no list.
        List<String> missingFields = null;

        missingFields = addFieldIfMissing(missingFields, rule, "rule");

        missingFields = addFieldIfMissing(missingFields, config, "config");

        missingFields = addFieldIfMissing(missingFields, entity, "entity");

        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns the list it was given, or a new one if this is the first missing field; callers must
     * reassign the result.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity 3 fits the largest possible count of missing fields.
                missingFields = new ArrayList<>(3);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    /**
     * Creates a builder for {@link FileHarvesterCreationRule FileHarvesterCreationRule}.
     * <pre>
     * FileHarvesterCreationRule.builder()
     *    .rule(com.palantir.magritte.bootvisor.logging.FileMatchRule) // required {@link FileHarvesterCreationRule#getRule() rule}
     *    .config(com.palantir.magritte.bootvisor.logging.FileHarvesterConfig) // required {@link FileHarvesterCreationRule#getConfig() config}
     *    .entity(com.palantir.magritte.bootvisor.logging.LogEntity) // required {@link FileHarvesterCreationRule#getEntity() entity}
     *    .build();
     * </pre>
     * @return A new FileHarvesterCreationRule builder
     */
    public static FileHarvesterCreationRule.Builder builder() {
        return new FileHarvesterCreationRule.Builder();
    }

    /**
     * Builds instances of type {@link FileHarvesterCreationRule FileHarvesterCreationRule}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private @Nullable FileMatchRule rule;
        private @Nullable FileHarvesterConfig config;
        private @Nullable LogEntity entity;

        /**
         * Private so builders are only obtained through builder().
         */
        private Builder() {}

        /**
         * Fill a builder with attribute values from the provided {@code FileHarvesterCreationRule} instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public Builder from(FileHarvesterCreationRule instance) {
            // Copies through the setters, so the same null and already-built checks apply.
            checkNotBuilt();
            rule(instance.getRule());
            config(instance.getConfig());
            entity(instance.getEntity());
            return this;
        }

        /**
         * Initializes the value for the {@link FileHarvesterCreationRule#getRule() rule} attribute.
         * @param rule The value for rule 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("rule")
        public Builder rule(@Nonnull FileMatchRule rule) {
            checkNotBuilt();
            this.rule = Preconditions.checkNotNull(rule, "rule cannot be null");
            return this;
        }

        /**
         * Initializes the value for the {@link FileHarvesterCreationRule#getConfig() config} attribute.
         * @param config The value for config 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("config")
        public Builder config(@Nonnull FileHarvesterConfig config) {
            checkNotBuilt();
            this.config = Preconditions.checkNotNull(config, "config cannot be null");
            return this;
        }

        /**
         * Initializes the value for the {@link FileHarvesterCreationRule#getEntity() entity} attribute.
         * @param entity The value for entity 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("entity")
        public Builder entity(@Nonnull LogEntity entity) {
            checkNotBuilt();
            this.entity = Preconditions.checkNotNull(entity, "entity cannot be null");
            return this;
        }

        /**
         * Builds a new {@link FileHarvesterCreationRule FileHarvesterCreationRule}.
         * @return An immutable instance of FileHarvesterCreationRule
         * @throws SafeIllegalArgumentException if any required attributes are missing
         */
        @CheckReturnValue
        public FileHarvesterCreationRule build() {
            checkNotBuilt();
            // Set before construction, so even if the constructor throws for a missing field this
            // builder cannot be reused.
            _buildInvoked = true;
            return new FileHarvesterCreationRule(rule, config, entity);
        }

        /**
         * Package-private flag; once true, every setter and build throw IllegalStateException.
         */
        boolean _buildInvoked;

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
