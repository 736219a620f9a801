/*
 * Wraps one of three variants, or an unrecognized one, in a single value that Jackson reads and
 * writes as a tagged JSON object. On reading, the "type" property on Base selects a wrapper class,
 * that wrapper's creator takes the value under the matching key, and the delegating creator wraps
 * the result; on writing, the @JsonValue getter emits the wrapper directly. Callers reach the
 * content only through accept, which has the held wrapper call the single Visitor method for its
 * variant. Visitors can be written by hand or assembled with the staged builder, whose stage
 * interfaces require every handler before build() can be reached.
 */
package com.palantir.magritte.source.imports.api;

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
public final class CodeResourceType {
    /**
     * The only state. It is never null after construction, and its wrapper class alone decides
     * which visitor method runs.
     */
    private final Base value;

    /**
     * Delegating mode makes Jackson read the whole JSON object as a Base, resolved through the
     * type annotations on Base, and pass it here instead of matching properties of this class.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    private CodeResourceType(@Nonnull Base value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    /**
     * Serializes this object as the wrapper itself, so the JSON has no extra nesting, e.g.
     * {"type": "computeModule", "computeModule": {...}}.
     */
    @JsonValue
    private Base getValue() {
        return value;
    }

    /**
     * Each factory builds the wrapper for one variant. A null argument fails in the wrapper's
     * constructor before this object exists.
     */
    public static CodeResourceType computeModule(ComputeModuleType value) {
        return new CodeResourceType(new ComputeModuleWrapper(value));
    }

    public static CodeResourceType eddiePipeline(EddiePipelineType value) {
        return new CodeResourceType(new EddiePipelineWrapper(value));
    }

    public static CodeResourceType stemmaRepository(StemmaRepositoryType value) {
        return new CodeResourceType(new StemmaRepositoryWrapper(value));
    }

