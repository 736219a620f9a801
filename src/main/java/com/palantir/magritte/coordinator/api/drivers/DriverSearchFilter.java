/*
 * Provides a one-variant tagged union for JSON exchange, with branching done through a visitor
 * instead of casts. On input Jackson passes the entire object to Base, which uses "type" to pick
 * FreeTextSearchFilterWrapper or, for any other name, falls back to UnknownWrapper. On output the
 * chosen wrapper is written as it stands, so an unrecognised variant goes back out with the same
 * properties it came in with. Instances made in code come from the static factory. accept then
 * goes through the wrapper to the one Visitor method for its variant. Building a visitor goes
 * through staged interfaces that require a variant handler, then an unknown policy, before
 * build().
 */
package com.palantir.magritte.coordinator.api.drivers;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A filter for searching drivers.
 * On the wire the variant is named by "type" and its value sits under a key of the same name, e.g.
 * {@code {"type":"freeTextSearchFilter","freeTextSearchFilter":{...}}}. A type this version does not know is kept with all of its
 * properties, written back unchanged and visited as unknown.
 */
public final class DriverSearchFilter {
    /**
     * Never null; which wrapper it holds sets both the wire form and the visit method that runs.
     */
    private final Base value;

    /**
     * In delegating mode the whole JSON object goes to Base's type-driven reader, not to a named
     * property here.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    private DriverSearchFilter(@Nonnull Base value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    /**
     * Serializes as the wrapper alone, so the outer class adds no level to the JSON.
     */
    @JsonValue
    private Base getValue() {
        return value;
    }

    /**
     * The sole source of a known variant in code; unknown variants come only from JSON input. A
     * null argument fails in the wrapper's constructor.
     */
    public static DriverSearchFilter freeTextSearchFilter(FreeTextSearchFilter value) {
        return new DriverSearchFilter(new FreeTextSearchFilterWrapper(value));
    }

