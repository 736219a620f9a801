/*
 * Models an open set of parameter type names: STRING is the one known constant, and any other name
 * read through valueOf becomes an UNKNOWN value carrying its upper-cased text, so unrecognised
 * names survive a JSON round trip instead of failing. Jackson reads through valueOf and writes
 * through toString. Callers branch with accept, passing their own Visitor or one made by the
 * staged builder, which demands a string handler and then an unknown handler or a throwing default
 * before build() is reachable.
 */
package com.palantir.magritte.marketplace.extract.api;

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
public final class ParameterType {
    /**
     * Singleton for the known type; valueOf returns this same instance, so identity comparison
     * suffices for it.
     */
    public static final ParameterType STRING = new ParameterType(Value.STRING, "STRING");

    /**
     * Lists only the known constants, never UNKNOWN values.
     */
    private static final List<ParameterType> values = Collections.unmodifiableList(Arrays.asList(
            ParameterType.STRING));

    private final Value value;

    private final String string;

    private ParameterType(Value value, String string) {
        this.value = value;
        this.string = string;
    }

    public Value get() {
        return value;
    }

    @JsonValue
    @Override
    public String toString() {
        return string;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Known values compare by identity only; an UNKNOWN value equals any ParameterType with
        // the same text, so two separate valueOf("integer") results are equal, and hashCode uses
        // that same text to stay consistent.
        return this == other || (value == Value.UNKNOWN
                && other instanceof ParameterType
                && string.equals(((ParameterType) other).string));
    }

    @Override
    public int hashCode() {
        return string.hashCode();
    }

    @JsonCreator(
            mode = JsonCreator.Mode.DELEGATING
    )
    public static ParameterType valueOf(@Nonnull @Safe String value) {
        Preconditions.checkNotNull(value, "value cannot be null");
        // Locale.ROOT keeps upper-casing independent of the default locale; "string" and "String"
        // both map to STRING, while "integer" becomes a new UNKNOWN instance with text "INTEGER".
        String upperCasedValue = value.toUpperCase(Locale.ROOT);
        switch (upperCasedValue) {
        case "STRING":
            return STRING;
        default:
            return new ParameterType(Value.UNKNOWN, upperCasedValue);
        }
    }

    public <T> T accept(Visitor<T> visitor) {
        switch (value) {
        case STRING:
            return visitor.visitString();
        default:
            // UNKNOWN values hand the visitor their upper-cased text.
            return visitor.visitUnknown(string);
        }
    }

    public static List<ParameterType> values() {
        return values;
    }

    public enum Value {
        STRING,

        UNKNOWN
    }

    public interface Visitor<T> {
        T visitString();

        T visitUnknown(String unknownType);

        static <T> StringStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<T>();
        }
    }

    public interface StringStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> visitString(@Nonnull Supplier<T> stringVisitor);
    }

    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> visitUnknown(@Nonnull Function<@Safe String, T> unknownVisitor);

        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }

    /**
     * One object implements all three stages and returns itself from each, so the stage interfaces
     * only restrict which call may come next.
     */
    private static final class VisitorBuilder<T> implements StringStageVisitorBuilder<T>, UnknownStageVisitorBuilder<T>, Completed_StageVisitorBuilder<T> {
        private Supplier<T> stringVisitor;

        private Function<@Safe String, T> unknownVisitor;

        @Override
        public UnknownStageVisitorBuilder<T> visitString(@Nonnull Supplier<T> stringVisitor) {
            Preconditions.checkNotNull(stringVisitor, "stringVisitor cannot be null");
            this.stringVisitor = stringVisitor;
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> visitUnknown(
                @Nonnull Function<@Safe String, T> unknownVisitor) {
            Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            this.unknownVisitor = (unknownType) -> unknownVisitor.apply(unknownType);
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // Used instead of a handler: visiting an UNKNOWN value then throws, with the type text
            // attached as a safe argument.
            this.unknownVisitor = (unknownType) -> {
                throw new SafeIllegalArgumentException(
                        "Unknown variant of the 'ParameterType' union",
                        SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Copies the handlers into locals so the returned Visitor is unaffected if this
            // builder's fields are reassigned later.
            Supplier<T> stringVisitor = this.stringVisitor;
            Function<@Safe String, T> unknownVisitor = this.unknownVisitor;
            return new Visitor<T>() {
                @Override
                public T visitString() {
                    return stringVisitor.get();
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }
}
