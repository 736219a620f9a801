/*
 * String-backed open enumeration with two known values, HEADER and QUERY_PARAMS, and an UNKNOWN
 * value that preserves any other text. valueOf upper-cases its input and returns the shared
 * constants for known names, or a new instance holding the upper-cased text. Jackson reads JSON
 * through valueOf and writes the stored string back through toString. Callers branch either on
 * get() and the Value enum or through accept with a Visitor. A Visitor can be assembled stage by
 * stage, with the compiler requiring every case in a fixed order.
 */
package com.palantir.magritte.store.source.v2.api;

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

@Immutable
@Safe
public final class AddToLocation {
    public static final AddToLocation HEADER = new AddToLocation(Value.HEADER, "HEADER");
    public static final AddToLocation QUERY_PARAMS = new AddToLocation(Value.QUERY_PARAMS, "QUERY_PARAMS");

    /**
     * Holds only the two known constants; instances created for unknown text are never added.
     */
    private static final List<AddToLocation> values =
            Collections.unmodifiableList(Arrays.asList(HEADER, QUERY_PARAMS));

    private final AddToLocation.Value value;

    private final String string;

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
        return string;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Known values are singletons, so identity covers them; any other pair is equal only when
        // this is UNKNOWN and the strings match. For example, valueOf("foo") called twice gives
        // two distinct UNKNOWN instances, both holding "FOO", that are equal.
        return this == other
                || (value == Value.UNKNOWN
                        && other instanceof AddToLocation
                        && string.equals(((AddToLocation) other).string));
    }

    @Override
    public int hashCode() {
        // Hashing the string keeps hashCode consistent with equals, since equal UNKNOWN instances
        // share their string.
        return string.hashCode();
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static AddToLocation valueOf(@Nonnull @Safe String value) {
        Preconditions.checkNotNull(value, "value cannot be null");
        // Locale.ROOT keeps upper-casing independent of the default locale, making matching
        // case-insensitive: "header" and "Header" both return HEADER.
        String upperCasedValue = value.toUpperCase(Locale.ROOT);
        switch (upperCasedValue) {
            case "HEADER":
                return HEADER;
            case "QUERY_PARAMS":
                return QUERY_PARAMS;
            default:
                // Unrecognized text is kept rather than rejected, so such values deserialize and
                // serialize back in upper case, e.g. "body" becomes "BODY".
                return new AddToLocation(Value.UNKNOWN, upperCasedValue);
        }
    }

    /**
     * UNKNOWN falls to the default branch, which passes the stored upper-cased string to
     * visitUnknown.
     */
    public <T> T accept(Visitor<T> visitor) {
        switch (value) {
            case HEADER:
                return visitor.visitHeader();
            case QUERY_PARAMS:
                return visitor.visitQueryParams();
            default:
                return visitor.visitUnknown(string);
        }
    }

    public static List<AddToLocation> values() {
        return values;
    }

    public enum Value {
        HEADER,

        QUERY_PARAMS,

        UNKNOWN
    }

    public interface Visitor<T> {
        T visitHeader();

        T visitQueryParams();

        T visitUnknown(String unknownType);

        /** @return returns a builder where each union case callback is required in the building order. */
        static <T> HeaderStageVisitorBuilder<T> builder() {
            // The same VisitorBuilder object is returned as each successive stage type, so build()
            // is reachable only after the header, query-params and unknown callbacks have been
            // supplied in that order.
            return new VisitorBuilder<>();
        }
    }

    public interface HeaderStageVisitorBuilder<T> {
        QueryParamsStageVisitorBuilder<T> visitHeader(@Nonnull Supplier<T> headerVisitor);
    }

    public interface QueryParamsStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> visitQueryParams(@Nonnull Supplier<T> queryParamsVisitor);
    }

    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> visitUnknown(@Nonnull Function<@Safe String, T> unknownVisitor);

        /**
         * Alternative to visitUnknown: the built visitor throws when an unknown value is visited.
         */
        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }

    private static final class VisitorBuilder<T>
            implements HeaderStageVisitorBuilder<T>,
                    QueryParamsStageVisitorBuilder<T>,
                    UnknownStageVisitorBuilder<T>,
                    Completed_StageVisitorBuilder<T> {
        private Supplier<T> headerVisitor;

        private Supplier<T> queryParamsVisitor;

        private Function<@Safe String, T> unknownVisitor;

        public QueryParamsStageVisitorBuilder<T> visitHeader(@Nonnull Supplier<T> headerVisitor) {
            Preconditions.checkNotNull(headerVisitor, "headerVisitor cannot be null");
            this.headerVisitor = headerVisitor;
            return this;
        }

        public UnknownStageVisitorBuilder<T> visitQueryParams(@Nonnull Supplier<T> queryParamsVisitor) {
            Preconditions.checkNotNull(queryParamsVisitor, "queryParamsVisitor cannot be null");
            this.queryParamsVisitor = queryParamsVisitor;
            return this;
        }

        public Completed_StageVisitorBuilder<T> visitUnknown(
                @Nonnull Function<@Safe String, T> unknownVisitor) {
            Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            // The given function is wrapped in a lambda that simply forwards to it.
            this.unknownVisitor = unknownType -> unknownVisitor.apply(unknownType);
            return this;
        }

        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // The exception is raised only when an unknown value is actually visited, not when the
            // visitor is built.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException(
                        "Unknown variant of the 'AddToLocation' union",
                        SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        /** @return the constructed Visitor<T> */
        public Visitor<T> build() {
            // Copies the fields into locals so the returned visitor keeps the callbacks present at
            // build time, even if stage methods on this builder are called again later.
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
}
