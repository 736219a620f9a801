/*
 * Oauth2 is an immutable wrapper around a single Oauth2ClientRid and is marked Safe for logging.
 * It is created through a one-stage builder that Jackson also uses: builder() then oauth2ClientRid
 * then build(), or the of() shortcut. Equality and hashing delegate entirely to the rid, and
 * unlike the two-field classes nothing is cached. The constructor rejects a null rid, which is
 * what happens when JSON omits the field.
 */
package com.palantir.magritte.api;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.store.source.v2.api.Oauth2ClientRid;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Safe
@JsonDeserialize(builder = Oauth2.DefaultBuilder.class)
public final class Oauth2 {
    private final Oauth2ClientRid oauth2ClientRid;

    private Oauth2(@Nonnull Oauth2ClientRid oauth2ClientRid) {
        // Reached with null only when build() runs without oauth2ClientRid being set, as when
        // Jackson reads JSON that lacks the field. The setter itself rejects an explicit null.
        Oauth2.validateFields(oauth2ClientRid);
        this.oauth2ClientRid = oauth2ClientRid;
    }

    @Nonnull
    @JsonProperty("oauth2ClientRid")
    public Oauth2ClientRid getOauth2ClientRid() {
        return this.oauth2ClientRid;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof Oauth2 && this.equalTo((Oauth2) other));
    }

    private boolean equalTo(Oauth2 other) {
        // Equality depends only on the wrapped rid, so two wrappers around equal rids are equal.
        return this.oauth2ClientRid.equals(other.oauth2ClientRid);
    }

    @Override
    public int hashCode() {
        // Returns the rid's own hash without the 31-based mixing, so an Oauth2 and its rid hash
        // alike. It is not cached because it is a single delegate call.
        return this.oauth2ClientRid.hashCode();
    }

    @Safe
    @Override
    public String toString() {
        return "Oauth2{" + "oauth2ClientRid: " + this.oauth2ClientRid + "}";
    }

    public static Oauth2 of(@Nonnull Oauth2ClientRid oauth2ClientRid) {
        return builder().oauth2ClientRid(oauth2ClientRid).build();
    }

    private static void validateFields(@Nullable Oauth2ClientRid oauth2ClientRid) {
        // Same collect-then-throw pattern as the other classes. With one field, the list can only
        // ever be ["oauth2ClientRid"].
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, oauth2ClientRid, "oauth2ClientRid");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(
            List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Sized 1 because only one field can be missing.
                missingFields = new ArrayList<>(1);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Oauth2ClientRidStageBuilder builder() {
        return new DefaultBuilder();
    }

    /**
     * The rid is the only stage. Setting it moves to the completed stage, where build() is the
     * only remaining call.
     */
    public interface Oauth2ClientRidStageBuilder {
        Completed_StageBuilder oauth2ClientRid(@Nonnull Oauth2ClientRid oauth2ClientRid);

        Builder from(Oauth2 other);
    }

    public interface Completed_StageBuilder {
        /**
         * Returns an immutable copy of the instance created by this builder.
         *
         * @return the newly constructed instance
         */
        @CheckReturnValue
        Oauth2 build();
    }

    public interface Builder extends Oauth2ClientRidStageBuilder, Completed_StageBuilder {
        @Override
        Builder oauth2ClientRid(@Nonnull Oauth2ClientRid oauth2ClientRid);

        @Override
        Builder from(Oauth2 other);

        /**
         * Returns an immutable copy of the instance created by this builder.
         *
         * @return the newly constructed instance
         */
        @Override
        @CheckReturnValue
        Oauth2 build();
    }

    static final class DefaultBuilder implements Builder {
        private Oauth2ClientRid oauth2ClientRid;

        /**
         * Set by build(). Any later setter, from or build call then fails, so one builder yields
         * at most one Oauth2.
         */
        boolean _buildInvoked;

        private DefaultBuilder() {}

        @Override
        public Builder from(Oauth2 instance) {
            checkNotBuilt();
            // Reuses the setter, so the copy passes the same null and already-built checks.
            oauth2ClientRid(instance.getOauth2ClientRid());
            return this;
        }

        /**
         * Initializes the value for the {@link Oauth2#getOauth2ClientRid() oauth2ClientRid} attribute.
         *
         * @param oauth2ClientRid The value for oauth2ClientRid
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("oauth2ClientRid")
        @Override
        public Builder oauth2ClientRid(@Nonnull Oauth2ClientRid oauth2ClientRid) {
            checkNotBuilt();
            this.oauth2ClientRid = Preconditions.checkNotNull(oauth2ClientRid, "oauth2ClientRid cannot be null");
            return this;
        }

        @CheckReturnValue
        @Override
        public Oauth2 build() {
            checkNotBuilt();
            // The flag is set before construction, so a failing build still leaves this builder
            // unusable.
            _buildInvoked = true;
            return new Oauth2(oauth2ClientRid);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
