/*
 * Holds exactly one of six export modes and maps it to and from JSON through Jackson, where a
 * "type" property names the variant and a property of the same name holds its value. Each static
 * factory wraps the mode in a private wrapper that implements Base, and ExportMode hands JSON
 * reading and writing to that wrapper through its delegating creator and its @JsonValue getter.
 * Callers branch on the variant by calling accept, and the wrapper's class picks the matching
 * Visitor method. A Visitor can be written by hand or assembled from one function per variant with
 * the staged builder, whose interfaces make the caller supply every handler, the unknown one
 * included, in a fixed order before build() is reachable. Equality and hashing pass through to the
 * wrapper, so two instances are equal only when they hold the same variant with equal contents.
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
public final class ExportMode {
    /**
     * The single wrapper, never null once constructed; its concrete class alone decides which
     * visitor method accept reaches and which JSON shape is written.
     */
    private final Base value;

    /**
     * Jackson first reads the whole JSON object as a Base, choosing the wrapper class from "type",
     * and then passes it here; a null Base, as from a JSON null, fails the check instead of
     * yielding an ExportMode with no variant.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    private ExportMode(@Nonnull Base value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    /**
     * Serialization writes the wrapper itself, so the output has no extra ExportMode level, e.g.
     * {"type": "truncateTableAndExportFullView", "truncateTableAndExportFullView": {...}}.
     */
    @JsonValue
    private Base getValue() {
        return value;
    }

    /**
     * The variant is chosen by which factory is called; a null argument is rejected by the wrapper
     * constructor, whose message names the variant.
     */
    public static ExportMode dontTruncateTableAndExportFullView(DontTruncateTableAndExportFullViewExportMode value) {
        return new ExportMode(new DontTruncateTableAndExportFullViewWrapper(value));
    }

    public static ExportMode dontTruncateTableAndExportUnexportedTransactions(DontTruncateTableAndExportUnexportedTransactionsExportMode value) {
        return new ExportMode(new DontTruncateTableAndExportUnexportedTransactionsWrapper(value));
    }

    public static ExportMode failIfNotAppendAndExportUnexportedTransactions(FailIfNotAppendAndExportUnexportedTransactionsExportMode value) {
        return new ExportMode(new FailIfNotAppendAndExportUnexportedTransactionsWrapper(value));
    }

    public static ExportMode truncateTableAndExportFullView(TruncateTableAndExportFullViewExportMode value) {
        return new ExportMode(new TruncateTableAndExportFullViewWrapper(value));
    }

    public static ExportMode truncateTableAndExportUnexportedTransactions(TruncateTableAndExportUnexportedTransactionsExportMode value) {
        return new ExportMode(new TruncateTableAndExportUnexportedTransactionsWrapper(value));
    }

    public static ExportMode truncateTableOnSnapshotAndExportUnexportedTransactions(TruncateTableOnSnapshotAndExportUnexportedTransactionsExportMode value) {
        return new ExportMode(new TruncateTableOnSnapshotAndExportUnexportedTransactionsWrapper(value));
    }

    /**
     * Double dispatch: each wrapper calls its own visitor method, so no instanceof chain is
     * needed; an unknown variant reaches visitUnknown with only its type string, and its other
     * properties are not passed to the visitor.
     */
    public <T> T accept(Visitor<T> visitor) {
        return value.accept(visitor);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Delegates to the wrapper's equals, which checks the wrapper class first, so two
        // different variants are never equal even if their wrapped values compare equal.
        return this == other || (other instanceof ExportMode && value.equals(((ExportMode) other).value));
    }

    @Override
    public int hashCode() {
        // Uses the wrapper's hash so that it agrees with equals above.
        return value.hashCode();
    }

    @Override
    @Safe
    public String toString() {
        // Nests the wrapper's toString, which in turn includes the wrapped value's toString.
        return "ExportMode{value: " + value + "}";
    }

    /**
     * A hand-written visitor must implement every method here, so adding a variant breaks each
     * such visitor at compile time; visitUnknown is the only method that gets a string rather than
     * a mode value.
     */
    public interface Visitor<T> {
        T visitDontTruncateTableAndExportFullView(DontTruncateTableAndExportFullViewExportMode value);

        T visitDontTruncateTableAndExportUnexportedTransactions(DontTruncateTableAndExportUnexportedTransactionsExportMode value);

        T visitFailIfNotAppendAndExportUnexportedTransactions(FailIfNotAppendAndExportUnexportedTransactionsExportMode value);

        T visitTruncateTableAndExportFullView(TruncateTableAndExportFullViewExportMode value);

        T visitTruncateTableAndExportUnexportedTransactions(TruncateTableAndExportUnexportedTransactionsExportMode value);

        T visitTruncateTableOnSnapshotAndExportUnexportedTransactions(TruncateTableOnSnapshotAndExportUnexportedTransactionsExportMode value);

        T visitUnknown(@Safe String unknownType);

        /**
         * Stages follow the variants in alphabetical order, then unknown. The built visitor has
         * the type given to builder(), so a chain may need a type witness on builder().
         */
        static <T> DontTruncateTableAndExportFullViewStageVisitorBuilder<T> builder() {
            // One VisitorBuilder object serves every stage; each stage method stores a handler and
            // returns the same object typed as the next stage, so through the interfaces a caller
            // can neither skip a stage nor reach build() early.
            return new VisitorBuilder<T>();
        }
    }

    /**
     * Mutable holder for the handlers while the chain runs; the fields start null and each is set
     * by exactly one stage method, and build() reads all of them.
     */
    private static final class VisitorBuilder<T>
            implements DontTruncateTableAndExportFullViewStageVisitorBuilder<T>,
                    DontTruncateTableAndExportUnexportedTransactionsStageVisitorBuilder<T>,
                    FailIfNotAppendAndExportUnexportedTransactionsStageVisitorBuilder<T>,
                    TruncateTableAndExportFullViewStageVisitorBuilder<T>,
                    TruncateTableAndExportUnexportedTransactionsStageVisitorBuilder<T>,
                    TruncateTableOnSnapshotAndExportUnexportedTransactionsStageVisitorBuilder<T>,
                    UnknownStageVisitorBuilder<T>,
                    Completed_StageVisitorBuilder<T> {
        /**
         * Handler for the first variant; stays null until its stage method runs.
         */
        private Function<DontTruncateTableAndExportFullViewExportMode, ? extends T> dontTruncateTableAndExportFullViewVisitor;

        private Function<DontTruncateTableAndExportUnexportedTransactionsExportMode, ? extends T> dontTruncateTableAndExportUnexportedTransactionsVisitor;

        private Function<FailIfNotAppendAndExportUnexportedTransactionsExportMode, ? extends T> failIfNotAppendAndExportUnexportedTransactionsVisitor;

        private Function<TruncateTableAndExportFullViewExportMode, ? extends T> truncateTableAndExportFullViewVisitor;

        private Function<TruncateTableAndExportUnexportedTransactionsExportMode, ? extends T> truncateTableAndExportUnexportedTransactionsVisitor;

        private Function<TruncateTableOnSnapshotAndExportUnexportedTransactionsExportMode, ? extends T> truncateTableOnSnapshotAndExportUnexportedTransactionsVisitor;

        /**
         * Set either by unknown(...) with a caller's function or by throwOnUnknown() with a
         * throwing one.
         */
        private Function<String, ? extends T> unknownVisitor;

        @Override
        public DontTruncateTableAndExportUnexportedTransactionsStageVisitorBuilder<T> dontTruncateTableAndExportFullView(
                @Nonnull Function<DontTruncateTableAndExportFullViewExportMode, ? extends T> dontTruncateTableAndExportFullViewVisitor) {
            // Rejecting null here means a missing handler fails while the visitor is being built
            // rather than later, when a value of that variant is visited.
            Preconditions.checkNotNull(dontTruncateTableAndExportFullViewVisitor, "dontTruncateTableAndExportFullViewVisitor cannot be null");
            this.dontTruncateTableAndExportFullViewVisitor = dontTruncateTableAndExportFullViewVisitor;
            // Returning this under the next stage's type is what advances the chain; the object is
            // the same, only its static type changes.
            return this;
        }

        @Override
        public FailIfNotAppendAndExportUnexportedTransactionsStageVisitorBuilder<T> dontTruncateTableAndExportUnexportedTransactions(
                @Nonnull Function<DontTruncateTableAndExportUnexportedTransactionsExportMode, ? extends T> dontTruncateTableAndExportUnexportedTransactionsVisitor) {
            // Same check as the first stage; the message names the parameter so the failing stage
            // can be told apart.
            Preconditions.checkNotNull(dontTruncateTableAndExportUnexportedTransactionsVisitor, "dontTruncateTableAndExportUnexportedTransactionsVisitor cannot be null");
            this.dontTruncateTableAndExportUnexportedTransactionsVisitor = dontTruncateTableAndExportUnexportedTransactionsVisitor;
            return this;
        }

        @Override
        public TruncateTableAndExportFullViewStageVisitorBuilder<T> failIfNotAppendAndExportUnexportedTransactions(
                @Nonnull Function<FailIfNotAppendAndExportUnexportedTransactionsExportMode, ? extends T> failIfNotAppendAndExportUnexportedTransactionsVisitor) {
            // Null is rejected here as in every other stage of the chain.
            Preconditions.checkNotNull(failIfNotAppendAndExportUnexportedTransactionsVisitor, "failIfNotAppendAndExportUnexportedTransactionsVisitor cannot be null");
            this.failIfNotAppendAndExportUnexportedTransactionsVisitor = failIfNotAppendAndExportUnexportedTransactionsVisitor;
            return this;
        }

        @Override
        public TruncateTableAndExportUnexportedTransactionsStageVisitorBuilder<T> truncateTableAndExportFullView(
                @Nonnull Function<TruncateTableAndExportFullViewExportMode, ? extends T> truncateTableAndExportFullViewVisitor) {
            // Null is rejected here as in every other stage of the chain.
            Preconditions.checkNotNull(truncateTableAndExportFullViewVisitor, "truncateTableAndExportFullViewVisitor cannot be null");
            this.truncateTableAndExportFullViewVisitor = truncateTableAndExportFullViewVisitor;
            return this;
        }

        @Override
        public TruncateTableOnSnapshotAndExportUnexportedTransactionsStageVisitorBuilder<T> truncateTableAndExportUnexportedTransactions(
                @Nonnull Function<TruncateTableAndExportUnexportedTransactionsExportMode, ? extends T> truncateTableAndExportUnexportedTransactionsVisitor) {
            // Null is rejected here as in every other stage of the chain.
            Preconditions.checkNotNull(truncateTableAndExportUnexportedTransactionsVisitor, "truncateTableAndExportUnexportedTransactionsVisitor cannot be null");
            this.truncateTableAndExportUnexportedTransactionsVisitor = truncateTableAndExportUnexportedTransactionsVisitor;
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> truncateTableOnSnapshotAndExportUnexportedTransactions(
                @Nonnull Function<TruncateTableOnSnapshotAndExportUnexportedTransactionsExportMode, ? extends T> truncateTableOnSnapshotAndExportUnexportedTransactionsVisitor) {
            // Last mode-specific stage; the returned type offers only the two ways to handle
            // unknown variants.
            Preconditions.checkNotNull(truncateTableOnSnapshotAndExportUnexportedTransactionsVisitor, "truncateTableOnSnapshotAndExportUnexportedTransactionsVisitor cannot be null");
            this.truncateTableOnSnapshotAndExportUnexportedTransactionsVisitor = truncateTableOnSnapshotAndExportUnexportedTransactionsVisitor;
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<String, ? extends T> unknownVisitor) {
            // The checked function is stored directly, since checkNotNull returns its argument
            // when it is not null.
            this.unknownVisitor = Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // This handler never returns normally: visiting an unknown variant throws
            // SafeIllegalArgumentException carrying the type as a safe argument, e.g. a read of
            // {"type": "newMode"} followed by accept throws with unknownType = "newMode".
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException(
                        "Unknown variant of the 'ExportMode' union", SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Copying the fields into locals lets the anonymous visitor capture the handlers as
            // they are at build time, so a later stage call on the same builder object does not
            // change a visitor that was already built.
            Function<DontTruncateTableAndExportFullViewExportMode, ? extends T> dontTruncateTableAndExportFullViewVisitor = this.dontTruncateTableAndExportFullViewVisitor;
            Function<DontTruncateTableAndExportUnexportedTransactionsExportMode, ? extends T> dontTruncateTableAndExportUnexportedTransactionsVisitor = this.dontTruncateTableAndExportUnexportedTransactionsVisitor;
            Function<FailIfNotAppendAndExportUnexportedTransactionsExportMode, ? extends T> failIfNotAppendAndExportUnexportedTransactionsVisitor = this.failIfNotAppendAndExportUnexportedTransactionsVisitor;
            Function<TruncateTableAndExportFullViewExportMode, ? extends T> truncateTableAndExportFullViewVisitor = this.truncateTableAndExportFullViewVisitor;
            Function<TruncateTableAndExportUnexportedTransactionsExportMode, ? extends T> truncateTableAndExportUnexportedTransactionsVisitor = this.truncateTableAndExportUnexportedTransactionsVisitor;
            Function<TruncateTableOnSnapshotAndExportUnexportedTransactionsExportMode, ? extends T> truncateTableOnSnapshotAndExportUnexportedTransactionsVisitor = this.truncateTableOnSnapshotAndExportUnexportedTransactionsVisitor;
            Function<String, ? extends T> unknownVisitor = this.unknownVisitor;
            // T is fixed when builder() is called, and the handlers return values of T.
            return new Visitor<T>() {
                @Override
                public T visitDontTruncateTableAndExportFullView(DontTruncateTableAndExportFullViewExportMode value) {
                    return dontTruncateTableAndExportFullViewVisitor.apply(value);
                }

                @Override
                public T visitDontTruncateTableAndExportUnexportedTransactions(DontTruncateTableAndExportUnexportedTransactionsExportMode value) {
                    return dontTruncateTableAndExportUnexportedTransactionsVisitor.apply(value);
                }

                @Override
                public T visitFailIfNotAppendAndExportUnexportedTransactions(FailIfNotAppendAndExportUnexportedTransactionsExportMode value) {
                    return failIfNotAppendAndExportUnexportedTransactionsVisitor.apply(value);
                }

                @Override
                public T visitTruncateTableAndExportFullView(TruncateTableAndExportFullViewExportMode value) {
                    return truncateTableAndExportFullViewVisitor.apply(value);
                }

                @Override
                public T visitTruncateTableAndExportUnexportedTransactions(TruncateTableAndExportUnexportedTransactionsExportMode value) {
                    return truncateTableAndExportUnexportedTransactionsVisitor.apply(value);
                }

                @Override
                public T visitTruncateTableOnSnapshotAndExportUnexportedTransactions(TruncateTableOnSnapshotAndExportUnexportedTransactionsExportMode value) {
                    return truncateTableOnSnapshotAndExportUnexportedTransactionsVisitor.apply(value);
                }

                @Override
                public T visitUnknown(String unknownType) {
                    // Gets only the type id, matching what UnknownWrapper passes from its accept.
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    /**
     * Stage interfaces: each exposes one method whose return type is the next stage, ending at
     * Completed_StageVisitorBuilder, the only one with build().
     */
    public interface DontTruncateTableAndExportFullViewStageVisitorBuilder<T> {
        DontTruncateTableAndExportUnexportedTransactionsStageVisitorBuilder<T> dontTruncateTableAndExportFullView(
                @Nonnull Function<DontTruncateTableAndExportFullViewExportMode, ? extends T> dontTruncateTableAndExportFullViewVisitor);
    }

    public interface DontTruncateTableAndExportUnexportedTransactionsStageVisitorBuilder<T> {
        FailIfNotAppendAndExportUnexportedTransactionsStageVisitorBuilder<T> dontTruncateTableAndExportUnexportedTransactions(
                @Nonnull Function<DontTruncateTableAndExportUnexportedTransactionsExportMode, ? extends T> dontTruncateTableAndExportUnexportedTransactionsVisitor);
    }

    public interface FailIfNotAppendAndExportUnexportedTransactionsStageVisitorBuilder<T> {
        TruncateTableAndExportFullViewStageVisitorBuilder<T> failIfNotAppendAndExportUnexportedTransactions(
                @Nonnull Function<FailIfNotAppendAndExportUnexportedTransactionsExportMode, ? extends T> failIfNotAppendAndExportUnexportedTransactionsVisitor);
    }

    public interface TruncateTableAndExportFullViewStageVisitorBuilder<T> {
        TruncateTableAndExportUnexportedTransactionsStageVisitorBuilder<T> truncateTableAndExportFullView(
                @Nonnull Function<TruncateTableAndExportFullViewExportMode, ? extends T> truncateTableAndExportFullViewVisitor);
    }

    public interface TruncateTableAndExportUnexportedTransactionsStageVisitorBuilder<T> {
        TruncateTableOnSnapshotAndExportUnexportedTransactionsStageVisitorBuilder<T> truncateTableAndExportUnexportedTransactions(
                @Nonnull Function<TruncateTableAndExportUnexportedTransactionsExportMode, ? extends T> truncateTableAndExportUnexportedTransactionsVisitor);
    }

    public interface TruncateTableOnSnapshotAndExportUnexportedTransactionsStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> truncateTableOnSnapshotAndExportUnexportedTransactions(
                @Nonnull Function<TruncateTableOnSnapshotAndExportUnexportedTransactionsExportMode, ? extends T> truncateTableOnSnapshotAndExportUnexportedTransactionsVisitor);
    }

    /**
     * Final choice before build(): either supply a function for unknown type ids or have them
     * throw.
     */
    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<String, ? extends T> unknownVisitor);

        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    /**
     * Reached only after every handler is set, so build() never sees a null handler through the
     * staged interfaces.
     */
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
        // Each listed wrapper's @JsonTypeName is the id matched against "type"; a wrapper left out
        // of this list would be read back as unknown.
        @JsonSubTypes.Type(DontTruncateTableAndExportFullViewWrapper.class),
        @JsonSubTypes.Type(DontTruncateTableAndExportUnexportedTransactionsWrapper.class),
        @JsonSubTypes.Type(FailIfNotAppendAndExportUnexportedTransactionsWrapper.class),
        @JsonSubTypes.Type(TruncateTableAndExportFullViewWrapper.class),
        @JsonSubTypes.Type(TruncateTableAndExportUnexportedTransactionsWrapper.class),
        @JsonSubTypes.Type(TruncateTableOnSnapshotAndExportUnexportedTransactionsWrapper.class)
    })
    private interface Base {
        <T> T accept(Visitor<T> visitor);
    }

    /**
     * ignoreUnknown lets extra properties, such as fields added by a newer writer, be skipped
     * rather than failing the read; only the property named after the variant is bound.
     */
    @JsonTypeName("dontTruncateTableAndExportFullView")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class DontTruncateTableAndExportFullViewWrapper implements Base {
        private final DontTruncateTableAndExportFullViewExportMode value;

        @JsonCreator
        private DontTruncateTableAndExportFullViewWrapper(@JsonProperty("dontTruncateTableAndExportFullView") @Nonnull DontTruncateTableAndExportFullViewExportMode value) {
            this.value = Preconditions.checkNotNull(value, "dontTruncateTableAndExportFullView cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "dontTruncateTableAndExportFullView";
        }

        @JsonProperty("dontTruncateTableAndExportFullView")
        private DontTruncateTableAndExportFullViewExportMode getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            // Each wrapper calls exactly one visitor method, the one matching its own variant.
            return visitor.visitDontTruncateTableAndExportFullView(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // The class check keeps wrappers of different variants unequal; the value comparison
            // then decides.
            return this == other
                    || (other instanceof DontTruncateTableAndExportFullViewWrapper && value.equals(((DontTruncateTableAndExportFullViewWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "DontTruncateTableAndExportFullViewWrapper{value: " + value + "}";
        }
    }

    @JsonTypeName("dontTruncateTableAndExportUnexportedTransactions")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class DontTruncateTableAndExportUnexportedTransactionsWrapper implements Base {
        private final DontTruncateTableAndExportUnexportedTransactionsExportMode value;

        @JsonCreator
        private DontTruncateTableAndExportUnexportedTransactionsWrapper(@JsonProperty("dontTruncateTableAndExportUnexportedTransactions") @Nonnull DontTruncateTableAndExportUnexportedTransactionsExportMode value) {
            // Same pattern as the wrapper above: a missing or null variant property fails
            // construction with a message naming this variant.
            this.value = Preconditions.checkNotNull(value, "dontTruncateTableAndExportUnexportedTransactions cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "dontTruncateTableAndExportUnexportedTransactions";
        }

        @JsonProperty("dontTruncateTableAndExportUnexportedTransactions")
        private DontTruncateTableAndExportUnexportedTransactionsExportMode getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            // Dispatches to this variant's visitor method.
            return visitor.visitDontTruncateTableAndExportUnexportedTransactions(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // Equal only to another wrapper of this class holding an equal value.
            return this == other
                    || (other instanceof DontTruncateTableAndExportUnexportedTransactionsWrapper && value.equals(((DontTruncateTableAndExportUnexportedTransactionsWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "DontTruncateTableAndExportUnexportedTransactionsWrapper{value: " + value + "}";
        }
    }

    @JsonTypeName("failIfNotAppendAndExportUnexportedTransactions")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class FailIfNotAppendAndExportUnexportedTransactionsWrapper implements Base {
        private final FailIfNotAppendAndExportUnexportedTransactionsExportMode value;

        @JsonCreator
        private FailIfNotAppendAndExportUnexportedTransactionsWrapper(@JsonProperty("failIfNotAppendAndExportUnexportedTransactions") @Nonnull FailIfNotAppendAndExportUnexportedTransactionsExportMode value) {
            // Missing or null variant property fails construction with a message naming this
            // variant.
            this.value = Preconditions.checkNotNull(value, "failIfNotAppendAndExportUnexportedTransactions cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "failIfNotAppendAndExportUnexportedTransactions";
        }

        @JsonProperty("failIfNotAppendAndExportUnexportedTransactions")
        private FailIfNotAppendAndExportUnexportedTransactionsExportMode getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            // Dispatches to this variant's visitor method.
            return visitor.visitFailIfNotAppendAndExportUnexportedTransactions(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // Equal only to another wrapper of this class holding an equal value.
            return this == other
                    || (other instanceof FailIfNotAppendAndExportUnexportedTransactionsWrapper && value.equals(((FailIfNotAppendAndExportUnexportedTransactionsWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "FailIfNotAppendAndExportUnexportedTransactionsWrapper{value: " + value + "}";
        }
    }

    @JsonTypeName("truncateTableAndExportFullView")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class TruncateTableAndExportFullViewWrapper implements Base {
        private final TruncateTableAndExportFullViewExportMode value;

        @JsonCreator
        private TruncateTableAndExportFullViewWrapper(@JsonProperty("truncateTableAndExportFullView") @Nonnull TruncateTableAndExportFullViewExportMode value) {
            // Missing or null variant property fails construction with a message naming this
            // variant.
            this.value = Preconditions.checkNotNull(value, "truncateTableAndExportFullView cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "truncateTableAndExportFullView";
        }

        @JsonProperty("truncateTableAndExportFullView")
        private TruncateTableAndExportFullViewExportMode getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            // Dispatches to this variant's visitor method.
            return visitor.visitTruncateTableAndExportFullView(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // Equal only to another wrapper of this class holding an equal value.
            return this == other
                    || (other instanceof TruncateTableAndExportFullViewWrapper && value.equals(((TruncateTableAndExportFullViewWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "TruncateTableAndExportFullViewWrapper{value: " + value + "}";
        }
    }

    @JsonTypeName("truncateTableAndExportUnexportedTransactions")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class TruncateTableAndExportUnexportedTransactionsWrapper implements Base {
        private final TruncateTableAndExportUnexportedTransactionsExportMode value;

        @JsonCreator
        private TruncateTableAndExportUnexportedTransactionsWrapper(@JsonProperty("truncateTableAndExportUnexportedTransactions") @Nonnull TruncateTableAndExportUnexportedTransactionsExportMode value) {
            // Missing or null variant property fails construction with a message naming this
            // variant.
            this.value = Preconditions.checkNotNull(value, "truncateTableAndExportUnexportedTransactions cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "truncateTableAndExportUnexportedTransactions";
        }

        @JsonProperty("truncateTableAndExportUnexportedTransactions")
        private TruncateTableAndExportUnexportedTransactionsExportMode getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            // Dispatches to this variant's visitor method.
            return visitor.visitTruncateTableAndExportUnexportedTransactions(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // Equal only to another wrapper of this class holding an equal value.
            return this == other
                    || (other instanceof TruncateTableAndExportUnexportedTransactionsWrapper && value.equals(((TruncateTableAndExportUnexportedTransactionsWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "TruncateTableAndExportUnexportedTransactionsWrapper{value: " + value + "}";
        }
    }

    @JsonTypeName("truncateTableOnSnapshotAndExportUnexportedTransactions")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class TruncateTableOnSnapshotAndExportUnexportedTransactionsWrapper implements Base {
        private final TruncateTableOnSnapshotAndExportUnexportedTransactionsExportMode value;

        @JsonCreator
        private TruncateTableOnSnapshotAndExportUnexportedTransactionsWrapper(@JsonProperty("truncateTableOnSnapshotAndExportUnexportedTransactions") @Nonnull TruncateTableOnSnapshotAndExportUnexportedTransactionsExportMode value) {
            // Missing or null variant property fails construction with a message naming this
            // variant.
            this.value = Preconditions.checkNotNull(value, "truncateTableOnSnapshotAndExportUnexportedTransactions cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "truncateTableOnSnapshotAndExportUnexportedTransactions";
        }

        @JsonProperty("truncateTableOnSnapshotAndExportUnexportedTransactions")
        private TruncateTableOnSnapshotAndExportUnexportedTransactionsExportMode getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            // Dispatches to this variant's visitor method.
            return visitor.visitTruncateTableOnSnapshotAndExportUnexportedTransactions(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // Equal only to another wrapper of this class holding an equal value.
            return this == other
                    || (other instanceof TruncateTableOnSnapshotAndExportUnexportedTransactionsWrapper && value.equals(((TruncateTableOnSnapshotAndExportUnexportedTransactionsWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "TruncateTableOnSnapshotAndExportUnexportedTransactionsWrapper{value: " + value + "}";
        }
    }

    /**
     * Holds a variant this version does not know, with all its properties, so it can be passed on.
     */
    private static final class UnknownWrapper implements Base {
        /**
         * The type id exactly as read, used both for dispatch to visitUnknown and for writing the
         * object back.
         */
        private final String type;

        /**
         * Collects every property other than "type"; LinkedHashMap keeps them in the order they
         * were read, so writing them back keeps that order.
         */
        private final Map<String, Object> value = new LinkedHashMap<>();

        @JsonCreator
        private UnknownWrapper(@JsonProperty("type") @Nonnull String type) {
            this.type = Preconditions.checkNotNull(type, "type cannot be null");
        }

        /**
         * Writes the stored id back under "type", so an unknown variant keeps its name on output.
         */
        @JsonProperty
        private String getType() {
            return type;
        }

        /**
         * Map entries are written as top-level properties next to "type", e.g. {"type": "newMode",
         * "newMode": {"x": 1}} is read into type "newMode" and map {newMode={x=1}} and written
         * back in the same shape.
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
            // Only the type id is passed on; the stored properties are reachable only through JSON
            // serialization.
            return visitor.visitUnknown(type);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // Two unknown variants are equal only when both the type id and every stored property
            // match.
            return this == other || (other instanceof UnknownWrapper && type.equals(((UnknownWrapper) other).type)
                    && value.equals(((UnknownWrapper) other).value));
        }

        @Override
        public int hashCode() {
            // Combines the type and map hashes with the usual factor of 31, so objects that are
            // equal under equals always get the same hash.
            return 31 * type.hashCode() + value.hashCode();
        }

        @Override
        public String toString() {
            // Includes the stored properties, so the whole unknown payload shows up wherever this
            // string is used.
            return "UnknownWrapper{type: " + type + ", value: " + value + "}";
        }
    }
}
