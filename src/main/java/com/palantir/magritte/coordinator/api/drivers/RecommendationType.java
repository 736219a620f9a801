/*
 * Open enumeration of recommendation types: two shared constants, MANDATORY and RECOMMENDED, plus
 * an UNKNOWN case that keeps any other string, so unlisted values still parse and serialize.
 * valueOf is the JSON entry point and toString the JSON output. Callers branch on a value either
 * through get() and the Value enum or through accept(Visitor). Visitor.builder() assembles a
 * Visitor from functions in a fixed order of stages: mandatory, recommended, unknown, then build.
 */
package com.palantir.magritte.coordinator.api.drivers;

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
public final class RecommendationType {
    public static final RecommendationType MANDATORY = new RecommendationType(Value.MANDATORY, "MANDATORY");

    public static final RecommendationType RECOMMENDED = new RecommendationType(Value.RECOMMENDED, "RECOMMENDED");

    /**
     * Holds only the two known constants; UNKNOWN instances never appear here.
     */
    private static final List<RecommendationType> values =
            Collections.unmodifiableList(Arrays.asList(MANDATORY, RECOMMENDED));

    private final Value value;

    private final String string;

    private RecommendationType(Value value, String string) {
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
        // Known constants compare by identity, which works because valueOf always returns the
        // shared instance for their names; unknown values compare by their upper-cased string.
        return this == other
                || (value == Value.UNKNOWN
                        && other instanceof RecommendationType
                        && string.equals(((RecommendationType) other).string));
    }

    @Override
    public int hashCode() {
        // Hashes the string, consistent with equals, so two unknown instances with the same string
        // get the same hash.
        return string.hashCode();
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static RecommendationType valueOf(@Nonnull @Safe String value) {
        Preconditions.checkNotNull(value, "value cannot be null");
        // Matching is case-insensitive under Locale.ROOT, so the result does not depend on the
        // default locale: "recommended" returns the RECOMMENDED constant, while "optional" yields
        // a new UNKNOWN instance whose string is "OPTIONAL".
        String upperCasedValue = value.toUpperCase(Locale.ROOT);
        switch (upperCasedValue) {
            case "MANDATORY":
                return MANDATORY;
            case "RECOMMENDED":
                return RECOMMENDED;
            default:
                // A new object on each call, which is why equals compares unknown values by string
                // rather than by identity.
                return new RecommendationType(Value.UNKNOWN, upperCasedValue);
        }
    }

    public <T> T accept(Visitor<T> visitor) {
        // UNKNOWN and default both pass the stored string, so the visitor receives the upper-cased
        // text.
        switch (value) {
            case MANDATORY:
                return visitor.visitMandatory();
            case RECOMMENDED:
                return visitor.visitRecommended();
            case UNKNOWN:
            default:
                return visitor.visitUnknown(string);
        }
    }

    public static List<RecommendationType> values() {
        return values;
    }

    public enum Value {
        MANDATORY,
        RECOMMENDED,
        UNKNOWN
    }

    public interface Visitor<T> {
        T visitMandatory();

        T visitRecommended();

        T visitUnknown(String unknownType);

        static <T> MandatoryStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<>();
        }
    }

    /**
     * One mutable object implements every stage; each stage method returns this typed as the next
     * stage's interface, so the compiler enforces the order mandatory, recommended, unknown,
     * build.
     */
    private static final class VisitorBuilder<T>
            implements MandatoryStageVisitorBuilder<T>,
                    RecommendedStageVisitorBuilder<T>,
                    UnknownStageVisitorBuilder<T>,
                    Completed_StageVisitorBuilder<T> {
        private Supplier<T> mandatoryVisitor;

        private Supplier<T> recommendedVisitor;

        private Function<@Safe String, T> unknownVisitor;

        @Override
        public RecommendedStageVisitorBuilder<T> visitMandatory(@Nonnull Supplier<T> mandatoryVisitor) {
            Preconditions.checkNotNull(mandatoryVisitor, "mandatoryVisitor cannot be null");
            this.mandatoryVisitor = mandatoryVisitor;
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> visitRecommended(@Nonnull Supplier<T> recommendedVisitor) {
            Preconditions.checkNotNull(recommendedVisitor, "recommendedVisitor cannot be null");
            this.recommendedVisitor = recommendedVisitor;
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
            // Makes the built Visitor throw SafeIllegalArgumentException carrying the unknown
            // string whenever accept meets an UNKNOWN value.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException(
                        "Unknown variant of the 'RecommendationType' union",
                        SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Copied into locals so the returned Visitor holds the functions as they are at build
            // time and no longer reads this builder's fields.
            Supplier<T> mandatoryVisitor = this.mandatoryVisitor;
            Supplier<T> recommendedVisitor = this.recommendedVisitor;
            Function<@Safe String, T> unknownVisitor = this.unknownVisitor;
            return new Visitor<T>() {
                @Override
                public T visitMandatory() {
                    return mandatoryVisitor.get();
                }

                @Override
                public T visitRecommended() {
                    return recommendedVisitor.get();
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    public interface MandatoryStageVisitorBuilder<T> {
        RecommendedStageVisitorBuilder<T> visitMandatory(@Nonnull Supplier<T> mandatoryVisitor);
    }

    public interface RecommendedStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> visitRecommended(@Nonnull Supplier<T> recommendedVisitor);
    }

    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> visitUnknown(@Nonnull Function<@Safe String, T> unknownVisitor);

        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }
}
