/*
 * Models an open set of source capabilities: six known constants, each a singleton, plus an
 * UNKNOWN variant that keeps any other string it receives. Jackson reads a value through valueOf
 * and writes it through toString, so unrecognized names survive a round trip in upper case.
 * Callers branch on a value either with get() and the Value enum or with accept(Visitor). The
 * staged VisitorBuilder assembles a Visitor from lambdas. It demands one handler per known
 * constant in declaration order, then a choice for unknown names, and only then exposes build().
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
public final class SourceCapability {
    /**
     * Known constants are created once here and returned by valueOf, so identity alone tells them
     * apart in equals.
     */
    public static final SourceCapability EXPLORABLE =
            new SourceCapability(Value.EXPLORABLE, Value.EXPLORABLE.toString());

    public static final SourceCapability CAN_CHECK_CONNECTIVITY =
            new SourceCapability(Value.CAN_CHECK_CONNECTIVITY, Value.CAN_CHECK_CONNECTIVITY.toString());

    public static final SourceCapability TABULAR = new SourceCapability(Value.TABULAR, Value.TABULAR.toString());

    public static final SourceCapability FILE_BASED =
            new SourceCapability(Value.FILE_BASED, Value.FILE_BASED.toString());

    public static final SourceCapability CLOUD_EXPLORABLE =
            new SourceCapability(Value.CLOUD_EXPLORABLE, Value.CLOUD_EXPLORABLE.toString());

    public static final SourceCapability CLOUD_CAN_PREVIEW_SOURCE_ADAPTER =
            new SourceCapability(Value.CLOUD_CAN_PREVIEW_SOURCE_ADAPTER,
                    Value.CLOUD_CAN_PREVIEW_SOURCE_ADAPTER.toString());

    /**
     * Declared after the constants, so static initialization fills it with non-null entries; it
     * lists only the six known capabilities and never an UNKNOWN instance.
     */
    private static final List<SourceCapability> values = Collections.unmodifiableList(Arrays.asList(
        SourceCapability.EXPLORABLE,
        SourceCapability.CAN_CHECK_CONNECTIVITY,
        SourceCapability.TABULAR,
        SourceCapability.FILE_BASED,
        SourceCapability.CLOUD_EXPLORABLE,
        SourceCapability.CLOUD_CAN_PREVIEW_SOURCE_ADAPTER));

    private final Value value;

    /**
     * Wire form: the constant's name for known values, or the upper-cased input for unknown ones.
     */
    private final String string;

    private SourceCapability(Value value, String string) {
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
        // Known values are singletons and equal only themselves. Two UNKNOWN instances are equal
        // when their strings match, e.g. valueOf("foo") equals valueOf("Foo") because both hold
        // "FOO". An unknown string never matches a known name, since valueOf would have returned
        // that constant.
        return this == other || (value == Value.UNKNOWN && other instanceof SourceCapability
                && string.equals(((SourceCapability) other).string));
    }

    @Override
    public int hashCode() {
        // Hashes the string, so equal UNKNOWN instances, which share their string, also share a
        // hash.
        return string.hashCode();
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static SourceCapability valueOf(@Nonnull @Safe String value) {
        // A null input fails here with 'value cannot be null' instead of becoming an UNKNOWN
        // value.
        Preconditions.checkNotNull(value, "value cannot be null");
        // Locale.ROOT keeps the case mapping independent of the default locale, and matching is
        // case-insensitive, so "tabular" and "Tabular" both return TABULAR.
        String upperCasedValue = value.toUpperCase(Locale.ROOT);
        switch (upperCasedValue) {
            case "EXPLORABLE":
                    return EXPLORABLE;
            case "CAN_CHECK_CONNECTIVITY":
                    return CAN_CHECK_CONNECTIVITY;
            case "TABULAR":
                    return TABULAR;
            case "FILE_BASED":
                    return FILE_BASED;
            case "CLOUD_EXPLORABLE":
                    return CLOUD_EXPLORABLE;
            case "CLOUD_CAN_PREVIEW_SOURCE_ADAPTER":
                    return CLOUD_CAN_PREVIEW_SOURCE_ADAPTER;
            default:
                    // Builds a new instance on each call for unrecognized input, e.g. "cloud_x"
                    // yields UNKNOWN with string "CLOUD_X"; the input is kept rather than
                    // rejected, so it deserializes and re-serializes in upper case.
                    return new SourceCapability(Value.UNKNOWN, upperCasedValue);
        }
    }

    public <T> T accept(Visitor<T> visitor) {
        // Dispatches on the Value tag; UNKNOWN falls to the default branch, which passes the
        // stored string to visitUnknown.
        switch (value) {
            case EXPLORABLE:
                    return visitor.visitExplorable();
            case CAN_CHECK_CONNECTIVITY:
                    return visitor.visitCanCheckConnectivity();
            case TABULAR:
                    return visitor.visitTabular();
            case FILE_BASED:
                    return visitor.visitFileBased();
            case CLOUD_EXPLORABLE:
                    return visitor.visitCloudExplorable();
            case CLOUD_CAN_PREVIEW_SOURCE_ADAPTER:
                    return visitor.visitCloudCanPreviewSourceAdapter();
            default:
                    return visitor.visitUnknown(string);
        }
    }

    /**
     * Returns the shared read-only list of known constants; unknown values created by valueOf are
     * never added to it.
     */
    public static List<SourceCapability> values() {
        return values;
    }

    public enum Value {
        EXPLORABLE,
        CAN_CHECK_CONNECTIVITY,
        TABULAR,
        FILE_BASED,
        CLOUD_EXPLORABLE,
        CLOUD_CAN_PREVIEW_SOURCE_ADAPTER,
        UNKNOWN
    }

    public interface Visitor<T> {
        T visitExplorable();

        T visitCanCheckConnectivity();

        T visitTabular();

        T visitFileBased();

        T visitCloudExplorable();

        T visitCloudCanPreviewSourceAdapter();

        T visitUnknown(String unknownType);

        /**
         * Entry to the staged builder. The first stage exposes only visitExplorable, and each
         * stage's return type exposes just the next method, so the compiler rejects a chain that
         * skips or reorders a handler.
         */
        static <T> ExplorableStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<>();
        }
    }

    /**
     * A single mutable object implements every stage and returns itself from each step, so the
     * stage interfaces only limit which method is visible next.
     */
    private static final class VisitorBuilder<T>
            implements ExplorableStageVisitorBuilder<T>, CanCheckConnectivityStageVisitorBuilder<T>,
            TabularStageVisitorBuilder<T>, FileBasedStageVisitorBuilder<T>,
            CloudExplorableStageVisitorBuilder<T>, CloudCanPreviewSourceAdapterStageVisitorBuilder<T>,
            UnknownStageVisitorBuilder<T>, Completed_StageVisitorBuilder<T> {
        private Supplier<T> explorableVisitor;

        private Supplier<T> canCheckConnectivityVisitor;

        private Supplier<T> tabularVisitor;

        private Supplier<T> fileBasedVisitor;

        private Supplier<T> cloudExplorableVisitor;

        private Supplier<T> cloudCanPreviewSourceAdapterVisitor;

        private Function<@Safe String, T> unknownVisitor;

        @Override
        public CanCheckConnectivityStageVisitorBuilder<T> visitExplorable(
                @Nonnull Supplier<T> explorableVisitor) {
            Preconditions.checkNotNull(explorableVisitor, "explorableVisitor cannot be null");
            this.explorableVisitor = explorableVisitor;
            return this;
        }

        @Override
        public TabularStageVisitorBuilder<T> visitCanCheckConnectivity(
                @Nonnull Supplier<T> canCheckConnectivityVisitor) {
            Preconditions.checkNotNull(canCheckConnectivityVisitor, "canCheckConnectivityVisitor cannot be null");
            this.canCheckConnectivityVisitor = canCheckConnectivityVisitor;
            return this;
        }

        @Override
        public FileBasedStageVisitorBuilder<T> visitTabular(@Nonnull Supplier<T> tabularVisitor) {
            Preconditions.checkNotNull(tabularVisitor, "tabularVisitor cannot be null");
            this.tabularVisitor = tabularVisitor;
            return this;
        }

        @Override
        public CloudExplorableStageVisitorBuilder<T> visitFileBased(
                @Nonnull Supplier<T> fileBasedVisitor) {
            Preconditions.checkNotNull(fileBasedVisitor, "fileBasedVisitor cannot be null");
            this.fileBasedVisitor = fileBasedVisitor;
            return this;
        }

        @Override
        public CloudCanPreviewSourceAdapterStageVisitorBuilder<T> visitCloudExplorable(
                @Nonnull Supplier<T> cloudExplorableVisitor) {
            Preconditions.checkNotNull(cloudExplorableVisitor, "cloudExplorableVisitor cannot be null");
            this.cloudExplorableVisitor = cloudExplorableVisitor;
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> visitCloudCanPreviewSourceAdapter(
                @Nonnull Supplier<T> cloudCanPreviewSourceAdapterVisitor) {
            Preconditions.checkNotNull(cloudCanPreviewSourceAdapterVisitor,
                    "cloudCanPreviewSourceAdapterVisitor cannot be null");
            this.cloudCanPreviewSourceAdapterVisitor = cloudCanPreviewSourceAdapterVisitor;
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> visitUnknown(
                @Nonnull Function<@Safe String, T> unknownVisitor) {
            // The null check makes a missing handler fail while the visitor is being built instead
            // of on its first unknown value.
            Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            this.unknownVisitor = unknownType -> unknownVisitor.apply(unknownType);
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // Alternative to visitUnknown: the installed handler throws
            // SafeIllegalArgumentException carrying the unknown name, so accept on an UNKNOWN
            // value fails instead of returning.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException("Unknown variant of the 'SourceCapability' union",
                        SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Copies the handlers into locals that the returned Visitor captures, so it keeps
            // using the handlers held at build time even if this builder's fields change later.
            Supplier<T> explorableVisitor = this.explorableVisitor;
            Supplier<T> canCheckConnectivityVisitor = this.canCheckConnectivityVisitor;
            Supplier<T> tabularVisitor = this.tabularVisitor;
            Supplier<T> fileBasedVisitor = this.fileBasedVisitor;
            Supplier<T> cloudExplorableVisitor = this.cloudExplorableVisitor;
            Supplier<T> cloudCanPreviewSourceAdapterVisitor = this.cloudCanPreviewSourceAdapterVisitor;
            Function<@Safe String, T> unknownVisitor = this.unknownVisitor;
            // Each method simply delegates to its stored handler; accept picks which one runs.
            return new Visitor<T>() {
                @Override
                public T visitExplorable() {
                    return explorableVisitor.get();
                }

                @Override
                public T visitCanCheckConnectivity() {
                    return canCheckConnectivityVisitor.get();
                }

                @Override
                public T visitTabular() {
                    return tabularVisitor.get();
                }

                @Override
                public T visitFileBased() {
                    return fileBasedVisitor.get();
                }

                @Override
                public T visitCloudExplorable() {
                    return cloudExplorableVisitor.get();
                }

                @Override
                public T visitCloudCanPreviewSourceAdapter() {
                    return cloudCanPreviewSourceAdapterVisitor.get();
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    /**
     * Each stage interface declares one next step; UnknownStageVisitorBuilder alone offers two,
     * visitUnknown or throwOnUnknown, and Completed_StageVisitorBuilder offers only build().
     */
    public interface ExplorableStageVisitorBuilder<T> {
        CanCheckConnectivityStageVisitorBuilder<T> visitExplorable(
                @Nonnull Supplier<T> explorableVisitor);
    }

    public interface CanCheckConnectivityStageVisitorBuilder<T> {
        TabularStageVisitorBuilder<T> visitCanCheckConnectivity(
                @Nonnull Supplier<T> canCheckConnectivityVisitor);
    }

    public interface TabularStageVisitorBuilder<T> {
        FileBasedStageVisitorBuilder<T> visitTabular(@Nonnull Supplier<T> tabularVisitor);
    }

    public interface FileBasedStageVisitorBuilder<T> {
        CloudExplorableStageVisitorBuilder<T> visitFileBased(
                @Nonnull Supplier<T> fileBasedVisitor);
    }

    public interface CloudExplorableStageVisitorBuilder<T> {
        CloudCanPreviewSourceAdapterStageVisitorBuilder<T> visitCloudExplorable(
                @Nonnull Supplier<T> cloudExplorableVisitor);
    }

    public interface CloudCanPreviewSourceAdapterStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> visitCloudCanPreviewSourceAdapter(
                @Nonnull Supplier<T> cloudCanPreviewSourceAdapterVisitor);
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
