/*
 * Models a cardinality hint as an open enum that serializes to and from its name string. valueOf
 * maps names case-insensitively to the two shared constants and wraps any other name in a new
 * UNKNOWN instance that keeps the upper-cased text, so unrecognised values survive a round trip.
 * Callers branch with accept, which sends each value to one Visitor method. The staged builder
 * assembles a Visitor from lambdas in a fixed order.
 */
package com.palantir.magritte.source.datamodel.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.google.errorprone.annotations.Immutable;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/** cardinality hint for one to many links */
@Safe
@Immutable
public final class OneToManyLinkCardinalityHint {

    public static final OneToManyLinkCardinalityHint ONE_TO_ONE =
            new OneToManyLinkCardinalityHint(Value.ONE_TO_ONE, "ONE_TO_ONE");

    public static final OneToManyLinkCardinalityHint ONE_TO_MANY =
            new OneToManyLinkCardinalityHint(Value.ONE_TO_MANY, "ONE_TO_MANY");

    /**
     * The tag drives accept. For the constants it matches string, and for unrecognised names it is
     * UNKNOWN while string holds the raw upper-cased name.
     */
    private final Value value;
    private final String string;

    private OneToManyLinkCardinalityHint(Value value, String string) {
        this.value = value;
        this.string = string;
    }

    /**
     * UNKNOWN is never one of the public constants; only valueOf creates it, for a name other than
     * the two known ones.
     */
    public enum Value {
        ONE_TO_ONE,
        ONE_TO_MANY,
        UNKNOWN
    }

    /**
     * Returns UNKNOWN for unrecognised names, so switches over the result meet three cases, not
     * two.
     */
    public Value get() { return value; }

    /**
     * The string is also the JSON form, so an unknown value serializes back to its upper-cased
     * name.
     */
    @Override
    @JsonValue
    public String toString() { return string; }

    @Override
    public boolean equals(@Nullable Object other) {
        // True for the same instance, or when this instance holds UNKNOWN and both carry the same
        // string.
        return this == other
                || (other instanceof OneToManyLinkCardinalityHint
                && value.equals(Value.UNKNOWN)
                && string.equals(((OneToManyLinkCardinalityHint) other).string));
    }

    /**
     * Hashes the string alone, so instances that compare equal by string also share a hash.
     */
    @Override
    public int hashCode() { return string.hashCode(); }

    /**
     * This static factory will reuse instances for well-known enum values.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static OneToManyLinkCardinalityHint valueOf(@Nonnull @Safe String value) {
        // A null name fails here with a logsafe exception and never reaches toUpperCase.
        Preconditions.checkNotNull(value, "value cannot be null");
        // Locale.ROOT keeps upper-casing independent of the default locale. For example,
        // "one_to_many" returns the shared ONE_TO_MANY, while "many_to_many" yields a fresh
        // UNKNOWN instance holding "MANY_TO_MANY".
        String upperCasedValue = value.toUpperCase(Locale.ROOT);
        switch (upperCasedValue) {
            case "ONE_TO_ONE":
                return ONE_TO_ONE;
            case "ONE_TO_MANY":
                return ONE_TO_MANY;
            default:
                return new OneToManyLinkCardinalityHint(Value.UNKNOWN, upperCasedValue);
        }
    }

    public <T> T accept(Visitor<T> visitor) {
        switch (value) {
            case ONE_TO_ONE:
                return visitor.visitOneToOne();
            case ONE_TO_MANY:
                return visitor.visitOneToMany();
            case UNKNOWN:
            // UNKNOWN and the default branch share one call, which hands the stored string to
            // visitUnknown.
            default:
                return visitor.visitUnknown(string);
        }
    }

    public interface Visitor<T> {
        T visitOneToOne();

        T visitOneToMany();

        T visitUnknown(String unknownType);

        /**
         * The stage interfaces require handlers for one-to-one, then one-to-many, then unknown,
         * before build can be reached.
         */
        static <T> OneToOneStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<>();
        }
    }

    public interface OneToOneStageVisitorBuilder<T> {
        OneToManyStageVisitorBuilder<T> visitOneToOne(@Nonnull Supplier<T> oneToOneVisitor);
    }

    public interface OneToManyStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> visitOneToMany(@Nonnull Supplier<T> oneToManyVisitor);
    }

    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> visitUnknown(
                @Nonnull Function<@Safe String, T> unknownVisitor);

        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }

    /**
     * One mutable object implements every stage and returns itself, so the stage types only limit
     * which method the caller sees next.
     */
    private static final class VisitorBuilder<T>
            implements OneToOneStageVisitorBuilder<T>,
            OneToManyStageVisitorBuilder<T>,
            UnknownStageVisitorBuilder<T>,
            Completed_StageVisitorBuilder<T> {

        private Supplier<T> oneToOneVisitor;
        private Supplier<T> oneToManyVisitor;
        private Function<@Safe String, T> unknownVisitor;

        @Override
        public OneToManyStageVisitorBuilder<T> visitOneToOne(@Nonnull Supplier<T> oneToOneVisitor) {
            Preconditions.checkNotNull(oneToOneVisitor, "oneToOneVisitor cannot be null");
            this.oneToOneVisitor = oneToOneVisitor;
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> visitOneToMany(@Nonnull Supplier<T> oneToManyVisitor) {
            Preconditions.checkNotNull(oneToManyVisitor, "oneToManyVisitor cannot be null");
            this.oneToManyVisitor = oneToManyVisitor;
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> visitUnknown(
                @Nonnull Function<@Safe String, T> unknownVisitor) {
            Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            this.unknownVisitor = unknownType -> unknownVisitor.apply(unknownType);
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // An unknown name becomes a SafeIllegalArgumentException carrying the name as a safe
            // argument, so the failure comes at visit time, not at build time.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException(
                        "Unknown variant of the 'OneToManyLinkCardinalityHint' union",
                        SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Copies the handlers into locals, so the returned visitor captures them and never
            // reads the builder's fields afterwards.
            Supplier<T> oneToOneVisitor = this.oneToOneVisitor;
            Supplier<T> oneToManyVisitor = this.oneToManyVisitor;
            Function<@Safe String, T> unknownVisitor = this.unknownVisitor;
            return new Visitor<T>() {
                @Override
                public T visitOneToOne() {
                    return oneToOneVisitor.get();
                }

                @Override
                public T visitOneToMany() {
                    return oneToManyVisitor.get();
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    /**
     * Holds only the two known constants. Unknown instances from valueOf are never added, and the
     * list cannot be modified.
     */
    private static final List<OneToManyLinkCardinalityHint> values = Collections.unmodifiableList(Arrays.asList(
            ONE_TO_ONE,
            ONE_TO_MANY
    ));

    public static List<OneToManyLinkCardinalityHint> values() {
        return values;
    }
}
