/*
 * Models an open set of batch output kinds. TABULAR and FILES are shared constants. Any other
 * string read by valueOf becomes an UNKNOWN instance that keeps its upper-cased text, so it
 * survives a JSON read and write. Jackson reads values through valueOf and writes them through
 * toString. Callers branch on the kind either with get and the Value enum, or with accept and a
 * Visitor. A staged builder assembles the Visitor, requiring the tabular, files and unknown
 * handlers in that order before build can be called.
 */
package com.palantir.magritte.coordinator.api;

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
public final class BatchOutputType {
    /**
     * Serves as the JSON form: known values write as their names, and unknown ones as their stored
     * upper-cased text.
     */
    @JsonValue
    @Override
    public String toString() {
        return string;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Known kinds come only from the shared constants that valueOf returns, so identity
        // suffices for them; two UNKNOWN instances match when their strings match, e.g.
        // valueOf("csv") equals valueOf("CSV").
        return (this == other)
                || (value.equals(Value.UNKNOWN)
                        && (other instanceof BatchOutputType)
                        && string.equals(((BatchOutputType) other).string));
    }

    @Override
    public int hashCode() {
        // Consistent with equals, because any two equal instances share the same string.
        return string.hashCode();
    }

    private final Value value;

    private final String string;

    private BatchOutputType(Value value, String string) {
        this.value = value;
        this.string = string;
    }

    /**
     * Returns UNKNOWN for unrecognised input; the original text is then available only from
     * toString or the visitor's argument.
     */
    public Value get() {
        return value;
    }

    public static final BatchOutputType TABULAR =
            new BatchOutputType(Value.TABULAR, "TABULAR");

    public static final BatchOutputType FILES = new BatchOutputType(Value.FILES, "FILES");

    /**
     * Lists only the two known constants; UNKNOWN instances are never added.
     */
    private static final List<BatchOutputType> values = Collections.unmodifiableList(Arrays.asList(TABULAR, FILES));

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static BatchOutputType valueOf(@Nonnull @Safe String value) {
        Preconditions.checkNotNull(value, "value cannot be null");
        // Locale.ROOT makes upper-casing independent of the default locale, so "files" maps to
        // FILES on every system.
        String upperCasedValue = value.toUpperCase(Locale.ROOT);
        switch (upperCasedValue) {
            case "TABULAR":
            return TABULAR;
            case "FILES":
            return FILES;
        }
        // Creates a new instance on each call; for example, valueOf("other") yields UNKNOWN with
        // the string "OTHER".
        return new BatchOutputType(Value.UNKNOWN, upperCasedValue);
    }

    /**
     * Dispatches on value; UNKNOWN reaches the default branch and receives the stored string.
     */
    public <T> T accept(Visitor<T> visitor) {
        switch (value) {
            case TABULAR:
            return visitor.visitTabular();
            case FILES:
            return visitor.visitFiles();
            default:
            return visitor.visitUnknown(string);
        }
    }

    public static List<BatchOutputType> values() {
        return values;
    }

    public enum Value {
        TABULAR,

        FILES,

        UNKNOWN
    }

    public interface Visitor<T> {
        T visitTabular();

        T visitFiles();

        T visitUnknown(String unknownType);

        /**
         * Entry to the staged builder; each stage's return type exposes only the next step.
         */
        static <T> TabularStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<>();
        }
    }

    public interface TabularStageVisitorBuilder<T> {
        FilesStageVisitorBuilder<T> visitTabular(@Nonnull Supplier<T> tabularVisitor);
    }

    public interface FilesStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> visitFiles(@Nonnull Supplier<T> filesVisitor);
    }

    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> visitUnknown(
                @Nonnull Function<@Safe String, T> unknownVisitor);

        /**
         * Alternative to visitUnknown: the resulting visitor throws whenever it meets an unknown
         * value.
         */
        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }

    private static final class VisitorBuilder<T>
            implements TabularStageVisitorBuilder<T>,
                    FilesStageVisitorBuilder<T>,
                    UnknownStageVisitorBuilder<T>,
                    Completed_StageVisitorBuilder<T> {
        private Supplier<T> tabularVisitor;

        private Supplier<T> filesVisitor;

        private Function<@Safe String, T> unknownVisitor;

        private VisitorBuilder() {}

        @Override
        public FilesStageVisitorBuilder<T> visitTabular(@Nonnull Supplier<T> tabularVisitor) {
            Preconditions.checkNotNull(tabularVisitor, "tabularVisitor cannot be null");
            this.tabularVisitor = tabularVisitor;
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> visitFiles(@Nonnull Supplier<T> filesVisitor) {
            Preconditions.checkNotNull(filesVisitor, "filesVisitor cannot be null");
            this.filesVisitor = filesVisitor;
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> visitUnknown(@Nonnull Function<@Safe String, T> unknownVisitor) {
            Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            // The wrapper marks the argument @Safe before passing it to the caller's function.
            this.unknownVisitor = unknownType -> {
                @Safe String safeUnknownType = unknownType;
                return unknownVisitor.apply(safeUnknownType);
            };
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            this.unknownVisitor = unknownType -> {
                // Thrown only when accept meets an UNKNOWN value, carrying its string as
                // unknownType.
                throw new SafeIllegalArgumentException(
                        "Unknown variant of the 'BatchOutputType' union",
                        SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Copies the handlers into locals, so the returned Visitor keeps the ones set at this
            // moment even if the builder is changed later.
            Supplier<T> tabularVisitor = this.tabularVisitor;
            Supplier<T> filesVisitor = this.filesVisitor;
            Function<@Safe String, T> unknownVisitor = this.unknownVisitor;
            return new Visitor<T>() {
                @Override
                public T visitTabular() {
                    return tabularVisitor.get();
                }

                @Override
                public T visitFiles() {
                    return filesVisitor.get();
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }
}