    /**
     * The wrapper's own accept picks the visitor method, so no instanceof chain or switch on the
     * type name is needed here.
     */
    public <T> T accept(Visitor<T> visitor) {
        return value.accept(visitor);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Equality delegates to the wrapper, and wrappers compare their class too, so two
        // different variants never match even if their contents would.
        return this == other || (other instanceof CodeResourceType && value.equals(((CodeResourceType) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    @Safe
    public String toString() {
        return "CodeResourceType{value: " + value + "}";
    }

    /**
     * Adding a variant adds a method here, so every hand-written implementation stops compiling
     * until it handles the new case.
     */
    public interface Visitor<T> {
        T visitComputeModule(ComputeModuleType value);

        T visitEddiePipeline(EddiePipelineType value);

        T visitStemmaRepository(StemmaRepositoryType value);

        /**
         * Receives only the type name from the JSON. The other properties kept by the unknown
         * wrapper are not passed to the visitor.
         */
        T visitUnknown(@Safe String unknownType);

        /**
         * Stages follow the variants in alphabetical order, then unknown. The built visitor has
         * the type given to builder(), so a chain may need a type witness on builder().
         */
        static <T> ComputeModuleStageVisitorBuilder<T> builder() {
            // One object implements every stage, and each stage method returns this same instance
            // typed as the next stage.
            return new VisitorBuilder<T>();
        }
    }

    /**
     * Each setter overwrites a field, and build() reads whatever the fields hold at the moment it
     * is called.
     */
    private static final class VisitorBuilder<T>
            implements ComputeModuleStageVisitorBuilder<T>,
                    EddiePipelineStageVisitorBuilder<T>,
                    StemmaRepositoryStageVisitorBuilder<T>,
                    UnknownStageVisitorBuilder<T>,
                    Completed_StageVisitorBuilder<T> {
        /**
         * Handler fields stay null until their stage runs. The chain from builder() reaches
         * build() only after all four have been assigned.
         */
        private Function<ComputeModuleType, ? extends T> computeModuleVisitor;

        private Function<EddiePipelineType, ? extends T> eddiePipelineVisitor;

        private Function<StemmaRepositoryType, ? extends T> stemmaRepositoryVisitor;

        private Function<String, ? extends T> unknownVisitor;

        @Override
        public EddiePipelineStageVisitorBuilder<T> computeModule(
                @Nonnull Function<ComputeModuleType, ? extends T> computeModuleVisitor) {
            // Rejects a null handler at the point it is given, so a missing handler fails here
            // rather than at visit time.
            Preconditions.checkNotNull(computeModuleVisitor, "computeModuleVisitor cannot be null");
            this.computeModuleVisitor = computeModuleVisitor;
            return this;
        }

        @Override
        public StemmaRepositoryStageVisitorBuilder<T> eddiePipeline(
                @Nonnull Function<EddiePipelineType, ? extends T> eddiePipelineVisitor) {
            Preconditions.checkNotNull(eddiePipelineVisitor, "eddiePipelineVisitor cannot be null");
            this.eddiePipelineVisitor = eddiePipelineVisitor;
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> stemmaRepository(
                @Nonnull Function<StemmaRepositoryType, ? extends T> stemmaRepositoryVisitor) {
            Preconditions.checkNotNull(stemmaRepositoryVisitor, "stemmaRepositoryVisitor cannot be null");
            this.stemmaRepositoryVisitor = stemmaRepositoryVisitor;
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<String, ? extends T> unknownVisitor) {
            // checkNotNull returns its argument, so checking and storing happen in one step.
            this.unknownVisitor = Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // This handler never returns. Visiting an unknown variant with this visitor throws,
            // with the type name attached as a logging argument.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException(
                        "Unknown variant of the 'CodeResourceType' union", SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Copies the handlers into locals that the anonymous visitor captures, so later calls
            // on this builder cannot change a visitor that has already been built.
            Function<ComputeModuleType, ? extends T> computeModuleVisitor = this.computeModuleVisitor;
            Function<EddiePipelineType, ? extends T> eddiePipelineVisitor = this.eddiePipelineVisitor;
            Function<StemmaRepositoryType, ? extends T> stemmaRepositoryVisitor = this.stemmaRepositoryVisitor;
            Function<String, ? extends T> unknownVisitor = this.unknownVisitor;
            // T is fixed when builder() is called, and the handlers return values of T.
            return new Visitor<T>() {
                @Override
                public T visitComputeModule(ComputeModuleType value) {
                    return computeModuleVisitor.apply(value);
                }

                @Override
                public T visitEddiePipeline(EddiePipelineType value) {
                    return eddiePipelineVisitor.apply(value);
                }

                @Override
                public T visitStemmaRepository(StemmaRepositoryType value) {
                    return stemmaRepositoryVisitor.apply(value);
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    /**
     * Each stage interface exposes only the next step, so the compiler rejects a chain that skips
     * a variant or calls build() early.
     */
    public interface ComputeModuleStageVisitorBuilder<T> {
        EddiePipelineStageVisitorBuilder<T> computeModule(
                @Nonnull Function<ComputeModuleType, ? extends T> computeModuleVisitor);
    }

    public interface EddiePipelineStageVisitorBuilder<T> {
        StemmaRepositoryStageVisitorBuilder<T> eddiePipeline(
                @Nonnull Function<EddiePipelineType, ? extends T> eddiePipelineVisitor);
    }

    public interface StemmaRepositoryStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> stemmaRepository(
                @Nonnull Function<StemmaRepositoryType, ? extends T> stemmaRepositoryVisitor);
    }

    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<String, ? extends T> unknownVisitor);

        /**
         * An alternative to unknown(...) for callers that treat an unrecognized variant as an
         * error.
         */
        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }

    /**
     * The type name is read from the "type" property that each wrapper writes itself
     * (EXISTING_PROPERTY). visible=true also passes that property on, which is how
     * UnknownWrapper's creator receives it. Any unrecognized name falls back to UnknownWrapper.
     */
    @JsonTypeInfo(
            use = JsonTypeInfo.Id.NAME,
            include = JsonTypeInfo.As.EXISTING_PROPERTY,
            property = "type",
            visible = true,
            defaultImpl = UnknownWrapper.class)
    @JsonSubTypes({
        // Each listed class registers its @JsonTypeName as a recognized value of "type". A wrapper
        // left out here would be read as unknown.
        @JsonSubTypes.Type(ComputeModuleWrapper.class),
        @JsonSubTypes.Type(EddiePipelineWrapper.class),
        @JsonSubTypes.Type(StemmaRepositoryWrapper.class)
    })
    private interface Base {
        <T> T accept(Visitor<T> visitor);
    }

    /**
     * ignoreUnknown lets the wrapper read an object that carries "type", and any other keys
     * besides its value key, without failing.
     */
    @JsonTypeName("computeModule")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class ComputeModuleWrapper implements Base {
        private final ComputeModuleType value;

        @JsonCreator
        private ComputeModuleWrapper(@JsonProperty("computeModule") @Nonnull ComputeModuleType value) {
            // A JSON null or missing "computeModule" value arrives here as null and fails
            // deserialization.
            this.value = Preconditions.checkNotNull(value, "computeModule cannot be null");
        }

        /**
         * index 0 writes "type" before the value key. This constant is what the EXISTING_PROPERTY
         * setting on Base reads back to choose this class.
         */
        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "computeModule";
        }

        @JsonProperty("computeModule")
        private ComputeModuleType getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            // Dispatch is fixed per wrapper: this class always calls visitComputeModule.
            return visitor.visitComputeModule(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // Compares wrapper class and value, so within one variant both equality and hashCode
            // follow the wrapped value alone.
            return this == other
                    || (other instanceof ComputeModuleWrapper && value.equals(((ComputeModuleWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "ComputeModuleWrapper{value: " + value + "}";
        }
    }

    @JsonTypeName("eddiePipeline")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class EddiePipelineWrapper implements Base {
        private final EddiePipelineType value;

        @JsonCreator
        private EddiePipelineWrapper(@JsonProperty("eddiePipeline") @Nonnull EddiePipelineType value) {
            this.value = Preconditions.checkNotNull(value, "eddiePipeline cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "eddiePipeline";
        }

        @JsonProperty("eddiePipeline")
        private EddiePipelineType getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitEddiePipeline(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof EddiePipelineWrapper && value.equals(((EddiePipelineWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "EddiePipelineWrapper{value: " + value + "}";
        }
    }

    @JsonTypeName("stemmaRepository")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class StemmaRepositoryWrapper implements Base {
        private final StemmaRepositoryType value;

        @JsonCreator
        private StemmaRepositoryWrapper(@JsonProperty("stemmaRepository") @Nonnull StemmaRepositoryType value) {
            this.value = Preconditions.checkNotNull(value, "stemmaRepository cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "stemmaRepository";
        }

        @JsonProperty("stemmaRepository")
        private StemmaRepositoryType getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitStemmaRepository(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof StemmaRepositoryWrapper && value.equals(((StemmaRepositoryWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "StemmaRepositoryWrapper{value: " + value + "}";
        }
    }

    /**
     * Holds a variant this version does not know, with all its properties, so it can be passed on.
     */
    private static final class UnknownWrapper implements Base {
        /**
         * The type name as read. It stays non-null because a null fails in the constructor.
         */
        private final String type;

        /**
         * Catches every property that does not bind to the creator, such as the variant's own
         * value key. LinkedHashMap keeps the input order, so writing the map back lists the
         * properties as they arrived.
         */
        private final Map<String, Object> value = new LinkedHashMap<>();

        /**
         * Jackson passes "type" here because Base marks it visible. For example, {"type": "other",
         * "other": {"a": 1}} yields type "other" and a map with one entry under "other".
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
         * Writes each map entry as a top-level property beside "type", reproducing the shape of
         * the object that was read.
         */
        @JsonAnyGetter
        private Map<String, Object> getValue() {
            return value;
        }

        /**
         * Called once for each unmatched property during reading. A repeated key keeps its last
         * value.
         */
        @JsonAnySetter
        private void put(String key, Object val) {
            value.put(key, val);
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            // Only the type name reaches the visitor; the captured map does not.
            return visitor.visitUnknown(type);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // Unlike the known wrappers, this also compares the captured properties, so two
            // unknowns with the same type but different contents are not equal.
            return this == other || (other instanceof UnknownWrapper && type.equals(((UnknownWrapper) other).type)
                    && value.equals(((UnknownWrapper) other).value));
        }

        @Override
        public int hashCode() {
            // Combines both fields. For example, with an empty map (hash 0) the result is 31 times
            // the type's hash, wrapping on int overflow.
            return 31 * type.hashCode() + value.hashCode();
        }

        @Override
        public String toString() {
            return "UnknownWrapper{type: " + type + ", value: " + value + "}";
        }
    }
}
