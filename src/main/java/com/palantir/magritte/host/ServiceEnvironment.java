/*
 * Models an open set of service environment names: two shared instances stand for the known
 * values, and any other string parsed through valueOf becomes a fresh UNKNOWN instance that keeps
 * its upper-cased text. Jackson reads a plain JSON string through valueOf and writes an instance
 * back as the string from toString. Callers branch on the variant with accept and a Visitor. The
 * staged builder assembles that Visitor by taking the known-variant handlers in a fixed order,
 * then an unknown handler or a throwing default, then build.
 */
package com.palantir.magritte.host;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.google.errorprone.annotations.Immutable;
import com.palantir.logsafe.Arg;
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
public final class ServiceEnvironment {
    public static final ServiceEnvironment SKYLAB = new ServiceEnvironment(Value.SKYLAB, "SKYLAB");

    public static final ServiceEnvironment STANDALONE = new ServiceEnvironment(Value.STANDALONE, "STANDALONE");

    /**
     * Holds only the two known instances; UNKNOWN values made by valueOf are never added here, so
     * this is not a registry of everything parsed.
     */
    private static final List<ServiceEnvironment> values =
            Collections.unmodifiableList(Arrays.asList(SKYLAB, STANDALONE));

    /**
     * Drives accept; it is UNKNOWN for every instance other than the two constants.
     */
    private final Value value;

    /**
     * The upper-cased name, used for JSON output, hashing and UNKNOWN equality.
     */
    private final String string;

    private ServiceEnvironment(Value value, String string) {
        this.value = value;
        this.string = string;
    }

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
        // Known instances are equal only to themselves; an UNKNOWN instance equals any instance
        // with the same text, so valueOf("foo") equals valueOf("FOO") because both store "FOO".
        return this == other
                || (this.value == Value.UNKNOWN && other instanceof ServiceEnvironment && this.string.equals(((ServiceEnvironment) other).string));
    }

    @Override
    public int hashCode() {
        // Hashes the text rather than identity so separately created, equal UNKNOWN instances land
        // in the same hash bucket.
        return string.hashCode();
    }

    @JsonCreator(
            mode = JsonCreator.Mode.DELEGATING
    )
    public static ServiceEnvironment valueOf(@Nonnull @Safe String value) {
        Preconditions.checkNotNull(value, "value cannot be null");
        // Locale.ROOT keeps case mapping independent of the default locale, so matching is stable;
        // "Standalone" becomes "STANDALONE" and returns the shared constant.
        String upperCasedValue = value.toUpperCase(Locale.ROOT);
        switch (upperCasedValue) {
            case "SKYLAB":
                return SKYLAB;
            case "STANDALONE":
                return STANDALONE;
            default:
                // Unrecognised text yields a new instance on each call rather than an error, so
                // unlisted names round-trip through JSON unchanged apart from case.
                return new ServiceEnvironment(Value.UNKNOWN, upperCasedValue);
        }
    }

    public <T> T accept(Visitor<T> visitor) {
        // Dispatches on value, not on the text; UNKNOWN falls to default and hands the visitor the
        // stored upper-cased text.
        switch (this.value) {
            case SKYLAB:
                return visitor.visitSkylab();
            case STANDALONE:
                return visitor.visitStandalone();
            default:
                return visitor.visitUnknown(string);
        }
    }

    public static List<ServiceEnvironment> values() {
        return values;
    }

    public enum Value {
        SKYLAB,

        STANDALONE,

        UNKNOWN
    }

    public interface Visitor<T> {
        T visitSkylab();

        T visitStandalone();

        T visitUnknown(String unknownType);

        /**
         * Entry point of the staged builder; its return type exposes only visitSkylab, so handlers
         * must be supplied in declaration order before build becomes reachable.
         */
        static <T> SkylabStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<>();
        }
    }

    /**
     * One mutable object implements every stage interface and returns itself from each step; the
     * stage types only narrow which method the caller sees next.
     */
    private static final class VisitorBuilder<T> implements SkylabStageVisitorBuilder<T>, StandaloneStageVisitorBuilder<T>, UnknownStageVisitorBuilder<T>, Completed_StageVisitorBuilder<T> {
        private Supplier<T> skylabVisitor;

        private Supplier<T> standaloneVisitor;

        private Function<@Safe String, T> unknownVisitor;

        @Override
        public StandaloneStageVisitorBuilder<T> visitSkylab(@Nonnull Supplier<T> skylabVisitor) {
            Preconditions.checkNotNull(skylabVisitor, "skylabVisitor cannot be null");
            this.skylabVisitor = skylabVisitor;
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> visitStandalone(@Nonnull Supplier<T> standaloneVisitor) {
            Preconditions.checkNotNull(standaloneVisitor, "standaloneVisitor cannot be null");
            this.standaloneVisitor = standaloneVisitor;
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> visitUnknown(@Nonnull Function<@Safe String, T> unknownVisitor) {
            Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            this.unknownVisitor = (unknownType) -> unknownVisitor.apply(unknownType);
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // Default for callers that do not expect other variants: visiting an UNKNOWN instance
            // throws an illegal-argument exception carrying the unknown text as a safe argument.
            this.unknownVisitor = (unknownType) -> {
                throw new SafeIllegalArgumentException("Unknown variant of the 'ServiceEnvironment' union", new Arg[]{SafeArg.of("unknownType", unknownType)});
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Copies the handlers into locals so the returned Visitor keeps the ones set at build
            // time even if this builder's fields are later reassigned.
            Supplier<T> skylabVisitor = this.skylabVisitor;
            Supplier<T> standaloneVisitor = this.standaloneVisitor;
            Function<@Safe String, T> unknownVisitor = this.unknownVisitor;
            return new Visitor<T>() {
                @Override
                public T visitSkylab() {
                    return skylabVisitor.get();
                }

                @Override
                public T visitStandalone() {
                    return standaloneVisitor.get();
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    public interface SkylabStageVisitorBuilder<T> {
        StandaloneStageVisitorBuilder<T> visitSkylab(@Nonnull Supplier<T> skylabVisitor);
    }

    public interface StandaloneStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> visitStandalone(@Nonnull Supplier<T> standaloneVisitor);
    }

    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> visitUnknown(@Nonnull Function<@Safe String, T> unknownVisitor);

        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }
}
