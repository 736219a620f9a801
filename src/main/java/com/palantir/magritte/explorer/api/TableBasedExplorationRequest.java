/*
 * Represents a table exploration request as a tagged union holding exactly one of four payloads: a
 * tables listing, a table preview, a bulk metadata fetch or a column search. Each payload sits in
 * its own private wrapper. Jackson reads the private Base type by matching the "type" property
 * against the listed wrappers, with UnknownWrapper catching unlisted names. The delegating
 * constructor and the @JsonValue getter make the union's JSON identical to its wrapper's JSON.
 * Consumers call accept with a Visitor, often one from the staged builder, whose stages run in
 * alphabetical order of variant name rather than in the order of the factories and Visitor
 * methods.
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
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.explorer.jdbc.GetBulkMetadataRequest;
import com.palantir.magritte.explorer.jdbc.GetTablesRequest;
import com.palantir.magritte.explorer.jdbc.PreviewTableRequest;
import com.palantir.magritte.explorer.jdbc.SearchColumnsRequest;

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
public final class TableBasedExplorationRequest {
    /**
     * Never null, because the factories and Jackson both reach the constructor's null check.
     */
    private final Base value;

    /**
     * Jackson first deserializes the whole object as Base, resolving the wrapper from "type", and
     * only then calls this constructor, so no extra level of nesting appears on the wire.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    private TableBasedExplorationRequest(@Nonnull Base value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    /**
     * Writes the wrapper as the union's entire JSON, mirroring the delegating constructor.
     */
    @JsonValue
    private Base getValue() {
        return value;
    }

    /**
     * Each factory fixes the variant by the wrapper it builds; a null payload fails in that
     * wrapper's constructor, not here.
     */
    public static TableBasedExplorationRequest getTablesRequest(GetTablesRequest value) {
        return new TableBasedExplorationRequest(new GetTablesRequestWrapper(value));
    }

    public static TableBasedExplorationRequest previewTableRequest(PreviewTableRequest value) {
        return new TableBasedExplorationRequest(new PreviewTableRequestWrapper(value));
    }

    public static TableBasedExplorationRequest getBulkMetadataRequest(GetBulkMetadataRequest value) {
        return new TableBasedExplorationRequest(new GetBulkMetadataRequestWrapper(value));
    }

    /**
     * The factory name and wire key are "searchColumns", without the "Request" suffix that the
     * payload type and the other variants carry. The JSON form is therefore {"type":
     * "searchColumns", "searchColumns": ...}.
     */
    public static TableBasedExplorationRequest searchColumns(SearchColumnsRequest value) {
        return new TableBasedExplorationRequest(new SearchColumnsWrapper(value));
    }

    /**
     * The wrapper calls the single Visitor method for its variant, and this returns that handler's
     * result. An unlisted type name goes to visitUnknown, which throws if the visitor came from
     * throwOnUnknown.
     */
    public <T> T accept(Visitor<T> visitor) {
        return value.accept(visitor);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Equality lives in the wrappers, so different variants never compare equal. Unknown
        // requests must share both the type name and the captured properties.
        return this == other || (other instanceof TableBasedExplorationRequest && value.equals(((TableBasedExplorationRequest) other).value));
    }

    @Override
    public int hashCode() {
        // Consistent with equals: this is the wrapper's hash, which for known variants is the
        // payload's hash.
        return value.hashCode();
    }

    @Override
    @Unsafe
    public String toString() {
        // Unsafe for logs because it prints the full payload, e.g.
        // TableBasedExplorationRequest{value: SearchColumnsWrapper{value: ...}}.
        return "TableBasedExplorationRequest{value: " + value + "}";
    }

    /**
     * Implementing this directly requires all five methods; the builder assembles the same set
     * from functions.
     */
    public interface Visitor<T> {
        T visitGetTablesRequest(GetTablesRequest value);

        T visitPreviewTableRequest(PreviewTableRequest value);

        T visitGetBulkMetadataRequest(GetBulkMetadataRequest value);

        T visitSearchColumns(SearchColumnsRequest value);

        /**
         * Only the type name arrives here; the properties that UnknownWrapper captured are not
         * passed to the visitor.
         */
        T visitUnknown(@Safe String unknownType);

        /**
         * Stages follow the variants in alphabetical order, then unknown. The built visitor has
         * the type given to builder(), so a chain may need a type witness on builder().
         */
        static <T> GetBulkMetadataRequestStageVisitorBuilder<T> builder() {
            // Each call makes a fresh builder, so separate chains never share handler fields.
            return new VisitorBuilder<T>();
        }
    }

    /**
     * A single mutable instance acts as every stage. Each setter stores its function and returns
     * this as the next stage type, fixing the call order: getBulkMetadataRequest,
     * getTablesRequest, previewTableRequest, searchColumns, then unknown or throwOnUnknown, then
     * build.
     */
    private static final class VisitorBuilder<T>
            implements GetBulkMetadataRequestStageVisitorBuilder<T>,
                    GetTablesRequestStageVisitorBuilder<T>,
                    PreviewTableRequestStageVisitorBuilder<T>,
                    SearchColumnsStageVisitorBuilder<T>,
                    UnknownStageVisitorBuilder<T>,
                    Completed_StageVisitorBuilder<T> {
        /**
         * Each handler is null until its stage runs. Following the chain as typed sets all five
         * before build() is reached.
         */
        private Function<GetBulkMetadataRequest, ? extends T> getBulkMetadataRequestVisitor;

        private Function<GetTablesRequest, ? extends T> getTablesRequestVisitor;

        private Function<PreviewTableRequest, ? extends T> previewTableRequestVisitor;

        private Function<SearchColumnsRequest, ? extends T> searchColumnsVisitor;

        private Function<String, ? extends T> unknownVisitor;

        @Override
        public GetTablesRequestStageVisitorBuilder<T> getBulkMetadataRequest(
                @Nonnull Function<GetBulkMetadataRequest, ? extends T> getBulkMetadataRequestVisitor) {
            // A null handler is rejected while building, so it cannot surface later as a failure
            // on the first request of this variant.
            Preconditions.checkNotNull(getBulkMetadataRequestVisitor, "getBulkMetadataRequestVisitor cannot be null");
            this.getBulkMetadataRequestVisitor = getBulkMetadataRequestVisitor;
            return this;
        }

        @Override
        public PreviewTableRequestStageVisitorBuilder<T> getTablesRequest(
                @Nonnull Function<GetTablesRequest, ? extends T> getTablesRequestVisitor) {
            Preconditions.checkNotNull(getTablesRequestVisitor, "getTablesRequestVisitor cannot be null");
            this.getTablesRequestVisitor = getTablesRequestVisitor;
            return this;
        }

        @Override
        public SearchColumnsStageVisitorBuilder<T> previewTableRequest(
                @Nonnull Function<PreviewTableRequest, ? extends T> previewTableRequestVisitor) {
            Preconditions.checkNotNull(previewTableRequestVisitor, "previewTableRequestVisitor cannot be null");
            this.previewTableRequestVisitor = previewTableRequestVisitor;
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> searchColumns(
                @Nonnull Function<SearchColumnsRequest, ? extends T> searchColumnsVisitor) {
            Preconditions.checkNotNull(searchColumnsVisitor, "searchColumnsVisitor cannot be null");
            this.searchColumnsVisitor = searchColumnsVisitor;
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<String, ? extends T> unknownVisitor) {
            // Whatever this function returns for an unknown type name, e.g. "someNewVariant",
            // becomes the result of accept for such a request.
            this.unknownVisitor = Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // Never returns normally, yet it fits Function<String, ? extends T> because the lambda
            // body only throws. The exception names the union and carries the type name as a safe
            // argument.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException(
                        "Unknown variant of the 'TableBasedExplorationRequest' union", SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Snapshots the handler fields into locals captured by the anonymous visitor. Calling
            // a retained earlier stage of this builder again afterwards does not alter visitors
            // already built.
            Function<GetBulkMetadataRequest, ? extends T> getBulkMetadataRequestVisitor = this.getBulkMetadataRequestVisitor;
            Function<GetTablesRequest, ? extends T> getTablesRequestVisitor = this.getTablesRequestVisitor;
            Function<PreviewTableRequest, ? extends T> previewTableRequestVisitor = this.previewTableRequestVisitor;
            Function<SearchColumnsRequest, ? extends T> searchColumnsVisitor = this.searchColumnsVisitor;
            Function<String, ? extends T> unknownVisitor = this.unknownVisitor;
            // T is fixed when builder() is called, and the handlers return values of T.
            return new Visitor<T>() {
                @Override
                public T visitGetTablesRequest(GetTablesRequest value) {
                    return getTablesRequestVisitor.apply(value);
                }

                @Override
                public T visitPreviewTableRequest(PreviewTableRequest value) {
                    return previewTableRequestVisitor.apply(value);
                }

                @Override
                public T visitGetBulkMetadataRequest(GetBulkMetadataRequest value) {
                    return getBulkMetadataRequestVisitor.apply(value);
                }

                @Override
                public T visitSearchColumns(SearchColumnsRequest value) {
                    return searchColumnsVisitor.apply(value);
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    public interface GetBulkMetadataRequestStageVisitorBuilder<T> {
        GetTablesRequestStageVisitorBuilder<T> getBulkMetadataRequest(
                @Nonnull Function<GetBulkMetadataRequest, ? extends T> getBulkMetadataRequestVisitor);
    }

    public interface GetTablesRequestStageVisitorBuilder<T> {
        PreviewTableRequestStageVisitorBuilder<T> getTablesRequest(
                @Nonnull Function<GetTablesRequest, ? extends T> getTablesRequestVisitor);
    }

    public interface PreviewTableRequestStageVisitorBuilder<T> {
        SearchColumnsStageVisitorBuilder<T> previewTableRequest(
                @Nonnull Function<PreviewTableRequest, ? extends T> previewTableRequestVisitor);
    }

    public interface SearchColumnsStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> searchColumns(
                @Nonnull Function<SearchColumnsRequest, ? extends T> searchColumnsVisitor);
    }

    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<String, ? extends T> unknownVisitor);

        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }

    /**
     * "type" is an existing property written by each wrapper rather than by Jackson. visible=true
     * passes it on to deserialization so UnknownWrapper can bind it. defaultImpl routes any name
     * not registered below to UnknownWrapper instead of raising an error.
     */
    @JsonTypeInfo(
            use = JsonTypeInfo.Id.NAME,
            include = JsonTypeInfo.As.EXISTING_PROPERTY,
            property = "type",
            visible = true,
            defaultImpl = UnknownWrapper.class)
    @JsonSubTypes({
        // Registration is what lets Jackson map a type name to its wrapper; payloads naming a
        // wrapper missing from this list would be read as UnknownWrapper.
        @JsonSubTypes.Type(GetTablesRequestWrapper.class),
        @JsonSubTypes.Type(PreviewTableRequestWrapper.class),
        @JsonSubTypes.Type(GetBulkMetadataRequestWrapper.class),
        @JsonSubTypes.Type(SearchColumnsWrapper.class)
    })
    private interface Base {
        <T> T accept(Visitor<T> visitor);
    }

    /**
     * The type id matched on read must equal what getType() writes, so written requests read back
     * as this variant. ignoreUnknown lets the visible "type" key and any extra keys pass without
     * failing.
     */
    @JsonTypeName("getTablesRequest")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class GetTablesRequestWrapper implements Base {
        private final GetTablesRequest value;

        /**
         * The payload is bound from the "getTablesRequest" key. A request typed "getTablesRequest"
         * without that key gives null here, and the check rejects it.
         */
        @JsonCreator
        private GetTablesRequestWrapper(@JsonProperty("getTablesRequest") @Nonnull GetTablesRequest value) {
            this.value = Preconditions.checkNotNull(value, "getTablesRequest cannot be null");
        }

        /**
         * Jackson does not emit an existing-property type id itself, so this getter writes "type",
         * and index 0 places it before the payload key.
         */
        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "getTablesRequest";
        }

        @JsonProperty("getTablesRequest")
        private GetTablesRequest getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitGetTablesRequest(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // True only for the same wrapper class holding an equal payload; instanceof also
            // returns false for null.
            return this == other
                    || (other instanceof GetTablesRequestWrapper && value.equals(((GetTablesRequestWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "GetTablesRequestWrapper{value: " + value + "}";
        }
    }

    @JsonTypeName("previewTableRequest")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class PreviewTableRequestWrapper implements Base {
        private final PreviewTableRequest value;

        @JsonCreator
        private PreviewTableRequestWrapper(@JsonProperty("previewTableRequest") @Nonnull PreviewTableRequest value) {
            this.value = Preconditions.checkNotNull(value, "previewTableRequest cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "previewTableRequest";
        }

        @JsonProperty("previewTableRequest")
        private PreviewTableRequest getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitPreviewTableRequest(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof PreviewTableRequestWrapper && value.equals(((PreviewTableRequestWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "PreviewTableRequestWrapper{value: " + value + "}";
        }
    }

    @JsonTypeName("getBulkMetadataRequest")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class GetBulkMetadataRequestWrapper implements Base {
        private final GetBulkMetadataRequest value;

        @JsonCreator
        private GetBulkMetadataRequestWrapper(@JsonProperty("getBulkMetadataRequest") @Nonnull GetBulkMetadataRequest value) {
            this.value = Preconditions.checkNotNull(value, "getBulkMetadataRequest cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "getBulkMetadataRequest";
        }

        @JsonProperty("getBulkMetadataRequest")
        private GetBulkMetadataRequest getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitGetBulkMetadataRequest(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof GetBulkMetadataRequestWrapper && value.equals(((GetBulkMetadataRequestWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "GetBulkMetadataRequestWrapper{value: " + value + "}";
        }
    }

    @JsonTypeName("searchColumns")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class SearchColumnsWrapper implements Base {
        private final SearchColumnsRequest value;

        @JsonCreator
        private SearchColumnsWrapper(@JsonProperty("searchColumns") @Nonnull SearchColumnsRequest value) {
            // The null message names "searchColumns", the key this constructor binds, not the
            // payload type's name.
            this.value = Preconditions.checkNotNull(value, "searchColumns cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "searchColumns";
        }

        @JsonProperty("searchColumns")
        private SearchColumnsRequest getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitSearchColumns(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof SearchColumnsWrapper && value.equals(((SearchColumnsWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "SearchColumnsWrapper{value: " + value + "}";
        }
    }

    /**
     * Holds a variant this version does not know, with all its properties, so it can be passed on.
     */
    private static final class UnknownWrapper implements Base {
        /**
         * The unregistered type name as it arrived, e.g. "someNewVariant"; accept hands it to
         * visitUnknown, and serialization writes it back.
         */
        private final String type;

        /**
         * All other properties of the payload, kept in arrival order by the LinkedHashMap when
         * they are written back.
         */
        private final Map<String, Object> value = new LinkedHashMap<>();

        /**
         * Only "type" binds to the creator, so each remaining key goes to put; a payload with a
         * null type is rejected.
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
         * Emits the captured entries as top-level properties next to "type", so an input like
         * {"type": "x", "x": {...}} is written back with the same keys.
         */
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
            // Requires the same type name and equal captured maps, so two unknown requests with
            // the same name but different contents are unequal.
            return this == other || (other instanceof UnknownWrapper && type.equals(((UnknownWrapper) other).type)
                    && value.equals(((UnknownWrapper) other).value));
        }

        @Override
        public int hashCode() {
            // Hashes the two fields that equals compares, as 31 × hash(type) + hash(map), so equal
            // unknown requests hash alike.
            return 31 * type.hashCode() + value.hashCode();
        }

        @Override
        public String toString() {
            return "UnknownWrapper{type: " + type + ", value: " + value + "}";
        }
    }
}
