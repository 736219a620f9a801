package com.palantir.magritte.bootvisor.logging;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.SafeLong;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = HarvesterConfig.Builder.class)
public final class HarvesterConfig {
    private final SafeLong watchPeriodMs;
    private final String pathToWatch;
    private final List<FileHarvesterCreationRule> fileHarvesterCreationRules;

    /**
     * Zero means "not yet computed"; concurrent first calls may each compute it, which is harmless
     * since the value is deterministic.
     */
    private int memoizedHashCode;

    private HarvesterConfig(
            SafeLong watchPeriodMs, String pathToWatch, List<FileHarvesterCreationRule> fileHarvesterCreationRules) {
        validateFields(watchPeriodMs, pathToWatch, fileHarvesterCreationRules);
        this.watchPeriodMs = watchPeriodMs;
        this.pathToWatch = pathToWatch;
        // Wraps the builder's list, so the builder must not change it afterwards; the
        // already-built check ensures it cannot.
        this.fileHarvesterCreationRules = ConjureCollections.unmodifiableList(fileHarvesterCreationRules);
    }

    /**
     * @return The value of the {@code watchPeriodMs} attribute
     */
    @JsonProperty("watchPeriodMs")
    @Safe
    public SafeLong getWatchPeriodMs() {
        return watchPeriodMs;
    }

    /**
     * @return The value of the {@code pathToWatch} attribute
     */
    @JsonProperty("pathToWatch")
    @Safe
    public String getPathToWatch() {
        return pathToWatch;
    }

    /**
     * A list of {@link FileHarvesterCreationRule}.
     * @return The value of the {@code fileHarvesterCreationRules} attribute
     */
    @JsonProperty("fileHarvesterCreationRules")
    public List<FileHarvesterCreationRule> getFileHarvesterCreationRules() {
        return fileHarvesterCreationRules;
    }

    /**
     * This instance is equal to all instances of {@code HarvesterConfig} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof HarvesterConfig && equalTo((HarvesterConfig) another);
    }

    private boolean equalTo(HarvesterConfig another) {
        // differing memoized hashes mean the values cannot be equal
        if (memoizedHashCode != 0
                && another.memoizedHashCode != 0
                && memoizedHashCode != another.memoizedHashCode) {
            return false;
        }
        // The memoized-hash shortcut above only rejects; equality always rests on these field
        // comparisons.
        return watchPeriodMs.equals(another.watchPeriodMs)
                && pathToWatch.equals(another.pathToWatch)
                && fileHarvesterCreationRules.equals(another.fileHarvesterCreationRules);
    }

    /**
     * Returns a hash code value, computed once and memoized.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // A hash that really equals 0 is simply recomputed on each call.
        int h = memoizedHashCode;
        if (h == 0) {
            h = 1;
            h = h * 31 + watchPeriodMs.hashCode();
            h = h * 31 + pathToWatch.hashCode();
            // List hash depends on element order, so the same rules in a different order give a
            // different hash and are unequal.
            h = h * 31 + fileHarvesterCreationRules.hashCode();
            memoizedHashCode = h;
        }
        return h;
    }

    /**
     * Prints the immutable value {@code HarvesterConfig} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("HarvesterConfig{");
        builder.append("watchPeriodMs: ").append(watchPeriodMs).append(", ");
        builder.append("pathToWatch: ").append(pathToWatch).append(", ");
        builder.append("fileHarvesterCreationRules: ").append(fileHarvesterCreationRules);
        builder.append("}");
        return builder.toString();
    }

    /**
     * Construct a new immutable {@code HarvesterConfig} instance.
     * @param watchPeriodMs The value for the {@code watchPeriodMs} attribute
     * @param pathToWatch The value for the {@code pathToWatch} attribute
     * @param fileHarvesterCreationRules The value for the {@code fileHarvesterCreationRules} attribute
     * @return An immutable HarvesterConfig instance
     */
    public static HarvesterConfig of(
            @Safe SafeLong watchPeriodMs,
            @Safe String pathToWatch,
            List<FileHarvesterCreationRule> fileHarvesterCreationRules) {
        return builder()
                .watchPeriodMs(watchPeriodMs)
                .pathToWatch(pathToWatch)
                .fileHarvesterCreationRules(fileHarvesterCreationRules)
                .build();
    }

