/*
 * Describes why an extract cannot be packaged, as a tagged union of seven known reasons plus an
 * unknown case, and binds it to JSON with Jackson. Each instance wraps one Base wrapper. The
 * static factories create the wrapper from a Java value, while Jackson picks it from the "type"
 * property and falls back to UnknownWrapper. Callers read the reason through accept with a
 * Visitor. The staged builder assembles that Visitor in alphabetical variant order, so that every
 * handler must be supplied. equals, hashCode and toString all defer to the held wrapper.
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
 * Why an extract cannot be packaged into a marketplace block.
 * On the wire the variant is named by "type" and its value sits under a key of the same name, e.g.
 * {@code {"type":"completionStrategiesNotSupported","completionStrategiesNotSupported":{...}}}. A type this version does not know is kept with all of its
 * properties, written back unchanged and visited as unknown.
 */
public final class ExtractPackagingError {
    /**
     * Holds exactly one wrapper, which carries both the variant and its value. The constructor
     * checks it is not null, and it is fixed thereafter.
     */
    private final Base value;

    /**
     * Used by the factories and by Jackson. Jackson first reads the full object as a Base, then
     * passes the chosen wrapper here.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    private ExtractPackagingError(@Nonnull Base value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    /**
     * Writes the wrapper in place of this object, so the JSON holds just "type" and the variant
     * property, without an extra "value" level.
     */
    @JsonValue
    private Base getValue() {
        return value;
    }

    /**
     * Each factory pairs one value type with its own wrapper. The wrapper's constructor rejects
     * null, so a null argument fails at creation.
     */
    public static ExtractPackagingError completionStrategiesNotSupported(CompletionStrategiesNotSupported value) {
        return new ExtractPackagingError(new CompletionStrategiesNotSupportedWrapper(value));
    }

    public static ExtractPackagingError extractOutputDatasetHasEmptyColumnName(ExtractOutputDatasetHasEmptyColumnName value) {
        return new ExtractPackagingError(new ExtractOutputDatasetHasEmptyColumnNameWrapper(value));
    }

    public static ExtractPackagingError extractOutputDatasetNameNotUnique(ExtractOutputDatasetNameNotUnique value) {
        return new ExtractPackagingError(new ExtractOutputDatasetNameNotUniqueWrapper(value));
    }

    public static ExtractPackagingError extractOutputDatasetNotFoundInCompass(ExtractOutputDatasetNotFoundInCompass value) {
        return new ExtractPackagingError(new ExtractOutputDatasetNotFoundInCompassWrapper(value));
    }

    public static ExtractPackagingError extractSourceIdMismatch(ExtractSourceIdMismatch value) {
        return new ExtractPackagingError(new ExtractSourceIdMismatchWrapper(value));
    }

    public static ExtractPackagingError streamingNotSupportedWithFilesDatasource(StreamingNotSupportedWithFilesDatasource value) {
        return new ExtractPackagingError(new StreamingNotSupportedWithFilesDatasourceWrapper(value));
    }

    public static ExtractPackagingError transformersNotSupported(TransformersNotSupported value) {
        return new ExtractPackagingError(new TransformersNotSupportedWrapper(value));
    }

    /**
     * The wrapper chooses the visitor method. For example, a value from
     * transformersNotSupported(x) leads to visitTransformersNotSupported(x), and its result is
     * returned unchanged. An unknown type leads to visitUnknown with the type name.
     */
    public <T> T accept(Visitor<T> visitor) {
        return value.accept(visitor);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Equal only when both hold wrappers of the same class with equal contents. For an
        // UnknownWrapper, those contents include its kept properties.
        return this == other || (other instanceof ExtractPackagingError && value.equals(((ExtractPackagingError) other).value));
    }

    @Override
    public int hashCode() {
        // Delegates to the wrapper, so unions that are equal give equal hashes.
        return value.hashCode();
    }

    @Override
    public String toString() {
        // Includes the wrapper's own text, so an unknown variant shows its type and all kept
        // properties.
        return "ExtractPackagingError{value: " + value + "}";
    }

    /**
     * A visitor for this union.
     */
    public interface Visitor<T> {
        T visitCompletionStrategiesNotSupported(CompletionStrategiesNotSupported value);

