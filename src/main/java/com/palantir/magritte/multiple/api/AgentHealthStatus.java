/*
 * Represents an agent's health as an open set of values. HEALTHY and ERROR are shared constants,
 * and any other string read by valueOf() becomes an UNKNOWN instance that keeps its upper-cased
 * text, so the value survives being read from and written back to JSON. Callers branch on a status
 * by switching on get() or by passing a Visitor to accept(), which hands unknown values to
 * visitUnknown along with their text. Visitors can be assembled from lambdas through a staged
 * builder. Its interface types force the healthy, error and unknown handlers to be given in that
 * order before build() can be called.
 */
package com.palantir.magritte.multiple.api;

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

/**
 * The overall health status of an agent: HEALTHY or ERROR. Unrecognized values are kept as UNKNOWN.
 */
@Safe
@Immutable
public final class AgentHealthStatus {
    public static final AgentHealthStatus HEALTHY = new AgentHealthStatus(Value.HEALTHY, "HEALTHY");
    public static final AgentHealthStatus ERROR = new AgentHealthStatus(Value.ERROR, "ERROR");

    private final Value value;
    private final String string;

    private AgentHealthStatus(Value value, String string) {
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
        // Known values compare by identity only, which works because valueOf() returns the shared
        // constants for them. UNKNOWN instances are equal when their upper-cased strings match, so
        // valueOf("busy") equals valueOf("BUSY").
        return this == other
                || (this.value == Value.UNKNOWN
                        && other instanceof AgentHealthStatus
                        && this.string.equals(((AgentHealthStatus) other).string));
    }

    @Override
    public int hashCode() {
        // Consistent with equals, because equal instances always hold the same string.
        return this.string.hashCode();
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static AgentHealthStatus valueOf(@Nonnull @Safe String value) {
        Preconditions.checkNotNull(value, "value cannot be null");
        // Locale.ROOT keeps upper-casing independent of the default locale. For example, "error"
        // returns the ERROR constant, while "pending" becomes a new UNKNOWN instance whose
        // toString() and JSON form are "PENDING".
        String upperCasedValue = value.toUpperCase(Locale.ROOT);
        switch (upperCasedValue) {
            case "HEALTHY":
                return HEALTHY;
            case "ERROR":
                return ERROR;
            default:
        }
        return new AgentHealthStatus(Value.UNKNOWN, upperCasedValue);
    }

    public <T> T accept(Visitor<T> visitor) {
        switch (this.value) {
            case HEALTHY:
                return visitor.visitHealthy();
            case ERROR:
                return visitor.visitError();
            // Covers UNKNOWN and passes along the upper-cased text that valueOf() kept.
            default:
                return visitor.visitUnknown(this.string);
        }
    }

    /**
     * Declared after HEALTHY and ERROR because static fields initialize in text order; if placed
     * earlier, the list would capture nulls. It holds only the two known values, never UNKNOWN
     * instances.
     */
    private static final List<AgentHealthStatus> values =
            Collections.unmodifiableList(Arrays.asList(new AgentHealthStatus[] {HEALTHY, ERROR}));

    public static List<AgentHealthStatus> values() {
        return values;
    }

    public enum Value {
        HEALTHY,
        ERROR,
        UNKNOWN
    }

    public interface Visitor<T> {
        T visitHealthy();

        T visitError();

        T visitUnknown(String unknownType);

        static <T> HealthyStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<>();
        }
    }

    /**
     * One object implements every stage and returns itself, so each stage interface only narrows
     * which method may be called next.
     */
    private static final class VisitorBuilder<T>
            implements HealthyStageVisitorBuilder<T>,
                    ErrorStageVisitorBuilder<T>,
                    UnknownStageVisitorBuilder<T>,
                    Completed_StageVisitorBuilder<T> {

        private Supplier<T> healthyVisitor;

        private Supplier<T> errorVisitor;

        private Function<@Safe String, T> unknownVisitor;

        @Override
        public ErrorStageVisitorBuilder<T> visitHealthy(@Nonnull Supplier<T> healthyVisitor) {
            Preconditions.checkNotNull(healthyVisitor, "healthyVisitor cannot be null");
            this.healthyVisitor = healthyVisitor;
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> visitError(@Nonnull Supplier<T> errorVisitor) {
            Preconditions.checkNotNull(errorVisitor, "errorVisitor cannot be null");
            this.errorVisitor = errorVisitor;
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
            // For example, a visitor built this way throws with unknownType PENDING when accept()
            // is called on valueOf("pending").
            this.unknownVisitor =
                    unknownType -> {
                        throw new SafeIllegalArgumentException(
                                "Unknown variant of the 'AgentHealthStatus' union",
                                SafeArg.of("unknownType", unknownType));
                    };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Copying into locals makes the returned visitor capture the handlers as they are at
            // build time, instead of reading the builder's fields on each visit.
            Supplier<T> healthyVisitor = this.healthyVisitor;
            Supplier<T> errorVisitor = this.errorVisitor;
            Function<@Safe String, T> unknownVisitor = this.unknownVisitor;
            return new Visitor<T>() {
                @Override
                public T visitHealthy() {
                    return healthyVisitor.get();
                }

                @Override
                public T visitError() {
                    return errorVisitor.get();
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    /**
     * Each stage exposes only the next step, so the compiler rejects build() until all three
     * handlers have been chosen.
     */
    public interface HealthyStageVisitorBuilder<T> {
        ErrorStageVisitorBuilder<T> visitHealthy(@Nonnull Supplier<T> healthyVisitor);
    }

    public interface ErrorStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> visitError(@Nonnull Supplier<T> errorVisitor);
    }

    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> visitUnknown(@Nonnull Function<@Safe String, T> unknownVisitor);

        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }
}
