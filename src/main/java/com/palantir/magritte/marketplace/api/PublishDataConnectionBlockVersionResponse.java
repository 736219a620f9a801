/*
 * Models the four outcomes of the publish call, plus any outcome whose type is not listed, as one
 * immutable value whose only state is a private Base wrapper. Jackson reads JSON by letting Base
 * choose a wrapper from the "type" key and handing it to the delegating constructor. It writes by
 * serializing that wrapper directly, so reading and writing mirror each other. Code that consumes
 * a response calls accept with a Visitor. One can be assembled from functions by a staged builder
 * whose steps follow the variants alphabetically, so each of the four outcomes and the unknown
 * case must be given before build() compiles.
 */
package com.palantir.magritte.marketplace.api;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The outcome of publishing a data connection block version.
 * On the wire the variant is named by "type" and its value sits under a key of the same name, e.g.
 * {@code {"type":"emptyBlockVersionRequest","emptyBlockVersionRequest":{...}}}. A type this version does not know is kept with all of its
 * properties, written back unchanged and visited as unknown.
 */
public final class PublishDataConnectionBlockVersionResponse {
    /**
     * Never null after construction; every method below delegates to it.
     */
    private final Base value;

    /**
     * Jackson first turns the whole object into a Base, whose annotations choose the wrapper by
     * "type", and then calls this constructor with it.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    private PublishDataConnectionBlockVersionResponse(@Nonnull Base value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    /**
     * No wrapping object appears on the wire: what is written is the wrapper's own "type" key
     * followed by its payload key.
     */
    @JsonValue
    private Base getValue() {
        return value;
    }

    /**
     * The factories are the only public way to build a value; each wraps its payload, and the
     * wrapper refuses a null payload with a message naming the variant.
     */
    public static PublishDataConnectionBlockVersionResponse emptyBlockVersionRequest(EmptyBlockVersionRequest value) {
        return new PublishDataConnectionBlockVersionResponse(new EmptyBlockVersionRequestWrapper(value));
    }

    public static PublishDataConnectionBlockVersionResponse packagingErrors(PackagingErrors value) {
        return new PublishDataConnectionBlockVersionResponse(new PackagingErrorsWrapper(value));
    }

    public static PublishDataConnectionBlockVersionResponse permissionErrors(PermissionErrors value) {
        return new PublishDataConnectionBlockVersionResponse(new PermissionErrorsWrapper(value));
    }

    /**
     * Success travels through the same union as the three error outcomes, so callers learn which
     * one they got only by dispatching through accept.
     */
    public static PublishDataConnectionBlockVersionResponse publishDataConnectionBlockVersionSuccessResponse(PublishDataConnectionBlockVersionSuccessResponse value) {
        return new PublishDataConnectionBlockVersionResponse(new PublishDataConnectionBlockVersionSuccessResponseWrapper(value));
    }

    /**
     * Calls exactly one Visitor method, chosen by the wrapper class; an exception thrown by a
     * handler propagates out of here unchanged.
     */
    public <T> T accept(Visitor<T> visitor) {
        return value.accept(visitor);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Equal only when both hold the same wrapper class with equal contents; e.g. a
        // packagingErrors response never equals a permissionErrors one, whatever their payloads.
        return this == other || (other instanceof PublishDataConnectionBlockVersionResponse && value.equals(((PublishDataConnectionBlockVersionResponse) other).value));
    }

    @Override
    public int hashCode() {
        // Consistent with equals because both use the wrapper.
        return value.hashCode();
    }

    @Override
    public String toString() {
        // The wrapper's toString includes the full payload, or every retained property for an
        // unknown type.
        return "PublishDataConnectionBlockVersionResponse{value: " + value + "}";
    }

    /**
     * A visitor for this union.
     */
    public interface Visitor<T> {
        T visitEmptyBlockVersionRequest(EmptyBlockVersionRequest value);

        T visitPackagingErrors(PackagingErrors value);

        T visitPermissionErrors(PermissionErrors value);

        T visitPublishDataConnectionBlockVersionSuccessResponse(PublishDataConnectionBlockVersionSuccessResponse value);

        /**
         * Receives only the unrecognized type name; the properties kept alongside it are not
         * exposed through the visitor.
         */
        T visitUnknown(@Safe String unknownType);

