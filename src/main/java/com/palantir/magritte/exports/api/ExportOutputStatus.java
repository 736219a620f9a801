/*
 * Represents an export's output status as a tagged union of file-based, streaming or table-based
 * values. Jackson reads and writes it through a private Base wrapper chosen by the "type"
 * property. Any other type name is read into UnknownWrapper, which keeps all its properties so
 * they can be written back unchanged. Factory methods build the known variants, and callers branch
 * with accept and a Visitor. The Visitor can be hand-written or assembled by a staged builder,
 * which asks for the three handlers in order and then an unknown-variant policy. The class and its
 * toString carry logsafe's @Safe marker.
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
public final class ExportOutputStatus {
    /**
     * Always non-null, with one wrapper per instance. equals, hashCode, toString and JSON output
     * all delegate to it.
     */
    private final Base value;

    /**
     * Jackson reads the entire object as Base and passes it here. The "type" property and the
     * variant key therefore sit at the top level, not under an extra field.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    private ExportOutputStatus(@Nonnull Base value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    /**
     * Writes the wrapper in place of this object, the inverse of the delegating creator, so output
     * can be read back by the same class.
     */
    @JsonValue
    private Base getValue() {
        return value;
    }

    public static ExportOutputStatus fileBased(FileBasedExportOutputStatus value) {
        // A null payload is rejected by FileBasedWrapper's constructor with "fileBased cannot be
        // null".
        return new ExportOutputStatus(new FileBasedWrapper(value));
    }

    public static ExportOutputStatus streaming(StreamingExportOutputStatus value) {
        return new ExportOutputStatus(new StreamingWrapper(value));
    }

    public static ExportOutputStatus tableBased(TableBasedExportOutputStatus value) {
        return new ExportOutputStatus(new TableBasedWrapper(value));
    }

    public <T> T accept(Visitor<T> visitor) {
        // Delegates to the wrapper, which calls exactly one visitor method. Adding a Visitor
        // method therefore forces every implementation to handle the new case.
        return value.accept(visitor);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Two statuses are equal only when they hold the same variant with equal payloads, or the
        // same unknown type with equal properties.
        return this == other || (other instanceof ExportOutputStatus && value.equals(((ExportOutputStatus) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    @Safe
    public String toString() {
        return "ExportOutputStatus{value: " + value + "}";
    }

    public interface Visitor<T> {
        T visitFileBased(FileBasedExportOutputStatus value);

        T visitStreaming(StreamingExportOutputStatus value);

        T visitTableBased(TableBasedExportOutputStatus value);

        T visitUnknown(@Safe String unknownType);

        /**
         * Stages follow the variants in alphabetical order, then unknown. The built visitor has
         * the type given to builder(), so a chain may need a type witness on builder().
         */
        static <T> FileBasedStageVisitorBuilder<T> builder() {
            // The same VisitorBuilder instance passes through all five stage interfaces. Each
            // stage method returns this, typed as the next stage.
            return new VisitorBuilder<T>();
        }
    }

    private static final class VisitorBuilder<T>
            implements FileBasedStageVisitorBuilder<T>,
                    StreamingStageVisitorBuilder<T>,
                    TableBasedStageVisitorBuilder<T>,
                    UnknownStageVisitorBuilder<T>,
                    Completed_StageVisitorBuilder<T> {
        /**
         * Null until the fileBased stage runs. The stage types make build() unreachable without
         * this handler being set.
         */
        private Function<FileBasedExportOutputStatus, ? extends T> fileBasedVisitor;

        private Function<StreamingExportOutputStatus, ? extends T> streamingVisitor;

        private Function<TableBasedExportOutputStatus, ? extends T> tableBasedVisitor;

        private Function<String, ? extends T> unknownVisitor;

        @Override
        public StreamingStageVisitorBuilder<T> fileBased(
                @Nonnull Function<FileBasedExportOutputStatus, ? extends T> fileBasedVisitor) {
            // Throws for a null handler at registration time, not later when a visit would call
            // it.
            Preconditions.checkNotNull(fileBasedVisitor, "fileBasedVisitor cannot be null");
            this.fileBasedVisitor = fileBasedVisitor;
            return this;
        }

        @Override
        public TableBasedStageVisitorBuilder<T> streaming(
                @Nonnull Function<StreamingExportOutputStatus, ? extends T> streamingVisitor) {
            // Moves the chain on to tableBased. Skipping ahead is impossible because this
            // interface has only the streaming method.
            Preconditions.checkNotNull(streamingVisitor, "streamingVisitor cannot be null");
            this.streamingVisitor = streamingVisitor;
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> tableBased(
                @Nonnull Function<TableBasedExportOutputStatus, ? extends T> tableBasedVisitor) {
            Preconditions.checkNotNull(tableBasedVisitor, "tableBasedVisitor cannot be null");
            this.tableBasedVisitor = tableBasedVisitor;
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<String, ? extends T> unknownVisitor) {
            // Stores the checked reference directly, so a null handler throws here.
            this.unknownVisitor = Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // Installs a handler that always throws SafeIllegalArgumentException, naming the union
            // and carrying the type name as a safe argument. It suits callers that treat a new
            // variant as an error.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException(
                        "Unknown variant of the 'ExportOutputStatus' union", SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Snapshots the handlers into locals captured by the anonymous visitor. Reusing a
            // stored stage reference afterwards therefore cannot alter a visitor already returned.
            Function<FileBasedExportOutputStatus, ? extends T> fileBasedVisitor = this.fileBasedVisitor;
            Function<StreamingExportOutputStatus, ? extends T> streamingVisitor = this.streamingVisitor;
            Function<TableBasedExportOutputStatus, ? extends T> tableBasedVisitor = this.tableBasedVisitor;
            Function<String, ? extends T> unknownVisitor = this.unknownVisitor;
            // T is fixed when builder() is called, and the handlers return values of T.
            return new Visitor<T>() {
                @Override
                public T visitFileBased(FileBasedExportOutputStatus value) {
                    return fileBasedVisitor.apply(value);
                }

                @Override
                public T visitStreaming(StreamingExportOutputStatus value) {
                    return streamingVisitor.apply(value);
                }

                @Override
                public T visitTableBased(TableBasedExportOutputStatus value) {
                    return tableBasedVisitor.apply(value);
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    public interface FileBasedStageVisitorBuilder<T> {
        StreamingStageVisitorBuilder<T> fileBased(
                @Nonnull Function<FileBasedExportOutputStatus, ? extends T> fileBasedVisitor);
    }

    public interface StreamingStageVisitorBuilder<T> {
        TableBasedStageVisitorBuilder<T> streaming(
                @Nonnull Function<StreamingExportOutputStatus, ? extends T> streamingVisitor);
    }

    public interface TableBasedStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> tableBased(
                @Nonnull Function<TableBasedExportOutputStatus, ? extends T> tableBasedVisitor);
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
        // Lists all three known wrappers. A wrapper left off this list would never be selected on
        // read.
        @JsonSubTypes.Type(FileBasedWrapper.class),
        @JsonSubTypes.Type(StreamingWrapper.class),
        @JsonSubTypes.Type(TableBasedWrapper.class)
    })
    private interface Base {
        <T> T accept(Visitor<T> visitor);
    }

    /**
     * Ignores properties other than those it maps. A known variant with extra fields is still
     * read, but those fields are lost when it is written again.
     */
    @JsonTypeName("fileBased")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class FileBasedWrapper implements Base {
        private final FileBasedExportOutputStatus value;

        @JsonCreator
        private FileBasedWrapper(@JsonProperty("fileBased") @Nonnull FileBasedExportOutputStatus value) {
            // A missing or null "fileBased" property reaches the creator as null and fails here.
            this.value = Preconditions.checkNotNull(value, "fileBased cannot be null");
        }

        /**
         * index = 0 orders "type" before "fileBased" in the output.
         */
        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "fileBased";
        }

        @JsonProperty("fileBased")
        private FileBasedExportOutputStatus getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            // The variant is dispatched here: this wrapper only ever calls visitFileBased.
            return visitor.visitFileBased(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof FileBasedWrapper && value.equals(((FileBasedWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "FileBasedWrapper{value: " + value + "}";
        }
    }

    /**
     * Follows the same pattern as FileBasedWrapper, keyed by "streaming" and dispatched to
     * visitStreaming.
     */
    @JsonTypeName("streaming")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class StreamingWrapper implements Base {
        private final StreamingExportOutputStatus value;

        @JsonCreator
        private StreamingWrapper(@JsonProperty("streaming") @Nonnull StreamingExportOutputStatus value) {
            // Rejects a missing or null "streaming" payload in the same way.
            this.value = Preconditions.checkNotNull(value, "streaming cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "streaming";
        }

        @JsonProperty("streaming")
        private StreamingExportOutputStatus getValue() {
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
     * Follows the same pattern, keyed by "tableBased" and dispatched to visitTableBased.
     */
    @JsonTypeName("tableBased")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class TableBasedWrapper implements Base {
        private final TableBasedExportOutputStatus value;

        @JsonCreator
        private TableBasedWrapper(@JsonProperty("tableBased") @Nonnull TableBasedExportOutputStatus value) {
            // Rejects a missing or null "tableBased" payload, so this variant always carries a
            // value.
            this.value = Preconditions.checkNotNull(value, "tableBased cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "tableBased";
        }

        @JsonProperty("tableBased")
        private TableBasedExportOutputStatus getValue() {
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
         * Holds every property of the unknown variant other than "type", in read order, filled by
         * put during deserialisation.
         */
        private final Map<String, Object> value = new LinkedHashMap<>();

        @JsonCreator
        private UnknownWrapper(@JsonProperty("type") @Nonnull String type) {
            // Jackson passes the visible type property to this creator. A null type fails this
            // check.
            this.type = Preconditions.checkNotNull(type, "type cannot be null");
        }

        @JsonProperty
        private String getType() {
            return type;
        }

        /**
         * Spreads the stored map back out as top-level properties after "type", so an unknown
         * variant round-trips.
         */
        @JsonAnyGetter
        private Map<String, Object> getValue() {
            return value;
        }

        @JsonAnySetter
        private void put(String key, Object val) {
            // Called for each unmapped property. With a duplicate key, the later value replaces
            // the earlier one.
            value.put(key, val);
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            // The visitor sees only the type name. The stored properties are kept for
            // re-serialisation.
            return visitor.visitUnknown(type);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // Unknown statuses compare by type name and by the full property map, so two with the
            // same type but different payloads differ.
            return this == other || (other instanceof UnknownWrapper && type.equals(((UnknownWrapper) other).type)
                    && value.equals(((UnknownWrapper) other).value));
        }

        @Override
        public int hashCode() {
            // Mixes the type and map hashes with 31, e.g. type "x" (hash 120) and an empty map
            // give 3720.
            return 31 * type.hashCode() + value.hashCode();
        }

        @Override
        public String toString() {
            return "UnknownWrapper{type: " + type + ", value: " + value + "}";
        }
    }
}
