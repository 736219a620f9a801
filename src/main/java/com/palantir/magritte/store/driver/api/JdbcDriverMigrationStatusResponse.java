/*
 * Reports a migration status as an immutable pair: a required total count of JDBC drivers, held as
 * a SafeLong, and the set of driver ids returned by getJdbcDriversNotInCompass. Construction
 * always goes through the nested Builder, whether by of(), direct builder use or Jackson
 * deserialization. build() passes the fields to the private constructor, which rejects nulls and
 * wraps the set in a read-only view. Nothing in the code links the count to the set's size; they
 * are independent fields. The hash code is computed lazily and cached, and equality uses the
 * cached values as a quick reject.
 */
package com.palantir.magritte.store.driver.api;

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
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = JdbcDriverMigrationStatusResponse.Builder.class)
public final class JdbcDriverMigrationStatusResponse {
    /**
     * Required and with no default, so a builder that never sets it fails in build().
     */
    private final @Safe SafeLong totalJdbcDrivers;

    private final Set<JdbcDriverId> jdbcDriversNotInCompass;

    /**
     * Zero means not yet computed, so an instance whose real hash is 0 recomputes it on each call.
     */
    private int memoizedHashCode;

    private JdbcDriverMigrationStatusResponse(@Safe SafeLong totalJdbcDrivers, Set<JdbcDriverId> jdbcDriversNotInCompass) {
        validateFields(totalJdbcDrivers, jdbcDriversNotInCompass);
        this.totalJdbcDrivers = totalJdbcDrivers;
        // A read-only view over the builder's set; once build() has run, the builder refuses
        // further adds, so the view cannot change through the builder.
        this.jdbcDriversNotInCompass = Collections.unmodifiableSet(jdbcDriversNotInCompass);
    }

    /**
    * The total number of JDBC drivers
    */
    @JsonProperty("totalJdbcDrivers")
    @Safe
    public SafeLong getTotalJdbcDrivers() {
        return totalJdbcDrivers;
    }

    /**
    * The drivers that are not in Compass
    */
    @JsonProperty("jdbcDriversNotInCompass")
    public Set<JdbcDriverId> getJdbcDriversNotInCompass() {
        return jdbcDriversNotInCompass;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof JdbcDriverMigrationStatusResponse && equalTo((JdbcDriverMigrationStatusResponse) other));
    }

    private boolean equalTo(JdbcDriverMigrationStatusResponse other) {
        // Skips the field comparison only when both hashes are cached and differ; otherwise the
        // fields decide.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return totalJdbcDrivers.equals(other.totalJdbcDrivers) && jdbcDriversNotInCompass.equals(other.jdbcDriversNotInCompass);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Multiplier-31 fold that wraps on int overflow; with field hashes 5 and 7 it gives
            // 31*1+5=36, then 31*36+7=1123.
            int hashCode = 1;
            hashCode = 31 * hashCode + totalJdbcDrivers.hashCode();
            hashCode = 31 * hashCode + jdbcDriversNotInCompass.hashCode();
            result = hashCode;
            // Stored so that later calls and equalTo's quick reject reuse the value.
            memoizedHashCode = result;
        }
        return result;
    }

    /**
     * Neither field is marked Unsafe, so this string carries no Unsafe mark either.
     */
    @Override
    public String toString() {
        return "JdbcDriverMigrationStatusResponse{" +
                "totalJdbcDrivers: " + totalJdbcDrivers +
                ", jdbcDriversNotInCompass: " + jdbcDriversNotInCompass +
                "}";
    }

    /**
     * Routes through the builder, so a null count or null set is rejected by the setters before
     * build() runs.
     */
    public static JdbcDriverMigrationStatusResponse of(@Safe SafeLong totalJdbcDrivers, Set<JdbcDriverId> jdbcDriversNotInCompass) {
        return builder().totalJdbcDrivers(totalJdbcDrivers).jdbcDriversNotInCompass(jdbcDriversNotInCompass).build();
    }

    /**
     * When called from build(), only totalJdbcDrivers can be null, because the set starts empty
     * and its setters reject null; for example, builder().build() throws with missingFields
     * [totalJdbcDrivers].
     */
    private static void validateFields(@Safe SafeLong totalJdbcDrivers, Set<JdbcDriverId> jdbcDriversNotInCompass) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, totalJdbcDrivers, "totalJdbcDrivers");
        missingFields = addFieldIfMissing(missingFields, jdbcDriversNotInCompass, "jdbcDriversNotInCompass");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // A capacity of 2 fits the case where both fields are missing.
                missingFields = new ArrayList<String>(2);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(
            ignoreUnknown = true
    )
    public static final class Builder {
        /**
         * Flipped before the constructor validates, so a failed build still makes the builder
         * unusable.
         */
        boolean _buildInvoked;

        private @Safe SafeLong totalJdbcDrivers;

        /**
         * Defaults to empty, so omitting this field in JSON yields an empty set instead of a
         * missing-field error.
         */
        private Set<JdbcDriverId> jdbcDriversNotInCompass = ConjureCollections.newSet();

        private Builder() {

        }

        /**
         * Goes through the setters, so their null checks apply and any earlier builder values are
         * replaced.
         */
        public Builder from(JdbcDriverMigrationStatusResponse other) {
            checkNotBuilt();
            totalJdbcDrivers(other.getTotalJdbcDrivers());
            jdbcDriversNotInCompass(other.getJdbcDriversNotInCompass());
            return this;
        }

        /**
         * No null-skipping here, so a JSON null count reaches this check and fails
         * deserialization.
         */
        @JsonSetter("totalJdbcDrivers")
        public Builder totalJdbcDrivers(@Nonnull @Safe SafeLong totalJdbcDrivers) {
            checkNotBuilt();
            this.totalJdbcDrivers = Preconditions.checkNotNull(totalJdbcDrivers, "totalJdbcDrivers cannot be null");
            return this;
        }

        /**
         * Nulls.SKIP makes Jackson ignore a JSON null here, keeping the current set instead of
         * tripping the null check.
         */
        @JsonSetter(
                value = "jdbcDriversNotInCompass",
                nulls = Nulls.SKIP
        )
        public Builder jdbcDriversNotInCompass(@Nonnull Iterable<? extends JdbcDriverId> jdbcDriversNotInCompass) {
            checkNotBuilt();
            this.jdbcDriversNotInCompass = ConjureCollections.newSet(Preconditions.checkNotNull(jdbcDriversNotInCompass, "jdbcDriversNotInCompass cannot be null"));
            return this;
        }

        /**
         * Merges into the current set instead of replacing it; duplicate ids collapse.
         */
        public Builder addAllJdbcDriversNotInCompass(@Nonnull Iterable<? extends JdbcDriverId> jdbcDriversNotInCompass) {
            checkNotBuilt();
            ConjureCollections.addAll(this.jdbcDriversNotInCompass, Preconditions.checkNotNull(jdbcDriversNotInCompass, "jdbcDriversNotInCompass cannot be null"));
            return this;
        }

        /**
         * Single-element overload that adds to the current set.
         */
        public Builder jdbcDriversNotInCompass(JdbcDriverId jdbcDriversNotInCompass) {
            checkNotBuilt();
            this.jdbcDriversNotInCompass.add(jdbcDriversNotInCompass);
            return this;
        }

        @CheckReturnValue
        public JdbcDriverMigrationStatusResponse build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new JdbcDriverMigrationStatusResponse(totalJdbcDrivers, jdbcDriversNotInCompass);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
