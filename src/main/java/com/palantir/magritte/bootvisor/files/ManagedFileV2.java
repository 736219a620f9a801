/*
 * Holds one of four file descriptions (hashed, inline, maven artifact, maven managed file) or an
 * unrecognised one, and maps it to and from flat JSON keyed by "type". A static factory or
 * Jackson's type resolution picks the wrapper, the outer class keeps it in a single field, and
 * serialisation writes that wrapper back as-is. Code that consumes a file calls accept with a
 * Visitor, which runs exactly one handler. The staged builder collects the four handlers and then
 * the unknown policy, in a fixed order, before it can build.
 */
package com.palantir.magritte.bootvisor.files;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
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
 * A file rendered into a process directory: inline contents, a file fetched by hash, or a maven
 * plugin or artifact.
 * On the wire the variant is named by "type" and its value sits under a key of the same name, e.g.
 * {@code {"type":"inlineManagedFile","inlineManagedFile":{...}}}. A type this version does not know is kept with all of its
 * properties, written back unchanged and visited as unknown.
 */
public final class ManagedFileV2 {
    /**
     * Non-null once constructed. Every public operation forwards to it, so equality and output
     * depend only on the wrapper.
     */
    private final Base value;

    /**
     * Jackson binds the whole object as a Base first, so the wrapper decides how "type" and the
     * payload key are read.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    private ManagedFileV2(@Nonnull Base value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    /**
     * Writes the wrapper itself, which keeps the JSON flat and lets the delegating creator read it
     * back into the same wrapper class.
     */
    @JsonValue
    private Base getValue() {
        return value;
    }

    /**
     * A null argument fails in the wrapper constructor with "hashedManagedFile cannot be null".
     * The three factories below behave alike under their own names.
     */
    public static ManagedFileV2 hashedManagedFile(HashedManagedFile value) {
        return new ManagedFileV2(new HashedManagedFileWrapper(value));
    }

    public static ManagedFileV2 inlineManagedFile(InlineManagedFile value) {
        return new ManagedFileV2(new InlineManagedFileWrapper(value));
    }

    public static ManagedFileV2 mavenArtifact(MavenArtifact value) {
        return new ManagedFileV2(new MavenArtifactWrapper(value));
    }

    public static ManagedFileV2 mavenManagedFile(MavenManagedFile value) {
        return new ManagedFileV2(new MavenManagedFileWrapper(value));
    }

    /**
     * Returns what the selected handler returns. Exceptions from the handler, including the
     * unknown-type one from throwOnUnknown, propagate unchanged.
     */
    public <T> T accept(Visitor<T> visitor) {
        return value.accept(visitor);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Equal only when both hold the same wrapper class with equal contents. Two different
        // kinds never match, because each wrapper checks its own final class.
        return this == other || (other instanceof ManagedFileV2 && value.equals(((ManagedFileV2) other).value));
    }

    @Override
    public int hashCode() {
        // For a known kind this equals the payload's own hash, because each wrapper returns it
        // unchanged.
        return value.hashCode();
    }

    @Override
    public String toString() {
        return "ManagedFileV2{value: " + value + "}";
    }

    /**
     * A visitor for this union.
     */
    public interface Visitor<T> {
        /**
         * One method per kind. The wrapper class, not a caller-side check, decides which one
         * accept invokes.
         */
        T visitHashedManagedFile(HashedManagedFile value);

        T visitInlineManagedFile(InlineManagedFile value);

        T visitMavenArtifact(MavenArtifact value);

        T visitMavenManagedFile(MavenManagedFile value);

        /**
         * Only the unrecognised name is passed. Any properties that came with it stay in
         * UnknownWrapper.
         */
        T visitUnknown(@Safe String unknownType);

        /**
         * The stages are named after the variants in alphabetical order, then unknown. The built
         * visitor has the type given to builder(), so a chain may need a type witness on builder().
         */
        static <T> HashedManagedFileStageVisitorBuilder<T> builder() {
            // Each call creates a fresh builder, so two chains never share or overwrite each
            // other's handlers.
            return new VisitorBuilder<T>();
        }
    }

