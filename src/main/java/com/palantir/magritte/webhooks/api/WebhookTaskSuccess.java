/*
 * Wraps an optional result object of any type in an immutable value, built either by the static of
 * factory or by a single-use Builder that Jackson also uses when reading JSON. The Builder holds
 * the result (empty by default), and build passes it to the private constructor, which checks that
 * it is present. Equality, hash code and string form all defer to the wrapped Optional.
 */
package com.palantir.magritte.webhooks.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = WebhookTaskSuccess.Builder.class)
@SuppressWarnings({"checkstyle:DesignForExtension", "checkstyle:HideUtilityClassConstructor", "checkstyle:TypeName"})
public final class WebhookTaskSuccess {
    private final Optional<Object> result;

    private WebhookTaskSuccess(Optional<Object> result) {
        // Only a null Optional fails here, and the Builder never supplies one, since its field
        // starts empty and each setter stores a non-null Optional; an empty Optional passes.
        this.validateFields(result);

        this.result = result;
    }

    /**
     * @return (Optional) A data object of any type.
     */
    @JsonProperty("result")
    @Unsafe
    public Optional<Object> getResult() {
        return result;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof WebhookTaskSuccess && this.equalTo((WebhookTaskSuccess) other));
    }

    private boolean equalTo(WebhookTaskSuccess other) {
        // Two instances are equal when both are empty or both hold results whose own equals
        // agrees, so the result type's equals decides.
        return result.equals(other.result);
    }

    @Override
    public int hashCode() {
        return result.hashCode();
    }

    @Override
    @Unsafe
    public String toString() {
        StringBuilder builder = new StringBuilder("WebhookTaskSuccess{");
        builder.append("result: ").append(result);
        builder.append("}");
        return builder.toString();
    }

    // Optional.of throws NullPointerException on a null argument, so a null result fails here
    // before the Builder is reached.
    public static WebhookTaskSuccess of(@Unsafe Object result) {
        return builder().result(Optional.of(result)).build();
    }

    private static void validateFields(Optional<Object> result) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, result, "result");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    // The list is created only when a field is missing, so a null return means nothing is missing;
    // for example, a null result gives ["result"] and validateFields throws.
    private static List<String> addFieldIfMissing(
            List<String> prev
            , Object fieldValue, String fieldName) {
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

    // JSON properties other than "result" are skipped instead of failing deserialization.
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        /**
         * With Nulls.SKIP on the setter, a JSON null or an absent "result" key leaves this empty.
         */
        private Optional<@Unsafe Object> result = Optional.empty();
        boolean _buildInvoked;

        private Builder() {}

        public Builder from(WebhookTaskSuccess other) {
            checkNotBuilt();
            result(other.getResult());
            return this;
        }

        /**
         * Initializes the value for the {@link WebhookTaskSuccess#getResult() result} attribute.
         * @param unsafeResult The value for result (optional)
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter(value = "result", nulls = Nulls.SKIP)
        public Builder result(@Nonnull Optional<? extends @Unsafe Object> unsafeResult) {
            checkNotBuilt();
            // The identity map turns an Optional of some subtype into an Optional<Object> without
            // changing its content; an empty input stays empty.
            this.result = Preconditions.checkNotNull(unsafeResult, "result cannot be null").map(Function.identity());
            return this;
        }

        /**
         * Initializes the value for the {@link WebhookTaskSuccess#getResult() result} attribute.
         * @param unsafeResult The value for result
         * @return {@code this} builder for use in a chained invocation
         */
        public Builder result(@Nonnull @Unsafe Object unsafeResult) {
            checkNotBuilt();
            this.result = Optional.of(Preconditions.checkNotNull(unsafeResult, "result cannot be null"));
            return this;
        }

        @CheckReturnValue
        public WebhookTaskSuccess build() {
            checkNotBuilt();
            // The flag is set before the constructor runs, so even if it throws, every later
            // setter, from or build call fails the state check.
            _buildInvoked = true;
            return new WebhookTaskSuccess(result);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
