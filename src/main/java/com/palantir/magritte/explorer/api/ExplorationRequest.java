/*
 * Represents one exploration request, wrapping exactly one of six request kinds, or a kind this
 * version cannot read, in a private Base wrapper. Values come in through the static factories or,
 * when read as JSON, through the delegating creator after Jackson has picked a wrapper by the
 * "type" property. They go out through that wrapper's getters, which write "type" and the value
 * under the variant's key. Callers branch on the kind with accept, and the staged VisitorBuilder
 * assembles the Visitor they pass from one function per kind, set in a fixed order. The class and
 * its toString carry logsafe's DoNotLog marker.
 */
package com.palantir.magritte.explorer.api;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.source.cdata.explore.CdataRequest;
import com.palantir.magritte.source.datamodel.api.DataModelRequest;
import com.palantir.magritte.source.explore.CustomExplorationRequest;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Union; on the wire {"type": "<variant>", "<variant>": <value>}. A variant this version does not know
 * is kept and visited as unknown.
 */
@DoNotLog
public final class ExplorationRequest {
    /**
     * The single wrapper for this request, never null; its class alone picks the Visitor method
     * that accept calls.
     */
    private final Base value;

    /**
     * Delegating mode has Jackson read the whole object as a Base first, so the "type" dispatch on
     * Base has already chosen the wrapper that arrives here.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    private ExplorationRequest(@Nonnull Base value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    /**
     * Writes the wrapper directly, with no enclosing object, so the output is the same shape the
     * creator reads back.
     */
    @JsonValue
    private Base getValue() {
        return value;
    }

    /**
     * Every factory passes its argument to a wrapper constructor that rejects null, so a request
     * can never hold a null variant value.
     */
    public static ExplorationRequest cdata(CdataRequest value) {
        return new ExplorationRequest(new CdataWrapper(value));
    }

    public static ExplorationRequest custom(CustomExplorationRequest value) {
        return new ExplorationRequest(new CustomWrapper(value));
    }

    public static ExplorationRequest dataModel(DataModelRequest value) {
        return new ExplorationRequest(new DataModelWrapper(value));
    }

    public static ExplorationRequest fileBased(FileBasedExplorationRequest value) {
        return new ExplorationRequest(new FileBasedWrapper(value));
    }

    public static ExplorationRequest tableBased(TableBasedExplorationRequest value) {
        return new ExplorationRequest(new TableBasedWrapper(value));
    }

    public static ExplorationRequest tableBasedV2(TableBasedExplorationRequestV2 value) {
        return new ExplorationRequest(new TableBasedV2Wrapper(value));
    }