        T visitExtractOutputDatasetHasEmptyColumnName(ExtractOutputDatasetHasEmptyColumnName value);

        T visitExtractOutputDatasetNameNotUnique(ExtractOutputDatasetNameNotUnique value);

        T visitExtractOutputDatasetNotFoundInCompass(ExtractOutputDatasetNotFoundInCompass value);

        T visitExtractSourceIdMismatch(ExtractSourceIdMismatch value);

        T visitStreamingNotSupportedWithFilesDatasource(StreamingNotSupportedWithFilesDatasource value);

        T visitTransformersNotSupported(TransformersNotSupported value);

        /**
         * Only the type name reaches the visitor. The properties kept by UnknownWrapper stay with
         * the union and are still written out on serialization.
         */
        T visitUnknown(@Safe String unknownType);

        /**
         * The stages are named after the variants in alphabetical order, then unknown. T is only an
         * upper bound for the handlers: build() gives the Visitor type that the call site expects.
         */
        static <T> CompletionStrategiesNotSupportedStageVisitorBuilder<T> builder() {
            // One VisitorBuilder stands behind every stage interface. The first stage returned
            // offers only completionStrategiesNotSupported.
            return new VisitorBuilder<T>();
        }
    }

    /**
     * Each stage method stores one handler and returns this as the next stage. A chain therefore
     * runs completionStrategiesNotSupported, extractOutputDatasetHasEmptyColumnName,
     * extractOutputDatasetNameNotUnique, extractOutputDatasetNotFoundInCompass,
     * extractSourceIdMismatch, streamingNotSupportedWithFilesDatasource, transformersNotSupported,
     * then unknown or throwOnUnknown, then build.
     */
    private static final class VisitorBuilder<T> implements CompletionStrategiesNotSupportedStageVisitorBuilder<T>, ExtractOutputDatasetHasEmptyColumnNameStageVisitorBuilder<T>, ExtractOutputDatasetNameNotUniqueStageVisitorBuilder<T>, ExtractOutputDatasetNotFoundInCompassStageVisitorBuilder<T>, ExtractSourceIdMismatchStageVisitorBuilder<T>, StreamingNotSupportedWithFilesDatasourceStageVisitorBuilder<T>, TransformersNotSupportedStageVisitorBuilder<T>, UnknownStageVisitorBuilder<T>, Completed_StageVisitorBuilder<T> {
        /**
         * Handler fields are null until their stage is reached. Following the stage chain sets all
         * eight before build becomes reachable.
         */
        private Function<CompletionStrategiesNotSupported, ? extends T> completionStrategiesNotSupportedVisitor;

        private Function<ExtractOutputDatasetHasEmptyColumnName, ? extends T> extractOutputDatasetHasEmptyColumnNameVisitor;

        private Function<ExtractOutputDatasetNameNotUnique, ? extends T> extractOutputDatasetNameNotUniqueVisitor;

        private Function<ExtractOutputDatasetNotFoundInCompass, ? extends T> extractOutputDatasetNotFoundInCompassVisitor;

        private Function<ExtractSourceIdMismatch, ? extends T> extractSourceIdMismatchVisitor;

        private Function<StreamingNotSupportedWithFilesDatasource, ? extends T> streamingNotSupportedWithFilesDatasourceVisitor;

        private Function<TransformersNotSupported, ? extends T> transformersNotSupportedVisitor;

        private Function<String, ? extends T> unknownVisitor;

        @Override
        public ExtractOutputDatasetHasEmptyColumnNameStageVisitorBuilder<T> completionStrategiesNotSupported(@Nonnull Function<CompletionStrategiesNotSupported, ? extends T> completionStrategiesNotSupportedVisitor) {
            // Checking when the handler is set makes a missing handler fail while the visitor is
            // being built, rather than on the first error of that variant.
            this.completionStrategiesNotSupportedVisitor = Preconditions.checkNotNull(completionStrategiesNotSupportedVisitor, "completionStrategiesNotSupportedVisitor cannot be null");
            return this;
        }

