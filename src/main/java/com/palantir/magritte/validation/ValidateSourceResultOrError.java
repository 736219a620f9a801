/*
 * Holds exactly one of three payloads, a ValidateSourceResult or one of two error types, and keeps
 * any other case read from JSON as unknown. On the wire each case is one object such as {"type":
 * "result", "result": {...}}. Jackson uses "type" to choose one of the private wrappers behind
 * Base and falls back to UnknownWrapper for names it does not recognise. The outer class holds
 * that wrapper, serialises as it, and exposes the case only through accept, which calls the one
 * matching Visitor method. The staged builder takes handlers for result, the agent version error
 * and the unhealthy agent error, then unknown, before build.
 */
package com.palantir.magritte.validation;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Union; on the wire {"type": "<variant>", "<variant>": <value>}. A variant this version does not know
 * is kept and visited as unknown.
 */
@Unsafe
public final class ValidateSourceResultOrError {
    /**
     * Never null and fixed at construction; its class alone decides which case this value is.
     */
    private final Base value;

    /**
     * Jackson first reads the whole object as Base, letting the type property pick the wrapper
     * class, and then hands that wrapper to this constructor.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    private ValidateSourceResultOrError(@Nonnull Base value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    /**
     * Writes the wrapper directly, so a result serialises as {"type": "result", "result": ...}
     * with no extra outer layer.
     */
    @JsonValue
    private Base getValue() {
        return value;
    }

    public static ValidateSourceResultOrError result(ValidateSourceResult value) {
        // Each factory wraps its payload in the matching wrapper, whose constructor rejects null,
        // so every instance carries a non-null payload.
        return new ValidateSourceResultOrError(new ResultWrapper(value));
    }

    public static ValidateSourceResultOrError validationNotSupportedForAgentVersion(ValidationNotSupportedForAgentVersionError value) {
        return new ValidateSourceResultOrError(new ValidationNotSupportedForAgentVersionWrapper(value));
    }

    public static ValidateSourceResultOrError validationNotSupportedForUnhealthyAgent(ValidationNotSupportedForUnhealthyAgentError value) {
        return new ValidateSourceResultOrError(new ValidationNotSupportedForUnhealthyAgentWrapper(value));
    }

