/*
 * Describes view metadata for an export input as a JSON union of two forms, one for datasets and
 * one for streams, with a field for each. The public class wraps a single Base, and Jackson reads
 * and writes it through that wrapper, choosing DatasetWrapper, StreamWrapper or the fallback
 * UnknownWrapper from the "type" property. Content is read only through accept, which sends the
 * payload to the matching Visitor method. A chain of stage interfaces, all implemented by one
 * builder object, makes callers supply the dataset handler, then the stream handler, then an
 * unknown policy before build. Unrecognised variants keep their properties so they serialize back
 * unchanged.
 */
package com.palantir.magritte.exports.api;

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
@Safe
public final class ExportInputViewMetadata {
    /**
     * Holds exactly one wrapper, never null; its class alone marks which variant this is.
     */
    private final Base value;

    /**
     * Jackson deserializes the incoming object as a Base and passes that wrapper here, so the null
     * check guards the only way a union is created from JSON.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    private ExportInputViewMetadata(@Nonnull Base value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    /**
     * Output is the wrapper's own JSON, with nothing added by this class.
     */
    @JsonValue
    private Base getValue() {
        return value;
    }

    /**
     * Null checking is left to DatasetWrapper's constructor, which runs before this class's
     * constructor.
     */
    public static ExportInputViewMetadata dataset(DatasetExportInputViewMetadata value) {
        return new ExportInputViewMetadata(new DatasetWrapper(value));
    }

    /**
     * A null argument fails in StreamWrapper's constructor before the union exists.
     */
    public static ExportInputViewMetadata stream(StreamExportInputViewMetadata value) {
        return new ExportInputViewMetadata(new StreamWrapper(value));
    }

    /**
     * Each wrapper forwards to one visitor method, so the result is whatever that method returns;
     * for an unrecognised variant only the type name is passed, not its properties.
     */
    public <T> T accept(Visitor<T> visitor) {
        return value.accept(visitor);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Two unions match only when their wrappers are the same class with equal payloads, or for
        // unknown variants the same type name and properties.
        return this == other || (other instanceof ExportInputViewMetadata && value.equals(((ExportInputViewMetadata) other).value));
    }

    @Override
    public int hashCode() {
        // Delegates to the wrapper, so it stays consistent with equals.
        return value.hashCode();
    }

    @Override
    @Safe
    public String toString() {
        // Builds its text from the wrapper, which in turn includes the payload's toString.
        return "ExportInputViewMetadata{value: " + value + "}";
    }

    /**
     * Three handlers with one result type T; visitUnknown takes the place of a payload the code
     * does not recognise.
     */
    public interface Visitor<T> {
        T visitDataset(DatasetExportInputViewMetadata value);

        T visitStream(StreamExportInputViewMetadata value);

        T visitUnknown(@Safe String unknownType);

