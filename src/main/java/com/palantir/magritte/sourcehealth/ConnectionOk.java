/*
 * Immutable value for a successful connection check that carries an optional duration in
 * milliseconds. The nested Builder starts with an empty OptionalInt and accepts either an
 * OptionalInt or a plain int. Build passes the value to the private constructor, which rejects
 * only null. Jackson reads through the same builder and skips a JSON null for tookMs, so null
 * input and absent input both give an empty duration. Every builder method refuses to run after
 * build.
 */
package com.palantir.magritte.sourcehealth;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Safe
@JsonDeserialize(builder = ConnectionOk.Builder.class)
public final class ConnectionOk {
    /**
     * Never null in practice, because the builder default is empty and its OptionalInt setter
     * rejects null.
     */
    private final OptionalInt tookMs;

    private ConnectionOk(OptionalInt tookMs) {
        validateFields(tookMs);
        this.tookMs = tookMs;
    }

    @Safe
    @JsonProperty("tookMs")
    public OptionalInt getTookMs() {
        return tookMs;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || other instanceof ConnectionOk && equalTo((ConnectionOk) other);
    }

    private boolean equalTo(ConnectionOk other) {
        return tookMs.equals(other.tookMs);
    }

    @Override
    public int hashCode() {
        // Not cached, unlike the larger types; two instances holding OptionalInt.of(250) hash
        // alike.
        return tookMs.hashCode();
    }

    @Safe
    @Override
    public String toString() {
        // Relies on OptionalInt's own text, e.g. "ConnectionOk{tookMs: OptionalInt[250]}" or
        // "ConnectionOk{tookMs: OptionalInt.empty}".
        return "ConnectionOk{" + "tookMs: " + tookMs + "}";
    }

    public static ConnectionOk of(@Safe OptionalInt tookMs) {
        return builder().tookMs(tookMs).build();
    }

    private static void validateFields(OptionalInt tookMs) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, tookMs, "tookMs");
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
        private OptionalInt tookMs = OptionalInt.empty();

        boolean _buildInvoked;

        private Builder() {}

        public Builder from(ConnectionOk other) {
            checkNotBuilt();
            tookMs(other.getTookMs());
            return this;
        }

        @JsonSetter(value = "tookMs", nulls = Nulls.SKIP)
        public Builder tookMs(@Nonnull @Safe OptionalInt tookMs) {
            checkNotBuilt();
            this.tookMs = Preconditions.checkNotNull(tookMs, "tookMs cannot be null");
            return this;
        }

        public Builder tookMs(@Safe int tookMs) {
            checkNotBuilt();
            // Wraps the value, e.g. tookMs(250) stores OptionalInt.of(250); only
            // tookMs(OptionalInt.empty()) clears it again.
            this.tookMs = OptionalInt.of(tookMs);
            return this;
        }

        @CheckReturnValue
        public ConnectionOk build() {
            checkNotBuilt();
            // Flagged before construction, so an exception from the constructor still locks the
            // builder.
            _buildInvoked = true;
            return new ConnectionOk(tookMs);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
