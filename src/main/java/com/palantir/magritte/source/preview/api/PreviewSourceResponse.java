/*
 * Holds the result of a preview as one of four variants, or an unrecognized one, and maps it to
 * and from a tagged JSON object through Jackson. On reading, the "type" property selects a wrapper
 * for table, tableV2, fileList or customFailure, that wrapper's creator takes the value under the
 * key of the same name, and the delegating creator wraps it; on writing, the wrapper is emitted
 * directly. A consumer branches on the variant by calling accept with a Visitor, built by hand or
 * through the staged builder. The builder chain starts at customFailure and ends with a choice of
 * how to treat unknown variants, so its order differs from the order of the Visitor methods.
 */
package com.palantir.magritte.source.preview.api;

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
public final class PreviewSourceResponse {
    /**
     * Never null. Its wrapper class is the only record of which variant this response is.
     */
    private final Base value;

    /**
     * Jackson first resolves the JSON into a Base through the annotations on Base, then hands it
     * here. A null Base fails the check.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    private PreviewSourceResponse(@Nonnull Base value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    /**
     * Makes the wrapper's own properties the whole JSON form, e.g. {"type": "fileList",
     * "fileList": {...}}.
     */
    @JsonValue
    private Base getValue() {
        return value;
    }

    /**
     * table and tableV2 are separate variants with separate wrappers and type names, so a value
     * built with one never equals a value built with the other.
     */
    public static PreviewSourceResponse table(PreviewSourceTableResponse value) {
        return new PreviewSourceResponse(new TableWrapper(value));
    }

    public static PreviewSourceResponse tableV2(PreviewSourceTableResponseV2 value) {
        return new PreviewSourceResponse(new TableV2Wrapper(value));
    }

    public static PreviewSourceResponse fileList(PreviewSourceFileListResponse value) {
        return new PreviewSourceResponse(new FileListWrapper(value));
    }

    /**
     * The factories are the only way to build a response in code. Each passes its value to a
     * wrapper whose constructor rejects null.
     */
    public static PreviewSourceResponse customFailure(CustomPreviewSourceFailure value) {
        return new PreviewSourceResponse(new CustomFailureWrapper(value));
    }