    /**
     * One object implements all six stage interfaces and returns itself from each step. Callers
     * see only the stage types, so every field is set before build() can be called.
     */
    private static final class VisitorBuilder<T> implements HashedManagedFileStageVisitorBuilder<T>, InlineManagedFileStageVisitorBuilder<T>, MavenArtifactStageVisitorBuilder<T>, MavenManagedFileStageVisitorBuilder<T>, UnknownStageVisitorBuilder<T>, Completed_StageVisitorBuilder<T> {
        private Function<HashedManagedFile, ? extends T> hashedManagedFileVisitor;

        private Function<InlineManagedFile, ? extends T> inlineManagedFileVisitor;

        private Function<MavenArtifact, ? extends T> mavenArtifactVisitor;

        private Function<MavenManagedFile, ? extends T> mavenManagedFileVisitor;

        private Function<String, ? extends T> unknownVisitor;

        @Override
        public InlineManagedFileStageVisitorBuilder<T> hashedManagedFile(@Nonnull Function<HashedManagedFile, ? extends T> hashedManagedFileVisitor) {
            // A null handler is rejected at registration, so it never turns into a failure in the
            // middle of a visit.
            this.hashedManagedFileVisitor = Preconditions.checkNotNull(hashedManagedFileVisitor, "hashedManagedFileVisitor cannot be null");
            return this;
        }

        @Override
        public MavenArtifactStageVisitorBuilder<T> inlineManagedFile(@Nonnull Function<InlineManagedFile, ? extends T> inlineManagedFileVisitor) {
            this.inlineManagedFileVisitor = Preconditions.checkNotNull(inlineManagedFileVisitor, "inlineManagedFileVisitor cannot be null");
            return this;
        }

