/*
 * Groups health check results under three lists named agent, cache and explorer, which are
 * serialized under those property names and fixed once built. The nested Builder starts each list
 * empty and lets callers replace a list, append a collection, or append one result. build hands
 * the lists to the private constructor, which checks them for null and stores each through
 * ConjureCollections.unmodifiableList. Equality and the cached hash cover all three lists in
 * order, relying on the elements' own equals and hashCode.
 */
package com.palantir.magritte.multiple.api;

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

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = SubservicesHealth.Builder.class)
@SuppressWarnings("checkstyle:all")
public final class SubservicesHealth {
    private final List<SubserviceHealthCheckResult> agent;

    private final List<SubserviceHealthCheckResult> cache;

    private final List<SubserviceHealthCheckResult> explorer;

    /**
     * Zero means not yet computed; hashCode fills it, and equalTo uses it as a quick mismatch
     * test.
     */
    private int memoizedHashCode;

    private SubservicesHealth(
            List<SubserviceHealthCheckResult> agent,
            List<SubserviceHealthCheckResult> cache,
            List<SubserviceHealthCheckResult> explorer) {
        // Runs before the lists are wrapped, and names each null list, for example [cache], in a
        // single exception.
        validateFields(agent, cache, explorer);
        this.agent = ConjureCollections.unmodifiableList(agent);
        this.cache = ConjureCollections.unmodifiableList(cache);
        this.explorer = ConjureCollections.unmodifiableList(explorer);
    }

    @JsonProperty("agent")
    public List<SubserviceHealthCheckResult> getAgent() {
        return agent;
    }

    @JsonProperty("cache")
    public List<SubserviceHealthCheckResult> getCache() {
        return cache;
    }

    @JsonProperty("explorer")
    public List<SubserviceHealthCheckResult> getExplorer() {
        return explorer;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return (this == other) || (other instanceof SubservicesHealth && equalTo((SubservicesHealth) other));
    }

    private boolean equalTo(SubservicesHealth other) {
        // Differing cached hashes prove inequality without walking the lists; if either hash is
        // still zero, the element-by-element comparison runs.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // List equality depends on order, so the same results in a different order make two
        // instances unequal.
        return agent.equals(other.agent)
                && cache.equals(other.cache)
                && explorer.equals(other.explorer);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // With list hashes a, b and c this gives 29791 + 961a + 31b + c, wrapping on overflow;
            // an empty list hashes to 1, so three empty lists give 29791 + 961 + 31 + 1 = 30784.
            int hash = 1;
            hash = 31 * hash + agent.hashCode();
            hash = 31 * hash + cache.hashCode();
            hash = 31 * hash + explorer.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Unsafe
    @Override
    public String toString() {
        return "SubservicesHealth{"
                + "agent: " + agent
                + ", cache: " + cache
                + ", explorer: " + explorer
                + "}";
    }

    public static SubservicesHealth of(
            List<SubserviceHealthCheckResult> agent,
            List<SubserviceHealthCheckResult> cache,
            List<SubserviceHealthCheckResult> explorer) {
        // A shortcut over the builder: each argument replaces the builder's empty default, and a
        // null list is rejected by the setter's null check.
        return builder()
                .agent(agent)
                .cache(cache)
                .explorer(explorer)
                .build();
    }

    /**
     * Validates that all required fields are present.
     */
    private static void validateFields(
            List<SubserviceHealthCheckResult> agent,
            List<SubserviceHealthCheckResult> cache,
            List<SubserviceHealthCheckResult> explorer) {
        // Collects the names of every null list before throwing, so one exception reports them
        // all.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, agent, "agent");
        missingFields = addFieldIfMissing(missingFields, cache, "cache");
        missingFields = addFieldIfMissing(missingFields, explorer, "explorer");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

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
         * A builder will transition to a built state when `build` is called.
         * This protects against accidental duplicate calls to `build`.
         */
        boolean _buildInvoked;

        /**
         * Starts empty, so a list that is never set builds as an empty list rather than failing
         * validation.
         */
        private List<SubserviceHealthCheckResult> agent = ConjureCollections.newList();

        private List<SubserviceHealthCheckResult> cache = ConjureCollections.newList();

        private List<SubserviceHealthCheckResult> explorer = ConjureCollections.newList();

        private Builder() {}

        /**
         * Replaces all three lists with the other instance's contents, discarding anything added
         * to this builder earlier.
         */
        public Builder from(SubservicesHealth other) {
            checkNotBuilt();
            agent(other.getAgent());
            cache(other.getCache());
            explorer(other.getExplorer());
            return this;
        }

        /**
         * Replaces the whole list with a new one built from the given elements; Nulls.SKIP makes a
         * JSON null keep the current list.
         */
        @JsonSetter(value = "agent", nulls = Nulls.SKIP)
        public Builder agent(@Nonnull Iterable<SubserviceHealthCheckResult> agent) {
            checkNotBuilt();
            this.agent = ConjureCollections.newList(Preconditions.checkNotNull(agent, "agent cannot be null"));
            return this;
        }

        /**
         * Appends to whatever the list already holds, unlike agent(Iterable), which discards it.
         */
        public Builder addAllAgent(@Nonnull Iterable<SubserviceHealthCheckResult> agent) {
            checkNotBuilt();
            ConjureCollections.addAll(this.agent, Preconditions.checkNotNull(agent, "agent cannot be null"));
            return this;
        }

        /**
         * Appends a single result, whereas the Iterable overload of the same name replaces the
         * list.
         */
        public Builder agent(SubserviceHealthCheckResult agent) {
            checkNotBuilt();
            this.agent.add(agent);
            return this;
        }

        @JsonSetter(value = "cache", nulls = Nulls.SKIP)
        public Builder cache(@Nonnull Iterable<SubserviceHealthCheckResult> cache) {
            checkNotBuilt();
            this.cache = ConjureCollections.newList(Preconditions.checkNotNull(cache, "cache cannot be null"));
            return this;
        }

        public Builder addAllCache(@Nonnull Iterable<SubserviceHealthCheckResult> cache) {
            checkNotBuilt();
            ConjureCollections.addAll(this.cache, Preconditions.checkNotNull(cache, "cache cannot be null"));
            return this;
        }

        public Builder cache(SubserviceHealthCheckResult cache) {
            checkNotBuilt();
            this.cache.add(cache);
            return this;
        }

        @JsonSetter(value = "explorer", nulls = Nulls.SKIP)
        public Builder explorer(@Nonnull Iterable<SubserviceHealthCheckResult> explorer) {
            checkNotBuilt();
            this.explorer = ConjureCollections.newList(
                    Preconditions.checkNotNull(explorer, "explorer cannot be null"));
            return this;
        }

        public Builder addAllExplorer(@Nonnull Iterable<SubserviceHealthCheckResult> explorer) {
            checkNotBuilt();
            ConjureCollections.addAll(this.explorer, Preconditions.checkNotNull(explorer, "explorer cannot be null"));
            return this;
        }

        public Builder explorer(SubserviceHealthCheckResult explorer) {
            checkNotBuilt();
            this.explorer.add(explorer);
            return this;
        }

        @CheckReturnValue
        public SubservicesHealth build() {
            checkNotBuilt();
            // The flag is set before construction, so a build that fails validation still leaves
            // this builder unusable; every setter checks the flag.
            _buildInvoked = true;
            return new SubservicesHealth(agent, cache, explorer);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
