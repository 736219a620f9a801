/*
 * Issuer is a string-backed value that acts like an open enum: the two known constants are shared
 * instances, and any other string becomes a fresh UNKNOWN instance that keeps its text. valueOf
 * turns JSON or caller input into an instance, and toString turns it back into JSON. accept
 * dispatches on the Value tag to a Visitor. The staged VisitorBuilder makes callers supply
 * handlers in a fixed order (Magritte, then user, then unknown or throw) before build can be
 * reached.
 */
package com.palantir.magritte.coordinator.agent.maintenance.plan;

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

@Safe
@Immutable
public final class Issuer {
    public static final Issuer MAGRITTE = new Issuer(Value.MAGRITTE, "MAGRITTE");
    public static final Issuer USER = new Issuer(Value.USER, "USER");

    /**
     * Holds only the two shared constants, so instances created for unrecognised strings never
     * appear in values().
     */
    private static final List<Issuer> values = Collections.unmodifiableList(Arrays.asList(MAGRITTE, USER));

    public enum Value {
        MAGRITTE,
        USER,
        UNKNOWN
    }

    public interface Visitor<T> {
        /** The issuer is Magritte itself */
        T visitMagritte();

        /** The issuer is the user */
        T visitUser();

        /**
         * Receives the upper-cased string kept by valueOf, e.g. "OTHER" for input "other".
         */
        T visitUnknown(String unknownType);

        static <T> MagritteStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<>();
        }
    }

    private final Value value;

    private final String string;

    private Issuer(Value value, String string) {
        this.value = value;
        this.string = string;
    }

    public Value get() {
        return value;
    }

    @JsonValue
    @Override
    public String toString() {
        return this.string;
    }

    /**
     * Known variants are equal only by identity, which works because valueOf always returns the
     * shared constants for their names. Unknown instances are compared by their stored string, so
     * two calls to valueOf("foo") give distinct objects that are still equal.
     */
    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || value == Value.UNKNOWN
                && other instanceof Issuer
                && string.equals(((Issuer) other).string);
    }

    @Override
    public int hashCode() {
        // Hashing the string agrees with equals: equal unknown instances share the same string,
        // and each known constant is equal only to itself.
        return this.string.hashCode();
    }

    /**
     * Returns the variant instance associated with the given value if it is known, or a new
     * unknown one otherwise.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static Issuer valueOf(@Nonnull @Safe String value) {
        Preconditions.checkNotNull(value, "value cannot be null");

        // Upper-casing with Locale.ROOT makes matching case-insensitive and independent of the
        // default locale, so "user" maps to USER.
        final String upperCasedValue = value.toUpperCase(Locale.ROOT);
        switch (upperCasedValue) {
            case "MAGRITTE":
                return MAGRITTE;
            case "USER":
                return USER;
            default:
                // The unknown instance stores the upper-cased text, so toString and JSON output
                // give "OTHER" for input "Other", not the original spelling.
                return new Issuer(Value.UNKNOWN, upperCasedValue);
        }
    }

    public <T> T accept(Visitor<T> visitor) {
        switch (this.value) {
            case MAGRITTE:
                return visitor.visitMagritte();
            case USER:
                return visitor.visitUser();
            default:
                // Reached only for UNKNOWN, passing the stored string to the caller's handler.
                return visitor.visitUnknown(string);
        }
    }

    /** @return all known variants. Does not include the placeholder unknown variant. */
    public static List<Issuer> values() {
        return values;
    }

    /**
     * A single mutable object implements every stage interface. Each stage method returns this
     * typed as the next stage, so the compiler enforces the call order and build is reachable only
     * after an unknown handler is chosen.
     */
    private static final class VisitorBuilder<T>
            implements MagritteStageVisitorBuilder<T>, UserStageVisitorBuilder<T>,
                    UnknownStageVisitorBuilder<T>, Completed_StageVisitorBuilder<T> {
        private Supplier<T> magritteVisitor;
        private Supplier<T> userVisitor;
        private Function<@Safe String, T> unknownVisitor;

        @Override
        public UserStageVisitorBuilder<T> visitMagritte(@Nonnull Supplier<T> magritteVisitor) {
            Preconditions.checkNotNull(magritteVisitor, "magritteVisitor cannot be null");
            this.magritteVisitor = magritteVisitor;
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> visitUser(@Nonnull Supplier<T> userVisitor) {
            Preconditions.checkNotNull(userVisitor, "userVisitor cannot be null");
            this.userVisitor = userVisitor;
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> visitUnknown(@Nonnull Function<@Safe String, T> unknownVisitor) {
            Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            this.unknownVisitor = unknownType -> unknownVisitor.apply(unknownType);
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // With this choice, visiting an unknown variant throws instead of returning a value,
            // and the exception carries the unrecognised string as a safe argument.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException(
                        "Unknown variant of the 'Issuer' union", SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Copying the fields into locals lets the returned visitor capture the handlers as
            // they are at build time. Later changes to the builder object do not reach a visitor
            // that has already been built.
            Supplier<T> magritteVisitor = this.magritteVisitor;
            Supplier<T> userVisitor = this.userVisitor;
            Function<@Safe String, T> unknownVisitor = this.unknownVisitor;
            return new Visitor<T>() {
                @Override
                public T visitMagritte() {
                    return magritteVisitor.get();
                }

                @Override
                public T visitUser() {
                    return userVisitor.get();
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    public interface MagritteStageVisitorBuilder<T> {
        /**
         * The issuer is Magritte itself
         */
        UserStageVisitorBuilder<T> visitMagritte(@Nonnull Supplier<T> magritteVisitor);
    }

    public interface UserStageVisitorBuilder<T> {
        /**
         * The issuer is the user
         */
        UnknownStageVisitorBuilder<T> visitUser(@Nonnull Supplier<T> userVisitor);
    }

    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> visitUnknown(@Nonnull Function<@Safe String, T> unknownVisitor);

        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }
}
