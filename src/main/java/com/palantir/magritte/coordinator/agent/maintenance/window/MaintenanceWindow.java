/*
 * Immutable maintenance window made of a time zone, a set of TimeInterval values, an optional
 * free-text description and optional UpgradeSettings. Both the class and its toString are marked
 * @Unsafe. Instances come only from the one-shot Builder, which Jackson also uses for JSON. The
 * builder starts with an empty interval set and empty Optionals, so zoneId is the only field
 * build() can find missing. The constructor wraps the builder's set in an unmodifiable view, and
 * equals and hashCode use all four fields, with the hash cached after first use.
 */
package com.palantir.magritte.coordinator.agent.maintenance.window;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(
        builder = MaintenanceWindow.Builder.class)
public final class MaintenanceWindow {
    private final ZoneId zoneId;
    private final Set<TimeInterval> timeIntervals;
    private final Optional<@Unsafe String> description;
    private final Optional<UpgradeSettings> upgradeSettings;

    /**
     * Cached hash; 0 means not computed yet, so a zero real hash is recomputed each call.
     */
    private int memoizedHashCode;

    private MaintenanceWindow(
            ZoneId zoneId,
            Set<TimeInterval> timeIntervals,
            Optional<@Unsafe String> description,
            Optional<UpgradeSettings> upgradeSettings) {
        // Only zoneId can be null here when coming from the builder, because the other three start
        // non-null and their setters reject null; a builder that never set zoneId fails with
        // missingFields [zoneId].
        validateFields(zoneId, timeIntervals, description, upgradeSettings);
        this.zoneId = zoneId;
        // Wraps rather than copies the builder's set. Every builder mutator fails after build(),
        // so the builder can no longer change the set behind this view, and callers of
        // getTimeIntervals cannot modify it through the view.
        this.timeIntervals = Collections.unmodifiableSet(timeIntervals);
        this.description = description;
        this.upgradeSettings = upgradeSettings;
    }

    @JsonProperty("zoneId")
    public ZoneId getZoneId() {
        return this.zoneId;
    }

    @JsonProperty("timeIntervals")
    public Set<TimeInterval> getTimeIntervals() {
        return this.timeIntervals;
    }

    @JsonProperty("description")
    @Unsafe
    public Optional<@Unsafe String> getDescription() {
        return this.description;
    }

