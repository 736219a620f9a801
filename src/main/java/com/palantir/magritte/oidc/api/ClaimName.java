/*
 * Models an open set of JWT claim names as a class rather than an enum: two known singletons, SCP
 * and SCOPE, plus an UNKNOWN variant that keeps the upper-cased text of any other name. valueOf
 * parses case-insensitively and is the Jackson entry point, and toString gives the serialized
 * form. accept dispatches on the variant to a Visitor. The staged VisitorBuilder makes callers
 * supply handlers in the order scp, scope, unknown before build becomes reachable.
 */
package com.palantir.magritte.oidc.api;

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

/** Full list of supported JWT claims. */
@Safe
@Immutable
public final class ClaimName {
    /** scp */
    public static final ClaimName SCP = new ClaimName(Value.SCP, "SCP");

    /** scope */
    public static final ClaimName SCOPE = new ClaimName(Value.SCOPE, "SCOPE");

    /**
     * Only the known constants are listed here; UNKNOWN instances are created on each parse and
     * never appear in values().
     */
    private static final List<ClaimName> values = Collections.unmodifiableList(Arrays.asList(SCP, SCOPE));

    /**
     * Code that switches on get() must handle UNKNOWN, which stands for any name outside the known
     * set.
     */
    public enum Value {
        SCP,
        SCOPE,
        UNKNOWN
    }

    private final Value value;
    private final String string;

    private ClaimName(Value value, String string) {
        this.value = value;
        this.string = string;
    }

    public Value get() {
        return this.value;
    }

    @Override
    @JsonValue
    public String toString() {
        return this.string;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Known constants are singletons, so identity is enough for them, and only UNKNOWN
        // instances compare by string. For example, two valueOf("aud") calls give distinct objects
        // that are equal because both hold "AUD".
        return this == other
                || (this.value == Value.UNKNOWN
                        && other instanceof ClaimName
                        && this.string.equals(((ClaimName) other).string));
    }

    @Override
    public int hashCode() {
        // Hashing the string keeps equal UNKNOWN instances in the same bucket, consistent with
        // equals.
        return this.string.hashCode();
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static ClaimName valueOf(@Nonnull @Safe String value) {
        Preconditions.checkNotNull(value, "value cannot be null");
        // Locale.ROOT makes the upper-casing independent of the default locale. "scope", "Scope"
        // and "SCOPE" all return the SCOPE constant, while "aud" becomes UNKNOWN with string
        // "AUD", so the original casing of an unknown name is lost when it is serialized again.
        @Safe String upperCasedValue = value.toUpperCase(Locale.ROOT);
        switch (upperCasedValue) {
            case "SCP":
                return SCP;
            case "SCOPE":
                return SCOPE;
            default:
                return new ClaimName(Value.UNKNOWN, upperCasedValue);
        }
    }

    public <T> T accept(Visitor<T> visitor) {
        // Any variant other than SCP or SCOPE reaches visitUnknown with the stored upper-cased
        // text.
        switch (this.value) {
            case SCP:
                return visitor.visitScp();
            case SCOPE:
                return visitor.visitScope();
            default:
                return visitor.visitUnknown(this.string);
        }
    }

    public static List<ClaimName> values() {
        return values;
    }

    public interface Visitor<T> {
        T visitScp();

        T visitScope();

        T visitUnknown(@Safe String unknownType);

        /**
         * The returned stage type exposes only visitScp, so each handler must be set in turn
         * before build can be called.
         */
        static <T> ScpStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<>();
        }
    }

    /**
     * A single mutable object implements every stage interface and returns itself, so only the
     * stage types enforce the ordering; a caller holding an earlier stage reference can still
     * overwrite a handler.
     */
    private static final class VisitorBuilder<T>
            implements ScpStageVisitorBuilder<T>,
                    ScopeStageVisitorBuilder<T>,
                    UnknownStageVisitorBuilder<T>,
                    Completed_StageVisitorBuilder<T> {
        private Supplier<T> scpVisitor;

        private Supplier<T> scopeVisitor;

        private Function<@Safe String, T> unknownVisitor;

        @Override
        public ScopeStageVisitorBuilder<T> visitScp(@Nonnull Supplier<T> scpVisitor) {
            Preconditions.checkNotNull(scpVisitor, "scpVisitor cannot be null");
            this.scpVisitor = scpVisitor;
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> visitScope(@Nonnull Supplier<T> scopeVisitor) {
            Preconditions.checkNotNull(scopeVisitor, "scopeVisitor cannot be null");
            this.scopeVisitor = scopeVisitor;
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
            // Choosing this instead of visitUnknown makes accept throw
            // SafeIllegalArgumentException for any UNKNOWN claim name, with the offending text
            // attached as a safe argument.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException(
                        "Unknown variant of the 'ClaimName' union",
                        SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Copying the fields into locals means the returned Visitor captures the handlers
            // present at build time, so later changes to the builder do not reach it.
            Supplier<T> scpVisitor = this.scpVisitor;
            Supplier<T> scopeVisitor = this.scopeVisitor;
            Function<@Safe String, T> unknownVisitor = this.unknownVisitor;
            return new Visitor<T>() {
                @Override
                public T visitScp() {
                    return scpVisitor.get();
                }

                @Override
                public T visitScope() {
                    return scopeVisitor.get();
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    public interface ScpStageVisitorBuilder<T> {
        ScopeStageVisitorBuilder<T> visitScp(@Nonnull Supplier<T> scpVisitor);
    }

    public interface ScopeStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> visitScope(@Nonnull Supplier<T> scopeVisitor);
    }

    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> visitUnknown(
                @Nonnull Function<@Safe String, T> unknownVisitor);

        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }
}