    /**
     * Each wrapper calls exactly one Visitor method: for example, JSON with "type":"dataModel" is
     * read into a DataModelWrapper, and accept then calls visitDataModel with its
     * DataModelRequest.
     */
    public <T> T accept(Visitor<T> visitor) {
        return value.accept(visitor);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Equal only when the wrappers are equal; each wrapper's equals checks its own class, so
        // requests of different kinds never match.
        return this == other || (other instanceof ExplorationRequest && value.equals(((ExplorationRequest) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    @DoNotLog
    public String toString() {
        // The text embeds the wrapped request's own toString, which is why this method is marked
        // DoNotLog like the class.
        return "ExplorationRequest{value: " + value + "}";
    }

    public interface Visitor<T> {
        T visitCdata(CdataRequest value);

        T visitCustom(CustomExplorationRequest value);

        T visitDataModel(DataModelRequest value);

        T visitFileBased(FileBasedExplorationRequest value);

        T visitTableBased(TableBasedExplorationRequest value);

        T visitTableBasedV2(TableBasedExplorationRequestV2 value);

        /**
         * Receives only the type name of an unread kind; the name carries logsafe's Safe marker,
         * and throwOnUnknown places it in a SafeArg.
         */
        T visitUnknown(@Safe String unknownType);

        /**
         * Stages follow the variants in alphabetical order, then unknown. The built visitor has
         * the type given to builder(), so a chain may need a type witness on builder().
         */
        static <T> CdataStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<T>();
        }
    }

    /**
     * One mutable object implements all eight stage interfaces; each stage method stores one
     * handler and returns this typed as the next stage, so a caller must give all six kind
     * handlers in order, then an unknown handler or throwOnUnknown, before build() is reachable.
     */
    private static final class VisitorBuilder<T>
            implements CdataStageVisitorBuilder<T>,
                    CustomStageVisitorBuilder<T>,
                    DataModelStageVisitorBuilder<T>,
                    FileBasedStageVisitorBuilder<T>,
                    TableBasedStageVisitorBuilder<T>,
                    TableBasedV2StageVisitorBuilder<T>,
                    UnknownStageVisitorBuilder<T>,
                    Completed_StageVisitorBuilder<T> {
        private Function<CdataRequest, ? extends T> cdataVisitor;

        private Function<CustomExplorationRequest, ? extends T> customVisitor;

        private Function<DataModelRequest, ? extends T> dataModelVisitor;

        private Function<FileBasedExplorationRequest, ? extends T> fileBasedVisitor;

        private Function<TableBasedExplorationRequest, ? extends T> tableBasedVisitor;

        private Function<TableBasedExplorationRequestV2, ? extends T> tableBasedV2Visitor;

        private Function<String, ? extends T> unknownVisitor;

        @Override
        public CustomStageVisitorBuilder<T> cdata(
                @Nonnull Function<CdataRequest, ? extends T> cdataVisitor) {
            // The null check comes before the assignment, so a null handler fails at setup and
            // leaves the field unset.
            Preconditions.checkNotNull(cdataVisitor, "cdataVisitor cannot be null");
            this.cdataVisitor = cdataVisitor;
            return this;
        }

        @Override
        public DataModelStageVisitorBuilder<T> custom(
                @Nonnull Function<CustomExplorationRequest, ? extends T> customVisitor) {
            Preconditions.checkNotNull(customVisitor, "customVisitor cannot be null");
            this.customVisitor = customVisitor;
            return this;
        }

        @Override
        public FileBasedStageVisitorBuilder<T> dataModel(
                @Nonnull Function<DataModelRequest, ? extends T> dataModelVisitor) {
            Preconditions.checkNotNull(dataModelVisitor, "dataModelVisitor cannot be null");
            this.dataModelVisitor = dataModelVisitor;
            return this;
        }

        @Override
        public TableBasedStageVisitorBuilder<T> fileBased(
                @Nonnull Function<FileBasedExplorationRequest, ? extends T> fileBasedVisitor) {
            Preconditions.checkNotNull(fileBasedVisitor, "fileBasedVisitor cannot be null");
            this.fileBasedVisitor = fileBasedVisitor;
            return this;
        }

        @Override
        public TableBasedV2StageVisitorBuilder<T> tableBased(
                @Nonnull Function<TableBasedExplorationRequest, ? extends T> tableBasedVisitor) {
            Preconditions.checkNotNull(tableBasedVisitor, "tableBasedVisitor cannot be null");
            this.tableBasedVisitor = tableBasedVisitor;
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> tableBasedV2(
                @Nonnull Function<TableBasedExplorationRequestV2, ? extends T> tableBasedV2Visitor) {
            Preconditions.checkNotNull(tableBasedV2Visitor, "tableBasedV2Visitor cannot be null");
            this.tableBasedV2Visitor = tableBasedV2Visitor;
            return this;
        }

        /**
         * The function parameter has no Safe marker here, unlike visitUnknown's, but it receives
         * the same type name.
         */
        @Override
        public Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<String, ? extends T> unknownVisitor) {
            this.unknownVisitor = Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // This handler never returns a value: every unknown kind ends in the exception,
            // carrying its type name as a SafeArg.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException(
                        "Unknown variant of the 'ExplorationRequest' union", SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Copying the handlers into locals means the returned visitor keeps the ones set at
            // build time; later writes to the builder's fields do not reach it.
            Function<CdataRequest, ? extends T> cdataVisitor = this.cdataVisitor;
            Function<CustomExplorationRequest, ? extends T> customVisitor = this.customVisitor;
            Function<DataModelRequest, ? extends T> dataModelVisitor = this.dataModelVisitor;
            Function<FileBasedExplorationRequest, ? extends T> fileBasedVisitor = this.fileBasedVisitor;
            Function<TableBasedExplorationRequest, ? extends T> tableBasedVisitor = this.tableBasedVisitor;
            Function<TableBasedExplorationRequestV2, ? extends T> tableBasedV2Visitor = this.tableBasedV2Visitor;
            Function<String, ? extends T> unknownVisitor = this.unknownVisitor;
            // T is fixed when builder() is called, and the handlers return values of T.
            return new Visitor<T>() {
                @Override
                public T visitCdata(CdataRequest value) {
                    return cdataVisitor.apply(value);
                }

                @Override
                public T visitCustom(CustomExplorationRequest value) {
                    return customVisitor.apply(value);
                }

                @Override
                public T visitDataModel(DataModelRequest value) {
                    return dataModelVisitor.apply(value);
                }

                @Override
                public T visitFileBased(FileBasedExplorationRequest value) {
                    return fileBasedVisitor.apply(value);
                }

                @Override
                public T visitTableBased(TableBasedExplorationRequest value) {
                    return tableBasedVisitor.apply(value);
                }

                @Override
                public T visitTableBasedV2(TableBasedExplorationRequestV2 value) {
                    return tableBasedV2Visitor.apply(value);
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    public interface CdataStageVisitorBuilder<T> {
        CustomStageVisitorBuilder<T> cdata(
                @Nonnull Function<CdataRequest, ? extends T> cdataVisitor);
    }

    public interface CustomStageVisitorBuilder<T> {
        DataModelStageVisitorBuilder<T> custom(
                @Nonnull Function<CustomExplorationRequest, ? extends T> customVisitor);
    }

    public interface DataModelStageVisitorBuilder<T> {
        FileBasedStageVisitorBuilder<T> dataModel(
                @Nonnull Function<DataModelRequest, ? extends T> dataModelVisitor);
    }

    public interface FileBasedStageVisitorBuilder<T> {
        TableBasedStageVisitorBuilder<T> fileBased(
                @Nonnull Function<FileBasedExplorationRequest, ? extends T> fileBasedVisitor);
    }

    public interface TableBasedStageVisitorBuilder<T> {
        TableBasedV2StageVisitorBuilder<T> tableBased(
                @Nonnull Function<TableBasedExplorationRequest, ? extends T> tableBasedVisitor);
    }

    public interface TableBasedV2StageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> tableBasedV2(
                @Nonnull Function<TableBasedExplorationRequestV2, ? extends T> tableBasedV2Visitor);
    }

    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<String, ? extends T> unknownVisitor);

        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }

    /**
     * EXISTING_PROPERTY means the "type" key belongs to the bean: Jackson reads it to choose a
     * wrapper but writes nothing itself. visible keeps the key in the stream after dispatch so
     * UnknownWrapper's constructor can bind it, and any name not listed below goes to
     * UnknownWrapper.
     */
    @JsonTypeInfo(
            use = JsonTypeInfo.Id.NAME,
            include = JsonTypeInfo.As.EXISTING_PROPERTY,
            property = "type",
            visible = true,
            defaultImpl = UnknownWrapper.class)
    @JsonSubTypes({
        // Each listed wrapper is matched by the exact name in its JsonTypeName, so "tableBased"
        // and "tableBasedV2" never select each other's wrapper.
        @JsonSubTypes.Type(CdataWrapper.class),
        @JsonSubTypes.Type(CustomWrapper.class),
        @JsonSubTypes.Type(DataModelWrapper.class),
        @JsonSubTypes.Type(FileBasedWrapper.class),
        @JsonSubTypes.Type(TableBasedWrapper.class),
        @JsonSubTypes.Type(TableBasedV2Wrapper.class)
    })
    private interface Base {
        <T> T accept(Visitor<T> visitor);
    }

    /**
     * This name must equal the string getType returns; Jackson reads by the annotation but writes
     * only what the getter gives.
     */
    @JsonTypeName("cdata")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class CdataWrapper implements Base {
        private final CdataRequest value;

        /**
         * For input {"type":"cdata","cdata":{...}}, the inner object becomes the CdataRequest; if
         * the "cdata" key is absent, null arrives and the check rejects the payload.
         */
        @JsonCreator
        private CdataWrapper(@JsonProperty("cdata") @Nonnull CdataRequest value) {
            this.value = Preconditions.checkNotNull(value, "cdata cannot be null");
        }

        /**
         * Without this getter the written object would lack "type", because EXISTING_PROPERTY
         * leaves that key to the bean.
         */
        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "cdata";
        }

        @JsonProperty("cdata")
        private CdataRequest getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitCdata(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // Compares only the inner request; two CdataWrappers with equal CdataRequests are
            // equal.
            return this == other
                    || (other instanceof CdataWrapper && value.equals(((CdataWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "CdataWrapper{value: " + value + "}";
        }
    }

    /**
     * ignoreUnknown sits on each known wrapper rather than on Base, so a key this wrapper does not
     * bind, such as "type" itself, is skipped instead of failing the read.
     */
    @JsonTypeName("custom")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class CustomWrapper implements Base {
        private final CustomExplorationRequest value;

        @JsonCreator
        private CustomWrapper(@JsonProperty("custom") @Nonnull CustomExplorationRequest value) {
            this.value = Preconditions.checkNotNull(value, "custom cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "custom";
        }

        @JsonProperty("custom")
        private CustomExplorationRequest getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            // Hands visitors the inner request, never the wrapper.
            return visitor.visitCustom(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof CustomWrapper && value.equals(((CustomWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "CustomWrapper{value: " + value + "}";
        }
    }

    @JsonTypeName("dataModel")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class DataModelWrapper implements Base {
        private final DataModelRequest value;

        @JsonCreator
        private DataModelWrapper(@JsonProperty("dataModel") @Nonnull DataModelRequest value) {
            // The exception message names the wire key, "dataModel", which points to the missing
            // part of the payload.
            this.value = Preconditions.checkNotNull(value, "dataModel cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "dataModel";
        }

        @JsonProperty("dataModel")
        private DataModelRequest getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitDataModel(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof DataModelWrapper && value.equals(((DataModelWrapper) other).value));
        }

        @Override
        public int hashCode() {
            // Uses the inner request's hash alone, so for a DataModelRequest x,
            // dataModel(x).hashCode() equals x.hashCode().
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "DataModelWrapper{value: " + value + "}";
        }
    }

    @JsonTypeName("fileBased")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class FileBasedWrapper implements Base {
        private final FileBasedExplorationRequest value;

        @JsonCreator
        private FileBasedWrapper(@JsonProperty("fileBased") @Nonnull FileBasedExplorationRequest value) {
            // A fileBased payload whose "fileBased" key is missing or null is rejected here and
            // does not fall back to UnknownWrapper.
            this.value = Preconditions.checkNotNull(value, "fileBased cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "fileBased";
        }

        @JsonProperty("fileBased")
        private FileBasedExplorationRequest getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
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
            // The inner request's own toString is included whole, and it reaches
            // ExplorationRequest.toString, which is marked DoNotLog.
            return "FileBasedWrapper{value: " + value + "}";
        }
    }

    @JsonTypeName("tableBased")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class TableBasedWrapper implements Base {
        private final TableBasedExplorationRequest value;

        @JsonCreator
        private TableBasedWrapper(@JsonProperty("tableBased") @Nonnull TableBasedExplorationRequest value) {
            // Wire key and type name are both "tableBased"; a payload whose "type" is "tableBased"
            // never reads a "tableBasedV2" key.
            this.value = Preconditions.checkNotNull(value, "tableBased cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "tableBased";
        }

        @JsonProperty("tableBased")
        private TableBasedExplorationRequest getValue() {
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

    @JsonTypeName("tableBasedV2")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class TableBasedV2Wrapper implements Base {
        private final TableBasedExplorationRequestV2 value;

        @JsonCreator
        private TableBasedV2Wrapper(@JsonProperty("tableBasedV2") @Nonnull TableBasedExplorationRequestV2 value) {
            this.value = Preconditions.checkNotNull(value, "tableBasedV2 cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            // The V2 kind has its own wire name and visitor method, so it travels and dispatches
            // apart from the older table-based kind.
            return "tableBasedV2";
        }

        @JsonProperty("tableBasedV2")
        private TableBasedExplorationRequestV2 getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitTableBasedV2(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // A TableBasedV2Wrapper never equals a TableBasedWrapper, since the class check fails
            // first.
            return this == other
                    || (other instanceof TableBasedV2Wrapper && value.equals(((TableBasedV2Wrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "TableBasedV2Wrapper{value: " + value + "}";
        }
    }

    /**
     * Holds a variant this version does not know, with all its properties, so it can be passed on.
     */
    private static final class UnknownWrapper implements Base {
        /**
         * The wire name exactly as read; it is all that visitors learn about this kind.
         */
        private final String type;

        /**
         * Collects every property except "type", in reading order; "type" is bound by the
         * constructor and never lands here, so it is not written twice.
         */
        private final Map<String, Object> value = new LinkedHashMap<>();

        /**
         * When "type" is missing Jackson still falls back to this class, but it passes null here
         * and the check rejects the payload.
         */
        @JsonCreator
        private UnknownWrapper(@JsonProperty("type") @Nonnull String type) {
            this.type = Preconditions.checkNotNull(type, "type cannot be null");
        }

        /**
         * The unnamed JsonProperty takes its name from the getter, which gives "type".
         */
        @JsonProperty
        private String getType() {
            return type;
        }

        /**
         * The stored properties are written as top-level keys next to "type", in the order they
         * were read.
         */
        @JsonAnyGetter
        private Map<String, Object> getValue() {
            return value;
        }

        /**
         * Jackson calls this for each key nothing else binds; a repeated key keeps its last value,
         * because put overwrites.
         */
        @JsonAnySetter
        private void put(String key, Object val) {
            value.put(key, val);
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            // Only the type name goes to the visitor; the kept properties are reachable only by
            // writing the request back out.
            return visitor.visitUnknown(type);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // Two unknown kinds match only with the same type name and equal property maps; map
            // equality ignores key order.
            return this == other || (other instanceof UnknownWrapper && type.equals(((UnknownWrapper) other).type)
                    && value.equals(((UnknownWrapper) other).value));
        }

        @Override
        public int hashCode() {
            // Mixes the same two fields that equals compares, so equal instances always hash
            // alike.
            return 31 * type.hashCode() + value.hashCode();
        }

        @Override
        public String toString() {
            // Prints every kept property along with the type name.
            return "UnknownWrapper{type: " + type + ", value: " + value + "}";
        }
    }
}