        @Override
        public ExtractOutputDatasetNameNotUniqueStageVisitorBuilder<T> extractOutputDatasetHasEmptyColumnName(@Nonnull Function<ExtractOutputDatasetHasEmptyColumnName, ? extends T> extractOutputDatasetHasEmptyColumnNameVisitor) {
            this.extractOutputDatasetHasEmptyColumnNameVisitor = Preconditions.checkNotNull(extractOutputDatasetHasEmptyColumnNameVisitor, "extractOutputDatasetHasEmptyColumnNameVisitor cannot be null");
            return this;
        }

        @Override
        public ExtractOutputDatasetNotFoundInCompassStageVisitorBuilder<T> extractOutputDatasetNameNotUnique(@Nonnull Function<ExtractOutputDatasetNameNotUnique, ? extends T> extractOutputDatasetNameNotUniqueVisitor) {
            this.extractOutputDatasetNameNotUniqueVisitor = Preconditions.checkNotNull(extractOutputDatasetNameNotUniqueVisitor, "extractOutputDatasetNameNotUniqueVisitor cannot be null");
            return this;
        }

        @Override
        public ExtractSourceIdMismatchStageVisitorBuilder<T> extractOutputDatasetNotFoundInCompass(@Nonnull Function<ExtractOutputDatasetNotFoundInCompass, ? extends T> extractOutputDatasetNotFoundInCompassVisitor) {
            this.extractOutputDatasetNotFoundInCompassVisitor = Preconditions.checkNotNull(extractOutputDatasetNotFoundInCompassVisitor, "extractOutputDatasetNotFoundInCompassVisitor cannot be null");
            return this;
        }

        @Override
        public StreamingNotSupportedWithFilesDatasourceStageVisitorBuilder<T> extractSourceIdMismatch(@Nonnull Function<ExtractSourceIdMismatch, ? extends T> extractSourceIdMismatchVisitor) {
            this.extractSourceIdMismatchVisitor = Preconditions.checkNotNull(extractSourceIdMismatchVisitor, "extractSourceIdMismatchVisitor cannot be null");
            return this;
        }

