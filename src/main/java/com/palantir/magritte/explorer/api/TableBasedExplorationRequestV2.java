/*
 * Represents a table exploration request as a tagged union holding one of five payloads: a tables
 * listing, a table preview, a bulk metadata fetch, a column search or a query preview. Each
 * payload sits in its own private wrapper. The JSON form is {"type": name, name: payload}. Jackson
 * resolves the private Base type by the "type" property and sends unlisted names to
 * UnknownWrapper, while the delegating constructor and the @JsonValue getter keep the union's JSON
 * identical to its wrapper's. Consumers call accept with a Visitor, often assembled by the staged
 * builder, whose stages follow alphabetical variant names rather than the factory order.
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
import com.palantir.magritte.explorer.jdbc.PreviewQueryRequestV2;
import com.palantir.magritte.explorer.jdbc.PreviewTableRequestV2;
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
public final class TableBasedExplorationRequestV2 {
    /**
     * Never null: both the factories and Jackson construct through the checked constructor.
     */
    private final Base value;

    /**
     * Jackson reads the whole JSON object as Base, choosing the wrapper from "type", and then
     * passes it here, so the union adds no nesting of its own.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    private TableBasedExplorationRequestV2(@Nonnull Base value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    /**
     * Serializes the union as just its wrapper, the exact shape the delegating constructor
     * accepts.
     */
    @JsonValue
    private Base getValue() {
        return value;
    }

    /**
     * The variant is decided by which wrapper the factory builds; a null payload is rejected by
     * that wrapper's constructor.
     */
    public static TableBasedExplorationRequestV2 getTablesRequest(GetTablesRequest value) {
        return new TableBasedExplorationRequestV2(new GetTablesRequestWrapper(value));
    }

    /**
     * Takes a PreviewTableRequestV2, but the type name and payload key on the wire are
     * "previewTableRequest", with no V2 suffix.
     */
    public static TableBasedExplorationRequestV2 previewTableRequest(PreviewTableRequestV2 value) {
        return new TableBasedExplorationRequestV2(new PreviewTableRequestWrapper(value));
    }

    public static TableBasedExplorationRequestV2 getBulkMetadataRequest(GetBulkMetadataRequest value) {
        return new TableBasedExplorationRequestV2(new GetBulkMetadataRequestWrapper(value));
    }

    /**
     * Wire name and key are "searchColumns", not "searchColumnsRequest", although the payload type
     * is SearchColumnsRequest.
     */
    public static TableBasedExplorationRequestV2 searchColumns(SearchColumnsRequest value) {
        return new TableBasedExplorationRequestV2(new SearchColumnsWrapper(value));
    }

    /**
     * Written as {"type": "previewQueryRequest", "previewQueryRequest": ...} holding a
     * PreviewQueryRequestV2; the wire name again has no V2 suffix.
     */
    public static TableBasedExplorationRequestV2 previewQueryRequest(PreviewQueryRequestV2 value) {
        return new TableBasedExplorationRequestV2(new PreviewQueryRequestWrapper(value));
    }

    /**
     * The held wrapper invokes the Visitor method for its variant, and its result is returned as
     * is. Unregistered type names reach visitUnknown, which throws when the visitor was built with
     * throwOnUnknown.
     */
    public <T> T accept(Visitor<T> visitor) {
        return value.accept(visitor);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Delegates to the wrappers, so requests of different variants never compare equal, and
        // unknown requests also need matching captured properties.
        return this == other || (other instanceof TableBasedExplorationRequestV2 && value.equals(((TableBasedExplorationRequestV2) other).value));
    }

    @Override
    public int hashCode() {
        // Uses the wrapper's hash to stay consistent with equals.
        return value.hashCode();
    }

    @Override
    @Unsafe
    public String toString() {
        // Unsafe to log because the full payload is included, e.g.
        // TableBasedExplorationRequestV2{value: PreviewQueryRequestWrapper{value: ...}}.
        return "TableBasedExplorationRequestV2{value: " + value + "}";
    }

    /**
     * A direct implementation must handle all five variants and the unknown case; the staged
     * builder produces the same from functions.
     */
    public interface Visitor<T> {
        T visitGetTablesRequest(GetTablesRequest value);

        /**
         * Receives the V2 preview payload that was read from the "previewTableRequest" key.
         */
        T visitPreviewTableRequest(PreviewTableRequestV2 value);

        T visitGetBulkMetadataRequest(GetBulkMetadataRequest value);

        T visitSearchColumns(SearchColumnsRequest value);

        T visitPreviewQueryRequest(PreviewQueryRequestV2 value);

        /**
         * Receives only the unregistered type name; the properties kept by UnknownWrapper are not
         * passed along.
         */
        T visitUnknown(@Safe String unknownType);

        /**
         * Stages follow the variants in alphabetical order, then unknown. The built visitor has
         * the type given to builder(), so a chain may need a type witness on builder().
         */
        static <T> GetBulkMetadataRequestStageVisitorBuilder<T> builder() {
            // A fresh builder per call, so handler fields are never shared between chains.
            return new VisitorBuilder<T>();
        }
    }

    /**
     * One mutable instance implements every stage. Each setter records its function and returns
     * this as the next stage, so the order is getBulkMetadataRequest, getTablesRequest,
     * previewQueryRequest, previewTableRequest, searchColumns, then unknown or throwOnUnknown,
     * then build.
     */
    private static final class VisitorBuilder<T>
            implements GetBulkMetadataRequestStageVisitorBuilder<T>,
                    GetTablesRequestStageVisitorBuilder<T>,
                    PreviewQueryRequestStageVisitorBuilder<T>,
                    PreviewTableRequestStageVisitorBuilder<T>,
                    SearchColumnsStageVisitorBuilder<T>,
                    UnknownStageVisitorBuilder<T>,
                    Completed_StageVisitorBuilder<T> {
        /**
         * These fields are null until their stage runs; following the chain as typed fills all six
         * before build() is reached.
         */
        private Function<GetBulkMetadataRequest, ? extends T> getBulkMetadataRequestVisitor;

        private Function<GetTablesRequest, ? extends T> getTablesRequestVisitor;

        private Function<PreviewQueryRequestV2, ? extends T> previewQueryRequestVisitor;

        private Function<PreviewTableRequestV2, ? extends T> previewTableRequestVisitor;

        private Function<SearchColumnsRequest, ? extends T> searchColumnsVisitor;

        private Function<String, ? extends T> unknownVisitor;

        @Override
        public GetTablesRequestStageVisitorBuilder<T> getBulkMetadataRequest(
                @Nonnull Function<GetBulkMetadataRequest, ? extends T> getBulkMetadataRequestVisitor) {
            // Rejecting null here means a missing handler fails at build time, not on the first
            // request of this variant.
            Preconditions.checkNotNull(getBulkMetadataRequestVisitor, "getBulkMetadataRequestVisitor cannot be null");
            this.getBulkMetadataRequestVisitor = getBulkMetadataRequestVisitor;
            return this;
        }

        @Override
        public PreviewQueryRequestStageVisitorBuilder<T> getTablesRequest(
                @Nonnull Function<GetTablesRequest, ? extends T> getTablesRequestVisitor) {
            Preconditions.checkNotNull(getTablesRequestVisitor, "getTablesRequestVisitor cannot be null");
            this.getTablesRequestVisitor = getTablesRequestVisitor;
            return this;
        }

        @Override
        public PreviewTableRequestStageVisitorBuilder<T> previewQueryRequest(
                @Nonnull Function<PreviewQueryRequestV2, ? extends T> previewQueryRequestVisitor) {
            Preconditions.checkNotNull(previewQueryRequestVisitor, "previewQueryRequestVisitor cannot be null");
            this.previewQueryRequestVisitor = previewQueryRequestVisitor;
            return this;
        }

        @Override
        public SearchColumnsStageVisitorBuilder<T> previewTableRequest(
                @Nonnull Function<PreviewTableRequestV2, ? extends T> previewTableRequestVisitor) {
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
            // The function maps an unknown type name, e.g. "someNewVariant", to the value accept
            // returns for that request.
            this.unknownVisitor = Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // The lambda only throws, so it satisfies Function<String, ? extends T> without
            // returning. The exception names the union and logs the type name as a safe argument.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException(
                        "Unknown variant of the 'TableBasedExplorationRequestV2' union", SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Copies every handler field into a local captured by the anonymous visitor. Later
            // calls on a retained earlier stage of this builder change the builder but not
            // visitors already built.
            Function<GetBulkMetadataRequest, ? extends T> getBulkMetadataRequestVisitor = this.getBulkMetadataRequestVisitor;
            Function<GetTablesRequest, ? extends T> getTablesRequestVisitor = this.getTablesRequestVisitor;
            Function<PreviewQueryRequestV2, ? extends T> previewQueryRequestVisitor = this.previewQueryRequestVisitor;
            Function<PreviewTableRequestV2, ? extends T> previewTableRequestVisitor = this.previewTableRequestVisitor;
            Function<SearchColumnsRequest, ? extends T> searchColumnsVisitor = this.searchColumnsVisitor;
            Function<String, ? extends T> unknownVisitor = this.unknownVisitor;
            // T is fixed when builder() is called, and the handlers return values of T.
            return new Visitor<T>() {
                @Override
                public T visitGetTablesRequest(GetTablesRequest value) {
                    return getTablesRequestVisitor.apply(value);
                }

                @Override
                public T visitPreviewTableRequest(PreviewTableRequestV2 value) {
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
                public T visitPreviewQueryRequest(PreviewQueryRequestV2 value) {
                    return previewQueryRequestVisitor.apply(value);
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
        PreviewQueryRequestStageVisitorBuilder<T> getTablesRequest(
                @Nonnull Function<GetTablesRequest, ? extends T> getTablesRequestVisitor);
    }

    public interface PreviewQueryRequestStageVisitorBuilder<T> {
        PreviewTableRequestStageVisitorBuilder<T> previewQueryRequest(
                @Nonnull Function<PreviewQueryRequestV2, ? extends T> previewQueryRequestVisitor);
    }

    public interface PreviewTableRequestStageVisitorBuilder<T> {
        SearchColumnsStageVisitorBuilder<T> previewTableRequest(
                @Nonnull Function<PreviewTableRequestV2, ? extends T> previewTableRequestVisitor);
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
     * "type" is a property that each wrapper writes itself. visible=true keeps it for
     * deserialization so UnknownWrapper receives it, and defaultImpl sends type names missing from
     * the list below to UnknownWrapper instead of failing the read.
     */
    @JsonTypeInfo(
            use = JsonTypeInfo.Id.NAME,
            include = JsonTypeInfo.As.EXISTING_PROPERTY,
            property = "type",
            visible = true,
            defaultImpl = UnknownWrapper.class)
    @JsonSubTypes({
        // Only these five wrappers are matched by name. Registration order does not matter, but a
        // wrapper left off this list would have its payloads read as unknown.
        @JsonSubTypes.Type(GetTablesRequestWrapper.class),
        @JsonSubTypes.Type(PreviewTableRequestWrapper.class),
        @JsonSubTypes.Type(GetBulkMetadataRequestWrapper.class),
        @JsonSubTypes.Type(SearchColumnsWrapper.class),
        @JsonSubTypes.Type(PreviewQueryRequestWrapper.class)
    })
    private interface Base {
        <T> T accept(Visitor<T> visitor);
    }

    /**
     * The type id Jackson matches on read must equal the string getType() writes, so a written
     * request reads back as this variant. ignoreUnknown lets the visible "type" key and any extra
     * keys through.
     */
    @JsonTypeName("getTablesRequest")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class GetTablesRequestWrapper implements Base {
        private final GetTablesRequest value;

        /**
         * Binds the payload from the "getTablesRequest" key; if the key is absent, the argument is
         * null, and the check makes the read fail.
         */
        @JsonCreator
        private GetTablesRequestWrapper(@JsonProperty("getTablesRequest") @Nonnull GetTablesRequest value) {
            this.value = Preconditions.checkNotNull(value, "getTablesRequest cannot be null");
        }

        /**
         * Jackson does not write an existing-property type id itself, so this getter provides
         * "type", and index 0 places it ahead of the payload key.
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
            // Equal only to the same wrapper class with an equal payload; null fails the
            // instanceof test.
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

    /**
     * Type name, payload key and getType() all use "previewTableRequest", while the held value is
     * a PreviewTableRequestV2.
     */
    @JsonTypeName("previewTableRequest")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class PreviewTableRequestWrapper implements Base {
        private final PreviewTableRequestV2 value;

        /**
         * Jackson deserializes the "previewTableRequest" value as a PreviewTableRequestV2; a
         * missing key leaves null, which the check rejects.
         */
        @JsonCreator
        private PreviewTableRequestWrapper(@JsonProperty("previewTableRequest") @Nonnull PreviewTableRequestV2 value) {
            this.value = Preconditions.checkNotNull(value, "previewTableRequest cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "previewTableRequest";
        }

        @JsonProperty("previewTableRequest")
        private PreviewTableRequestV2 getValue() {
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
     * The wrapper for the query preview variant. Its name must match getType() for round trips,
     * and ignoreUnknown lets the "type" key and extra keys pass.
     */
    @JsonTypeName("previewQueryRequest")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class PreviewQueryRequestWrapper implements Base {
        private final PreviewQueryRequestV2 value;

        /**
         * Binds the "previewQueryRequest" key as a PreviewQueryRequestV2; a payload typed
         * "previewQueryRequest" without that key fails the null check.
         */
        @JsonCreator
        private PreviewQueryRequestWrapper(@JsonProperty("previewQueryRequest") @Nonnull PreviewQueryRequestV2 value) {
            this.value = Preconditions.checkNotNull(value, "previewQueryRequest cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "previewQueryRequest";
        }

        @JsonProperty("previewQueryRequest")
        private PreviewQueryRequestV2 getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitPreviewQueryRequest(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof PreviewQueryRequestWrapper && value.equals(((PreviewQueryRequestWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "PreviewQueryRequestWrapper{value: " + value + "}";
        }
    }

    /**
     * Holds a variant this version does not know, with all its properties, so it can be passed on.
     */
    private static final class UnknownWrapper implements Base {
        /**
         * The unregistered type name exactly as read, e.g. "someNewVariant"; visitUnknown receives
         * it, and serialization writes it back.
         */
        private final String type;

        /**
         * Every property besides "type", in the order received; the LinkedHashMap keeps that order
         * when writing back.
         */
        private final Map<String, Object> value = new LinkedHashMap<>();

        /**
         * Only "type" is a creator property, so all other keys flow into put; a null type is
         * rejected.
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
         * Emits each captured entry as a top-level property beside "type", so {"type": "x", "x":
         * {...}} is written back with the same keys.
         */
        @JsonAnyGetter
        private Map<String, Object> getValue() {
            return value;
        }

        /**
         * Jackson calls this once for each property that the creator does not bind; a key seen
         * again replaces its earlier value in the map.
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
            // Two unknown requests are equal only when both the type name and the captured maps
            // match.
            return this == other || (other instanceof UnknownWrapper && type.equals(((UnknownWrapper) other).type)
                    && value.equals(((UnknownWrapper) other).value));
        }

        @Override
        public int hashCode() {
            // Combines the fields equals compares as 31 × hash(type) + hash(map), so equal unknown
            // requests share a hash.
            return 31 * type.hashCode() + value.hashCode();
        }

        @Override
        public String toString() {
            return "UnknownWrapper{type: " + type + ", value: " + value + "}";
        }
    }
}