    @JsonProperty("upgradeSettings")
    public Optional<UpgradeSettings> getUpgradeSettings() {
        return this.upgradeSettings;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof MaintenanceWindow && equalTo((MaintenanceWindow) other));
    }

    private boolean equalTo(MaintenanceWindow other) {
        // When both hashes are cached and differ, the windows cannot be equal, so the four field
        // comparisons are skipped.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // Set equality ignores order, so windows whose intervals were added in different orders
        // compare equal.
        return zoneId.equals(other.zoneId)
                && timeIntervals.equals(other.timeIntervals)
                && description.equals(other.description)
                && upgradeSettings.equals(other.upgradeSettings);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Computes ((((31 + z)*31 + t)*31 + d)*31 + u) with int overflow wrapping. A set's
            // hash is the sum of its elements' hashes, so interval order does not affect it.
            int hash = 1;
            hash *= 31;
            hash = hash + zoneId.hashCode();
            hash *= 31;
            hash = hash + timeIntervals.hashCode();
            hash *= 31;
            hash = hash + description.hashCode();
            hash *= 31;
            hash = hash + upgradeSettings.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        // The output includes the description, which is @Unsafe, so this method carries @Unsafe as
        // well.
        return "MaintenanceWindow{"
                + "zoneId: "
                + zoneId
                + ", timeIntervals: "
                + timeIntervals
                + ", description: "
                + description
                + ", upgradeSettings: "
                + upgradeSettings
                + "}";
    }

    private static void validateFields(
            ZoneId zoneId,
            Set<TimeInterval> timeIntervals,
            Optional<@Unsafe String> description,
            Optional<UpgradeSettings> upgradeSettings) {
        // Collects every null field before throwing, so one exception names all of the missing
        // ones.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, zoneId, "zoneId");
        missingFields = addFieldIfMissing(missingFields, timeIntervals, "timeIntervals");
        missingFields = addFieldIfMissing(missingFields, description, "description");
        missingFields = addFieldIfMissing(missingFields, upgradeSettings, "upgradeSettings");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Sized for the four fields that could be reported.
                missingFields = new ArrayList<>(4);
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
        private ZoneId zoneId;

        /**
         * Starts empty, so a window with no intervals builds; JSON that omits timeIntervals or
         * sends null leaves this empty set in place.
         */
        private Set<TimeInterval> timeIntervals = ConjureCollections.newSet();

        /**
         * Empty by default. With Nulls.SKIP on the JSON setters, an absent or null description or
         * upgradeSettings stays Optional.empty() rather than becoming null.
         */
        private Optional<@Unsafe String> description = Optional.empty();

        private Optional<UpgradeSettings> upgradeSettings = Optional.empty();

        /**
         * Set by build(). Afterward every mutator fails the state check, which keeps the set now
         * shared with the built window from changing through this builder.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Overwrites all four fields through the setters. The intervals go into a set from
         * ConjureCollections.newSet, not into the other window's own set object.
         */
        public Builder from(MaintenanceWindow other) {
            checkNotBuilt();
            zoneId(other.getZoneId());
            timeIntervals(other.getTimeIntervals());
            description(other.getDescription());
            upgradeSettings(other.getUpgradeSettings());
            return this;
        }

        @JsonSetter("zoneId")
        public Builder zoneId(@Nonnull ZoneId zoneId) {
            checkNotBuilt();
            this.zoneId = Preconditions.checkNotNull(zoneId, "zoneId cannot be null");
            return this;
        }

        /**
         * Replaces any intervals gathered so far; a JSON null is skipped by Jackson, keeping the
         * current set.
         */
        @JsonSetter(
                value = "timeIntervals",
                nulls = Nulls.SKIP)
        public Builder timeIntervals(@Nonnull Iterable<TimeInterval> timeIntervals) {
            checkNotBuilt();
            this.timeIntervals =
                    ConjureCollections.newSet(Preconditions.checkNotNull(timeIntervals, "timeIntervals cannot be null"));
            return this;
        }

        /**
         * Appends to the current set instead of replacing it, so calls accumulate:
         * timeIntervals([a]) followed by addAllTimeIntervals([b]) leaves {a, b}.
         */
        public Builder addAllTimeIntervals(@Nonnull Iterable<TimeInterval> timeIntervals) {
            checkNotBuilt();
            ConjureCollections.addAll(
                    this.timeIntervals,
                    Preconditions.checkNotNull(timeIntervals, "timeIntervals cannot be null"));
            return this;
        }

        /**
         * Adds one interval to the current set; adding one equal to an interval already present
         * leaves the set unchanged.
         */
        public Builder timeIntervals(TimeInterval timeIntervals) {
            checkNotBuilt();
            this.timeIntervals.add(timeIntervals);
            return this;
        }

        @JsonSetter(
                value = "description",
                nulls = Nulls.SKIP)
        public Builder description(@Nonnull Optional<@Unsafe String> description) {
            checkNotBuilt();
            this.description = Preconditions.checkNotNull(description, "description cannot be null");
            return this;
        }

        /**
         * Convenience overload that wraps a non-null string in Optional.of; to clear the
         * description, pass Optional.empty() to the Optional overload, which is also the one
         * Jackson calls.
         */
        public Builder description(@Nonnull @Unsafe String description) {
            checkNotBuilt();
            this.description = Optional.of(Preconditions.checkNotNull(description, "description cannot be null"));
            return this;
        }

        @JsonSetter(
                value = "upgradeSettings",
                nulls = Nulls.SKIP)
        public Builder upgradeSettings(@Nonnull Optional<UpgradeSettings> upgradeSettings) {
            checkNotBuilt();
            this.upgradeSettings =
                    Preconditions.checkNotNull(upgradeSettings, "upgradeSettings cannot be null");
            return this;
        }

        /**
         * Wraps a non-null value in Optional.of; the Optional overload above is the one Jackson
         * calls and the one that can reset the field to empty.
         */
        public Builder upgradeSettings(@Nonnull UpgradeSettings upgradeSettings) {
            checkNotBuilt();
            this.upgradeSettings =
                    Optional.of(Preconditions.checkNotNull(upgradeSettings, "upgradeSettings cannot be null"));
            return this;
        }

        @CheckReturnValue
        public MaintenanceWindow build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new MaintenanceWindow(zoneId, timeIntervals, description, upgradeSettings);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