        @Override
        public TransformersNotSupportedStageVisitorBuilder<T> streamingNotSupportedWithFilesDatasource(@Nonnull Function<StreamingNotSupportedWithFilesDatasource, ? extends T> streamingNotSupportedWithFilesDatasourceVisitor) {
            this.streamingNotSupportedWithFilesDatasourceVisitor = Preconditions.checkNotNull(streamingNotSupportedWithFilesDatasourceVisitor, "streamingNotSupportedWithFilesDatasourceVisitor cannot be null");
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> transformersNotSupported(@Nonnull Function<TransformersNotSupported, ? extends T> transformersNotSupportedVisitor) {
            this.transformersNotSupportedVisitor = Preconditions.checkNotNull(transformersNotSupportedVisitor, "transformersNotSupportedVisitor cannot be null");
            return this;
        }

        /**
         * Receives the unknown "type" string. Whatever this handler returns becomes the visitor's
         * result for any variant this version does not list.
         */
        @Override
        public Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<@Safe String, ? extends T> unknownVisitor) {
            this.unknownVisitor = Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // Installs a handler that always throws, carrying the unknown type name as a safe
            // argument. For example, type "someNewType" produces SafeIllegalArgumentException with
            // unknownType=someNewType.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException("Unknown variant of the 'ExtractPackagingError' union",
                        SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Reads all eight handlers into locals when build runs. The visitor below calls
            // exactly one of them per visit and returns its result.
            Function<CompletionStrategiesNotSupported, ? extends T> completionStrategiesNotSupportedVisitor = this.completionStrategiesNotSupportedVisitor;
            Function<ExtractOutputDatasetHasEmptyColumnName, ? extends T> extractOutputDatasetHasEmptyColumnNameVisitor = this.extractOutputDatasetHasEmptyColumnNameVisitor;
            Function<ExtractOutputDatasetNameNotUnique, ? extends T> extractOutputDatasetNameNotUniqueVisitor = this.extractOutputDatasetNameNotUniqueVisitor;
            Function<ExtractOutputDatasetNotFoundInCompass, ? extends T> extractOutputDatasetNotFoundInCompassVisitor = this.extractOutputDatasetNotFoundInCompassVisitor;
            Function<ExtractSourceIdMismatch, ? extends T> extractSourceIdMismatchVisitor = this.extractSourceIdMismatchVisitor;
            Function<StreamingNotSupportedWithFilesDatasource, ? extends T> streamingNotSupportedWithFilesDatasourceVisitor = this.streamingNotSupportedWithFilesDatasourceVisitor;
            Function<TransformersNotSupported, ? extends T> transformersNotSupportedVisitor = this.transformersNotSupportedVisitor;
            Function<String, ? extends T> unknownVisitor = this.unknownVisitor;
            // Each method forwards its argument to the matching handler and does nothing else, so
            // an exception thrown by a handler reaches the caller of accept.
            return new Visitor<T>() {
                @Override
                public T visitCompletionStrategiesNotSupported(CompletionStrategiesNotSupported value) {
                    return completionStrategiesNotSupportedVisitor.apply(value);
                }

                @Override
                public T visitExtractOutputDatasetHasEmptyColumnName(ExtractOutputDatasetHasEmptyColumnName value) {
                    return extractOutputDatasetHasEmptyColumnNameVisitor.apply(value);
                }

                @Override
                public T visitExtractOutputDatasetNameNotUnique(ExtractOutputDatasetNameNotUnique value) {
                    return extractOutputDatasetNameNotUniqueVisitor.apply(value);
                }

                @Override
                public T visitExtractOutputDatasetNotFoundInCompass(ExtractOutputDatasetNotFoundInCompass value) {
                    return extractOutputDatasetNotFoundInCompassVisitor.apply(value);
                }

                @Override
                public T visitExtractSourceIdMismatch(ExtractSourceIdMismatch value) {
                    return extractSourceIdMismatchVisitor.apply(value);
                }

                @Override
                public T visitStreamingNotSupportedWithFilesDatasource(StreamingNotSupportedWithFilesDatasource value) {
                    return streamingNotSupportedWithFilesDatasourceVisitor.apply(value);
                }

                @Override
                public T visitTransformersNotSupported(TransformersNotSupported value) {
                    return transformersNotSupportedVisitor.apply(value);
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    /**
     * First stage. Its only method leads to the next stage, which is how the builder enforces the
     * order.
     */
    public interface CompletionStrategiesNotSupportedStageVisitorBuilder<T> {
        ExtractOutputDatasetHasEmptyColumnNameStageVisitorBuilder<T> completionStrategiesNotSupported(@Nonnull Function<CompletionStrategiesNotSupported, ? extends T> completionStrategiesNotSupportedVisitor);
    }

    public interface ExtractOutputDatasetHasEmptyColumnNameStageVisitorBuilder<T> {
        ExtractOutputDatasetNameNotUniqueStageVisitorBuilder<T> extractOutputDatasetHasEmptyColumnName(@Nonnull Function<ExtractOutputDatasetHasEmptyColumnName, ? extends T> extractOutputDatasetHasEmptyColumnNameVisitor);
    }

    public interface ExtractOutputDatasetNameNotUniqueStageVisitorBuilder<T> {
        ExtractOutputDatasetNotFoundInCompassStageVisitorBuilder<T> extractOutputDatasetNameNotUnique(@Nonnull Function<ExtractOutputDatasetNameNotUnique, ? extends T> extractOutputDatasetNameNotUniqueVisitor);
    }

    public interface ExtractOutputDatasetNotFoundInCompassStageVisitorBuilder<T> {
        ExtractSourceIdMismatchStageVisitorBuilder<T> extractOutputDatasetNotFoundInCompass(@Nonnull Function<ExtractOutputDatasetNotFoundInCompass, ? extends T> extractOutputDatasetNotFoundInCompassVisitor);
    }

    public interface ExtractSourceIdMismatchStageVisitorBuilder<T> {
        StreamingNotSupportedWithFilesDatasourceStageVisitorBuilder<T> extractSourceIdMismatch(@Nonnull Function<ExtractSourceIdMismatch, ? extends T> extractSourceIdMismatchVisitor);
    }

    public interface StreamingNotSupportedWithFilesDatasourceStageVisitorBuilder<T> {
        TransformersNotSupportedStageVisitorBuilder<T> streamingNotSupportedWithFilesDatasource(@Nonnull Function<StreamingNotSupportedWithFilesDatasource, ? extends T> streamingNotSupportedWithFilesDatasourceVisitor);
    }

    public interface TransformersNotSupportedStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> transformersNotSupported(@Nonnull Function<TransformersNotSupported, ? extends T> transformersNotSupportedVisitor);
    }

    /**
     * The last choice before build: either a handler for unknown types or the throwing default.
     */
    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<@Safe String, ? extends T> unknownVisitor);

        /**
         * The built visitor throws SafeIllegalArgumentException on an unknown variant.
         */
        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    /**
     * Reachable only after every listed variant and the unknown case have been handled.
     */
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
        // Each listed wrapper is matched by its @JsonTypeName. For example,
        // "type":"extractSourceIdMismatch" yields ExtractSourceIdMismatchWrapper, while a type
        // absent from this list yields UnknownWrapper.
        @JsonSubTypes.Type(CompletionStrategiesNotSupportedWrapper.class),
        @JsonSubTypes.Type(ExtractOutputDatasetHasEmptyColumnNameWrapper.class),
        @JsonSubTypes.Type(ExtractOutputDatasetNameNotUniqueWrapper.class),
        @JsonSubTypes.Type(ExtractOutputDatasetNotFoundInCompassWrapper.class),
        @JsonSubTypes.Type(ExtractSourceIdMismatchWrapper.class),
        @JsonSubTypes.Type(StreamingNotSupportedWithFilesDatasourceWrapper.class),
        @JsonSubTypes.Type(TransformersNotSupportedWrapper.class),
    })
    @JsonIgnoreProperties(ignoreUnknown = true)
    private interface Base {
        <T> T accept(Visitor<T> visitor);
    }

