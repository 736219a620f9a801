/*
 * Models the progress of an extract as a tagged union with three known variants, fetching data,
 * uploading and succeeded, each holding one payload, plus an unknown case for any other type tag.
 * Deserialization reads "type" to choose a private wrapper implementing Base. The outer class
 * stores that wrapper and serializes as it, with no extra nesting. Values are made through the
 * static factories and read only by accept with a Visitor, whose staged builder requires a handler
 * for every known variant and a decision for unknown before build() is available.
 */
package com.palantir.magritte.extract.api;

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
public final class ExtractStatus {
    /**
     * The single wrapper carrying the variant; it is never null, and equals, hashCode, toString,
     * accept and the JSON form all go through it.
     */
    private final Base value;

    /**
     * Jackson first builds the whole object as a Base, selecting the wrapper from "type", then
     * passes it here, so no outer property wraps the union on the wire.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    private ExtractStatus(@Nonnull Base value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    /**
     * Writing the wrapper itself keeps output symmetric with the delegating creator;
     * {"type":"uploading","uploading":{...}} comes back out in the same shape.
     */
    @JsonValue
    private Base getValue() {
        return value;
    }

    /**
     * Passing null throws from the wrapper's null check rather than producing a status.
     */
    public static ExtractStatus fetchingData(ExtractFetchingData value) {
        return new ExtractStatus(new FetchingDataWrapper(value));
    }

    public static ExtractStatus uploading(ExtractUploading value) {
        return new ExtractStatus(new UploadingWrapper(value));
    }

    public static ExtractStatus succeeded(ExtractSucceeded value) {
        return new ExtractStatus(new SucceededWrapper(value));
    }