    /**
     * Returns whatever the visitor method for the held variant returns. Any exception from that
     * method, including the one set up by throwOnUnknown, passes through.
     */
    public <T> T accept(Visitor<T> visitor) {
        return value.accept(visitor);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Delegates to the wrapper, whose equals checks its class, so two responses are equal only
        // when they hold the same variant with equal contents.
        return this == other || (other instanceof PreviewSourceResponse && value.equals(((PreviewSourceResponse) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    /**
     * The text embeds the wrapped value's toString, which for an unknown variant includes every
     * captured property.
     */
    @Override
    @Unsafe
    public String toString() {
        return "PreviewSourceResponse{value: " + value + "}";
    }

    /**
     * The methods follow the order the variants are declared in, not the builder's order. An
     * implementation must handle all five cases.
     */
    public interface Visitor<T> {
        T visitTable(PreviewSourceTableResponse value);

        T visitTableV2(PreviewSourceTableResponseV2 value);

        T visitFileList(PreviewSourceFileListResponse value);

        T visitCustomFailure(CustomPreviewSourceFailure value);

        /**
         * Gets the unrecognized type name only. The properties held by the unknown wrapper stay
         * out of reach of visitors.
         */
        T visitUnknown(@Safe String unknownType);

        /**
         * Stages follow the variants in alphabetical order, then unknown. The built visitor has
         * the type given to builder(), so a chain may need a type witness on builder().
         */
        static <T> CustomFailureStageVisitorBuilder<T> builder() {
            // The returned instance is also every later stage, so the whole chain configures one
            // object.
            return new VisitorBuilder<T>();
        }
    }

    /**
     * Holds one handler per variant plus one for unknown. Each setter call replaces any handler
     * set earlier for that case.
     */
    private static final class VisitorBuilder<T>
            implements CustomFailureStageVisitorBuilder<T>,
                    FileListStageVisitorBuilder<T>,
                    TableStageVisitorBuilder<T>,
                    TableV2StageVisitorBuilder<T>,
                    UnknownStageVisitorBuilder<T>,
                    Completed_StageVisitorBuilder<T> {
        /**
         * Null until set. The stage chain from builder() reaches build() only after every field
         * has been assigned.
         */
        private Function<CustomPreviewSourceFailure, ? extends T> customFailureVisitor;

        private Function<PreviewSourceFileListResponse, ? extends T> fileListVisitor;

        private Function<PreviewSourceTableResponse, ? extends T> tableVisitor;

        private Function<PreviewSourceTableResponseV2, ? extends T> tableV2Visitor;

        private Function<String, ? extends T> unknownVisitor;

        @Override
        public FileListStageVisitorBuilder<T> customFailure(
                @Nonnull Function<CustomPreviewSourceFailure, ? extends T> customFailureVisitor) {
            // A null handler fails immediately, not later when a matching response is visited.
            Preconditions.checkNotNull(customFailureVisitor, "customFailureVisitor cannot be null");
            this.customFailureVisitor = customFailureVisitor;
            return this;
        }

        /**
         * The second stage. Its return type offers only table next.
         */
        @Override
        public TableStageVisitorBuilder<T> fileList(
                @Nonnull Function<PreviewSourceFileListResponse, ? extends T> fileListVisitor) {
            Preconditions.checkNotNull(fileListVisitor, "fileListVisitor cannot be null");
            this.fileListVisitor = fileListVisitor;
            return this;
        }

        /**
         * Returns the tableV2 stage, so the table and tableV2 handlers are always given together
         * in this order.
         */
        @Override
        public TableV2StageVisitorBuilder<T> table(
                @Nonnull Function<PreviewSourceTableResponse, ? extends T> tableVisitor) {
            Preconditions.checkNotNull(tableVisitor, "tableVisitor cannot be null");
            this.tableVisitor = tableVisitor;
            return this;
        }

        /**
         * The last variant stage. Its return type offers only the two ways to handle unknown
         * variants.
         */
        @Override
        public UnknownStageVisitorBuilder<T> tableV2(
                @Nonnull Function<PreviewSourceTableResponseV2, ? extends T> tableV2Visitor) {
            Preconditions.checkNotNull(tableV2Visitor, "tableV2Visitor cannot be null");
            this.tableV2Visitor = tableV2Visitor;
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<String, ? extends T> unknownVisitor) {
            // Stores the handler that visitUnknown will call with the raw type name, e.g.
            // "newKind".
            this.unknownVisitor = Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // The lambda only throws, so visiting an unrecognized response ends in
            // SafeIllegalArgumentException, with the type name as a logging argument.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException(
                        "Unknown variant of the 'PreviewSourceResponse' union", SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Snapshots the five handlers into locals captured by the returned visitor. Changing
            // this builder afterward leaves visitors already built untouched.
            Function<CustomPreviewSourceFailure, ? extends T> customFailureVisitor = this.customFailureVisitor;
            Function<PreviewSourceFileListResponse, ? extends T> fileListVisitor = this.fileListVisitor;
            Function<PreviewSourceTableResponse, ? extends T> tableVisitor = this.tableVisitor;
            Function<PreviewSourceTableResponseV2, ? extends T> tableV2Visitor = this.tableV2Visitor;
            Function<String, ? extends T> unknownVisitor = this.unknownVisitor;
            // T is fixed when builder() is called, and the handlers return values of T.
            return new Visitor<T>() {
                // Each method forwards to its stored handler, and a handler's result of a subtype
                // of T is returned as T.
                @Override
                public T visitTable(PreviewSourceTableResponse value) {
                    return tableVisitor.apply(value);
                }

                @Override
                public T visitTableV2(PreviewSourceTableResponseV2 value) {
                    return tableV2Visitor.apply(value);
                }

                @Override
                public T visitFileList(PreviewSourceFileListResponse value) {
                    return fileListVisitor.apply(value);
                }

                @Override
                public T visitCustomFailure(CustomPreviewSourceFailure value) {
                    return customFailureVisitor.apply(value);
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    /**
     * The entry stage returned by builder(). Each stage interface narrows the next call to a
     * single option.
     */
    public interface CustomFailureStageVisitorBuilder<T> {
        FileListStageVisitorBuilder<T> customFailure(
                @Nonnull Function<CustomPreviewSourceFailure, ? extends T> customFailureVisitor);
    }

    public interface FileListStageVisitorBuilder<T> {
        TableStageVisitorBuilder<T> fileList(
                @Nonnull Function<PreviewSourceFileListResponse, ? extends T> fileListVisitor);
    }

    public interface TableStageVisitorBuilder<T> {
        TableV2StageVisitorBuilder<T> table(
                @Nonnull Function<PreviewSourceTableResponse, ? extends T> tableVisitor);
    }

    public interface TableV2StageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> tableV2(
                @Nonnull Function<PreviewSourceTableResponseV2, ? extends T> tableV2Visitor);
    }

    /**
     * Both methods end the variant stages, and exactly one must be chosen to reach build().
     */
    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<String, ? extends T> unknownVisitor);

        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }

    /**
     * Reads the discriminator from the "type" property that the wrappers write themselves.
     * visible=true keeps that property available so UnknownWrapper can take it, and any unlisted
     * type name deserializes as UnknownWrapper.
     */
    @JsonTypeInfo(
            use = JsonTypeInfo.Id.NAME,
            include = JsonTypeInfo.As.EXISTING_PROPERTY,
            property = "type",
            visible = true,
            defaultImpl = UnknownWrapper.class)
    @JsonSubTypes({
        // Only these four classes are matched by their @JsonTypeName. Any other name becomes an
        // unknown variant rather than an error.
        @JsonSubTypes.Type(TableWrapper.class),
        @JsonSubTypes.Type(TableV2Wrapper.class),
        @JsonSubTypes.Type(FileListWrapper.class),
        @JsonSubTypes.Type(CustomFailureWrapper.class)
    })
    private interface Base {
        <T> T accept(Visitor<T> visitor);
    }

    /**
     * The name "table" appears three times in this class: type name, written type and value key.
     * All three must stay the same for a written response to read back as this variant.
     */
    @JsonTypeName("table")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class TableWrapper implements Base {
        private final PreviewSourceTableResponse value;

        @JsonCreator
        private TableWrapper(@JsonProperty("table") @Nonnull PreviewSourceTableResponse value) {
            // A missing or null "table" property arrives as null and stops deserialization here.
            this.value = Preconditions.checkNotNull(value, "table cannot be null");
        }

        /**
         * Written first (index 0) and read back by the EXISTING_PROPERTY setting on Base to choose
         * this class.
         */
        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "table";
        }

        @JsonProperty("table")
        private PreviewSourceTableResponse getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            // This wrapper always calls visitTable, whatever the visitor returns.
            return visitor.visitTable(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // Both the class and the value must match, so a TableV2Wrapper never equals a
            // TableWrapper.
            return this == other
                    || (other instanceof TableWrapper && value.equals(((TableWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "TableWrapper{value: " + value + "}";
        }
    }

    /**
     * Its type name differs from "table", so the two table shapes are told apart by "type" alone.
     */
    @JsonTypeName("tableV2")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class TableV2Wrapper implements Base {
        private final PreviewSourceTableResponseV2 value;

        @JsonCreator
        private TableV2Wrapper(@JsonProperty("tableV2") @Nonnull PreviewSourceTableResponseV2 value) {
            // Follows the same null rule as the other wrappers, keyed on "tableV2".
            this.value = Preconditions.checkNotNull(value, "tableV2 cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "tableV2";
        }

        @JsonProperty("tableV2")
        private PreviewSourceTableResponseV2 getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitTableV2(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof TableV2Wrapper && value.equals(((TableV2Wrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "TableV2Wrapper{value: " + value + "}";
        }
    }

    /**
     * ignoreUnknown means extra keys beside "type" and "fileList" are dropped on reading and are
     * not written back.
     */
    @JsonTypeName("fileList")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class FileListWrapper implements Base {
        private final PreviewSourceFileListResponse value;

        @JsonCreator
        private FileListWrapper(@JsonProperty("fileList") @Nonnull PreviewSourceFileListResponse value) {
            this.value = Preconditions.checkNotNull(value, "fileList cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "fileList";
        }

        @JsonProperty("fileList")
        private PreviewSourceFileListResponse getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitFileList(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof FileListWrapper && value.equals(((FileListWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "FileListWrapper{value: " + value + "}";
        }
    }

    /**
     * A failure is carried here as an ordinary variant value, and accept routes it to
     * visitCustomFailure like any other result.
     */
    @JsonTypeName("customFailure")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class CustomFailureWrapper implements Base {
        private final CustomPreviewSourceFailure value;

        @JsonCreator
        private CustomFailureWrapper(@JsonProperty("customFailure") @Nonnull CustomPreviewSourceFailure value) {
            // A null customFailure value fails here, so a response of this variant always holds a
            // value.
            this.value = Preconditions.checkNotNull(value, "customFailure cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "customFailure";
        }

        @JsonProperty("customFailure")
        private CustomPreviewSourceFailure getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitCustomFailure(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof CustomFailureWrapper && value.equals(((CustomFailureWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "CustomFailureWrapper{value: " + value + "}";
        }
    }

    /**
     * Holds a variant this version does not know, with all its properties, so it can be passed on.
     */
    private static final class UnknownWrapper implements Base {
        /**
         * The non-null type name taken from the JSON. Visitors see only this.
         */
        private final String type;

        /**
         * Every property other than "type" lands here, in whatever form Jackson binds to Object.
         * Insertion order is kept for output.
         */
        private final Map<String, Object> value = new LinkedHashMap<>();

        /**
         * For example, {"type": "preview", "preview": {"rows": 3}} gives type "preview" and one
         * map entry under "preview".
         */
        @JsonCreator
        private UnknownWrapper(@JsonProperty("type") @Nonnull String type) {
            this.type = Preconditions.checkNotNull(type, "type cannot be null");
        }

        @JsonProperty
        private String getType() {
            return type;
        }

        /**
         * Spreads the stored entries back into the object beside "type", so the object that was
         * read is written out again with the same shape.
         */
        @JsonAnyGetter
        private Map<String, Object> getValue() {
            return value;
        }

        /**
         * A later duplicate key replaces the earlier value in the map.
         */
        @JsonAnySetter
        private void put(String key, Object val) {
            value.put(key, val);
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            // accept ignores the map and passes the type name alone.
            return visitor.visitUnknown(type);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // Compares the type name and the full property map, so two unknowns with the same type
            // but different properties are not equal.
            return this == other || (other instanceof UnknownWrapper && type.equals(((UnknownWrapper) other).type)
                    && value.equals(((UnknownWrapper) other).value));
        }

        @Override
        public int hashCode() {
            // For a type hash h and an empty map (hash 0) the result is 31·h, with the usual int
            // overflow wrapping.
            return 31 * type.hashCode() + value.hashCode();
        }

        @Override
        public String toString() {
            // Prints the type and all captured properties, so unknown content appears in full in
            // this text.
            return "UnknownWrapper{type: " + type + ", value: " + value + "}";
        }
    }
}
