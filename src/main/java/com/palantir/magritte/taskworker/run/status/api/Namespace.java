/*
 * Represents a namespace as an open enumeration: a fixed set of known constants plus an UNKNOWN
 * form that keeps any unrecognised string, so such values can still be read and written back.
 * Jackson reads a value through valueOf and writes it through toString. Callers branch on a value
 * by switching on get or by passing a Visitor to accept. A staged builder assembles that Visitor
 * and requires each known case, then an unknown-case handler, before build.
 */
package com.palantir.magritte.taskworker.run.status.api;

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
     * This is the only known constant. valueOf returns this same instance for any casing of its
     * name, which is why equals can rely on identity for known values.
     */
    public static final Namespace MAGRITTE_TASK_WORKER =
            new Namespace(Value.MAGRITTE_TASK_WORKER, "MAGRITTE_TASK_WORKER");

    /**
     * Lists the known constants only; instances made for unrecognised strings never appear here.
     */
    private static final List<Namespace> values =
            Collections.unmodifiableList(Arrays.asList(Namespace.MAGRITTE_TASK_WORKER));

    private final Value value;

    private final String string;

    private Namespace(Value value, String string) {
        this.value = value;
        this.string = string;
    }

    public Value get() {
        return this.value;
    }

    @JsonValue
    @Override
    public String toString() {
        return this.string;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Known values are singletons and compare by identity. Two UNKNOWN instances are equal
        // when their upper-cased strings match, so valueOf("foo") and valueOf("FOO") are equal
        // even though they are distinct objects. hashCode uses the same string, which keeps equal
        // values consistent in hash collections.
        return this == other
                || (this.value == Value.UNKNOWN && other instanceof Namespace
                        && this.string.equals(((Namespace) other).string));
    }

    @Override
    public int hashCode() {
        return this.string.hashCode();
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static Namespace valueOf(@Nonnull @Safe String value) {
        Preconditions.checkNotNull(value, "value cannot be null");
        // Locale.ROOT keeps case folding independent of the default locale. Unknown input is
        // stored upper-cased, so "foo" is written back as "FOO".
        String upperCasedValue = value.toUpperCase(Locale.ROOT);
        switch (upperCasedValue) {
            case "MAGRITTE_TASK_WORKER":
                return MAGRITTE_TASK_WORKER;
            default:
                return new Namespace(Value.UNKNOWN, upperCasedValue);
        }
    }

    public <T> T accept(Visitor<T> visitor) {
        // The default branch also sends any Value not listed to visitUnknown, passing the stored
        // string.
        switch (this.value) {
            case MAGRITTE_TASK_WORKER:
                return visitor.visitMagritteTaskWorker();
            case UNKNOWN:
            default:
                return visitor.visitUnknown(this.string);
        }
    }

    public static List<Namespace> values() {
        return values;
    }

    public enum Value {
        MAGRITTE_TASK_WORKER,
        UNKNOWN
    }

    public interface Visitor<T> {
        T visitMagritteTaskWorker();

        T visitUnknown(String unknownType);

        /**
         * Starts the staged builder at the first known case, so handlers must be supplied in
         * declaration order.
         */
        static <T> MagritteTaskWorkerStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<>();
        }
    }

    private static final class VisitorBuilder<T>
            implements MagritteTaskWorkerStageVisitorBuilder<T>,
                    UnknownStageVisitorBuilder<T>,
                    Completed_StageVisitorBuilder<T> {
        private Supplier<T> magritteTaskWorkerVisitor;

        private Function<@Safe String, T> unknownVisitor;

        private VisitorBuilder() {}

        @Override
        public UnknownStageVisitorBuilder<T> visitMagritteTaskWorker(@Nonnull Supplier<T> magritteTaskWorkerVisitor) {
            Preconditions.checkNotNull(magritteTaskWorkerVisitor, "magritteTaskWorkerVisitor cannot be null");
            this.magritteTaskWorkerVisitor = magritteTaskWorkerVisitor;
            // Returning this typed as the next stage's interface is what enforces the call order;
            // one object implements every stage.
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
            // Use this instead of visitUnknown when an unrecognised value should be an error. The
            // exception is thrown when the built visitor meets such a value, not when the visitor
            // is built, and it logs the value as a SafeArg.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException(
                        "Unknown variant of the 'Namespace' union", SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Copies the fields into locals, so the returned Visitor captures the handlers as they
            // are at build time.
            Supplier<T> magritteTaskWorkerVisitor = this.magritteTaskWorkerVisitor;
            Function<@Safe String, T> unknownVisitor = this.unknownVisitor;
            return new Visitor<T>() {
                @Override
                public T visitMagritteTaskWorker() {
                    return magritteTaskWorkerVisitor.get();
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    /**
     * The stage of the builder where the [magritteTaskWorker] case can be specified.
     */
    public interface MagritteTaskWorkerStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> visitMagritteTaskWorker(@Nonnull Supplier<T> magritteTaskWorkerVisitor);
    }

    /**
     * The stage of the builder where behaviour for unrecognized types must be specified.
     */
    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> visitUnknown(@Nonnull Function<@Safe String, T> unknownVisitor);

        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    /**
     * The stage of the builder where the builder can be built.
     */
    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }
}
