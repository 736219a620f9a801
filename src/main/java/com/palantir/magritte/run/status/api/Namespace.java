/*
 * Models an enumeration carried as a string that tolerates values it does not know. valueOf
 * upper-cases the input and returns the shared MAGRITTE constant on a match; otherwise it returns
 * a new UNKNOWN instance that keeps the upper-cased text. Jackson writes an instance as that text
 * through toString and reads one back through valueOf. Callers branch on the variant either with
 * get or with accept, which dispatches to a Visitor. Visitor.builder assembles a Visitor one stage
 * at a time: a handler per known variant, then a rule for unknown text.
 */
package com.palantir.magritte.run.status.api;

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
public final class Namespace {
    /**
     * Instance with {@code type} of {@link Value#MAGRITTE}.
     */
    public static final Namespace MAGRITTE = new Namespace(Value.MAGRITTE, "MAGRITTE");

    /**
     * Holds only the known constants. Unknown instances made by valueOf are never added, and the
     * list cannot be modified.
     */
    private static final List<Namespace> values =
            Collections.unmodifiableList(Arrays.asList(MAGRITTE));

    /**
     * UNKNOWN for any text that valueOf did not recognise, otherwise the matching known variant.
     */
    private final Value value;
    /**
     * Upper-cased text of the value, used by toString, hashCode and the equality of unknown
     * instances.
     */
    private final String string;

    private Namespace(Value value, String string) {
        this.value = value;
        this.string = string;
    }

    /**
     * Returns the type of this union without exposing its value.
     */
    public Value get() {
        return value;
    }

    @Override
    @JsonValue
    public String toString() {
        return string;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Known constants are singletons, so identity decides equality for them. Two UNKNOWN
        // instances are equal when their stored text matches; for example, valueOf("foo") equals
        // valueOf("FOO") because both hold "FOO".
        return this == other
                || value == Value.UNKNOWN && other instanceof Namespace && string.equals(((Namespace) other).string);
    }

    @Override
    public int hashCode() {
        // Consistent with equals, because identical objects and equal unknown instances share the
        // same text.
        return string.hashCode();
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static Namespace valueOf(@Nonnull @Safe String value) {
        Preconditions.checkNotNull(value, "value cannot be null");
        // Locale.ROOT keeps the case mapping independent of the JVM default locale, so "magritte"
        // maps to MAGRITTE on every machine.
        String upperCasedValue = value.toUpperCase(Locale.ROOT);
        switch (upperCasedValue) {
            case "MAGRITTE":
                return MAGRITTE;

            default:
                // Each call creates a new object, so compare unknown values with equals rather
                // than ==. toString then returns the upper-cased text, not the input as given.
                return new Namespace(Value.UNKNOWN, upperCasedValue);
        }
    }

    public <T> T accept(Visitor<T> visitor) {
        // An UNKNOWN value falls to default, and the visitor receives the stored upper-cased text.
        switch (value) {
            case MAGRITTE:
                return visitor.visitMagritte();

            default:
                return visitor.visitUnknown(string);
        }
    }

    public interface Visitor<T> {
        T visitMagritte();
        T visitUnknown(String unknownType);

        /**
         * Returns the first stage. Through the typed chain the magritte handler must be given
         * first, then the unknown rule, and only then is build reachable.
         */
        static <T> MagritteStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<>();
        }
    }

    public enum Value {
        MAGRITTE,

        UNKNOWN
    }

    public static List<Namespace> values() {
        return values;
    }

    /**
     * A single mutable object implements every stage and returns itself at each step. The order is
     * enforced by the stage interfaces, not by separate objects.
     */
    private static final class VisitorBuilder<T>
            implements MagritteStageVisitorBuilder<T>,
                    UnknownStageVisitorBuilder<T>,
                    Completed_StageVisitorBuilder<T> {

        private Supplier<T> magritteVisitor;
        private Function<@Safe String, T> unknownVisitor;

        @Override
        public UnknownStageVisitorBuilder<T> visitMagritte(@Nonnull Supplier<T> magritteVisitor) {
            Preconditions.checkNotNull(magritteVisitor, "magritteVisitor cannot be null");
            this.magritteVisitor = magritteVisitor;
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
            // Nothing is thrown here. The exception is raised when the visitor meets unknown text,
            // with that text logged as a safe argument.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException(
                        "Unknown variant of the 'Namespace' union", SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Copies the handlers into locals, so the returned visitor keeps the handlers set so
            // far and is not affected by later calls on this builder.
            Supplier<T> magritteVisitor = this.magritteVisitor;
            Function<@Safe String, T> unknownVisitor = this.unknownVisitor;
            return new Visitor<T>() {
                @Override
                public T visitMagritte() {
                    return magritteVisitor.get();
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    public interface MagritteStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> visitMagritte(@Nonnull Supplier<T> magritteVisitor);
    }

    public interface UnknownStageVisitorBuilder<T> {
        /**
         * Visits unknown types with the given {@link Function f}, which receives the name of the
         * unknown type.
         */
        Completed_StageVisitorBuilder<T> visitUnknown(@Nonnull Function<@Safe String, T> unknownVisitor);

        /**
         * Throws when an unknown type is encountered.
         */
        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }
}
