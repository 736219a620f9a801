/*
 * Models the job metadata of a run as a tagged union of an extract variant and a task variant,
 * plus a catch-all that keeps variants this code does not know, and maps it to and from JSON with
 * Jackson. Factories and deserialization both store one Base wrapper in the outer object, and
 * serialization writes that wrapper in place of the outer object. accept forwards to the wrapper,
 * which calls the Visitor method for its variant. Visitor.builder() collects one handler per
 * variant in a fixed staged order and builds a Visitor from them.
 */
package com.palantir.magritte.coordinator.metadata;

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
 * The metadata of the job of a run.
 * On the wire the variant is named by "type" and its value sits under a key of the same name, e.g.
 * {@code {"type":"extractMetadata","extractMetadata":{...}}}. A type this version does not know is kept with all of its
 * properties, written back unchanged and visited as unknown.
 */
public final class JobMetadata {
    /**
     * Never null, because every path into this class goes through the constructor's check.
     */
    private final Base value;

    /**
     * Jackson reads the JSON object as a Base, choosing a wrapper by "type", and delegates it
     * here, so the outer class has no JSON form of its own.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    private JobMetadata(@Nonnull Base value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    /**
     * The counterpart of the delegating creator: writing emits only the wrapper, so the written
     * shape matches the shape read.
     */
    @JsonValue
    private Base getValue() {
        return value;
    }

    /**
     * A null value fails the wrapper's constructor check.
     */
    public static JobMetadata extractMetadata(ExtractMetadata value) {
        return new JobMetadata(new ExtractMetadataWrapper(value));
    }

    public static JobMetadata taskMetadata(TaskMetadata value) {
        return new JobMetadata(new TaskMetadataWrapper(value));
    }

