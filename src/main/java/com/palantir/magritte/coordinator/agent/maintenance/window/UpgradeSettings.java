/*
 * Holds an immutable single boolean, drainAgent, built only through the nested Builder that
 * Jackson also uses for JSON. A primitive cannot be null, so the builder keeps a separate flag
 * that records whether the setter ran. If it did not, build throws a SafeIllegalArgumentException
 * naming drainAgent. An absent JSON property therefore is an error rather than a silent false.
 * Each builder yields at most one instance.
 */
package com.palantir.magritte.coordinator.agent.maintenance.window;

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

import javax.annotation.Nullable;

@Safe
@JsonDeserialize(builder = UpgradeSettings.Builder.class)
public final class UpgradeSettings {
    private final boolean drainAgent;

    private UpgradeSettings(boolean drainAgent) {
        this.drainAgent = drainAgent;
    }

    @Safe
    @JsonProperty("drainAgent")
    public boolean getDrainAgent() {
        return drainAgent;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof UpgradeSettings && equalTo((UpgradeSettings) other));
    }

    /**
     * Plain field comparison; no hash is cached because Boolean.hashCode is a fixed value for each
     * of the two booleans.
     */
    private boolean equalTo(UpgradeSettings other) {
        return this.drainAgent == other.drainAgent;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(drainAgent);
    }

    @Override
    @Safe
    public String toString() {
        return "UpgradeSettings{drainAgent: " + drainAgent + "}";
    }

    /**
     * Passes through the builder's setter, which raises the initialised flag, so false given here
     * counts as a real value, not a missing one.
     */
    public static UpgradeSettings of(@Safe boolean drainAgent) {
        return builder().drainAgent(drainAgent).build();
    }

    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        boolean _buildInvoked;

        @Safe
        private boolean drainAgent;

        /**
         * Tells an explicit false apart from the default false that drainAgent holds before any
         * setter call.
         */
        private boolean _drainAgentInitialized = false;

        private Builder() {}

        public Builder from(UpgradeSettings other) {
            checkNotBuilt();
            drainAgent(other.getDrainAgent());
            return this;
        }

        @JsonSetter("drainAgent")
        public Builder drainAgent(@Safe boolean drainAgent) {
            checkNotBuilt();
            this.drainAgent = drainAgent;
            this._drainAgentInitialized = true;
            return this;
        }

        // Primitive fields cannot be null, so track whether they were set
        private void validatePrimitiveFieldsHaveBeenInitialized() {
            List<String> missingFields = null;
            // Adds drainAgent only while the flag is still false; for example, builder().build()
            // throws with missingFields [drainAgent].
            missingFields = addFieldIfMissing(missingFields, _drainAgentInitialized, "drainAgent");
            if (missingFields != null) {
                throw new SafeIllegalArgumentException(
                        "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
            }
        }

        /**
         * The list is sized 1 because drainAgent is the only tracked field.
         */
        private static List<String> addFieldIfMissing(List<String> prev, boolean initialized, String fieldName) {
            List<String> missingFields = prev;
            if (!initialized) {
                if (missingFields == null) {
                    missingFields = new ArrayList<>(1);
                }
                missingFields.add(fieldName);
            }
            return missingFields;
        }

        @CheckReturnValue
        public UpgradeSettings build() {
            checkNotBuilt();
            // Marked before validation, so a build rejected for the missing field cannot be
            // retried on this builder.
            this._buildInvoked = true;
            validatePrimitiveFieldsHaveBeenInitialized();
            return new UpgradeSettings(drainAgent);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