        /**
         * Stages follow the variants in alphabetical order, then unknown. The built visitor has
         * the type given to builder(), so a chain may need a type witness on builder().
         */
        static <T> DatasetStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<T>();
        }
    }

    /**
     * Each stage method writes one field and returns this under the next stage's interface, so a
     * caller cannot skip a handler or reach build early.
     */
    private static final class VisitorBuilder<T>
            implements DatasetStageVisitorBuilder<T>,
                    StreamStageVisitorBuilder<T>,
                    UnknownStageVisitorBuilder<T>,
                    Completed_StageVisitorBuilder<T> {
        /**
         * Filled by dataset, the first stage, and copied out in build.
         */
        private Function<DatasetExportInputViewMetadata, ? extends T> datasetVisitor;

        private Function<StreamExportInputViewMetadata, ? extends T> streamVisitor;

        private Function<String, ? extends T> unknownVisitor;

        @Override
        public StreamStageVisitorBuilder<T> dataset(
                @Nonnull Function<DatasetExportInputViewMetadata, ? extends T> datasetVisitor) {
            // Fails fast on a null handler instead of deferring the error to the first dataset
            // visit.
            Preconditions.checkNotNull(datasetVisitor, "datasetVisitor cannot be null");
            this.datasetVisitor = datasetVisitor;
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> stream(
                @Nonnull Function<StreamExportInputViewMetadata, ? extends T> streamVisitor) {
            // Same early null check for the stream handler.
            Preconditions.checkNotNull(streamVisitor, "streamVisitor cannot be null");
            this.streamVisitor = streamVisitor;
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<String, ? extends T> unknownVisitor) {
            // Supplies a caller handler for unknown variants; the alternative, throwOnUnknown,
            // makes such a visit fail.
            this.unknownVisitor = Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // The exception is raised only when a built visitor is applied to an unknown variant,
            // not when the builder runs, and it names the unrecognised type.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException(
                        "Unknown variant of the 'ExportInputViewMetadata' union", SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Local copies are captured by the anonymous visitor, so a later write to the
            // builder's fields through a kept stage reference does not change a visitor already
            // built.
            Function<DatasetExportInputViewMetadata, ? extends T> datasetVisitor = this.datasetVisitor;
            Function<StreamExportInputViewMetadata, ? extends T> streamVisitor = this.streamVisitor;
            Function<String, ? extends T> unknownVisitor = this.unknownVisitor;
            // T is fixed when builder() is called, and the handlers return values of T.
            return new Visitor<T>() {
                @Override
                public T visitDataset(DatasetExportInputViewMetadata value) {
                    return datasetVisitor.apply(value);
                }

                @Override
                public T visitStream(StreamExportInputViewMetadata value) {
                    return streamVisitor.apply(value);
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    public interface DatasetStageVisitorBuilder<T> {
        StreamStageVisitorBuilder<T> dataset(
                @Nonnull Function<DatasetExportInputViewMetadata, ? extends T> datasetVisitor);
    }

    public interface StreamStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> stream(
                @Nonnull Function<StreamExportInputViewMetadata, ? extends T> streamVisitor);
    }

    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<String, ? extends T> unknownVisitor);

        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }

    /**
     * The "type" property chooses the subclass by type name and stays visible so creators can read
     * it; a type that matches neither name deserializes as UnknownWrapper.
     */
    @JsonTypeInfo(
            use = JsonTypeInfo.Id.NAME,
            include = JsonTypeInfo.As.EXISTING_PROPERTY,
            property = "type",
            visible = true,
            defaultImpl = UnknownWrapper.class)
    @JsonSubTypes({
        @JsonSubTypes.Type(DatasetWrapper.class),
        @JsonSubTypes.Type(StreamWrapper.class)
    })
    private interface Base {
        <T> T accept(Visitor<T> visitor);
    }

    /**
     * On the wire {"type": "dataset", "dataset": {...}}; unrecognised properties are skipped on
     * input and lost on output, and a missing payload makes the constructor throw.
     */
    @JsonTypeName("dataset")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class DatasetWrapper implements Base {
        private final DatasetExportInputViewMetadata value;

        @JsonCreator
        private DatasetWrapper(@JsonProperty("dataset") @Nonnull DatasetExportInputViewMetadata value) {
            this.value = Preconditions.checkNotNull(value, "dataset cannot be null");
        }

        /**
         * index = 0 writes "type" before the payload.
         */
        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "dataset";
        }

        @JsonProperty("dataset")
        private DatasetExportInputViewMetadata getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitDataset(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof DatasetWrapper && value.equals(((DatasetWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "DatasetWrapper{value: " + value + "}";
        }
    }

    /**
     * Mirrors DatasetWrapper with the name "stream" and a stream metadata payload.
     */
    @JsonTypeName("stream")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class StreamWrapper implements Base {
        private final StreamExportInputViewMetadata value;

        @JsonCreator
        private StreamWrapper(@JsonProperty("stream") @Nonnull StreamExportInputViewMetadata value) {
            this.value = Preconditions.checkNotNull(value, "stream cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "stream";
        }

        @JsonProperty("stream")
        private StreamExportInputViewMetadata getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitStream(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof StreamWrapper && value.equals(((StreamWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "StreamWrapper{value: " + value + "}";
        }
    }

    /**
     * Holds a variant this version does not know, with all its properties, so it can be passed on.
     */
    private static final class UnknownWrapper implements Base {
        /**
         * The type string as read from the input, returned by getType and passed to visitUnknown.
         */
        private final String type;

        /**
         * Insertion order is kept, so properties are written back in the order they were read.
         */
        private final Map<String, Object> value = new LinkedHashMap<>();

        @JsonCreator
        private UnknownWrapper(@JsonProperty("type") @Nonnull String type) {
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
         * Jackson calls this for each property that is not the creator's "type"; a repeated key
         * overwrites the earlier value.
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
            // LinkedHashMap equality compares entries without regard to order, so two instances
            // built from the same properties in a different order are equal.
            return this == other || (other instanceof UnknownWrapper && type.equals(((UnknownWrapper) other).type)
                    && value.equals(((UnknownWrapper) other).value));
        }

        @Override
        public int hashCode() {
            // Mixes both fields; with a type hash of 3 and a map hash of 10 the result is 31 * 3 +
            // 10 = 103.
            return 31 * type.hashCode() + value.hashCode();
        }

        @Override
        public String toString() {
            return "UnknownWrapper{type: " + type + ", value: " + value + "}";
        }
    }
}
