/*
 * Models a closed set of two reasons as one immutable value whose only state is a private Base
 * wrapper holding the payload. Jackson reads JSON by letting Base pick a wrapper from the "type"
 * key and passing it to the delegating constructor. It writes by serializing that wrapper
 * directly, so the outer object adds no JSON layer of its own. Callers branch with accept, which
 * hands the payload to the matching Visitor method. Such a visitor can be built from functions
 * through a staged builder that demands a handler for each variant, in a fixed order, before
 * build() becomes reachable.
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
 * Why the user may not package an extract into a marketplace block.
 * On the wire the variant is named by "type" and its value sits under a key of the same name, e.g.
 * {@code {"type":"datasetPackagingPermissionDenied","datasetPackagingPermissionDenied":{...}}}. A type this version does not know is kept with all of its
 * properties, written back unchanged and visited as unknown.
 */
public final class ExtractPermissionError {
    /**
     * The only state; set once and never null, so equals, hashCode and accept call it without
     * checks.
     */
    private final Base value;

    /**
     * Delegating mode makes Jackson first read the whole JSON object as a Base, whose annotations
     * choose the wrapper, and then pass that wrapper here.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    private ExtractPermissionError(@Nonnull Base value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    /**
     * Writes the wrapper in place of this object, so the JSON is exactly the wrapper's "type" and
     * payload keys with nothing nested around them.
     */
    @JsonValue
    private Base getValue() {
        return value;
    }

    /**
     * A null payload is rejected by the wrapper's constructor rather than here, and the message
     * names the variant.
     */
    public static ExtractPermissionError datasetPackagingPermissionDenied(DatasetPackagingPermissionDenied value) {
        return new ExtractPermissionError(new DatasetPackagingPermissionDeniedWrapper(value));
    }

    public static ExtractPermissionError extractNotReadable(ExtractNotReadable value) {
        return new ExtractPermissionError(new ExtractNotReadableWrapper(value));
    }

    /**
     * Double dispatch: the wrapper picks the Visitor method for its own variant, so no instanceof
     * chain is needed, and the visitor's result is returned as is.
     */
    public <T> T accept(Visitor<T> visitor) {
        return value.accept(visitor);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Wrappers compare by class and payload, so two unions are equal only when they hold the
        // same variant with equal payloads; an unknown is equal only to an unknown with the same
        // type and properties.
        return this == other || (other instanceof ExtractPermissionError && value.equals(((ExtractPermissionError) other).value));
    }

    @Override
    public int hashCode() {
        // Agrees with equals because both go through the same wrapper.
        return value.hashCode();
    }

    @Override
    public String toString() {
        return "ExtractPermissionError{value: " + value + "}";
    }

    /**
     * A visitor for this union.
     */
    public interface Visitor<T> {
        T visitDatasetPackagingPermissionDenied(DatasetPackagingPermissionDenied value);

        T visitExtractNotReadable(ExtractNotReadable value);

        T visitUnknown(@Safe String unknownType);