    /**
     * The held wrapper dispatches to its own visit method, so no type switch is needed here.
     */
    public <T> T accept(Visitor<T> visitor) {
        return value.accept(visitor);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Relies on the wrappers' equals, which require the same class, so a known value never
        // equals an unknown one.
        return this == other || (other instanceof DriverSearchFilter && value.equals(((DriverSearchFilter) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return "DriverSearchFilter{value: " + value + "}";
    }

    /**
     * A visitor for this union.
     */
    public interface Visitor<T> {
        T visitFreeTextSearchFilter(FreeTextSearchFilter value);

        /**
         * Only the type name is passed; the stored properties of an unknown variant are not
         * visible to the handler.
         */
        T visitUnknown(@Safe String unknownType);

        /**
         * The stages are named after the variants in alphabetical order, then unknown. T is only an
         * upper bound for the handlers: build() gives the Visitor type that the call site expects.
         */
        static <T> FreeTextSearchFilterStageVisitorBuilder<T> builder() {
            // Returns a new builder each time, so visitors built by separate calls do not share
            // handlers.
            return new VisitorBuilder<T>();
        }
    }

    /**
     * One mutable object implements every stage; each stage method saves its handler and returns
     * this under the next stage's type, so the compiler permits only the intended order.
     */
    private static final class VisitorBuilder<T> implements FreeTextSearchFilterStageVisitorBuilder<T>, UnknownStageVisitorBuilder<T>, Completed_StageVisitorBuilder<T> {
        private Function<FreeTextSearchFilter, ? extends T> freeTextSearchFilterVisitor;

        private Function<String, ? extends T> unknownVisitor;

        @Override
        public UnknownStageVisitorBuilder<T> freeTextSearchFilter(@Nonnull Function<FreeTextSearchFilter, ? extends T> freeTextSearchFilterVisitor) {
            // A null handler is caught here at setup rather than on the first visit.
            this.freeTextSearchFilterVisitor = Preconditions.checkNotNull(freeTextSearchFilterVisitor, "freeTextSearchFilterVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<@Safe String, ? extends T> unknownVisitor) {
            this.unknownVisitor = Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // The handler throws on every call and never yields a T; the unknown type name is
            // carried as a SafeArg on the exception.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException("Unknown variant of the 'DriverSearchFilter' union",
                        SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Local copies mean the built visitor holds the handlers as they were at build time,
            // even if the builder is called again later.
            Function<FreeTextSearchFilter, ? extends T> freeTextSearchFilterVisitor = this.freeTextSearchFilterVisitor;
            Function<String, ? extends T> unknownVisitor = this.unknownVisitor;
            return new Visitor<T>() {
                @Override
                public T visitFreeTextSearchFilter(FreeTextSearchFilter value) {
                    return freeTextSearchFilterVisitor.apply(value);
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    public interface FreeTextSearchFilterStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> freeTextSearchFilter(@Nonnull Function<FreeTextSearchFilter, ? extends T> freeTextSearchFilterVisitor);
    }

    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<@Safe String, ? extends T> unknownVisitor);

        /**
         * The built visitor throws SafeIllegalArgumentException on an unknown variant.
         */
        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }

    /**
     * A missing or unlisted "type" falls to UnknownWrapper; "type" stays visible so that it can keep it.
     */
    @JsonTypeInfo(
            use = JsonTypeInfo.Id.NAME,
            include = JsonTypeInfo.As.EXISTING_PROPERTY,
            property = "type",
            visible = true,
            defaultImpl = UnknownWrapper.class)
    @JsonSubTypes({
        @JsonSubTypes.Type(FreeTextSearchFilterWrapper.class),
    })
    @JsonIgnoreProperties(ignoreUnknown = true)
    private interface Base {
        <T> T accept(Visitor<T> visitor);
    }

    /**
     * Jackson takes the type id from "type" on input but does not emit it under EXISTING_PROPERTY,
     * so getType must return this exact name.
     */
    @JsonTypeName("freeTextSearchFilter")
    @JsonPropertyOrder({"type", "freeTextSearchFilter"})
    private static final class FreeTextSearchFilterWrapper implements Base {
        private final FreeTextSearchFilter value;

        // When "freeTextSearchFilter" is absent or null the constructor receives null, the check
        // rejects it and deserialization fails.
        @JsonCreator
        private FreeTextSearchFilterWrapper(@JsonProperty("freeTextSearchFilter") @Nonnull FreeTextSearchFilter value) {
            this.value = Preconditions.checkNotNull(value, "freeTextSearchFilter cannot be null");
        }

        // This getter is what puts "type" into the output, since Jackson writes no type id here.
        @JsonProperty("type")
        private String getType() {
            return "freeTextSearchFilter";
        }

        @JsonProperty("freeTextSearchFilter")
        private FreeTextSearchFilter getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitFreeTextSearchFilter(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // Compares the payload alone; the type name is constant for this class.
            return this == other || (other instanceof FreeTextSearchFilterWrapper && value.equals(((FreeTextSearchFilterWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "FreeTextSearchFilterWrapper{value: " + value + "}";
        }
    }

    /**
     * Holds the type and every other property of a variant this version does not know.
     */
    private static final class UnknownWrapper implements Base {
        /**
         * The type name exactly as read; it goes back out on write and is what visitUnknown
         * receives.
         */
        private final String type;

        /**
         * All properties other than "type", in the order read, and LinkedHashMap writes them back
         * in that order. Example: {"type":"z","k":"v","n":0} stores k then n and is written as
         * type, k, n.
         */
        private final Map<String, Object> value = new LinkedHashMap<>();

        /**
         * Being visible and bound here, "type" is consumed by this parameter and not passed to
         * put; if it is missing, the null is rejected.
         */
        @JsonCreator
        private UnknownWrapper(@JsonProperty("type") @Nonnull String type) {
            this.type = Preconditions.checkNotNull(type, "type cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return type;
        }

        /**
         * Each entry is written as a top-level property after "type", so the output mirrors the
         * object that was read.
         */
        @JsonAnyGetter
        private Map<String, Object> getValue() {
            return value;
        }

        /**
         * Jackson calls this for every property without a matching field; a key seen twice keeps
         * the later value.
         */
        @JsonAnySetter
        private void put(String key, Object val) {
            value.put(key, val);
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitUnknown(type);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // Map.equals does not consider insertion order, so the same properties in another
            // order still compare equal.
            return this == other || (other instanceof UnknownWrapper
                    && type.equals(((UnknownWrapper) other).type)
                    && value.equals(((UnknownWrapper) other).value));
        }

        @Override
        public int hashCode() {
            // Agrees with equals, since Map.hashCode is the sum of entry hashes and does not
            // depend on order.
            return 31 * type.hashCode() + value.hashCode();
        }

        @Override
        public String toString() {
            return "UnknownWrapper{type: " + type + ", value: " + value + "}";
        }
    }
}