    /**
     * The wrapper alone decides which Visitor method runs, and whatever that method returns is
     * returned unchanged.
     */
    public <T> T accept(Visitor<T> visitor) {
        return value.accept(visitor);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Equality goes through the wrapper, so the variant class and its contents must both
        // match.
        return this == other || (other instanceof JobMetadata && value.equals(((JobMetadata) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return "JobMetadata{value: " + value + "}";
    }

    /**
     * A visitor for this union.
     */
    public interface Visitor<T> {
        T visitExtractMetadata(ExtractMetadata value);

        T visitTaskMetadata(TaskMetadata value);

        T visitUnknown(@Safe String unknownType);

        /**
         * The stages are named after the variants in alphabetical order, then unknown. T is only an
         * upper bound for the handlers: build() gives the Visitor type that the call site expects.
         */
        static <T> ExtractMetadataStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<T>();
        }
    }

    /**
     * Each stage method stores a handler and returns this typed as the next stage, forcing the
     * order extract, task, unknown, build.
     */
    private static final class VisitorBuilder<T> implements ExtractMetadataStageVisitorBuilder<T>, TaskMetadataStageVisitorBuilder<T>, UnknownStageVisitorBuilder<T>, Completed_StageVisitorBuilder<T> {
        private Function<ExtractMetadata, ? extends T> extractMetadataVisitor;

        private Function<TaskMetadata, ? extends T> taskMetadataVisitor;

        private Function<String, ? extends T> unknownVisitor;

        @Override
        public TaskMetadataStageVisitorBuilder<T> extractMetadata(@Nonnull Function<ExtractMetadata, ? extends T> extractMetadataVisitor) {
            this.extractMetadataVisitor = Preconditions.checkNotNull(extractMetadataVisitor, "extractMetadataVisitor cannot be null");
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> taskMetadata(@Nonnull Function<TaskMetadata, ? extends T> taskMetadataVisitor) {
            this.taskMetadataVisitor = Preconditions.checkNotNull(taskMetadataVisitor, "taskMetadataVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<@Safe String, ? extends T> unknownVisitor) {
            this.unknownVisitor = Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException("Unknown variant of the 'JobMetadata' union",
                        SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            Function<ExtractMetadata, ? extends T> extractMetadataVisitor = this.extractMetadataVisitor;
            Function<TaskMetadata, ? extends T> taskMetadataVisitor = this.taskMetadataVisitor;
            Function<String, ? extends T> unknownVisitor = this.unknownVisitor;
            return new Visitor<T>() {
                @Override
                public T visitExtractMetadata(ExtractMetadata value) {
                    return extractMetadataVisitor.apply(value);
                }

                @Override
                public T visitTaskMetadata(TaskMetadata value) {
                    return taskMetadataVisitor.apply(value);
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    public interface ExtractMetadataStageVisitorBuilder<T> {
        TaskMetadataStageVisitorBuilder<T> extractMetadata(@Nonnull Function<ExtractMetadata, ? extends T> extractMetadataVisitor);
    }

    public interface TaskMetadataStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> taskMetadata(@Nonnull Function<TaskMetadata, ? extends T> taskMetadataVisitor);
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
        // Only the wrappers listed here can be chosen by "type"; any other value lands in
        // UnknownWrapper. ignoreUnknown makes the known wrappers skip extra keys.
        @JsonSubTypes.Type(ExtractMetadataWrapper.class),
        @JsonSubTypes.Type(TaskMetadataWrapper.class),
    })
    @JsonIgnoreProperties(ignoreUnknown = true)
    private interface Base {
        <T> T accept(Visitor<T> visitor);
    }

    /**
     * Jackson writes no type id under EXISTING_PROPERTY, so getType supplies it, and the property
     * order gives {"type":"extractMetadata","extractMetadata":{...}}.
     */
    @JsonTypeName("extractMetadata")
    @JsonPropertyOrder({"type", "extractMetadata"})
    private static final class ExtractMetadataWrapper implements Base {
        private final ExtractMetadata value;

        @JsonCreator
        private ExtractMetadataWrapper(@JsonProperty("extractMetadata") @Nonnull ExtractMetadata value) {
            this.value = Preconditions.checkNotNull(value, "extractMetadata cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return "extractMetadata";
        }

        @JsonProperty("extractMetadata")
        private ExtractMetadata getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitExtractMetadata(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof ExtractMetadataWrapper && value.equals(((ExtractMetadataWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "ExtractMetadataWrapper{value: " + value + "}";
        }
    }

    @JsonTypeName("taskMetadata")
    @JsonPropertyOrder({"type", "taskMetadata"})
    private static final class TaskMetadataWrapper implements Base {
        private final TaskMetadata value;

        @JsonCreator
        private TaskMetadataWrapper(@JsonProperty("taskMetadata") @Nonnull TaskMetadata value) {
            this.value = Preconditions.checkNotNull(value, "taskMetadata cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return "taskMetadata";
        }

        @JsonProperty("taskMetadata")
        private TaskMetadata getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitTaskMetadata(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof TaskMetadataWrapper && value.equals(((TaskMetadataWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "TaskMetadataWrapper{value: " + value + "}";
        }
    }

    /**
     * Holds the type and every other property of a variant this version does not know.
     */
    private static final class UnknownWrapper implements Base {
        private final String type;

        /**
         * Insertion order is kept, so properties are written back in the order they were read.
         */
        private final Map<String, Object> value = new LinkedHashMap<>();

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
            // Map.equals ignores key order, so only the same type with the same key–value pairs
            // counts as equal.
            return this == other || (other instanceof UnknownWrapper
                    && type.equals(((UnknownWrapper) other).type)
                    && value.equals(((UnknownWrapper) other).value));
        }

        @Override
        public int hashCode() {
            // Uses both fields that equals compares, keeping hash codes consistent with equality.
            return 31 * type.hashCode() + value.hashCode();
        }

        @Override
        public String toString() {
            return "UnknownWrapper{type: " + type + ", value: " + value + "}";
        }
    }
}
