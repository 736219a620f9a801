/*
 * Immutable JSON value wrapping an optional cloud identity reference, created only through its
 * nested Builder, which Jackson also uses for deserialization. The builder starts from an empty
 * Optional, and setters replace it. build() passes the value to the private constructor, which
 * rejects a null field through validateFields and addFieldIfMissing. Equality, hash code and
 * string form all delegate to the single Optional field. A builder produces one instance only,
 * because every mutator and build() check a flag that build() sets.
 */
package com.palantir.magritte.store.source.api;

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
import com.palantir.magritte.cloudidentities.api.CloudIdentityRid;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = UpdatedCloudIdentity.Builder.class)
@Safe
public final class UpdatedCloudIdentity {

    /**
     * Never null after construction, since the constructor throws on null; an empty Optional means
     * no identity was supplied.
     */
    private final Optional<CloudIdentityRid> cloudIdentity;

    private UpdatedCloudIdentity(Optional<CloudIdentityRid> cloudIdentity) {
        // Validation runs before assignment, so no instance with a null field is ever created; the
        // builder's defaults and null checks keep that path from being hit in practice.
        validateFields(cloudIdentity);
        this.cloudIdentity = cloudIdentity;
    }

    @JsonProperty("cloudIdentity")
    public Optional<CloudIdentityRid> getCloudIdentity() {
        return cloudIdentity;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Identity short-circuits; otherwise any instance with an equal Optional matches, so two
        // instances holding empty Optionals are equal.
        return this == other || (other instanceof UpdatedCloudIdentity && equalTo((UpdatedCloudIdentity) other));
    }

    private boolean equalTo(UpdatedCloudIdentity other) {
        return cloudIdentity.equals(other.cloudIdentity);
    }

    @Override
    public int hashCode() {
        return cloudIdentity.hashCode();
    }

    @Override
    @Safe
    public String toString() {
        return "UpdatedCloudIdentity{" + "cloudIdentity: " + cloudIdentity + "}";
    }

    /**
     * Optional.of throws NullPointerException on a null argument before the builder is reached.
     */
    public static UpdatedCloudIdentity of(CloudIdentityRid cloudIdentity) {
        return builder().cloudIdentity(Optional.of(cloudIdentity)).build();
    }

    private static void validateFields(Optional<CloudIdentityRid> cloudIdentity) {
        // The list stays null unless a field is missing, so a valid instance allocates nothing
        // here.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, cloudIdentity, "cloudIdentity");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Appends fieldName only when fieldValue is null, creating the list lazily with room for this
     * class's single field, and returns it so the caller can thread it into the next check.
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

    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        /**
         * Set by build(); once true, checkNotBuilt makes every setter and any second build()
         * throw.
         */
        boolean _buildInvoked;

        /**
         * Defaults to empty, so a builder with no setter call, or JSON without this key, builds an
         * instance with no identity instead of failing validation.
         */
        private Optional<CloudIdentityRid> cloudIdentity = Optional.empty();

        private Builder() {}

        public Builder from(UpdatedCloudIdentity other) {
            checkNotBuilt();
            cloudIdentity(other.getCloudIdentity());
            return this;
        }

        /**
         * Nulls.SKIP makes Jackson skip this setter for an explicit JSON null, keeping the empty
         * default rather than reaching the null check below.
         */
        @JsonSetter(
                value = "cloudIdentity",
                nulls = Nulls.SKIP)
        public Builder cloudIdentity(@Nonnull Optional<CloudIdentityRid> cloudIdentity) {
            checkNotBuilt();
            this.cloudIdentity = Preconditions.checkNotNull(cloudIdentity, "cloudIdentity cannot be null");
            return this;
        }

        /**
         * Overload for a bare identity; the null check runs before Optional.of wraps it.
         */
        public Builder cloudIdentity(@Nonnull CloudIdentityRid cloudIdentity) {
            checkNotBuilt();
            this.cloudIdentity = Optional.of(Preconditions.checkNotNull(cloudIdentity, "cloudIdentity cannot be null"));
            return this;
        }

        @CheckReturnValue
        public UpdatedCloudIdentity build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new UpdatedCloudIdentity(cloudIdentity);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
