package com.palantir.magritte.api;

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
 * The location in a request where the API key is added.
 */
@Safe
@Immutable
public final class AddToLocation {

    /**
     * Known constants are shared singletons; valueOf returns these exact instances, which lets
     * equals use identity for them.
     */
    public static final AddToLocation HEADER
            = new AddToLocation(Value.HEADER, "HEADER");

    public static final AddToLocation QUERY_PARAMS
            = new AddToLocation(Value.QUERY_PARAMS, "QUERY_PARAMS");

    /**
     * Holds only the known constants. UNKNOWN instances are never listed here, and the list cannot
     * be modified.
     */
    private static final List<AddToLocation> values = Collections.unmodifiableList(Arrays.asList(
            HEADER,
            QUERY_PARAMS));

    private final Value value;

    private final String string;

    /**
     * Private so that instances come only from the constants and valueOf; the Value and string
     * passed in must agree for known variants.
     */
    private AddToLocation(Value value, String string) {
        this.value = value;
        this.string = string;
    }

    public Value get() {
        return value;
    }

    @JsonValue
    @Override
    public String toString() {
        // Serialized through @JsonValue, so this string is the wire form. For UNKNOWN it is the
        // upper-cased input, not the original casing.
        return this.string;
    }

    /**
     * Returns {@code true} if this {@code AddToLocation} object is equal to the other. Two AddToLocation are equal if they belong to the same variant of the union.
     */
    @Override
    public boolean equals(@Nullable Object other) {
        /*
         * Simplify the equals logic for non-unknown cases since all enum values are singletons
         * and therefore equality can be based on instance rather than value.
         */
        return (this == other)
                || (value == Value.UNKNOWN && other instanceof AddToLocation && string.equals(((AddToLocation) other).string));
    }

    /**
     * Returns the hash code of the string value.
     */
    @Override
    public int hashCode() {
        /*
         * Since the AddToLocation's hashCode must follow the general hashCode contract, we have to either
         * compute the hash code based on its value, or instance (easier just to compute based on the associated value)
         */
        return string.hashCode();
    }

    /**
     * Returns an instance of {@code AddToLocation} that has the specified {@code value}. Regardless of the given {@code value} casing, the resulting enumeration value of this method will always be uppercase.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static AddToLocation valueOf(@Nonnull @Safe String value) {
        // A null value fails here with a logsafe exception rather than as an NPE inside
        // toUpperCase.
        Preconditions.checkNotNull(value, "value cannot be null");
        // Locale.ROOT keeps the case mapping independent of the default locale, so "header" always
        // matches "HEADER" regardless of the JVM's language settings.
        String upperCasedValue = value.toUpperCase(Locale.ROOT);
        switch (upperCasedValue) {
            case "HEADER":
                return HEADER;
            case "QUERY_PARAMS":
                return QUERY_PARAMS;
            default:
                // Any other string becomes a new UNKNOWN instance carrying the upper-cased text,
                // so a value sent by a newer peer survives a round trip instead of failing to
                // parse. Each call allocates a fresh instance, which is why equals compares the
                // string for UNKNOWN.
                return new AddToLocation(Value.UNKNOWN, upperCasedValue);
        }
    }

    /**
     * Visits an instance of {@code AddToLocation}, applying the consumer corresponding to the runtime instance type of the given {@code AddToLocation}. Unknown returned types will propagate the value provided to the consumer.
     */
    public <T> T accept(Visitor<T> visitor) {
        // The switch covers every Value constant, so the throw below is reached only if a constant
        // is added to Value without a matching case here.
        switch (value) {
            case HEADER:
                return visitor.visitHeader();
            case QUERY_PARAMS:
                return visitor.visitQueryParams();
            case UNKNOWN:
                // The visitor receives the stored upper-cased string, not the caller's original
                // input.
                return visitor.visitUnknown(string);
        }
        throw new IllegalStateException("Unrecognized type: " + value);
    }

    /**
     * Returns an immutable list of known AddToLocation values.
     */
    public static List<AddToLocation> values() {
        return values;
    }

    /**
     * UNKNOWN marks any string that valueOf did not recognise. Switch on this value rather than on
     * toString to branch on the variant.
     */
    public enum Value {
        HEADER, QUERY_PARAMS, UNKNOWN
    }

    /**
     * A visitor interface for instances of {@code AddToLocation} that allows for returning a value upon visiting. Unknown values encountered by the visitor will either be {@link UnknownStageVisitorBuilder#throwOnUnknown() thrown on}, or {@link UnknownStageVisitorBuilder#visitUnknown(Function) delegated} to the provided function.
     */
    public interface Visitor<T> {
        /**
         * The API key is added to the header.
         */
        T visitHeader();