    /**
     * Collects every null field before throwing so one exception lists all that are missing.
     */
    private static void validateFields(
            SafeLong watchPeriodMs, String pathToWatch, List<FileHarvesterCreationRule> fileHarvesterCreationRules) {
        List<String> missingFields = null;

        missingFields = addFieldIfMissing(missingFields, watchPeriodMs, "watchPeriodMs");

        missingFields = addFieldIfMissing(missingFields, pathToWatch, "pathToWatch");

        // The builder starts with an empty list, so this field is reported only if it is somehow
        // null at build time.
        missingFields = addFieldIfMissing(missingFields, fileHarvesterCreationRules, "fileHarvesterCreationRules");

        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Callers must keep the returned list; it is created only when the first null field is found.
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

    /**
     * Creates a builder for {@link HarvesterConfig HarvesterConfig}.
     * <pre>
     * HarvesterConfig.builder()
     *    .watchPeriodMs(SafeLong) // required {@link HarvesterConfig#getWatchPeriodMs() watchPeriodMs}
     *    .pathToWatch(String) // required {@link HarvesterConfig#getPathToWatch() pathToWatch}
     *    .fileHarvesterCreationRules(com.palantir.magritte.bootvisor.logging.FileHarvesterCreationRule) // {@link HarvesterConfig#getFileHarvesterCreationRules() fileHarvesterCreationRules}
     *    .build();
     * </pre>
     * @return A new HarvesterConfig builder
     */
    public static HarvesterConfig.Builder builder() {
        return new HarvesterConfig.Builder();
    }

    /**
     * Builds instances of type {@link HarvesterConfig HarvesterConfig}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        @Safe
        private SafeLong watchPeriodMs;

        @Safe
        private String pathToWatch;

        /**
         * Starts empty, so a config built without any rule has an empty list, not a missing field.
         */
        private List<FileHarvesterCreationRule> fileHarvesterCreationRules = ConjureCollections.newList();

        private Builder() {}

        /**
         * Fill a builder with attribute values from the provided {@code HarvesterConfig} instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public HarvesterConfig.Builder from(HarvesterConfig instance) {
            checkNotBuilt();
            watchPeriodMs(instance.getWatchPeriodMs());
            pathToWatch(instance.getPathToWatch());
            // Replaces, not appends, any rules already added to this builder.
            fileHarvesterCreationRules(instance.getFileHarvesterCreationRules());
            return this;
        }

        /**
         * Initializes the value for the {@link HarvesterConfig#getWatchPeriodMs() watchPeriodMs} attribute.
         * @param watchPeriodMs The value for watchPeriodMs 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("watchPeriodMs")
        public HarvesterConfig.Builder watchPeriodMs(@Nonnull @Safe SafeLong watchPeriodMs) {
            checkNotBuilt();
            this.watchPeriodMs = Preconditions.checkNotNull(watchPeriodMs, "watchPeriodMs cannot be null");
            return this;
        }

        /**
         * Initializes the value for the {@link HarvesterConfig#getPathToWatch() pathToWatch} attribute.
         * @param pathToWatch The value for pathToWatch 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("pathToWatch")
        public HarvesterConfig.Builder pathToWatch(@Nonnull @Safe String pathToWatch) {
            checkNotBuilt();
            this.pathToWatch = Preconditions.checkNotNull(pathToWatch, "pathToWatch cannot be null");
            return this;
        }

        /**
         * Sets or replaces all elements for {@link HarvesterConfig#getFileHarvesterCreationRules() fileHarvesterCreationRules} list.
         * @param elements An iterable of fileHarvesterCreationRules elements to set
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter(value = "fileHarvesterCreationRules", nulls = Nulls.SKIP)
        public HarvesterConfig.Builder fileHarvesterCreationRules(
                @Nonnull Iterable<FileHarvesterCreationRule> elements) {
            checkNotBuilt();
            // Takes a fresh copy, so later changes to the caller's iterable do not reach this
            // builder.
            this.fileHarvesterCreationRules = ConjureCollections.newList(
                    Preconditions.checkNotNull(elements, "fileHarvesterCreationRules cannot be null"));
            return this;
        }

        /**
         * Adds all elements of an iterable to {@link HarvesterConfig#getFileHarvesterCreationRules() fileHarvesterCreationRules} list.
         * @param elements An iterable of fileHarvesterCreationRules elements
         * @return {@code this} builder for use in a chained invocation
         */
        public HarvesterConfig.Builder addAllFileHarvesterCreationRules(
                @Nonnull Iterable<FileHarvesterCreationRule> elements) {
            checkNotBuilt();
            // Appends to the existing list; repeated calls accumulate, and duplicates are kept.
            ConjureCollections.addAll(
                    this.fileHarvesterCreationRules,
                    Preconditions.checkNotNull(elements, "fileHarvesterCreationRules cannot be null"));
            return this;
        }

        /**
         * Adds one element to {@link HarvesterConfig#getFileHarvesterCreationRules() fileHarvesterCreationRules} list.
         * @param element A fileHarvesterCreationRules element
         * @return {@code this} builder for use in a chained invocation
         */
        public HarvesterConfig.Builder fileHarvesterCreationRules(FileHarvesterCreationRule element) {
            checkNotBuilt();
            // Unlike the other setters this one has no null check, so a null element is stored in
            // the list.
            this.fileHarvesterCreationRules.add(element);
            return this;
        }

        /**
         * Builds a new {@link HarvesterConfig HarvesterConfig}.
         * @return An immutable instance of HarvesterConfig
         * @throws SafeIllegalArgumentException if any required attributes are missing
         */
        @CheckReturnValue
        public HarvesterConfig build() {
            checkNotBuilt();
            // Marked before construction, so a failed build still leaves the builder unusable.
            _buildInvoked = true;
            return new HarvesterConfig(watchPeriodMs, pathToWatch, fileHarvesterCreationRules);
        }

        /**
         * Once true, every setter and build throw IllegalStateException.
         */
        boolean _buildInvoked;

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