        /**
         * The stages are named after the variants in alphabetical order, then unknown. T is only an
         * upper bound for the handlers: build() gives the Visitor type that the call site expects.
         */
        static <T> EmptyBlockVersionRequestStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<T>();
        }
    }

    /**
     * A single mutable instance implements all six stage interfaces and returns itself from each
     * step, so the stage types alone fix the call order emptyBlockVersionRequest, packagingErrors,
     * permissionErrors, publishDataConnectionBlockVersionSuccessResponse, then unknown or
     * throwOnUnknown, then build.
     */
    private static final class VisitorBuilder<T> implements EmptyBlockVersionRequestStageVisitorBuilder<T>, PackagingErrorsStageVisitorBuilder<T>, PermissionErrorsStageVisitorBuilder<T>, PublishDataConnectionBlockVersionSuccessResponseStageVisitorBuilder<T>, UnknownStageVisitorBuilder<T>, Completed_StageVisitorBuilder<T> {
        private Function<EmptyBlockVersionRequest, ? extends T> emptyBlockVersionRequestVisitor;

        private Function<PackagingErrors, ? extends T> packagingErrorsVisitor;

        private Function<PermissionErrors, ? extends T> permissionErrorsVisitor;

        private Function<PublishDataConnectionBlockVersionSuccessResponse, ? extends T> publishDataConnectionBlockVersionSuccessResponseVisitor;

        /**
         * Set either to the caller's function or to the throwing lambda from throwOnUnknown,
         * depending on which step the caller takes.
         */
        private Function<String, ? extends T> unknownVisitor;

        @Override
        public PackagingErrorsStageVisitorBuilder<T> emptyBlockVersionRequest(@Nonnull Function<EmptyBlockVersionRequest, ? extends T> emptyBlockVersionRequestVisitor) {
            // Checking at the step reports a null handler where it was passed, rather than when a
            // response is first visited.
            this.emptyBlockVersionRequestVisitor = Preconditions.checkNotNull(emptyBlockVersionRequestVisitor, "emptyBlockVersionRequestVisitor cannot be null");
            return this;
        }

        @Override
        public PermissionErrorsStageVisitorBuilder<T> packagingErrors(@Nonnull Function<PackagingErrors, ? extends T> packagingErrorsVisitor) {
            this.packagingErrorsVisitor = Preconditions.checkNotNull(packagingErrorsVisitor, "packagingErrorsVisitor cannot be null");
            return this;
        }

        @Override
        public PublishDataConnectionBlockVersionSuccessResponseStageVisitorBuilder<T> permissionErrors(@Nonnull Function<PermissionErrors, ? extends T> permissionErrorsVisitor) {
            this.permissionErrorsVisitor = Preconditions.checkNotNull(permissionErrorsVisitor, "permissionErrorsVisitor cannot be null");
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> publishDataConnectionBlockVersionSuccessResponse(@Nonnull Function<PublishDataConnectionBlockVersionSuccessResponse, ? extends T> publishDataConnectionBlockVersionSuccessResponseVisitor) {
            this.publishDataConnectionBlockVersionSuccessResponseVisitor = Preconditions.checkNotNull(publishDataConnectionBlockVersionSuccessResponseVisitor, "publishDataConnectionBlockVersionSuccessResponseVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<@Safe String, ? extends T> unknownVisitor) {
            this.unknownVisitor = Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // The lambda never returns normally; its exception carries the union name in the
            // message and the unrecognized type as a safe argument.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException("Unknown variant of the 'PublishDataConnectionBlockVersionResponse' union",
                        SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Snapshot into effectively final locals: the anonymous visitor captures these, so it
            // behaves the same even if the builder is later reused through an earlier stage
            // reference.
            Function<EmptyBlockVersionRequest, ? extends T> emptyBlockVersionRequestVisitor = this.emptyBlockVersionRequestVisitor;
            Function<PackagingErrors, ? extends T> packagingErrorsVisitor = this.packagingErrorsVisitor;
            Function<PermissionErrors, ? extends T> permissionErrorsVisitor = this.permissionErrorsVisitor;
            Function<PublishDataConnectionBlockVersionSuccessResponse, ? extends T> publishDataConnectionBlockVersionSuccessResponseVisitor = this.publishDataConnectionBlockVersionSuccessResponseVisitor;
            Function<String, ? extends T> unknownVisitor = this.unknownVisitor;
            return new Visitor<T>() {
                @Override
                public T visitEmptyBlockVersionRequest(EmptyBlockVersionRequest value) {
                    return emptyBlockVersionRequestVisitor.apply(value);
                }

                @Override
                public T visitPackagingErrors(PackagingErrors value) {
                    return packagingErrorsVisitor.apply(value);
                }

                @Override
                public T visitPermissionErrors(PermissionErrors value) {
                    return permissionErrorsVisitor.apply(value);
                }

                @Override
                public T visitPublishDataConnectionBlockVersionSuccessResponse(PublishDataConnectionBlockVersionSuccessResponse value) {
                    return publishDataConnectionBlockVersionSuccessResponseVisitor.apply(value);
                }

                @Override
                public T visitUnknown(String unknownType) {
                    // After throwOnUnknown this call throws SafeIllegalArgumentException; after
                    // unknown it returns whatever the caller's function gives.
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    /**
     * Every stage interface has a single method whose return type is the next stage, which is what
     * stops a caller from skipping a variant.
     */
    public interface EmptyBlockVersionRequestStageVisitorBuilder<T> {
        PackagingErrorsStageVisitorBuilder<T> emptyBlockVersionRequest(@Nonnull Function<EmptyBlockVersionRequest, ? extends T> emptyBlockVersionRequestVisitor);
    }

    public interface PackagingErrorsStageVisitorBuilder<T> {
        PermissionErrorsStageVisitorBuilder<T> packagingErrors(@Nonnull Function<PackagingErrors, ? extends T> packagingErrorsVisitor);
    }

    public interface PermissionErrorsStageVisitorBuilder<T> {
        PublishDataConnectionBlockVersionSuccessResponseStageVisitorBuilder<T> permissionErrors(@Nonnull Function<PermissionErrors, ? extends T> permissionErrorsVisitor);
    }

    public interface PublishDataConnectionBlockVersionSuccessResponseStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> publishDataConnectionBlockVersionSuccessResponse(@Nonnull Function<PublishDataConnectionBlockVersionSuccessResponse, ? extends T> publishDataConnectionBlockVersionSuccessResponseVisitor);
    }

    /**
     * The last choice before build: either supply a handler for unrecognized types or choose to
     * fail on them.
     */
    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<@Safe String, ? extends T> unknownVisitor);

        /**
         * The built visitor throws SafeIllegalArgumentException on an unknown variant.
         */
        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }

    /**
     * A missing or unlisted "type" falls to UnknownWrapper; "type" stays visible so that it can keep it.
     */
    @JsonTypeInfo(
            use = JsonTypeInfo.Id.NAME,
            include = JsonTypeInfo.As.EXISTING_PROPERTY,
            property = "type",
            visible = true,
            defaultImpl = UnknownWrapper.class)
    @JsonSubTypes({
        // Only these four names are recognized; any other "type" value is read as UnknownWrapper,
        // and its properties are kept rather than rejected.
        @JsonSubTypes.Type(EmptyBlockVersionRequestWrapper.class),
        @JsonSubTypes.Type(PackagingErrorsWrapper.class),
        @JsonSubTypes.Type(PermissionErrorsWrapper.class),
        @JsonSubTypes.Type(PublishDataConnectionBlockVersionSuccessResponseWrapper.class),
    })
    @JsonIgnoreProperties(ignoreUnknown = true)
    private interface Base {
        <T> T accept(Visitor<T> visitor);
    }

    /**
     * The name is the "type" value to match and also the key that holds the payload; getType below
     * supplies it on write, because EXISTING_PROPERTY makes Jackson read "type" without writing
     * it.
     */
    @JsonTypeName("emptyBlockVersionRequest")
    @JsonPropertyOrder({"type", "emptyBlockVersionRequest"})
    private static final class EmptyBlockVersionRequestWrapper implements Base {
        private final EmptyBlockVersionRequest value;

        // Takes the payload from the key named after the variant; if that key is absent the
        // argument is null and the check fails the whole read.
        @JsonCreator
        private EmptyBlockVersionRequestWrapper(@JsonProperty("emptyBlockVersionRequest") @Nonnull EmptyBlockVersionRequest value) {
            this.value = Preconditions.checkNotNull(value, "emptyBlockVersionRequest cannot be null");
        }

        // Writes the constant name, so the output carries "type" first, as JsonPropertyOrder asks,
        // followed by the payload key.
        @JsonProperty("type")
        private String getType() {
            return "emptyBlockVersionRequest";
        }

        @JsonProperty("emptyBlockVersionRequest")
        private EmptyBlockVersionRequest getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitEmptyBlockVersionRequest(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof EmptyBlockVersionRequestWrapper && value.equals(((EmptyBlockVersionRequestWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "EmptyBlockVersionRequestWrapper{value: " + value + "}";
        }
    }

    /**
     * Same layout as the wrapper above under the name packagingErrors; e.g.
     * {"type":"packagingErrors","packagingErrors":{...}} is read into this class.
     */
    @JsonTypeName("packagingErrors")
    @JsonPropertyOrder({"type", "packagingErrors"})
    private static final class PackagingErrorsWrapper implements Base {
        private final PackagingErrors value;

        @JsonCreator
        private PackagingErrorsWrapper(@JsonProperty("packagingErrors") @Nonnull PackagingErrors value) {
            this.value = Preconditions.checkNotNull(value, "packagingErrors cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return "packagingErrors";
        }

        @JsonProperty("packagingErrors")
        private PackagingErrors getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitPackagingErrors(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof PackagingErrorsWrapper && value.equals(((PackagingErrorsWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "PackagingErrorsWrapper{value: " + value + "}";
        }
    }

    /**
     * Holds the permission-error outcome; its payload sits under the "permissionErrors" key, and a
     * null payload is refused as in the other wrappers.
     */
    @JsonTypeName("permissionErrors")
    @JsonPropertyOrder({"type", "permissionErrors"})
    private static final class PermissionErrorsWrapper implements Base {
        private final PermissionErrors value;

        @JsonCreator
        private PermissionErrorsWrapper(@JsonProperty("permissionErrors") @Nonnull PermissionErrors value) {
            this.value = Preconditions.checkNotNull(value, "permissionErrors cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return "permissionErrors";
        }

        @JsonProperty("permissionErrors")
        private PermissionErrors getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitPermissionErrors(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof PermissionErrorsWrapper && value.equals(((PermissionErrorsWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "PermissionErrorsWrapper{value: " + value + "}";
        }
    }

    /**
     * The success outcome is one more variant under the same rules; like every known wrapper it
     * drops extra keys through Base's ignoreUnknown, such as another variant's payload key.
     */
    @JsonTypeName("publishDataConnectionBlockVersionSuccessResponse")
    @JsonPropertyOrder({"type", "publishDataConnectionBlockVersionSuccessResponse"})
    private static final class PublishDataConnectionBlockVersionSuccessResponseWrapper implements Base {
        private final PublishDataConnectionBlockVersionSuccessResponse value;

        @JsonCreator
        private PublishDataConnectionBlockVersionSuccessResponseWrapper(@JsonProperty("publishDataConnectionBlockVersionSuccessResponse") @Nonnull PublishDataConnectionBlockVersionSuccessResponse value) {
            this.value = Preconditions.checkNotNull(value, "publishDataConnectionBlockVersionSuccessResponse cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return "publishDataConnectionBlockVersionSuccessResponse";
        }

        @JsonProperty("publishDataConnectionBlockVersionSuccessResponse")
        private PublishDataConnectionBlockVersionSuccessResponse getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitPublishDataConnectionBlockVersionSuccessResponse(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof PublishDataConnectionBlockVersionSuccessResponseWrapper && value.equals(((PublishDataConnectionBlockVersionSuccessResponseWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "PublishDataConnectionBlockVersionSuccessResponseWrapper{value: " + value + "}";
        }
    }

    /**
     * Holds the type and every other property of a variant this version does not know.
     */
    private static final class UnknownWrapper implements Base {
        /**
         * The raw type string, kept so that it is written back and handed to visitUnknown.
         */
        private final String type;

        /**
         * LinkedHashMap keeps the properties in the order they were read, so a round trip writes
         * them back in that order after "type".
         */
        private final Map<String, Object> value = new LinkedHashMap<>();

        /**
         * Jackson sends objects with an unlisted or missing "type" here; when it is missing this
         * argument is null, and the read fails rather than producing an unknown.
         */
        @JsonCreator
        private UnknownWrapper(@JsonProperty("type") @Nonnull String type) {
            this.type = Preconditions.checkNotNull(type, "type cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return type;
        }

        @JsonAnyGetter
        private Map<String, Object> getValue() {
            return value;
        }

        /**
         * Called for every property not bound to the creator; a key seen twice keeps its last
         * value but its first position.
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
            // Both the type and all retained properties must match, so two unknowns with the same
            // type but different properties are not equal.
            return this == other || (other instanceof UnknownWrapper
                    && type.equals(((UnknownWrapper) other).type)
                    && value.equals(((UnknownWrapper) other).value));
        }

        @Override
        public int hashCode() {
            // Combines both parts; e.g. an unknown holding no other properties has a map hash of
            // 0, which gives 31 times the type's hash.
            return 31 * type.hashCode() + value.hashCode();
        }

        @Override
        public String toString() {
            // Prints every retained property, so logging this can show whole unrecognized
            // payloads.
            return "UnknownWrapper{type: " + type + ", value: " + value + "}";
        }
    }
}