    /**
     * The property order writes "type" before the value, giving
     * {"type":"completionStrategiesNotSupported","completionStrategiesNotSupported":{...}}.
     */
    @JsonTypeName("completionStrategiesNotSupported")
    @JsonPropertyOrder({"type", "completionStrategiesNotSupported"})
    private static final class CompletionStrategiesNotSupportedWrapper implements Base {
        private final CompletionStrategiesNotSupported value;

        // Jackson passes the property whose key equals the type name. If that key is missing, the
        // value arrives null, the check below fails, and the whole error fails to deserialize.
        @JsonCreator
        private CompletionStrategiesNotSupportedWrapper(@JsonProperty("completionStrategiesNotSupported") @Nonnull CompletionStrategiesNotSupported value) {
            this.value = Preconditions.checkNotNull(value, "completionStrategiesNotSupported cannot be null");
        }

        // EXISTING_PROPERTY on Base leaves writing "type" to this getter, which returns the fixed
        // name that matches @JsonTypeName.
        @JsonProperty("type")
        private String getType() {
            return "completionStrategiesNotSupported";
        }

        @JsonProperty("completionStrategiesNotSupported")
        private CompletionStrategiesNotSupported getValue() {
            return value;
        }

        // Calls the single visitor method for this variant with the held value.
        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitCompletionStrategiesNotSupported(value);
        }