    /**
     * The wrapper calls exactly one visitor method matching its variant and returns its value. For
     * an unrecognised tag, visitUnknown sees only the tag string, not the other properties.
     */
    public <T> T accept(Visitor<T> visitor) {
        return value.accept(visitor);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof ExtractStatus && value.equals(((ExtractStatus) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    @Unsafe
    public String toString() {
        return "ExtractStatus{value: " + value + "}";
    }

    public interface Visitor<T> {
        T visitFetchingData(ExtractFetchingData value);

        T visitUploading(ExtractUploading value);

        T visitSucceeded(ExtractSucceeded value);

        /**
         * Receives the raw tag of a variant not recognised on deserialization.
         */
        T visitUnknown(@Safe String unknownType);

        /**
         * Stages follow the variants in alphabetical order, then unknown. The built visitor has
         * the type given to builder(), so a chain may need a type witness on builder().
         */
        static <T> FetchingDataStageVisitorBuilder<T> builder() {
            // A new builder per call, so no handlers leak between chains.
            return new VisitorBuilder<T>();
        }
    }

    /**
     * One mutable object serves every stage, returning this typed as the next one. Stages run
     * fetchingData, succeeded, uploading, then unknown, which differs from the order of the
     * Visitor's methods; build() is only reachable once all four have been chosen.
     */
    private static final class VisitorBuilder<T>
            implements FetchingDataStageVisitorBuilder<T>,
                    SucceededStageVisitorBuilder<T>,
                    UploadingStageVisitorBuilder<T>,
                    UnknownStageVisitorBuilder<T>,
                    Completed_StageVisitorBuilder<T> {
        private Function<ExtractFetchingData, ? extends T> fetchingDataVisitor;

        private Function<ExtractSucceeded, ? extends T> succeededVisitor;

        private Function<ExtractUploading, ? extends T> uploadingVisitor;

        private Function<String, ? extends T> unknownVisitor;

        @Override
        public SucceededStageVisitorBuilder<T> fetchingData(
                @Nonnull Function<ExtractFetchingData, ? extends T> fetchingDataVisitor) {
            // The check comes before the assignment, so a null handler leaves the builder
            // unchanged and the chain fails here rather than at visit time.
            Preconditions.checkNotNull(fetchingDataVisitor, "fetchingDataVisitor cannot be null");
            this.fetchingDataVisitor = fetchingDataVisitor;
            return this;
        }

        @Override
        public UploadingStageVisitorBuilder<T> succeeded(
                @Nonnull Function<ExtractSucceeded, ? extends T> succeededVisitor) {
            Preconditions.checkNotNull(succeededVisitor, "succeededVisitor cannot be null");
            this.succeededVisitor = succeededVisitor;
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> uploading(
                @Nonnull Function<ExtractUploading, ? extends T> uploadingVisitor) {
            Preconditions.checkNotNull(uploadingVisitor, "uploadingVisitor cannot be null");
            this.uploadingVisitor = uploadingVisitor;
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<String, ? extends T> unknownVisitor) {
            this.unknownVisitor = Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // Chosen instead of unknown(): the built visitor then throws on any unrecognised
            // variant, carrying the tag as a safe log argument, instead of returning a value.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException(
                        "Unknown variant of the 'ExtractStatus' union", SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Reading the fields into locals fixes the handlers at build time. Calling a step
            // again through a retained stage reference alters only the builder, not visitors
            // already built.
            Function<ExtractFetchingData, ? extends T> fetchingDataVisitor = this.fetchingDataVisitor;
            Function<ExtractSucceeded, ? extends T> succeededVisitor = this.succeededVisitor;
            Function<ExtractUploading, ? extends T> uploadingVisitor = this.uploadingVisitor;
            Function<String, ? extends T> unknownVisitor = this.unknownVisitor;
            // T is fixed when builder() is called, and the handlers return values of T.
            return new Visitor<T>() {
                @Override
                public T visitFetchingData(ExtractFetchingData value) {
                    return fetchingDataVisitor.apply(value);
                }

                @Override
                public T visitUploading(ExtractUploading value) {
                    return uploadingVisitor.apply(value);
                }

                @Override
                public T visitSucceeded(ExtractSucceeded value) {
                    return succeededVisitor.apply(value);
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    public interface FetchingDataStageVisitorBuilder<T> {
        SucceededStageVisitorBuilder<T> fetchingData(
                @Nonnull Function<ExtractFetchingData, ? extends T> fetchingDataVisitor);
    }

    public interface SucceededStageVisitorBuilder<T> {
        UploadingStageVisitorBuilder<T> succeeded(
                @Nonnull Function<ExtractSucceeded, ? extends T> succeededVisitor);
    }

    public interface UploadingStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> uploading(
                @Nonnull Function<ExtractUploading, ? extends T> uploadingVisitor);
    }

    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<String, ? extends T> unknownVisitor);

        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }

    /**
     * With EXISTING_PROPERTY, Jackson uses "type" only to choose a subtype and writes no tag
     * itself; each wrapper's getType supplies it. visible = true forwards "type" to the chosen
     * class so UnknownWrapper can keep it. For example, {"type":"queued"} matches no listed name
     * and becomes an UnknownWrapper holding "queued".
     */
    @JsonTypeInfo(
            use = JsonTypeInfo.Id.NAME,
            include = JsonTypeInfo.As.EXISTING_PROPERTY,
            property = "type",
            visible = true,
            defaultImpl = UnknownWrapper.class)
    @JsonSubTypes({
        // Tags are matched against each class's @JsonTypeName: "fetchingData", "uploading" and
        // "succeeded".
        @JsonSubTypes.Type(FetchingDataWrapper.class),
        @JsonSubTypes.Type(UploadingWrapper.class),
        @JsonSubTypes.Type(SucceededWrapper.class)
    })
    private interface Base {
        <T> T accept(Visitor<T> visitor);
    }

    /**
     * With ignoreUnknown, fields beside the payload are discarded instead of failing the read.
     */
    @JsonTypeName("fetchingData")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class FetchingDataWrapper implements Base {
        private final ExtractFetchingData value;

        @JsonCreator
        private FetchingDataWrapper(@JsonProperty("fetchingData") @Nonnull ExtractFetchingData value) {
            // A "fetchingData" tag whose payload property is absent or null reaches this check
            // with null and is rejected.
            this.value = Preconditions.checkNotNull(value, "fetchingData cannot be null");
        }

        /**
         * index = 0 puts "type" first in the written object.
         */
        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "fetchingData";
        }

        @JsonProperty("fetchingData")
        private ExtractFetchingData getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitFetchingData(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // Equal only to another FetchingDataWrapper holding an equal payload; the payload type
            // decides what equal means.
            return this == other
                    || (other instanceof FetchingDataWrapper && value.equals(((FetchingDataWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "FetchingDataWrapper{value: " + value + "}";
        }
    }

    @JsonTypeName("uploading")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class UploadingWrapper implements Base {
        private final ExtractUploading value;

        @JsonCreator
        private UploadingWrapper(@JsonProperty("uploading") @Nonnull ExtractUploading value) {
            // An "uploading" tag with no payload fails here, just as the other known variants do.
            this.value = Preconditions.checkNotNull(value, "uploading cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "uploading";
        }

        @JsonProperty("uploading")
        private ExtractUploading getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitUploading(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof UploadingWrapper && value.equals(((UploadingWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "UploadingWrapper{value: " + value + "}";
        }
    }

    @JsonTypeName("succeeded")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class SucceededWrapper implements Base {
        private final ExtractSucceeded value;

        @JsonCreator
        private SucceededWrapper(@JsonProperty("succeeded") @Nonnull ExtractSucceeded value) {
            // A "succeeded" tag with no payload fails here as well.
            this.value = Preconditions.checkNotNull(value, "succeeded cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "succeeded";
        }

        @JsonProperty("succeeded")
        private ExtractSucceeded getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitSucceeded(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof SucceededWrapper && value.equals(((SucceededWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "SucceededWrapper{value: " + value + "}";
        }
    }

    /**
     * Holds a variant this version does not know, with all its properties, so it can be passed on.
     */
    private static final class UnknownWrapper implements Base {
        /**
         * The unrecognised tag kept verbatim so it is written back as received.
         */
        private final String type;

        /**
         * Keeps entries in arrival order, so output lists them as they were read.
         */
        private final Map<String, Object> value = new LinkedHashMap<>();

        @JsonCreator
        private UnknownWrapper(@JsonProperty("type") @Nonnull String type) {
            // A payload lacking "type" is also routed to this class, and its null tag fails this
            // check.
            this.type = Preconditions.checkNotNull(type, "type cannot be null");
        }

        @JsonProperty
        private String getType() {
            return type;
        }

        /**
         * Flattens each collected entry back to a top-level property next to "type", passing the
         * unknown variant on with its original fields.
         */
        @JsonAnyGetter
        private Map<String, Object> getValue() {
            return value;
        }

        /**
         * Receives every property other than "type", holding values in the generic form Jackson
         * builds for untyped JSON.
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
            // Requires both the same tag and an equal map of collected properties.
            return this == other || (other instanceof UnknownWrapper && type.equals(((UnknownWrapper) other).type)
                    && value.equals(((UnknownWrapper) other).value));
        }

        @Override
        public int hashCode() {
            // Mixes tag and properties; with a tag hash of 2 and a map hash of 5 the result is 31
            // * 2 + 5 = 67.
            return 31 * type.hashCode() + value.hashCode();
        }

        @Override
        public String toString() {
            return "UnknownWrapper{type: " + type + ", value: " + value + "}";
        }
    }
}
