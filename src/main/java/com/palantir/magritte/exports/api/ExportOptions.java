/*
 * Models export options as a tagged union holding either a streaming or a table-based value, which
 * Jackson reads and writes through a private Base wrapper. On write, a factory method has already
 * wrapped the value in its variant's wrapper. On read, Jackson picks the wrapper from the "type"
 * property, and any other type name becomes UnknownWrapper, which keeps its properties so they can
 * be written back. Callers branch on the variant by passing a Visitor to accept. The Visitor can
 * be hand-written or built by a staged builder, which requires one handler per variant and an
 * unknown-variant policy before build() can be called.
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
public final class ExportOptions {
    /**
     * Never null, because every path in goes through the constructor's check. Each instance holds
     * exactly one wrapper, and equality, hashing, toString and the wire form all come from it.
     */
    private final Base value;

    /**
     * Jackson reads the whole JSON object as Base, using Base's type annotations, and passes the
     * result here. The outer class therefore adds no extra level of nesting on the wire.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    private ExportOptions(@Nonnull Base value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    /**
     * Serialises this object as its wrapper, the reverse of the delegating creator, so reading and
     * writing share one shape, e.g. {"type": "streaming", "streaming": {...}}.
     */
    @JsonValue
    private Base getValue() {
        return value;
    }

    public static ExportOptions streaming(StreamingExportOptions value) {
        // A null value fails in the wrapper's constructor with "streaming cannot be null", so no
        // ExportOptions is ever created around a null payload.
        return new ExportOptions(new StreamingWrapper(value));
    }

    public static ExportOptions tableBased(TableBasedExportOptions value) {
        return new ExportOptions(new TableBasedWrapper(value));
    }

    public <T> T accept(Visitor<T> visitor) {
        // Double dispatch: the held wrapper calls the one visitor method for its variant. The
        // result type T comes from the visitor, and callers need no instanceof checks or casts.
        return value.accept(visitor);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Equal only when both wrappers are the same class with equal payloads, so a streaming
        // value and a table-based value never compare equal.
        return this == other || (other instanceof ExportOptions && value.equals(((ExportOptions) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return "ExportOptions{value: " + value + "}";
    }

    public interface Visitor<T> {
        T visitStreaming(StreamingExportOptions value);

        T visitTableBased(TableBasedExportOptions value);

        /**
         * Receives only the type name of an unrecognised variant. Its other properties stay inside
         * the wrapper and are not passed to the visitor.
         */
        T visitUnknown(@Safe String unknownType);

        /**
         * Stages follow the variants in alphabetical order, then unknown. The built visitor has
         * the type given to builder(), so a chain may need a type witness on builder().
         */
        static <T> StreamingStageVisitorBuilder<T> builder() {
            // One mutable VisitorBuilder plays every stage. Each stage method stores its handler
            // and returns this, typed as the next stage's interface, so the compiler enforces the
            // order of calls.
            return new VisitorBuilder<T>();
        }
    }

    private static final class VisitorBuilder<T>
            implements StreamingStageVisitorBuilder<T>,
                    TableBasedStageVisitorBuilder<T>,
                    UnknownStageVisitorBuilder<T>,
                    Completed_StageVisitorBuilder<T> {
        /**
         * Stays null until its stage runs. The stage types only expose build() after all three
         * handler fields have been assigned.
         */
        private Function<StreamingExportOptions, ? extends T> streamingVisitor;

        private Function<TableBasedExportOptions, ? extends T> tableBasedVisitor;

        private Function<String, ? extends T> unknownVisitor;

        @Override
        public TableBasedStageVisitorBuilder<T> streaming(
                @Nonnull Function<StreamingExportOptions, ? extends T> streamingVisitor) {
            // Rejects a null handler when it is registered, instead of failing later with a
            // NullPointerException on the first visit.
            Preconditions.checkNotNull(streamingVisitor, "streamingVisitor cannot be null");
            this.streamingVisitor = streamingVisitor;
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> tableBased(
                @Nonnull Function<TableBasedExportOptions, ? extends T> tableBasedVisitor) {
            Preconditions.checkNotNull(tableBasedVisitor, "tableBasedVisitor cannot be null");
            this.tableBasedVisitor = tableBasedVisitor;
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<String, ? extends T> unknownVisitor) {
            // Performs the same null check as the other stages, but stores the reference that the
            // check returns.
            this.unknownVisitor = Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // The stored handler never returns normally. Visiting an unknown variant then throws
            // SafeIllegalArgumentException, which names the union and carries the type name as a
            // safe argument.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException(
                        "Unknown variant of the 'ExportOptions' union", SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Copies the handlers into locals so the visitor captures their current values. If the
            // caller later calls a stage reference it kept, that changes the builder but not
            // visitors already built.
            Function<StreamingExportOptions, ? extends T> streamingVisitor = this.streamingVisitor;
            Function<TableBasedExportOptions, ? extends T> tableBasedVisitor = this.tableBasedVisitor;
            Function<String, ? extends T> unknownVisitor = this.unknownVisitor;
            // T is fixed when builder() is called, and the handlers return values of T.
            return new Visitor<T>() {
                @Override
                public T visitStreaming(StreamingExportOptions value) {
                    return streamingVisitor.apply(value);
                }

                @Override
                public T visitTableBased(TableBasedExportOptions value) {
                    return tableBasedVisitor.apply(value);
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    public interface StreamingStageVisitorBuilder<T> {
        TableBasedStageVisitorBuilder<T> streaming(
                @Nonnull Function<StreamingExportOptions, ? extends T> streamingVisitor);
    }

    public interface TableBasedStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> tableBased(
                @Nonnull Function<TableBasedExportOptions, ? extends T> tableBasedVisitor);
    }

    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<String, ? extends T> unknownVisitor);

        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }

    @JsonTypeInfo(
            use = JsonTypeInfo.Id.NAME,
            include = JsonTypeInfo.As.EXISTING_PROPERTY,
            property = "type",
            visible = true,
            defaultImpl = UnknownWrapper.class)
    @JsonSubTypes({
        // Each known wrapper must be listed here. A wrapper missing from this list would never be
        // chosen on read, and its type name would be read as unknown.
        @JsonSubTypes.Type(StreamingWrapper.class),
        @JsonSubTypes.Type(TableBasedWrapper.class)
    })
    private interface Base {
        <T> T accept(Visitor<T> visitor);
    }

    /**
     * Skips unrecognised properties on read, so extra fields beside "streaming" are accepted but
     * dropped and never written back.
     */
    @JsonTypeName("streaming")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class StreamingWrapper implements Base {
        private final StreamingExportOptions value;

        @JsonCreator
        private StreamingWrapper(@JsonProperty("streaming") @Nonnull StreamingExportOptions value) {
            // A missing or null "streaming" property reaches this creator as null and fails here.
            this.value = Preconditions.checkNotNull(value, "streaming cannot be null");
        }

        /**
         * index = 0 makes "type" the first property written, ahead of "streaming".
         */
        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "streaming";
        }

        @JsonProperty("streaming")
        private StreamingExportOptions getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitStreaming(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof StreamingWrapper && value.equals(((StreamingWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "StreamingWrapper{value: " + value + "}";
        }
    }

    /**
     * Follows the same pattern as StreamingWrapper under the name "tableBased": it reads and
     * writes that key and dispatches to visitTableBased.
     */
    @JsonTypeName("tableBased")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class TableBasedWrapper implements Base {
        private final TableBasedExportOptions value;

        @JsonCreator
        private TableBasedWrapper(@JsonProperty("tableBased") @Nonnull TableBasedExportOptions value) {
            // A table-based option cannot be built around a missing or null payload.
            this.value = Preconditions.checkNotNull(value, "tableBased cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "tableBased";
        }

        @JsonProperty("tableBased")
        private TableBasedExportOptions getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitTableBased(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof TableBasedWrapper && value.equals(((TableBasedWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "TableBasedWrapper{value: " + value + "}";
        }
    }

    /**
     * Holds a variant this version does not know, with all its properties, so it can be passed on.
     */
    private static final class UnknownWrapper implements Base {
        private final String type;

        /**
         * Collects every property of an unknown variant except "type", filled by put during
         * reading. LinkedHashMap keeps the read order when the properties are written back.
         */
        private final Map<String, Object> value = new LinkedHashMap<>();

        @JsonCreator
        private UnknownWrapper(@JsonProperty("type") @Nonnull String type) {
            // visible=true on Base is what lets this creator receive the type property. A null
            // type fails this check.
            this.type = Preconditions.checkNotNull(type, "type cannot be null");
        }

        @JsonProperty
        private String getType() {
            return type;
        }

        /**
         * Writes each map entry as a top-level property next to "type", so an unknown variant such
         * as {"type": "x", "x": 1} is written out in the same form it was read.
         */
        @JsonAnyGetter
        private Map<String, Object> getValue() {
            return value;
        }

        @JsonAnySetter
        private void put(String key, Object val) {
            // Jackson calls this for each property not otherwise mapped. A repeated key keeps the
            // last value.
            value.put(key, val);
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            // Passes only the type name. The stored properties are kept for writing back, not for
            // visitors.
            return visitor.visitUnknown(type);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof UnknownWrapper && type.equals(((UnknownWrapper) other).type)
                    && value.equals(((UnknownWrapper) other).value));
        }

        @Override
        public int hashCode() {
            // Mixes both fields, e.g. type "x" (hash 120) with an empty map (hash 0) gives 31 *
            // 120 + 0 = 3720.
            return 31 * type.hashCode() + value.hashCode();
        }

        @Override
        public String toString() {
            return "UnknownWrapper{type: " + type + ", value: " + value + "}";
        }
    }
}
