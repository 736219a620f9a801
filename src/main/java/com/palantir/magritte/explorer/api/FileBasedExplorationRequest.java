/*
 * Represents a file exploration request as a tagged union that holds exactly one of two payloads:
 * a file-tree-nodes request or a filtered-files preview request. Jackson maps it to and from JSON.
 * On read, Jackson resolves the private Base type from the "type" property to a wrapper class,
 * falling back to UnknownWrapper for names it does not list, and the delegating constructor wraps
 * the result. On write, getValue hands back the wrapper. Callers branch on the held variant
 * through accept and a Visitor, which the staged builder assembles only after a handler is given
 * for every variant plus a choice for unknown ones.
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
import com.palantir.magritte.source.explore.GetFileTreeNodesRequest;
import com.palantir.magritte.source.explore.PreviewFilteredFilesRequest;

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
public final class FileBasedExplorationRequest {
    /**
     * The single held variant; it is never null, since the factories and the Jackson path both
     * pass through the constructor's check.
     */
    private final Base value;

    /**
     * DELEGATING mode makes Jackson deserialize the entire JSON object as Base, picking the
     * subtype from its "type" property, and then pass the result here. The union's own JSON is
     * therefore exactly the wrapper's JSON, with no extra nesting.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    private FileBasedExplorationRequest(@Nonnull Base value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    /**
     * Counterpart of the delegating constructor: serialization writes only the wrapper, giving the
     * same {"type": ..., name: ...} shape the constructor reads.
     */
    @JsonValue
    private Base getValue() {
        return value;
    }

    public static FileBasedExplorationRequest getFileTreeNodesRequest(GetFileTreeNodesRequest value) {
        return new FileBasedExplorationRequest(new GetFileTreeNodesRequestWrapper(value));
    }

    public static FileBasedExplorationRequest previewFilteredFilesRequest(PreviewFilteredFilesRequest value) {
        return new FileBasedExplorationRequest(new PreviewFilteredFilesRequestWrapper(value));
    }

    /**
     * The held wrapper calls the one Visitor method for its variant, and that handler's return
     * value comes back unchanged. A visitor built with throwOnUnknown throws from here for an
     * unrecognized type.
     */
    public <T> T accept(Visitor<T> visitor) {
        return value.accept(visitor);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Delegates to the wrappers' equals, so unions holding different variants are never equal.
        // Unknown unions must agree on both the type name and the captured properties.
        return this == other || (other instanceof FileBasedExplorationRequest && value.equals(((FileBasedExplorationRequest) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    @Unsafe
    public String toString() {
        // Marked unsafe because the text embeds the whole payload, as in
        // FileBasedExplorationRequest{value: GetFileTreeNodesRequestWrapper{value: ...}}.
        return "FileBasedExplorationRequest{value: " + value + "}";
    }

    /**
     * One method per known variant plus visitUnknown, which gets only the unrecognized type name
     * and not the properties UnknownWrapper captured.
     */
    public interface Visitor<T> {
        T visitGetFileTreeNodesRequest(GetFileTreeNodesRequest value);

        T visitPreviewFilteredFilesRequest(PreviewFilteredFilesRequest value);

        T visitUnknown(@Safe String unknownType);

        /**
         * Stages follow the variants in alphabetical order, then unknown. The built visitor has
         * the type given to builder(), so a chain may need a type witness on builder().
         */
        static <T> GetFileTreeNodesRequestStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<T>();
        }
    }

    /**
     * One mutable object plays every stage. Each setter stores its handler and returns this, typed
     * as the next stage interface, so the chain runs getFileTreeNodesRequest,
     * previewFilteredFilesRequest, unknown or throwOnUnknown, then build.
     */
    private static final class VisitorBuilder<T>
            implements GetFileTreeNodesRequestStageVisitorBuilder<T>,
                    PreviewFilteredFilesRequestStageVisitorBuilder<T>,
                    UnknownStageVisitorBuilder<T>,
                    Completed_StageVisitorBuilder<T> {
        private Function<GetFileTreeNodesRequest, ? extends T> getFileTreeNodesRequestVisitor;

        private Function<PreviewFilteredFilesRequest, ? extends T> previewFilteredFilesRequestVisitor;

        private Function<String, ? extends T> unknownVisitor;

        @Override
        public PreviewFilteredFilesRequestStageVisitorBuilder<T> getFileTreeNodesRequest(
                @Nonnull Function<GetFileTreeNodesRequest, ? extends T> getFileTreeNodesRequestVisitor) {
            // Rejecting a null handler here makes a missing handler fail while the visitor is
            // built, not later when a request of this variant is first visited.
            Preconditions.checkNotNull(getFileTreeNodesRequestVisitor, "getFileTreeNodesRequestVisitor cannot be null");
            this.getFileTreeNodesRequestVisitor = getFileTreeNodesRequestVisitor;
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> previewFilteredFilesRequest(
                @Nonnull Function<PreviewFilteredFilesRequest, ? extends T> previewFilteredFilesRequestVisitor) {
            Preconditions.checkNotNull(previewFilteredFilesRequestVisitor, "previewFilteredFilesRequestVisitor cannot be null");
            this.previewFilteredFilesRequestVisitor = previewFilteredFilesRequestVisitor;
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<String, ? extends T> unknownVisitor) {
            this.unknownVisitor = Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // Installs a handler that never returns normally. The lambda still fits
            // Function<String, ? extends T> because its body only throws, and the type name
            // travels as a safe log argument.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException(
                        "Unknown variant of the 'FileBasedExplorationRequest' union", SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Copies the handlers into locals that the anonymous visitor captures. The built
            // visitor keeps the handlers present at this moment, even if a retained earlier stage
            // of this builder is called again later.
            Function<GetFileTreeNodesRequest, ? extends T> getFileTreeNodesRequestVisitor = this.getFileTreeNodesRequestVisitor;
            Function<PreviewFilteredFilesRequest, ? extends T> previewFilteredFilesRequestVisitor = this.previewFilteredFilesRequestVisitor;
            Function<String, ? extends T> unknownVisitor = this.unknownVisitor;
            // T is fixed when builder() is called, and the handlers return values of T.
            return new Visitor<T>() {
                @Override
                public T visitGetFileTreeNodesRequest(GetFileTreeNodesRequest value) {
                    return getFileTreeNodesRequestVisitor.apply(value);
                }

                @Override
                public T visitPreviewFilteredFilesRequest(PreviewFilteredFilesRequest value) {
                    return previewFilteredFilesRequestVisitor.apply(value);
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    public interface GetFileTreeNodesRequestStageVisitorBuilder<T> {
        PreviewFilteredFilesRequestStageVisitorBuilder<T> getFileTreeNodesRequest(
                @Nonnull Function<GetFileTreeNodesRequest, ? extends T> getFileTreeNodesRequestVisitor);
    }

    public interface PreviewFilteredFilesRequestStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> previewFilteredFilesRequest(
                @Nonnull Function<PreviewFilteredFilesRequest, ? extends T> previewFilteredFilesRequestVisitor);
    }

    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<String, ? extends T> unknownVisitor);

        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }

    /**
     * EXISTING_PROPERTY makes "type" an ordinary property that each wrapper writes itself.
     * visible=true keeps it available during deserialization so UnknownWrapper's constructor can
     * bind it. defaultImpl sends any type name not listed below to UnknownWrapper instead of
     * failing.
     */
    @JsonTypeInfo(
            use = JsonTypeInfo.Id.NAME,
            include = JsonTypeInfo.As.EXISTING_PROPERTY,
            property = "type",
            visible = true,
            defaultImpl = UnknownWrapper.class)
    @JsonSubTypes({
        // Jackson matches type names only against the wrappers listed here; a payload whose "type"
        // names anything else is read as UnknownWrapper.
        @JsonSubTypes.Type(GetFileTreeNodesRequestWrapper.class),
        @JsonSubTypes.Type(PreviewFilteredFilesRequestWrapper.class)
    })
    private interface Base {
        <T> T accept(Visitor<T> visitor);
    }

    /**
     * The type id matched on read must equal what getType() writes, or a written request would
     * read back as unknown. ignoreUnknown lets the visible "type" key and any extra keys through
     * without failing.
     */
    @JsonTypeName("getFileTreeNodesRequest")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class GetFileTreeNodesRequestWrapper implements Base {
        private final GetFileTreeNodesRequest value;

        /**
         * Jackson binds the payload from the "getFileTreeNodesRequest" key. A payload typed this
         * way but lacking that key yields null here, and the check throws, so the read fails
         * instead of producing an empty variant.
         */
        @JsonCreator
        private GetFileTreeNodesRequestWrapper(@JsonProperty("getFileTreeNodesRequest") @Nonnull GetFileTreeNodesRequest value) {
            this.value = Preconditions.checkNotNull(value, "getFileTreeNodesRequest cannot be null");
        }

        /**
         * Jackson writes no existing-property type id itself, so this getter supplies "type", and
         * index 0 puts it before the payload key.
         */
        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "getFileTreeNodesRequest";
        }

        @JsonProperty("getFileTreeNodesRequest")
        private GetFileTreeNodesRequest getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitGetFileTreeNodesRequest(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof GetFileTreeNodesRequestWrapper && value.equals(((GetFileTreeNodesRequestWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "GetFileTreeNodesRequestWrapper{value: " + value + "}";
        }
    }

    @JsonTypeName("previewFilteredFilesRequest")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class PreviewFilteredFilesRequestWrapper implements Base {
        private final PreviewFilteredFilesRequest value;

        @JsonCreator
        private PreviewFilteredFilesRequestWrapper(@JsonProperty("previewFilteredFilesRequest") @Nonnull PreviewFilteredFilesRequest value) {
            this.value = Preconditions.checkNotNull(value, "previewFilteredFilesRequest cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "previewFilteredFilesRequest";
        }

        @JsonProperty("previewFilteredFilesRequest")
        private PreviewFilteredFilesRequest getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitPreviewFilteredFilesRequest(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof PreviewFilteredFilesRequestWrapper && value.equals(((PreviewFilteredFilesRequestWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "PreviewFilteredFilesRequestWrapper{value: " + value + "}";
        }
    }

    /**
     * Holds a variant this version does not know, with all its properties, so it can be passed on.
     */
    private static final class UnknownWrapper implements Base {
        private final String type;

        /**
         * Collects every property not bound to the constructor. LinkedHashMap keeps arrival order,
         * so writing back preserves the incoming key order.
         */
        private final Map<String, Object> value = new LinkedHashMap<>();

        /**
         * Only "type" binds to this creator, so every remaining key reaches put; a null type fails
         * the check.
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
         * Writes each captured entry as a top-level property beside "type", so {"type": "x", "x":
         * {...}} is read in and written out with the same keys.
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
            // Requires the same type name and equal captured maps, so two unknown payloads with
            // the same name but different contents are unequal.
            return this == other || (other instanceof UnknownWrapper && type.equals(((UnknownWrapper) other).type)
                    && value.equals(((UnknownWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return 31 * type.hashCode() + value.hashCode();
        }

        @Override
        public String toString() {
            return "UnknownWrapper{type: " + type + ", value: " + value + "}";
        }
    }
}
