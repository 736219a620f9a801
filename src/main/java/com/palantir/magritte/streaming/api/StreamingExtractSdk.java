/*
 * Models an open set of values as a class: NEW and LEGACY are shared constants, and any other
 * string becomes an UNKNOWN instance that keeps its upper-cased text. toString is the JSON form
 * and valueOf is the JSON creator, so unrecognized values survive a read and write unchanged apart
 * from case. accept dispatches on the Value tag to a Visitor. The staged builder makes callers
 * supply handlers in a fixed order: new, then legacy, then unknown or throw. Only after that can
 * they call build.
 */
package com.palantir.magritte.streaming.api;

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
public final class StreamingExtractSdk {
    public static final StreamingExtractSdk NEW = new StreamingExtractSdk(Value.NEW, "NEW");

    public static final StreamingExtractSdk LEGACY = new StreamingExtractSdk(Value.LEGACY, "LEGACY");

    /**
     * Lists only the known constants, never UNKNOWN instances, and the list cannot be modified by
     * callers.
     */
    private static final List<StreamingExtractSdk> values =
            Collections.unmodifiableList(Arrays.asList(NEW, LEGACY));

    private final Value value;

    private final String string;

    private StreamingExtractSdk(Value value, String string) {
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

    @Override
    public boolean equals(@Nullable Object other) {
        // Known constants compare by identity, since valueOf always returns the shared instance
        // for them. Two UNKNOWN values are equal when their stored strings match: for example,
        // valueOf("beta") and valueOf("BETA") both store "BETA" and are equal.
        return this == other
                || (this.value == Value.UNKNOWN
                        && other instanceof StreamingExtractSdk
                        && this.string.equals(((StreamingExtractSdk) other).string));
    }

    @Override
    public int hashCode() {
        // Hashing the stored string stays consistent with equals, because equal UNKNOWN instances
        // hold equal strings.
        return string.hashCode();
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static StreamingExtractSdk valueOf(@Nonnull @Safe String value) {
        Preconditions.checkNotNull(value, "value cannot be null");
        // Locale.ROOT keeps the upper-casing independent of the default locale. For example,
        // "legacy" becomes "LEGACY" and maps to the LEGACY constant.
        String upperCasedValue = value.toUpperCase(Locale.ROOT);
        switch (upperCasedValue) {
            case "NEW":
                return NEW;
            case "LEGACY":
                return LEGACY;
            default:
                // A fresh instance is created on each call, which is why equals compares strings
                // for UNKNOWN. toString later returns the upper-cased text, not the caller's
                // original casing.
                return new StreamingExtractSdk(Value.UNKNOWN, upperCasedValue);
        }
    }

    public <T> T accept(Visitor<T> visitor) {
        // Both UNKNOWN and default go to visitUnknown with the stored string, so every instance
        // reaches exactly one handler.
        switch (this.value) {
            case NEW:
                return visitor.visitNew();
            case LEGACY:
                return visitor.visitLegacy();
            case UNKNOWN:
            default:
                return visitor.visitUnknown(string);
        }
    }

    public static List<StreamingExtractSdk> values() {
        return values;
    }

    public interface Visitor<T> {
        T visitNew();

        T visitLegacy();

        T visitUnknown(String unknownType);

        static <T> NewStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<>();
        }
    }

    public enum Value {
        NEW,
        LEGACY,
        UNKNOWN
    }

    /**
     * A single object implements every stage interface. Each setter returns this, typed as the
     * next stage, so the compiler enforces the call order.
     */
    private static final class VisitorBuilder<T>
            implements NewStageVisitorBuilder<T>,
                    LegacyStageVisitorBuilder<T>,
                    UnknownStageVisitorBuilder<T>,
                    Completed_StageVisitorBuilder<T> {
        private Supplier<T> newVisitor;

        private Supplier<T> legacyVisitor;

        private Function<@Safe String, T> unknownVisitor;

        @Override
        public LegacyStageVisitorBuilder<T> visitNew(@Nonnull Supplier<T> newVisitor) {
            Preconditions.checkNotNull(newVisitor, "newVisitor cannot be null");
            this.newVisitor = newVisitor;
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> visitLegacy(@Nonnull Supplier<T> legacyVisitor) {
            Preconditions.checkNotNull(legacyVisitor, "legacyVisitor cannot be null");
            this.legacyVisitor = legacyVisitor;
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> visitUnknown(@Nonnull Function<@Safe String, T> unknownVisitor) {
            Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            this.unknownVisitor = unknownVisitor;
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // Installs a handler that throws SafeIllegalArgumentException, carrying the
            // unrecognized text as the unknownType arg.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException(
                        "Unknown variant of the 'StreamingExtractSdk' union", SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Copying the fields into locals means the returned Visitor keeps the handlers present
            // at build time; setting a handler again on this builder does not change a Visitor
            // that was already built.
            Supplier<T> newVisitor = this.newVisitor;
            Supplier<T> legacyVisitor = this.legacyVisitor;
            Function<@Safe String, T> unknownVisitor = this.unknownVisitor;
            return new Visitor<T>() {
                @Override
                public T visitNew() {
                    return newVisitor.get();
                }

                @Override
                public T visitLegacy() {
                    return legacyVisitor.get();
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    /**
     * The stage interfaces narrow what can be called next: NewStage allows only visitNew, and
     * Completed allows only build.
     */
    public interface NewStageVisitorBuilder<T> {
        LegacyStageVisitorBuilder<T> visitNew(@Nonnull Supplier<T> newVisitor);
    }

    public interface LegacyStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> visitLegacy(@Nonnull Supplier<T> legacyVisitor);
    }

    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> visitUnknown(@Nonnull Function<@Safe String, T> unknownVisitor);

        /**
         * Throws {@link SafeIllegalArgumentException} when encountering an unknown variant.
         */
        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }
}
