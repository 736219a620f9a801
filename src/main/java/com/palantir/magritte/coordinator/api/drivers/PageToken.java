/*
 * Wraps a single MavenCoordinate as a page token that can be read from and written to JSON.
 * Jackson deserializes it through the Builder, and getToken supplies the "token" property on
 * output. Every construction path ends in the private constructor, which rejects a missing token.
 * Equality, hash code and string form all delegate to the wrapped coordinate.
 */
package com.palantir.magritte.coordinator.api.drivers;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.artifacts.api.maven.MavenCoordinate;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = PageToken.Builder.class)
public final class PageToken {
    private final MavenCoordinate token;

    private PageToken(MavenCoordinate token) {
        // This runs before the field is assigned, so no instance ever holds a null token. A JSON
        // body without "token" leaves the builder field null and fails here with a
        // SafeIllegalArgumentException whose missingFields is ["token"].
        validateFields(token);

        this.token = token;
    }

    @JsonProperty("token")
    public MavenCoordinate getToken() {
        return token;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof PageToken && equalTo((PageToken) other));
    }

    private boolean equalTo(PageToken other) {
        return token.equals(other.token);
    }

    @Override
    public int hashCode() {
        return token.hashCode();
    }

    @Override
    public String toString() {
        return "PageToken{"
                + "token: " + token
                + "}";
    }

    /**
     * Shortcut for builder().token(token).build(). A null argument is rejected by the builder's
     * null check before the constructor is reached.
     */
    public static PageToken of(MavenCoordinate token) {
        return builder()
                .token(token)
                .build();
    }

    private static void validateFields(MavenCoordinate token) {
        List<String> missingFields = null;

        missingFields = addFieldIfMissing(missingFields, token, "token");

        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns prev unchanged when the value is present and allocates the list only on the first
     * absent field. That lets validateFields treat a null result as nothing missing.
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

    /**
     * Unknown JSON properties are dropped instead of failing deserialization.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private MavenCoordinate token;

        private Builder() {}

        public Builder from(PageToken other) {
            checkNotBuilt();
            token(other.getToken());
            return this;
        }

        @JsonSetter("token")
        public Builder token(@Nonnull MavenCoordinate token) {
            checkNotBuilt();
            this.token = Preconditions.checkNotNull(token, "token cannot be null");
            return this;
        }

        @CheckReturnValue
        public PageToken build() {
            checkNotBuilt();
            // The flag is set before the instance is created, so a builder yields at most one
            // PageToken. Any later call to from, token or build fails the checkState in
            // checkNotBuilt.
            _buildInvoked = true;
            return new PageToken(token);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        boolean _buildInvoked;
    }
}