        // Requires the same wrapper class, so equal values under different variants are unequal.
        // hashCode uses only the value, matching this.
        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof CompletionStrategiesNotSupportedWrapper && value.equals(((CompletionStrategiesNotSupportedWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "CompletionStrategiesNotSupportedWrapper{value: " + value + "}";
        }
    }

    /**
     * Same layout as CompletionStrategiesNotSupportedWrapper, with
     * "extractOutputDatasetHasEmptyColumnName" as both the type name and the value key.
     */
    @JsonTypeName("extractOutputDatasetHasEmptyColumnName")
    @JsonPropertyOrder({"type", "extractOutputDatasetHasEmptyColumnName"})
    private static final class ExtractOutputDatasetHasEmptyColumnNameWrapper implements Base {
        private final ExtractOutputDatasetHasEmptyColumnName value;

        @JsonCreator
        private ExtractOutputDatasetHasEmptyColumnNameWrapper(@JsonProperty("extractOutputDatasetHasEmptyColumnName") @Nonnull ExtractOutputDatasetHasEmptyColumnName value) {
            this.value = Preconditions.checkNotNull(value, "extractOutputDatasetHasEmptyColumnName cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return "extractOutputDatasetHasEmptyColumnName";
        }

        @JsonProperty("extractOutputDatasetHasEmptyColumnName")
        private ExtractOutputDatasetHasEmptyColumnName getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitExtractOutputDatasetHasEmptyColumnName(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof ExtractOutputDatasetHasEmptyColumnNameWrapper && value.equals(((ExtractOutputDatasetHasEmptyColumnNameWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "ExtractOutputDatasetHasEmptyColumnNameWrapper{value: " + value + "}";
        }
    }

    /**
     * Same layout as CompletionStrategiesNotSupportedWrapper, with
     * "extractOutputDatasetNameNotUnique" as both the type name and the value key.
     */
    @JsonTypeName("extractOutputDatasetNameNotUnique")
    @JsonPropertyOrder({"type", "extractOutputDatasetNameNotUnique"})
    private static final class ExtractOutputDatasetNameNotUniqueWrapper implements Base {
        private final ExtractOutputDatasetNameNotUnique value;

        @JsonCreator
        private ExtractOutputDatasetNameNotUniqueWrapper(@JsonProperty("extractOutputDatasetNameNotUnique") @Nonnull ExtractOutputDatasetNameNotUnique value) {
            this.value = Preconditions.checkNotNull(value, "extractOutputDatasetNameNotUnique cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return "extractOutputDatasetNameNotUnique";
        }

        @JsonProperty("extractOutputDatasetNameNotUnique")
        private ExtractOutputDatasetNameNotUnique getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitExtractOutputDatasetNameNotUnique(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof ExtractOutputDatasetNameNotUniqueWrapper && value.equals(((ExtractOutputDatasetNameNotUniqueWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "ExtractOutputDatasetNameNotUniqueWrapper{value: " + value + "}";
        }
    }

    /**
     * Same layout as CompletionStrategiesNotSupportedWrapper, with
     * "extractOutputDatasetNotFoundInCompass" as both the type name and the value key.
     */
    @JsonTypeName("extractOutputDatasetNotFoundInCompass")
    @JsonPropertyOrder({"type", "extractOutputDatasetNotFoundInCompass"})
    private static final class ExtractOutputDatasetNotFoundInCompassWrapper implements Base {
        private final ExtractOutputDatasetNotFoundInCompass value;

        @JsonCreator
        private ExtractOutputDatasetNotFoundInCompassWrapper(@JsonProperty("extractOutputDatasetNotFoundInCompass") @Nonnull ExtractOutputDatasetNotFoundInCompass value) {
            this.value = Preconditions.checkNotNull(value, "extractOutputDatasetNotFoundInCompass cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return "extractOutputDatasetNotFoundInCompass";
        }

        @JsonProperty("extractOutputDatasetNotFoundInCompass")
        private ExtractOutputDatasetNotFoundInCompass getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitExtractOutputDatasetNotFoundInCompass(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof ExtractOutputDatasetNotFoundInCompassWrapper && value.equals(((ExtractOutputDatasetNotFoundInCompassWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "ExtractOutputDatasetNotFoundInCompassWrapper{value: " + value + "}";
        }
    }

    /**
     * Same layout as CompletionStrategiesNotSupportedWrapper, with "extractSourceIdMismatch" as
     * both the type name and the value key.
     */
    @JsonTypeName("extractSourceIdMismatch")
    @JsonPropertyOrder({"type", "extractSourceIdMismatch"})
    private static final class ExtractSourceIdMismatchWrapper implements Base {
        private final ExtractSourceIdMismatch value;

        @JsonCreator
        private ExtractSourceIdMismatchWrapper(@JsonProperty("extractSourceIdMismatch") @Nonnull ExtractSourceIdMismatch value) {
            this.value = Preconditions.checkNotNull(value, "extractSourceIdMismatch cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return "extractSourceIdMismatch";
        }

        @JsonProperty("extractSourceIdMismatch")
        private ExtractSourceIdMismatch getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitExtractSourceIdMismatch(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof ExtractSourceIdMismatchWrapper && value.equals(((ExtractSourceIdMismatchWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "ExtractSourceIdMismatchWrapper{value: " + value + "}";
        }
    }

    /**
     * Same layout as CompletionStrategiesNotSupportedWrapper, with
     * "streamingNotSupportedWithFilesDatasource" as both the type name and the value key.
     */
    @JsonTypeName("streamingNotSupportedWithFilesDatasource")
    @JsonPropertyOrder({"type", "streamingNotSupportedWithFilesDatasource"})
    private static final class StreamingNotSupportedWithFilesDatasourceWrapper implements Base {
        private final StreamingNotSupportedWithFilesDatasource value;

        @JsonCreator
        private StreamingNotSupportedWithFilesDatasourceWrapper(@JsonProperty("streamingNotSupportedWithFilesDatasource") @Nonnull StreamingNotSupportedWithFilesDatasource value) {
            this.value = Preconditions.checkNotNull(value, "streamingNotSupportedWithFilesDatasource cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return "streamingNotSupportedWithFilesDatasource";
        }

        @JsonProperty("streamingNotSupportedWithFilesDatasource")
        private StreamingNotSupportedWithFilesDatasource getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitStreamingNotSupportedWithFilesDatasource(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof StreamingNotSupportedWithFilesDatasourceWrapper && value.equals(((StreamingNotSupportedWithFilesDatasourceWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "StreamingNotSupportedWithFilesDatasourceWrapper{value: " + value + "}";
        }
    }

    /**
     * Same layout as CompletionStrategiesNotSupportedWrapper, with "transformersNotSupported" as
     * both the type name and the value key.
     */
    @JsonTypeName("transformersNotSupported")
    @JsonPropertyOrder({"type", "transformersNotSupported"})
    private static final class TransformersNotSupportedWrapper implements Base {
        private final TransformersNotSupported value;

        @JsonCreator
        private TransformersNotSupportedWrapper(@JsonProperty("transformersNotSupported") @Nonnull TransformersNotSupported value) {
            this.value = Preconditions.checkNotNull(value, "transformersNotSupported cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return "transformersNotSupported";
        }

        @JsonProperty("transformersNotSupported")
        private TransformersNotSupported getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitTransformersNotSupported(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof TransformersNotSupportedWrapper && value.equals(((TransformersNotSupportedWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "TransformersNotSupportedWrapper{value: " + value + "}";
        }
    }

    /**
     * Holds the type and every other property of a variant this version does not know.
     */
    private static final class UnknownWrapper implements Base {
        /**
         * The type name as read, never null after construction. visitUnknown receives it, and
         * getType writes it back.
         */
        private final String type;

        /**
         * Insertion-ordered, so properties are written out in the order Jackson read them.
         */
        private final Map<String, Object> value = new LinkedHashMap<>();

        /**
         * With "type" visible to deserialization, Jackson passes it here. A missing "type" arrives
         * as null and the check rejects it, failing deserialization.
         */
        @JsonCreator
        private UnknownWrapper(@JsonProperty("type") @Nonnull String type) {
            this.type = Preconditions.checkNotNull(type, "type cannot be null");
        }

        /**
         * Writes the stored name rather than a fixed one, so the unknown type name is kept on
         * output.
         */
        @JsonProperty("type")
        private String getType() {
            return type;
        }

        /**
         * Jackson writes each map entry as a top-level property beside "type", so an unknown
         * variant is written out with the properties it was read with.
         */
        @JsonAnyGetter
        private Map<String, Object> getValue() {
            return value;
        }

        /**
         * Receives each property that no creator parameter claims. A repeated key keeps only its
         * last value, because Map.put replaces the earlier one.
         */
        @JsonAnySetter
        private void put(String key, Object val) {
            value.put(key, val);
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitUnknown(type);
        }

        /**
         * Both the type name and the full property map must match. Map equality ignores insertion
         * order, so the same properties read in a different order still compare equal.
         */
        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof UnknownWrapper
                    && type.equals(((UnknownWrapper) other).type)
                    && value.equals(((UnknownWrapper) other).value));
        }

        @Override
        public int hashCode() {
            // 31 times the type's hash plus the map's hash, built from the same two fields that
            // equals compares, so equal instances hash alike.
            return 31 * type.hashCode() + value.hashCode();
        }

        @Override
        public String toString() {
            // Shows the type and the kept map; for example, a read of
            // {"type":"someNewType","someNewType":{"a":1}} prints as UnknownWrapper{type:
            // someNewType, value: {someNewType={a=1}}}.
            return "UnknownWrapper{type: " + type + ", value: " + value + "}";
        }
    }
}