        /**
         * The API key is added as a query parameter.
         */
        T visitQueryParams();

        T visitUnknown(String unknownType);

        /**
         * Initializes a builder that creates a {@code Visitor} before proceeding to the next stage of building.
         *
         * @param <T> The return type of the visitor
         * @return The instance of {@code HeaderStageVisitorBuilder<T>} to proceed with building
         */
        static <T> HeaderStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<>();
        }
    }

    /**
     * One mutable object implements every stage interface. Each stage method returns this typed as
     * the next stage, so callers must supply header, then query params, then unknown handling
     * before build is reachable.
     */
    private static final class VisitorBuilder<T> implements
            HeaderStageVisitorBuilder<T>,
            QueryParamsStageVisitorBuilder<T>,
            UnknownStageVisitorBuilder<T>,
            Completed_StageVisitorBuilder<T> {
        private Supplier<T> headerVisitor;
        private Supplier<T> queryParamsVisitor;
        private Function<@Safe String, T> unknownVisitor;

        @Override
        public QueryParamsStageVisitorBuilder<T> visitHeader(@Nonnull Supplier<T> headerVisitor) {
            Preconditions.checkNotNull(headerVisitor, "headerVisitor cannot be null");
            this.headerVisitor = headerVisitor;
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> visitQueryParams(@Nonnull Supplier<T> queryParamsVisitor) {
            Preconditions.checkNotNull(queryParamsVisitor, "queryParamsVisitor cannot be null");
            this.queryParamsVisitor = queryParamsVisitor;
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
            // The lambda throws when the visitor is invoked on an unknown value, not at build
            // time, so a visitor built this way is always constructible.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException(
                        "Unknown variant of the 'AddToLocation' union",
                        SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // The suppliers are copied into locals so that the built Visitor captures them; later
            // calls on this builder do not change visitors that were already built.
            Supplier<T> headerVisitor = this.headerVisitor;
            Supplier<T> queryParamsVisitor = this.queryParamsVisitor;
            Function<@Safe String, T> unknownVisitor = this.unknownVisitor;
            return new Visitor<T>() {
                @Override
                public T visitHeader() {
                    return headerVisitor.get();
                }

                @Override
                public T visitQueryParams() {
                    return queryParamsVisitor.get();
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    /**
     * First stage of the visitor builder; the stage order is fixed by these return types.
     */
    public interface HeaderStageVisitorBuilder<T> {
        /**
         * The API key is added to the header.
         *
         * @param headerVisitor The supplier to be invoked for values corresponding to HEADER
         * @return The instance of {@code QueryParamsStageVisitorBuilder<T>} to proceed with building
         */
        QueryParamsStageVisitorBuilder<T> visitHeader(@Nonnull Supplier<T> headerVisitor);
    }

    public interface QueryParamsStageVisitorBuilder<T> {
        /**
         * The API key is added as a query parameter.
         *
         * @param queryParamsVisitor The supplier to be invoked for values corresponding to QUERY_PARAMS
         * @return The instance of {@code UnknownStageVisitorBuilder<T>} to proceed with building
         */
        UnknownStageVisitorBuilder<T> visitQueryParams(@Nonnull Supplier<T> queryParamsVisitor);
    }

    /**
     * Every visitor must choose how unknown values are handled, either with a function or with
     * throwOnUnknown, before build becomes available.
     */
    public interface UnknownStageVisitorBuilder<T> {
        /**
         * Add a function to be applied for unknown values. Previously registered visitors will remain intact and visitor functions must complete building before the visitor can be constructed.
         *
         * @param unknownVisitor The function to be applied to unknown values
         * @return The instance of {@code Completed_StageVisitorBuilder<T>} to complete building
         */
        Completed_StageVisitorBuilder<T> visitUnknown(@Nonnull Function<@Safe String, T> unknownVisitor);

        /**
         * Add a function to throw an {@link com.palantir.logsafe.exceptions.SafeIllegalArgumentException SafeIllegalArgumentException} when unknown values are encountered. Visitor with the added throw function will be ready to be constructed.
         *
         * @return The instance of {@code Completed_StageVisitorBuilder<T>} to complete building
         */
        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    public interface Completed_StageVisitorBuilder<T> {
        /**
         * Constructs a {@code Visitor} with all the registered visitor functions.
         *
         * @return The built {@code Visitor<T>}
         */
        Visitor<T> build();
    }
}
