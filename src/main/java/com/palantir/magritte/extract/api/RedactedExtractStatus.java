/*
 * Models an extract's status as a tagged union of four known variants plus an unknown case, and
 * maps it to and from JSON through Jackson. Each RedactedExtractStatus wraps exactly one Base
 * wrapper. The static factories build that wrapper from a Java value, and Jackson builds it by
 * reading the "type" property. accept hands the held value to the matching Visitor method.
 * Visitors can be written by hand or assembled with the staged builder, whose stage types require
 * one handler per variant and a choice for unknown before build can be called. Equality, hashing
 * and text all defer to the held wrapper.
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
public final class RedactedExtractStatus {
    /**
     * The single variant held. The constructor checks it is not null, and it never changes after
     * construction.
     */
    private final Base value;

    /**
     * Jackson reads the whole JSON object as a Base, choosing the wrapper from "type", and passes
     * the result here. The factories below reach the same constructor.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    private RedactedExtractStatus(@Nonnull Base value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    /**
     * Serialization writes the wrapper itself, so the union adds no nesting of its own: the output
     * is the wrapper's "type" plus its value property.
     */
    @JsonValue
    private Base getValue() {
        return value;
    }

    /**
     * The null check on value sits in the wrapper constructor, so a null argument fails at
     * creation rather than at visit time.
     */
    public static RedactedExtractStatus fetchingData(RedactedExtractFetchingData value) {
        return new RedactedExtractStatus(new FetchingDataWrapper(value));
    }

    public static RedactedExtractStatus uploading(RedactedExtractUploading value) {
        return new RedactedExtractStatus(new UploadingWrapper(value));
    }

    public static RedactedExtractStatus succeeded(ExtractSucceeded value) {
        return new RedactedExtractStatus(new SucceededWrapper(value));
    }

    public static RedactedExtractStatus failed(RedactedExtractFailed value) {
        return new RedactedExtractStatus(new FailedWrapper(value));
    }

    /**
     * Dispatch takes two calls: the wrapper's own accept picks the one Visitor method for its
     * variant. For example, a status made by failed(x) ends in visitor.visitFailed(x), and that
     * result is returned unchanged.
     */
    public <T> T accept(Visitor<T> visitor) {
        return value.accept(visitor);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Two statuses are equal only when their wrappers are of the same class and hold equal
        // values, so the same inner value under two different variants does not match.
        return this == other || (other instanceof RedactedExtractStatus && value.equals(((RedactedExtractStatus) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    @Safe
    public String toString() {
        return "RedactedExtractStatus{value: " + value + "}";
    }

    /**
     * Implementations handle each known variant and the unknown case. A variant added to the union
     * adds a method here, so every hand-written visitor must then handle it before it compiles.
     */
    public interface Visitor<T> {
        T visitFetchingData(RedactedExtractFetchingData value);

        T visitUploading(RedactedExtractUploading value);

        T visitSucceeded(ExtractSucceeded value);

        T visitFailed(RedactedExtractFailed value);

        /**
         * Receives only the variant's "type" string. The other properties of an unknown variant
         * stay inside the union and are not passed to the visitor.
         */
        T visitUnknown(@Safe String unknownType);

        /**
         * Stages follow the variants in alphabetical order, then unknown. The built visitor has
         * the type given to builder(), so a chain may need a type witness on builder().
         */
        static <T> FailedStageVisitorBuilder<T> builder() {
            // One mutable builder object backs every stage. Each stage method stores its handler
            // and returns this under the next stage's interface.
            return new VisitorBuilder<T>();
        }
    }

    /**
     * Each setter returns only the next stage's interface, so a chain must call failed,
     * fetchingData, succeeded, uploading, then unknown or throwOnUnknown, then build, in that
     * order. Skipping a step does not compile.
     */
    private static final class VisitorBuilder<T>
            implements FailedStageVisitorBuilder<T>,
                    FetchingDataStageVisitorBuilder<T>,
                    SucceededStageVisitorBuilder<T>,
                    UploadingStageVisitorBuilder<T>,
                    UnknownStageVisitorBuilder<T>,
                    Completed_StageVisitorBuilder<T> {
        /**
         * Each handler field stays null until its stage runs. build is reachable only after all
         * stages, so a visitor built through the stage chain finds every handler set.
         */
        private Function<RedactedExtractFailed, ? extends T> failedVisitor;

        private Function<RedactedExtractFetchingData, ? extends T> fetchingDataVisitor;

        private Function<ExtractSucceeded, ? extends T> succeededVisitor;

        private Function<RedactedExtractUploading, ? extends T> uploadingVisitor;

        private Function<String, ? extends T> unknownVisitor;

        @Override
        public FetchingDataStageVisitorBuilder<T> failed(
                @Nonnull Function<RedactedExtractFailed, ? extends T> failedVisitor) {
            // Null is refused when the handler is given, not later when a status of that variant
            // is first visited.
            Preconditions.checkNotNull(failedVisitor, "failedVisitor cannot be null");
            this.failedVisitor = failedVisitor;
            return this;
        }

        @Override
        public SucceededStageVisitorBuilder<T> fetchingData(
                @Nonnull Function<RedactedExtractFetchingData, ? extends T> fetchingDataVisitor) {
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
                @Nonnull Function<RedactedExtractUploading, ? extends T> uploadingVisitor) {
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
            // The handler never returns a value. It throws with the unknown type name attached as
            // a safe log argument; for example, type "someNewType" raises
            // SafeIllegalArgumentException carrying unknownType=someNewType.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException(
                        "Unknown variant of the 'RedactedExtractStatus' union", SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // The handlers are copied into locals, so the returned visitor calls the functions
            // that were set when build ran. Each of its methods calls the one handler for its
            // variant and returns that result.
            Function<RedactedExtractFailed, ? extends T> failedVisitor = this.failedVisitor;
            Function<RedactedExtractFetchingData, ? extends T> fetchingDataVisitor = this.fetchingDataVisitor;
            Function<ExtractSucceeded, ? extends T> succeededVisitor = this.succeededVisitor;
            Function<RedactedExtractUploading, ? extends T> uploadingVisitor = this.uploadingVisitor;
            Function<String, ? extends T> unknownVisitor = this.unknownVisitor;
            // T is fixed when builder() is called, and the handlers return values of T.
            return new Visitor<T>() {
                @Override
                public T visitFetchingData(RedactedExtractFetchingData value) {
                    return fetchingDataVisitor.apply(value);
                }

                @Override
                public T visitUploading(RedactedExtractUploading value) {
                    return uploadingVisitor.apply(value);
                }

                @Override
                public T visitSucceeded(ExtractSucceeded value) {
                    return succeededVisitor.apply(value);
                }

                @Override
                public T visitFailed(RedactedExtractFailed value) {
                    return failedVisitor.apply(value);
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    public interface FailedStageVisitorBuilder<T> {
        FetchingDataStageVisitorBuilder<T> failed(
                @Nonnull Function<RedactedExtractFailed, ? extends T> failedVisitor);
    }

    public interface FetchingDataStageVisitorBuilder<T> {
        SucceededStageVisitorBuilder<T> fetchingData(
                @Nonnull Function<RedactedExtractFetchingData, ? extends T> fetchingDataVisitor);
    }

    public interface SucceededStageVisitorBuilder<T> {
        UploadingStageVisitorBuilder<T> succeeded(
                @Nonnull Function<ExtractSucceeded, ? extends T> succeededVisitor);
    }

    public interface UploadingStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> uploading(
                @Nonnull Function<RedactedExtractUploading, ? extends T> uploadingVisitor);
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
        // A wrapper left out of this list would be read as unknown, so each variant needs an entry
        // here as well as a factory, a Visitor method and a builder stage.
        @JsonSubTypes.Type(FetchingDataWrapper.class),
        @JsonSubTypes.Type(UploadingWrapper.class),
        @JsonSubTypes.Type(SucceededWrapper.class),
        @JsonSubTypes.Type(FailedWrapper.class)
    })
    private interface Base {
        <T> T accept(Visitor<T> visitor);
    }

    /**
     * Properties other than "type" and "fetchingData" are dropped on reading, so they do not stop
     * deserialization and are not written back.
     */
    @JsonTypeName("fetchingData")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class FetchingDataWrapper implements Base {
        private final RedactedExtractFetchingData value;

        /**
         * The value is read from the property named after the variant. If that property is absent,
         * the null check fails and deserialization of the whole status fails.
         */
        @JsonCreator
        private FetchingDataWrapper(@JsonProperty("fetchingData") @Nonnull RedactedExtractFetchingData value) {
            this.value = Preconditions.checkNotNull(value, "fetchingData cannot be null");
        }

        /**
         * index 0 makes "type" the first property written, giving
         * {"type":"fetchingData","fetchingData":{...}}.
         */
        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "fetchingData";
        }

        @JsonProperty("fetchingData")
        private RedactedExtractFetchingData getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitFetchingData(value);
        }

        /**
         * Equality requires identity, or the same wrapper class with equal values. hashCode below
         * uses the same value, so equal wrappers hash alike.
         */
        @Override
        public boolean equals(@Nullable Object other) {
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

    /**
     * Same layout as FetchingDataWrapper, with "uploading" as both the type name and the value
     * key.
     */
    @JsonTypeName("uploading")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class UploadingWrapper implements Base {
        private final RedactedExtractUploading value;

        @JsonCreator
        private UploadingWrapper(@JsonProperty("uploading") @Nonnull RedactedExtractUploading value) {
            this.value = Preconditions.checkNotNull(value, "uploading cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "uploading";
        }

        @JsonProperty("uploading")
        private RedactedExtractUploading getValue() {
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

    /**
     * Same layout as FetchingDataWrapper, with "succeeded" as both the type name and the value
     * key.
     */
    @JsonTypeName("succeeded")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class SucceededWrapper implements Base {
        private final ExtractSucceeded value;

        @JsonCreator
        private SucceededWrapper(@JsonProperty("succeeded") @Nonnull ExtractSucceeded value) {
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
     * Same layout as FetchingDataWrapper, with "failed" as both the type name and the value key.
     */
    @JsonTypeName("failed")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class FailedWrapper implements Base {
        private final RedactedExtractFailed value;

        @JsonCreator
        private FailedWrapper(@JsonProperty("failed") @Nonnull RedactedExtractFailed value) {
            this.value = Preconditions.checkNotNull(value, "failed cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "failed";
        }

        @JsonProperty("failed")
        private RedactedExtractFailed getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitFailed(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof FailedWrapper && value.equals(((FailedWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "FailedWrapper{value: " + value + "}";
        }
    }

    /**
     * Holds a variant this version does not know, with all its properties, so it can be passed on.
     */
    private static final class UnknownWrapper implements Base {
        /**
         * The type name as read from JSON, for example "someNewType". Visitors receive only this.
         */
        private final String type;

        /**
         * LinkedHashMap keeps the properties in the order they were read, so they are written back
         * in that order after "type".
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
         * Jackson calls this for each property that no creator parameter claims.
         * {"type":"someNewType","someNewType":{"a":1}} leaves one entry, someNewType mapped to the
         * value read. A repeated key keeps only its last value.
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
            // Unknown variants are equal only when both the type name and every kept property are
            // equal.
            return this == other || (other instanceof UnknownWrapper && type.equals(((UnknownWrapper) other).type)
                    && value.equals(((UnknownWrapper) other).value));
        }

        @Override
        public int hashCode() {
            // Combines the same two fields that equals compares, so equal instances hash equally.
            return 31 * type.hashCode() + value.hashCode();
        }

        @Override
        public String toString() {
            return "UnknownWrapper{type: " + type + ", value: " + value + "}";
        }
    }
}
