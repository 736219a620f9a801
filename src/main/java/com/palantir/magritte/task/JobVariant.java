/*
 * Models a job variant as an open set: two shared constants cover the known values, and instances
 * are created on demand for any other string, so a value this code does not know still
 * deserializes and serializes back. Jackson reads through valueOf and writes through toString.
 * Callers branch on the variant either with get() and the Value enum, or with accept and a
 * Visitor. A Visitor can be assembled step by step through the staged builder returned by
 * Visitor.builder().
 */
package com.palantir.magritte.task;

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
public final class JobVariant {

    public static final JobVariant BATCH = new JobVariant(Value.BATCH, "BATCH");

    public static final JobVariant LONG_RUNNING = new JobVariant(Value.LONG_RUNNING, "LONG_RUNNING");

    /**
     * Holds only the two known constants; instances created for unknown text never appear in this
     * list.
     */
    private static final List<JobVariant> values =
            Collections.unmodifiableList(Arrays.asList(BATCH, LONG_RUNNING));

    private final Value value;

    /**
     * The wire text. For unknown variants it is the upper-cased input, so "custom" is written back
     * out as "CUSTOM".
     */
    private final String string;

    private JobVariant(Value value, String string) {
        this.value = value;
        this.string = string;
    }


    /**
     * Returns the variant value.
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
        // Known constants are singletons and match only themselves, by identity. Two unknown
        // instances match when their upper-cased text is equal, so valueOf("foo") equals
        // valueOf("FOO").
        return this == other || (value == Value.UNKNOWN
                && other instanceof JobVariant
                && string.equals(((JobVariant) other).string));
    }

    @Override
    public int hashCode() {
        // Hashing on the text keeps hashCode consistent with equals for unknown instances, whose
        // texts are equal whenever the instances are.
        return string.hashCode();
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static JobVariant valueOf(@Nonnull @Safe String value) {
        Preconditions.checkNotNull(value, "value cannot be null");
        // Locale.ROOT makes the upper-casing independent of the default locale, so "batch" maps to
        // BATCH on every machine.
        String upperCasedValue = value.toUpperCase(Locale.ROOT);
        switch (upperCasedValue) {
            case "BATCH":
                return BATCH;

            case "LONG_RUNNING":
                return LONG_RUNNING;

            default:
                // Any other text yields a fresh UNKNOWN instance on each call rather than a cached
                // one, so callers must compare with equals, not ==.
                return new JobVariant(Value.UNKNOWN, upperCasedValue);
        }
    }

    public <T> T accept(Visitor<T> visitor) {
        // UNKNOWN falls through to the default branch, which passes the stored upper-cased text to
        // visitUnknown.
        switch (value) {
            case BATCH:
                return visitor.visitBatch();

            case LONG_RUNNING:
                return visitor.visitLongRunning();

            default:
                return visitor.visitUnknown(string);
        }
    }

    public static List<JobVariant> values() {
        return values;
    }

    public enum Value {
        BATCH,

        LONG_RUNNING,

        UNKNOWN
    }
    
    public interface Visitor<T> {
        T visitBatch();
    
        T visitLongRunning();
    
        T visitUnknown(String unknownType);
    
        static <T> BatchStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<>();
        }
    }

    /**
     * One mutable object serves every stage. Each stage interface it returns exposes only the next
     * step: visitBatch, then visitLongRunning, then visitUnknown or throwOnUnknown, then build. So
     * build can only be reached once all three handlers are set.
     */
    private static final class VisitorBuilder<T> implements BatchStageVisitorBuilder<T>, LongRunningStageVisitorBuilder<T>,
            UnknownStageVisitorBuilder<T>, Completed_StageVisitorBuilder<T> {
    
        private Supplier<T> batchVisitor;
    
        private Supplier<T> longRunningVisitor;
    
        private Function<@Safe String, T> unknownVisitor;
    
        @Override
        public LongRunningStageVisitorBuilder<T> visitBatch(@Nonnull Supplier<T> batchVisitor) {
            Preconditions.checkNotNull(batchVisitor, "batchVisitor cannot be null");
            this.batchVisitor = batchVisitor;
            return this;
        }
    
        @Override
        public UnknownStageVisitorBuilder<T> visitLongRunning(@Nonnull Supplier<T> longRunningVisitor) {
            Preconditions.checkNotNull(longRunningVisitor, "longRunningVisitor cannot be null");
            this.longRunningVisitor = longRunningVisitor;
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
            // Used in place of a handler, this makes the built visitor throw
            // SafeIllegalArgumentException, carrying the unknown text, whenever accept meets an
            // UNKNOWN variant.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException(
                        "Unknown variant of the 'JobVariant' union",
                        SafeArg.of("unknownType", unknownType));
            };
            return this;
        }
    
        @Override
        public Visitor<T> build() {
            // Copying the fields into locals means the returned visitor keeps the handlers present
            // at this moment, unaffected by later assignments to the builder's fields.
            Supplier<T> batchVisitor = this.batchVisitor;
            Supplier<T> longRunningVisitor = this.longRunningVisitor;
            Function<@Safe String, T> unknownVisitor = this.unknownVisitor;
            return new Visitor<T>() {
                @Override
                public T visitBatch() {
                    return batchVisitor.get();
                }
            
                @Override
                public T visitLongRunning() {
                    return longRunningVisitor.get();
                }
            
                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    public interface BatchStageVisitorBuilder<T> {
        LongRunningStageVisitorBuilder<T> visitBatch(@Nonnull Supplier<T> batchVisitor);
    }

    public interface LongRunningStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> visitLongRunning(@Nonnull Supplier<T> longRunningVisitor);
    }

    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> visitUnknown(@Nonnull Function<@Safe String, T> unknownVisitor);

        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }

}