        /**
         * The stages are named after the variants in alphabetical order, then unknown. T is only an
         * upper bound for the handlers: build() gives the Visitor type that the call site expects.
         */
        static <T> DatasetPackagingPermissionDeniedStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<T>();
        }
    }

    /**
     * One mutable object stands behind every stage interface, and each step returns this typed as
     * the next stage, so the compiler allows only the order datasetPackagingPermissionDenied,
     * extractNotReadable, unknown or throwOnUnknown, then build.
     */
    private static final class VisitorBuilder<T> implements DatasetPackagingPermissionDeniedStageVisitorBuilder<T>, ExtractNotReadableStageVisitorBuilder<T>, UnknownStageVisitorBuilder<T>, Completed_StageVisitorBuilder<T> {
        private Function<DatasetPackagingPermissionDenied, ? extends T> datasetPackagingPermissionDeniedVisitor;

        private Function<ExtractNotReadable, ? extends T> extractNotReadableVisitor;

        private Function<String, ? extends T> unknownVisitor;

        @Override
        public ExtractNotReadableStageVisitorBuilder<T> datasetPackagingPermissionDenied(@Nonnull Function<DatasetPackagingPermissionDenied, ? extends T> datasetPackagingPermissionDeniedVisitor) {
            // A null handler is rejected at the step where it is passed, so the built visitor
            // never has to check for one.
            this.datasetPackagingPermissionDeniedVisitor = Preconditions.checkNotNull(datasetPackagingPermissionDeniedVisitor, "datasetPackagingPermissionDeniedVisitor cannot be null");
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> extractNotReadable(@Nonnull Function<ExtractNotReadable, ? extends T> extractNotReadableVisitor) {
            this.extractNotReadableVisitor = Preconditions.checkNotNull(extractNotReadableVisitor, "extractNotReadableVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<@Safe String, ? extends T> unknownVisitor) {
            this.unknownVisitor = Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // The lambda always throws, so it fits any T; the unrecognized type name goes in as a
            // safe argument for logging.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException("Unknown variant of the 'ExtractPermissionError' union",
                        SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Copying the fields into locals makes the returned visitor capture the handlers as
            // they are now, so a later call through a kept stage reference changes the builder but
            // not visitors already built.
            Function<DatasetPackagingPermissionDenied, ? extends T> datasetPackagingPermissionDeniedVisitor = this.datasetPackagingPermissionDeniedVisitor;
            Function<ExtractNotReadable, ? extends T> extractNotReadableVisitor = this.extractNotReadableVisitor;
            Function<String, ? extends T> unknownVisitor = this.unknownVisitor;
            return new Visitor<T>() {
                @Override
                public T visitDatasetPackagingPermissionDenied(DatasetPackagingPermissionDenied value) {
                    return datasetPackagingPermissionDeniedVisitor.apply(value);
                }

                @Override
                public T visitExtractNotReadable(ExtractNotReadable value) {
                    return extractNotReadableVisitor.apply(value);
                }

                @Override
                public T visitUnknown(String unknownType) {
                    // Only the type name reaches the handler; the properties kept by
                    // UnknownWrapper are not passed on.
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    /**
     * Each stage interface offers one step whose return type is the next stage, which keeps a
     * caller from skipping a variant or reaching build() early.
     */
    public interface DatasetPackagingPermissionDeniedStageVisitorBuilder<T> {
        ExtractNotReadableStageVisitorBuilder<T> datasetPackagingPermissionDenied(@Nonnull Function<DatasetPackagingPermissionDenied, ? extends T> datasetPackagingPermissionDeniedVisitor);
    }

    public interface ExtractNotReadableStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> extractNotReadable(@Nonnull Function<ExtractNotReadable, ? extends T> extractNotReadableVisitor);
    }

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
        // Type names come from each listed wrapper's @JsonTypeName; any "type" value not listed
        // here is read as UnknownWrapper.
        @JsonSubTypes.Type(DatasetPackagingPermissionDeniedWrapper.class),
        @JsonSubTypes.Type(ExtractNotReadableWrapper.class),
    })
    @JsonIgnoreProperties(ignoreUnknown = true)
    private interface Base {
        <T> T accept(Visitor<T> visitor);
    }

    /**
     * This name is both the "type" value matched on read and the key that holds the payload;
     * getType writes it back, because EXISTING_PROPERTY makes Jackson read "type" but not write
     * it.
     */
    @JsonTypeName("datasetPackagingPermissionDenied")
    @JsonPropertyOrder({"type", "datasetPackagingPermissionDenied"})
    private static final class DatasetPackagingPermissionDeniedWrapper implements Base {
        private final DatasetPackagingPermissionDenied value;

        // The payload is read from the key named after the variant; if that key is missing the
        // argument is null and the check fails the read, e.g.
        // {"type":"datasetPackagingPermissionDenied"} on its own.
        @JsonCreator
        private DatasetPackagingPermissionDeniedWrapper(@JsonProperty("datasetPackagingPermissionDenied") @Nonnull DatasetPackagingPermissionDenied value) {
            this.value = Preconditions.checkNotNull(value, "datasetPackagingPermissionDenied cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return "datasetPackagingPermissionDenied";
        }

        @JsonProperty("datasetPackagingPermissionDenied")
        private DatasetPackagingPermissionDenied getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitDatasetPackagingPermissionDenied(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof DatasetPackagingPermissionDeniedWrapper && value.equals(((DatasetPackagingPermissionDeniedWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "DatasetPackagingPermissionDeniedWrapper{value: " + value + "}";
        }
    }

    /**
     * Same layout as the wrapper above, under the name extractNotReadable; Base's ignoreUnknown
     * lets it drop extra keys, such as another variant's payload key.
     */
    @JsonTypeName("extractNotReadable")
    @JsonPropertyOrder({"type", "extractNotReadable"})
    private static final class ExtractNotReadableWrapper implements Base {
        private final ExtractNotReadable value;

        @JsonCreator
        private ExtractNotReadableWrapper(@JsonProperty("extractNotReadable") @Nonnull ExtractNotReadable value) {
            this.value = Preconditions.checkNotNull(value, "extractNotReadable cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return "extractNotReadable";
        }

        @JsonProperty("extractNotReadable")
        private ExtractNotReadable getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitExtractNotReadable(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof ExtractNotReadableWrapper && value.equals(((ExtractNotReadableWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "ExtractNotReadableWrapper{value: " + value + "}";
        }
    }

    /**
     * Holds the type and every other property of a variant this version does not know.
     */
    private static final class UnknownWrapper implements Base {
        /**
         * The type string exactly as read, kept so that it is written back and handed to
         * visitUnknown.
         */
        private final String type;

        /**
         * Insertion order keeps the properties in the order they were read, so writing back
         * repeats that order after "type".
         */
        private final Map<String, Object> value = new LinkedHashMap<>();

        /**
         * An object with no "type" key is routed here by default with a null argument, and the
         * check then fails the read instead of producing an unknown.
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
         * Jackson calls this for each property not bound to the creator, meaning every key except
         * "type"; a key given twice keeps its last value in its first position.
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
            return this == other || (other instanceof UnknownWrapper
                    && type.equals(((UnknownWrapper) other).type)
                    && value.equals(((UnknownWrapper) other).value));
        }

        @Override
        public int hashCode() {
            // For example, with no other properties the map hashes to 0, so the result is 31 times
            // the type's hash.
            return 31 * type.hashCode() + value.hashCode();
        }

        @Override
        public String toString() {
            return "UnknownWrapper{type: " + type + ", value: " + value + "}";
        }
    }
}