    /**
     * ResultWrapper calls visitResult, each error wrapper calls its own method, and UnknownWrapper
     * calls visitUnknown; whatever the handler returns is returned unchanged.
     */
    public <T> T accept(Visitor<T> visitor) {
        return value.accept(visitor);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Equal only when both hold the same wrapper class with equal contents, so a result and an
        // error never compare equal even if their payloads did.
        return this == other || (other instanceof ValidateSourceResultOrError && value.equals(((ValidateSourceResultOrError) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    @Unsafe
    public String toString() {
        // Prints the payload through its own toString, hence the unsafe logging mark on this
        // method.
        return "ValidateSourceResultOrError{value: " + value + "}";
    }

    public interface Visitor<T> {
        T visitResult(ValidateSourceResult value);

        T visitValidationNotSupportedForAgentVersion(ValidationNotSupportedForAgentVersionError value);

        T visitValidationNotSupportedForUnhealthyAgent(ValidationNotSupportedForUnhealthyAgentError value);

        /**
         * Gets only the type name from the wire; the unknown case's other properties stay inside
         * the value and are not passed here.
         */
        T visitUnknown(@Safe String unknownType);

        /**
         * Stages follow the variants in alphabetical order, then unknown. The built visitor has
         * the type given to builder(), so a chain may need a type witness on builder().
         */
        static <T> ResultStageVisitorBuilder<T> builder() {
            // Returns a new builder on each call, so handlers set on one chain never leak into
            // another.
            return new VisitorBuilder<T>();
        }
    }

    /**
     * One mutable object implements every stage interface. Each stage method stores its handler
     * and returns this typed as the next stage, so a chain reaches build only after all four
     * handlers are given, for example builder().result(r ->
     * "ok").validationNotSupportedForAgentVersion(e ->
     * "old").validationNotSupportedForUnhealthyAgent(e -> "down").throwOnUnknown().build().
     */
    private static final class VisitorBuilder<T>
            implements ResultStageVisitorBuilder<T>,
                    ValidationNotSupportedForAgentVersionStageVisitorBuilder<T>,
                    ValidationNotSupportedForUnhealthyAgentStageVisitorBuilder<T>,
                    UnknownStageVisitorBuilder<T>,
                    Completed_StageVisitorBuilder<T> {
        private Function<ValidateSourceResult, ? extends T> resultVisitor;

        private Function<ValidationNotSupportedForAgentVersionError, ? extends T> validationNotSupportedForAgentVersionVisitor;

        private Function<ValidationNotSupportedForUnhealthyAgentError, ? extends T> validationNotSupportedForUnhealthyAgentVisitor;

        private Function<String, ? extends T> unknownVisitor;

        @Override
        public ValidationNotSupportedForAgentVersionStageVisitorBuilder<T> result(
                @Nonnull Function<ValidateSourceResult, ? extends T> resultVisitor) {
            // Rejects a null handler here, so a bad chain fails while it is being built rather
            // than later when a value is visited.
            Preconditions.checkNotNull(resultVisitor, "resultVisitor cannot be null");
            this.resultVisitor = resultVisitor;
            return this;
        }

        @Override
        public ValidationNotSupportedForUnhealthyAgentStageVisitorBuilder<T> validationNotSupportedForAgentVersion(
                @Nonnull Function<ValidationNotSupportedForAgentVersionError, ? extends T> validationNotSupportedForAgentVersionVisitor) {
            Preconditions.checkNotNull(validationNotSupportedForAgentVersionVisitor, "validationNotSupportedForAgentVersionVisitor cannot be null");
            this.validationNotSupportedForAgentVersionVisitor = validationNotSupportedForAgentVersionVisitor;
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> validationNotSupportedForUnhealthyAgent(
                @Nonnull Function<ValidationNotSupportedForUnhealthyAgentError, ? extends T> validationNotSupportedForUnhealthyAgentVisitor) {
            Preconditions.checkNotNull(validationNotSupportedForUnhealthyAgentVisitor, "validationNotSupportedForUnhealthyAgentVisitor cannot be null");
            this.validationNotSupportedForUnhealthyAgentVisitor = validationNotSupportedForUnhealthyAgentVisitor;
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<String, ? extends T> unknownVisitor) {
            this.unknownVisitor = Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // Used instead of unknown(...) when unknown cases should fail: visiting one whose type
            // is "newCase" throws with unknownType set to "newCase" as a safe argument.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException(
                        "Unknown variant of the 'ValidateSourceResultOrError' union", SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Copies each handler to a local before creating the anonymous visitor, which captures
            // those locals. Reusing a stage reference afterwards to set a new handler on the
            // builder does not change a visitor already built.
            Function<ValidateSourceResult, ? extends T> resultVisitor = this.resultVisitor;
            Function<ValidationNotSupportedForAgentVersionError, ? extends T> validationNotSupportedForAgentVersionVisitor = this.validationNotSupportedForAgentVersionVisitor;
            Function<ValidationNotSupportedForUnhealthyAgentError, ? extends T> validationNotSupportedForUnhealthyAgentVisitor = this.validationNotSupportedForUnhealthyAgentVisitor;
            Function<String, ? extends T> unknownVisitor = this.unknownVisitor;
            // T is fixed when builder() is called, and the handlers return values of T.
            return new Visitor<T>() {
                @Override
                public T visitResult(ValidateSourceResult value) {
                    return resultVisitor.apply(value);
                }

                @Override
                public T visitValidationNotSupportedForAgentVersion(ValidationNotSupportedForAgentVersionError value) {
                    return validationNotSupportedForAgentVersionVisitor.apply(value);
                }

                @Override
                public T visitValidationNotSupportedForUnhealthyAgent(ValidationNotSupportedForUnhealthyAgentError value) {
                    return validationNotSupportedForUnhealthyAgentVisitor.apply(value);
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    /**
     * The first stage, returned by builder(); stages follow alphabetical order, so result comes
     * first.
     */
    public interface ResultStageVisitorBuilder<T> {
        ValidationNotSupportedForAgentVersionStageVisitorBuilder<T> result(
                @Nonnull Function<ValidateSourceResult, ? extends T> resultVisitor);
    }

    public interface ValidationNotSupportedForAgentVersionStageVisitorBuilder<T> {
        ValidationNotSupportedForUnhealthyAgentStageVisitorBuilder<T> validationNotSupportedForAgentVersion(
                @Nonnull Function<ValidationNotSupportedForAgentVersionError, ? extends T> validationNotSupportedForAgentVersionVisitor);
    }

    public interface ValidationNotSupportedForUnhealthyAgentStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> validationNotSupportedForUnhealthyAgent(
                @Nonnull Function<ValidationNotSupportedForUnhealthyAgentError, ? extends T> validationNotSupportedForUnhealthyAgentVisitor);
    }

    /**
     * The last handler stage, with two ways to finish: a handler for unknown type names, or
     * throwOnUnknown.
     */
    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<String, ? extends T> unknownVisitor);

        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }

    /**
     * With EXISTING_PROPERTY the wrappers write "type" themselves through getType, and visible
     * keeps that property available so UnknownWrapper can take it in its constructor. A type that
     * matches none of the names below goes to UnknownWrapper.
     */
    @JsonTypeInfo(
            use = JsonTypeInfo.Id.NAME,
            include = JsonTypeInfo.As.EXISTING_PROPERTY,
            property = "type",
            visible = true,
            defaultImpl = UnknownWrapper.class)
    @JsonSubTypes({
        @JsonSubTypes.Type(ResultWrapper.class),
        @JsonSubTypes.Type(ValidationNotSupportedForAgentVersionWrapper.class),
        @JsonSubTypes.Type(ValidationNotSupportedForUnhealthyAgentWrapper.class)
    })
    private interface Base {
        <T> T accept(Visitor<T> visitor);
    }

    /**
     * The type property must hold "result" to be read into this wrapper, and getType writes the
     * same name back. Ignoring unknown properties lets extra keys beside "type" and "result" pass.
     */
    @JsonTypeName("result")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class ResultWrapper implements Base {
        private final ValidateSourceResult value;

        @JsonCreator
        private ResultWrapper(@JsonProperty("result") @Nonnull ValidateSourceResult value) {
            // {"type": "result"} with no result property arrives here as null and fails this
            // check, so the whole read fails.
            this.value = Preconditions.checkNotNull(value, "result cannot be null");
        }

        /**
         * Index 0 makes "type" the first property written, before "result".
         */
        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "result";
        }

        @JsonProperty("result")
        private ValidateSourceResult getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitResult(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof ResultWrapper && value.equals(((ResultWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "ResultWrapper{value: " + value + "}";
        }
    }

    /**
     * Follows the ResultWrapper pattern under the name "validationNotSupportedForAgentVersion",
     * which is both the type value and the key of the payload.
     */
    @JsonTypeName("validationNotSupportedForAgentVersion")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class ValidationNotSupportedForAgentVersionWrapper implements Base {
        private final ValidationNotSupportedForAgentVersionError value;

        @JsonCreator
        private ValidationNotSupportedForAgentVersionWrapper(@JsonProperty("validationNotSupportedForAgentVersion") @Nonnull ValidationNotSupportedForAgentVersionError value) {
            // A missing payload under that key fails here.
            this.value = Preconditions.checkNotNull(value, "validationNotSupportedForAgentVersion cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "validationNotSupportedForAgentVersion";
        }

        @JsonProperty("validationNotSupportedForAgentVersion")
        private ValidationNotSupportedForAgentVersionError getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitValidationNotSupportedForAgentVersion(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof ValidationNotSupportedForAgentVersionWrapper && value.equals(((ValidationNotSupportedForAgentVersionWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "ValidationNotSupportedForAgentVersionWrapper{value: " + value + "}";
        }
    }

    /**
     * The third known case; its type value and payload key are both
     * "validationNotSupportedForUnhealthyAgent". getType must return exactly this name for a
     * written value to read back as this case.
     */
    @JsonTypeName("validationNotSupportedForUnhealthyAgent")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class ValidationNotSupportedForUnhealthyAgentWrapper implements Base {
        private final ValidationNotSupportedForUnhealthyAgentError value;

        @JsonCreator
        private ValidationNotSupportedForUnhealthyAgentWrapper(@JsonProperty("validationNotSupportedForUnhealthyAgent") @Nonnull ValidationNotSupportedForUnhealthyAgentError value) {
            this.value = Preconditions.checkNotNull(value, "validationNotSupportedForUnhealthyAgent cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "validationNotSupportedForUnhealthyAgent";
        }

        @JsonProperty("validationNotSupportedForUnhealthyAgent")
        private ValidationNotSupportedForUnhealthyAgentError getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitValidationNotSupportedForUnhealthyAgent(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // Compares by payload only, since the class itself fixes the type name.
            return this == other
                    || (other instanceof ValidationNotSupportedForUnhealthyAgentWrapper && value.equals(((ValidationNotSupportedForUnhealthyAgentWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "ValidationNotSupportedForUnhealthyAgentWrapper{value: " + value + "}";
        }
    }

    /**
     * Holds a variant this version does not know, with all its properties, so it can be passed on.
     */
    private static final class UnknownWrapper implements Base {
        /**
         * The type name as read, for example "newCase"; it is passed to visitUnknown and written
         * back by getType.
         */
        private final String type;

        /**
         * Keeps, in arrival order, every property except type, so writing the value reproduces the
         * object it was read from.
         */
        private final Map<String, Object> value = new LinkedHashMap<>();

        @JsonCreator
        private UnknownWrapper(@JsonProperty("type") @Nonnull String type) {
            // A null type name fails this check.
            this.type = Preconditions.checkNotNull(type, "type cannot be null");
        }

        @JsonProperty
        private String getType() {
            return type;
        }

        @JsonAnyGetter
        private Map<String, Object> getValue() {
            return value;
        }

        /**
         * Jackson calls this for each property that no constructor parameter claims. A repeated
         * key keeps its last value, because put overwrites.
         */
        @JsonAnySetter
        private void put(String key, Object val) {
            value.put(key, val);
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitUnknown(type);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // Equal only when both the type and every kept property match, so two unknowns of the
            // same type with different payloads differ.
            return this == other || (other instanceof UnknownWrapper && type.equals(((UnknownWrapper) other).type)
                    && value.equals(((UnknownWrapper) other).value));
        }

        @Override
        public int hashCode() {
            // For type "x" and an empty map the result is 31 times the hash of "x", because an
            // empty map hashes to 0.
            return 31 * type.hashCode() + value.hashCode();
        }

        @Override
        public String toString() {
            return "UnknownWrapper{type: " + type + ", value: " + value + "}";
        }
    }
}