        @Override
        public MavenManagedFileStageVisitorBuilder<T> mavenArtifact(@Nonnull Function<MavenArtifact, ? extends T> mavenArtifactVisitor) {
            this.mavenArtifactVisitor = Preconditions.checkNotNull(mavenArtifactVisitor, "mavenArtifactVisitor cannot be null");
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> mavenManagedFile(@Nonnull Function<MavenManagedFile, ? extends T> mavenManagedFileVisitor) {
            this.mavenManagedFileVisitor = Preconditions.checkNotNull(mavenManagedFileVisitor, "mavenManagedFileVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<@Safe String, ? extends T> unknownVisitor) {
            this.unknownVisitor = Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // Deferred failure: the exception carries the unknown name as a SafeArg and is thrown
            // only if such a file is visited.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException("Unknown variant of the 'ManagedFileV2' union",
                        SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // The handlers are copied, so the built visitor keeps them whatever happens to this builder.
            Function<HashedManagedFile, ? extends T> hashedManagedFileVisitor = this.hashedManagedFileVisitor;
            Function<InlineManagedFile, ? extends T> inlineManagedFileVisitor = this.inlineManagedFileVisitor;
            Function<MavenArtifact, ? extends T> mavenArtifactVisitor = this.mavenArtifactVisitor;
            Function<MavenManagedFile, ? extends T> mavenManagedFileVisitor = this.mavenManagedFileVisitor;
            Function<String, ? extends T> unknownVisitor = this.unknownVisitor;
            // Each method forwards to one captured handler. "? extends T" lets a handler that
            // returns a subtype of T stand in for T.
            return new Visitor<T>() {
                @Override
                public T visitHashedManagedFile(HashedManagedFile value) {
                    return hashedManagedFileVisitor.apply(value);
                }

                @Override
                public T visitInlineManagedFile(InlineManagedFile value) {
                    return inlineManagedFileVisitor.apply(value);
                }

                @Override
                public T visitMavenArtifact(MavenArtifact value) {
                    return mavenArtifactVisitor.apply(value);
                }

                @Override
                public T visitMavenManagedFile(MavenManagedFile value) {
                    return mavenManagedFileVisitor.apply(value);
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    /**
     * The stage order is hashed, inline, maven artifact, maven managed file, then the unknown
     * choice. Each interface's return type fixes the next step.
     */
    public interface HashedManagedFileStageVisitorBuilder<T> {
        InlineManagedFileStageVisitorBuilder<T> hashedManagedFile(@Nonnull Function<HashedManagedFile, ? extends T> hashedManagedFileVisitor);
    }

    public interface InlineManagedFileStageVisitorBuilder<T> {
        MavenArtifactStageVisitorBuilder<T> inlineManagedFile(@Nonnull Function<InlineManagedFile, ? extends T> inlineManagedFileVisitor);
    }

    public interface MavenArtifactStageVisitorBuilder<T> {
        MavenManagedFileStageVisitorBuilder<T> mavenArtifact(@Nonnull Function<MavenArtifact, ? extends T> mavenArtifactVisitor);
    }

    public interface MavenManagedFileStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> mavenManagedFile(@Nonnull Function<MavenManagedFile, ? extends T> mavenManagedFileVisitor);
    }

    /**
     * The last step before build(): supply a handler for unrecognised names, or take one that
     * throws.
     */
    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<@Safe String, ? extends T> unknownVisitor);

        /**
         * The built visitor throws SafeIllegalArgumentException on an unknown variant.
         */
        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }

    /**
     * A missing or unlisted "type" falls to UnknownWrapper; "type" stays visible so that it can keep it.
     */
    @JsonTypeInfo(
            use = JsonTypeInfo.Id.NAME,
            include = JsonTypeInfo.As.EXISTING_PROPERTY,
            property = "type",
            visible = true,
            defaultImpl = UnknownWrapper.class)
    @JsonSubTypes({
        // Jackson matches "type" against these wrappers' @JsonTypeName values. A new kind needs an
        // entry here, along with a wrapper, factory, Visitor method and builder stage, or its JSON
        // will be read as unknown.
        @JsonSubTypes.Type(HashedManagedFileWrapper.class),
        @JsonSubTypes.Type(InlineManagedFileWrapper.class),
        @JsonSubTypes.Type(MavenArtifactWrapper.class),
        @JsonSubTypes.Type(MavenManagedFileWrapper.class),
    })
    @JsonIgnoreProperties(ignoreUnknown = true)
    private interface Base {
        <T> T accept(Visitor<T> visitor);
    }

    /**
     * The annotated name and getType must agree for written output to read back as this wrapper.
     * The property order writes "type" first.
     */
    @JsonTypeName("hashedManagedFile")
    @JsonPropertyOrder({"type", "hashedManagedFile"})
    private static final class HashedManagedFileWrapper implements Base {
        private final HashedManagedFile value;

        // Reads the payload from the key named after the kind. If that key is absent, null reaches
        // the check below and the read fails.
        @JsonCreator
        private HashedManagedFileWrapper(@JsonProperty("hashedManagedFile") @Nonnull HashedManagedFile value) {
            this.value = Preconditions.checkNotNull(value, "hashedManagedFile cannot be null");
        }

        // Used for output only. On read "type" has no setter here and Base's ignoreUnknown drops
        // it, together with any other extra key.
        @JsonProperty("type")
        private String getType() {
            return "hashedManagedFile";
        }

        @JsonProperty("hashedManagedFile")
        private HashedManagedFile getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            // The double-dispatch step: this wrapper always calls the hashed handler.
            return visitor.visitHashedManagedFile(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof HashedManagedFileWrapper && value.equals(((HashedManagedFileWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "HashedManagedFileWrapper{value: " + value + "}";
        }
    }

    /**
     * Same pattern as the hashed wrapper, keyed by "inlineManagedFile".
     */
    @JsonTypeName("inlineManagedFile")
    @JsonPropertyOrder({"type", "inlineManagedFile"})
    private static final class InlineManagedFileWrapper implements Base {
        private final InlineManagedFile value;

        @JsonCreator
        private InlineManagedFileWrapper(@JsonProperty("inlineManagedFile") @Nonnull InlineManagedFile value) {
            this.value = Preconditions.checkNotNull(value, "inlineManagedFile cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return "inlineManagedFile";
        }

        @JsonProperty("inlineManagedFile")
        private InlineManagedFile getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitInlineManagedFile(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof InlineManagedFileWrapper && value.equals(((InlineManagedFileWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "InlineManagedFileWrapper{value: " + value + "}";
        }
    }

    /**
     * Same pattern, keyed by "mavenArtifact"; its accept calls visitMavenArtifact.
     */
    @JsonTypeName("mavenArtifact")
    @JsonPropertyOrder({"type", "mavenArtifact"})
    private static final class MavenArtifactWrapper implements Base {
        private final MavenArtifact value;

        @JsonCreator
        private MavenArtifactWrapper(@JsonProperty("mavenArtifact") @Nonnull MavenArtifact value) {
            this.value = Preconditions.checkNotNull(value, "mavenArtifact cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return "mavenArtifact";
        }

        @JsonProperty("mavenArtifact")
        private MavenArtifact getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitMavenArtifact(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof MavenArtifactWrapper && value.equals(((MavenArtifactWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "MavenArtifactWrapper{value: " + value + "}";
        }
    }

    /**
     * Same pattern, keyed by "mavenManagedFile". Note that this kind differs from mavenArtifact
     * and has its own builder stage.
     */
    @JsonTypeName("mavenManagedFile")
    @JsonPropertyOrder({"type", "mavenManagedFile"})
    private static final class MavenManagedFileWrapper implements Base {
        private final MavenManagedFile value;

        @JsonCreator
        private MavenManagedFileWrapper(@JsonProperty("mavenManagedFile") @Nonnull MavenManagedFile value) {
            this.value = Preconditions.checkNotNull(value, "mavenManagedFile cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return "mavenManagedFile";
        }

        @JsonProperty("mavenManagedFile")
        private MavenManagedFile getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitMavenManagedFile(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof MavenManagedFileWrapper && value.equals(((MavenManagedFileWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "MavenManagedFileWrapper{value: " + value + "}";
        }
    }

    /**
     * Holds the type and every other property of a variant this version does not know.
     */
    private static final class UnknownWrapper implements Base {
        /**
         * The unrecognised type name, kept verbatim so it is written back as read.
         */
        private final String type;

        /**
         * Insertion order is kept so unknown properties are written back in the order received.
         * With no extra keys the output is just {"type":...}.
         */
        private final Map<String, Object> value = new LinkedHashMap<>();

        @JsonCreator
        private UnknownWrapper(@JsonProperty("type") @Nonnull String type) {
            // If "type" is absent or null in the input, this check fails the read rather than
            // yielding a nameless unknown value.
            this.type = Preconditions.checkNotNull(type, "type cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return type;
        }

        /**
         * Spreads the map's entries into the output object beside "type" instead of nesting them.
         */
        @JsonAnyGetter
        private Map<String, Object> getValue() {
            return value;
        }

        @JsonAnySetter
        private void put(String key, Object val) {
            // Jackson calls this for each property not bound to the creator. A repeated key keeps
            // its first position but takes the later value.
            value.put(key, val);
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            // Only the name reaches the visitor. The stored properties serve equality, toString
            // and writing back.
            return visitor.visitUnknown(type);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // Both the type name and the full property map must match for two unknown values to be
            // equal.
            return this == other || (other instanceof UnknownWrapper
                    && type.equals(((UnknownWrapper) other).type)
                    && value.equals(((UnknownWrapper) other).value));
        }

        @Override
        public int hashCode() {
            // Worked example: type "x" (hash 120) with one property whose entry hash is h gives 31
            // * 120 + h = 3720 + h.
            return 31 * type.hashCode() + value.hashCode();
        }

        @Override
        public String toString() {
            // Prints every stored property, so the text grows with the unknown input.
            return "UnknownWrapper{type: " + type + ", value: " + value + "}";
        }
    }
}
