/*
 * Wraps exactly one of several values (a code String, one of five error values, or a variant not
 * named in Base's subtype list) and lets callers branch on it without casts. Each variant sits in
 * its own private wrapper behind the Base interface, and the outer class hands JSON reading and
 * writing, equality and visiting to that wrapper. A caller either implements Visitor directly or
 * walks the staged builder, which asks for one handler per variant in a fixed order before build()
 * can be reached. accept() dispatches twice: the outer object calls the wrapper, and the wrapper
 * calls the one visit method for its variant.
 */
package com.palantir.magritte.explorer.jdbc;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Union; on the wire {"type": "<variant>", "<variant>": <value>}. A variant this version does not know
 * is kept and visited as unknown.
 */
@Unsafe
public final class CodeResult {
    /**
     * Set once at construction and never null; equals, hashCode and accept all read it without
     * checks.
     */
    private final Base value;

    /**
     * In delegating mode Jackson reads the whole JSON object as a Base and passes it here. Base's
     * type annotations therefore choose the wrapper, and the outer object adds no JSON level of
     * its own.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    private CodeResult(@Nonnull Base value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    /**
     * Writing emits the wrapper in place of this object, so the output has the same flat shape
     * that reading expects, for example {"type":"code","code":"x"}.
     */
    @JsonValue
    private Base getValue() {
        return value;
    }

    /**
     * The static factories are the only public way to build an instance. Each wraps its argument
     * in the matching wrapper, whose constructor rejects null, so code(null) throws before any
     * CodeResult exists.
     */
    public static CodeResult code(String value) {
        return new CodeResult(new CodeWrapper(value));
    }

    public static CodeResult genericError(GenericError value) {
        return new CodeResult(new GenericErrorWrapper(value));
    }

    public static CodeResult noCatalogSpecified(NoCatalogSpecifiedError value) {
        return new CodeResult(new NoCatalogSpecifiedWrapper(value));
    }

    public static CodeResult noSchemaSpecified(NoSchemaSpecifiedError value) {
        return new CodeResult(new NoSchemaSpecifiedWrapper(value));
    }

    public static CodeResult sqlQueryError(SqlQueryError value) {
        return new CodeResult(new SqlQueryErrorWrapper(value));
    }

    public static CodeResult tableDoesNotExist(TableDoesNotExistError value) {
        return new CodeResult(new TableDoesNotExistWrapper(value));
    }

    /**
     * Returns whatever the visitor's matching method returns. For code("x") this ends in
     * visitor.visitCode("x"); for an unrecognised variant it ends in visitUnknown with only the
     * type name.
     */
    public <T> T accept(Visitor<T> visitor) {
        return value.accept(visitor);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Delegates to the wrappers, and each wrapper's equals first checks its own class, so a
        // code result never equals an error result.
        return this == other || (other instanceof CodeResult && value.equals(((CodeResult) other).value));
    }

    @Override
    public int hashCode() {
        // Consistent with equals because equal wrappers hold equal values and so hash the same.
        return value.hashCode();
    }

    @Override
    @Unsafe
    public String toString() {
        // The text includes the wrapper's payload, which is why this method carries @Unsafe like
        // the class.
        return "CodeResult{value: " + value + "}";
    }

    /**
     * Has one method per variant plus visitUnknown, so a direct implementation must handle every
     * case in a single object.
     */
    public interface Visitor<T> {
        T visitCode(String value);

        T visitGenericError(GenericError value);

        T visitNoCatalogSpecified(NoCatalogSpecifiedError value);

        T visitNoSchemaSpecified(NoSchemaSpecifiedError value);

        T visitSqlQueryError(SqlQueryError value);

        T visitTableDoesNotExist(TableDoesNotExistError value);

        T visitUnknown(@Safe String unknownType);

        /**
         * Stages follow the variants in alphabetical order, then unknown. The built visitor has
         * the type given to builder(), so a chain may need a type witness on builder().
         */
        static <T> CodeStageVisitorBuilder<T> builder() {
            // Each call returns a new builder, so chains started separately never share handlers.
            return new VisitorBuilder<T>();
        }
    }

    /**
     * One mutable object implements every stage interface, and each setter returns this narrowed
     * to the next stage type. That narrowing makes callers give handlers in the order code,
     * genericError, noCatalogSpecified, noSchemaSpecified, sqlQueryError, tableDoesNotExist, then
     * unknown or throwOnUnknown.
     */
    private static final class VisitorBuilder<T>
            implements CodeStageVisitorBuilder<T>,
                    GenericErrorStageVisitorBuilder<T>,
                    NoCatalogSpecifiedStageVisitorBuilder<T>,
                    NoSchemaSpecifiedStageVisitorBuilder<T>,
                    SqlQueryErrorStageVisitorBuilder<T>,
                    TableDoesNotExistStageVisitorBuilder<T>,
                    UnknownStageVisitorBuilder<T>,
                    Completed_StageVisitorBuilder<T> {
        /**
         * Each handler field stays null until its stage runs. A chain can reach build() only after
         * every stage, so a visitor built that way has no null handler.
         */
        private Function<String, ? extends T> codeVisitor;

        private Function<GenericError, ? extends T> genericErrorVisitor;

        private Function<NoCatalogSpecifiedError, ? extends T> noCatalogSpecifiedVisitor;

        private Function<NoSchemaSpecifiedError, ? extends T> noSchemaSpecifiedVisitor;

        private Function<SqlQueryError, ? extends T> sqlQueryErrorVisitor;

        private Function<TableDoesNotExistError, ? extends T> tableDoesNotExistVisitor;

        private Function<String, ? extends T> unknownVisitor;

        @Override
        public GenericErrorStageVisitorBuilder<T> code(
                @Nonnull Function<String, ? extends T> codeVisitor) {
            // Null is rejected at the stage that receives it. A missing handler then fails at the
            // call that omitted it, not later when a value of that variant is visited.
            Preconditions.checkNotNull(codeVisitor, "codeVisitor cannot be null");
            this.codeVisitor = codeVisitor;
            return this;
        }

        @Override
        public NoCatalogSpecifiedStageVisitorBuilder<T> genericError(
                @Nonnull Function<GenericError, ? extends T> genericErrorVisitor) {
            // Same check-then-assign pattern as every other variant stage, with the result typed
            // as the next stage.
            Preconditions.checkNotNull(genericErrorVisitor, "genericErrorVisitor cannot be null");
            this.genericErrorVisitor = genericErrorVisitor;
            return this;
        }

        @Override
        public NoSchemaSpecifiedStageVisitorBuilder<T> noCatalogSpecified(
                @Nonnull Function<NoCatalogSpecifiedError, ? extends T> noCatalogSpecifiedVisitor) {
            Preconditions.checkNotNull(noCatalogSpecifiedVisitor, "noCatalogSpecifiedVisitor cannot be null");
            this.noCatalogSpecifiedVisitor = noCatalogSpecifiedVisitor;
            return this;
        }

        @Override
        public SqlQueryErrorStageVisitorBuilder<T> noSchemaSpecified(
                @Nonnull Function<NoSchemaSpecifiedError, ? extends T> noSchemaSpecifiedVisitor) {
            Preconditions.checkNotNull(noSchemaSpecifiedVisitor, "noSchemaSpecifiedVisitor cannot be null");
            this.noSchemaSpecifiedVisitor = noSchemaSpecifiedVisitor;
            return this;
        }

        @Override
        public TableDoesNotExistStageVisitorBuilder<T> sqlQueryError(
                @Nonnull Function<SqlQueryError, ? extends T> sqlQueryErrorVisitor) {
            Preconditions.checkNotNull(sqlQueryErrorVisitor, "sqlQueryErrorVisitor cannot be null");
            this.sqlQueryErrorVisitor = sqlQueryErrorVisitor;
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> tableDoesNotExist(
                @Nonnull Function<TableDoesNotExistError, ? extends T> tableDoesNotExistVisitor) {
            Preconditions.checkNotNull(tableDoesNotExistVisitor, "tableDoesNotExistVisitor cannot be null");
            this.tableDoesNotExistVisitor = tableDoesNotExistVisitor;
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<String, ? extends T> unknownVisitor) {
            // Written in one line because checkNotNull returns its argument after the check.
            this.unknownVisitor = Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // Installs a handler that never returns a T. For an unknown variant "other", visiting
            // throws SafeIllegalArgumentException with unknownType=other attached as a safe
            // argument.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException(
                        "Unknown variant of the 'CodeResult' union", SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Each field is copied into a local before the anonymous visitor is created, which
            // fixes the handlers at build time. A later setter call on the same builder object,
            // still reachable through an earlier stage reference, cannot change a visitor already
            // built.
            Function<String, ? extends T> codeVisitor = this.codeVisitor;
            Function<GenericError, ? extends T> genericErrorVisitor = this.genericErrorVisitor;
            Function<NoCatalogSpecifiedError, ? extends T> noCatalogSpecifiedVisitor = this.noCatalogSpecifiedVisitor;
            Function<NoSchemaSpecifiedError, ? extends T> noSchemaSpecifiedVisitor = this.noSchemaSpecifiedVisitor;
            Function<SqlQueryError, ? extends T> sqlQueryErrorVisitor = this.sqlQueryErrorVisitor;
            Function<TableDoesNotExistError, ? extends T> tableDoesNotExistVisitor = this.tableDoesNotExistVisitor;
            Function<String, ? extends T> unknownVisitor = this.unknownVisitor;
            // T is fixed when builder() is called, and the handlers return values of T.
            return new Visitor<T>() {
                @Override
                public T visitCode(String value) {
                    // Each visit method only forwards its argument to the captured handler.
                    // Exceptions thrown by the handler reach the caller of accept unchanged.
                    return codeVisitor.apply(value);
                }

                @Override
                public T visitGenericError(GenericError value) {
                    return genericErrorVisitor.apply(value);
                }

                @Override
                public T visitNoCatalogSpecified(NoCatalogSpecifiedError value) {
                    return noCatalogSpecifiedVisitor.apply(value);
                }

                @Override
                public T visitNoSchemaSpecified(NoSchemaSpecifiedError value) {
                    return noSchemaSpecifiedVisitor.apply(value);
                }

                @Override
                public T visitSqlQueryError(SqlQueryError value) {
                    return sqlQueryErrorVisitor.apply(value);
                }

                @Override
                public T visitTableDoesNotExist(TableDoesNotExistError value) {
                    return tableDoesNotExistVisitor.apply(value);
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    /**
     * Each stage interface exposes a single setter whose return type is the next stage, so the
     * compiler rejects a chain that skips or reorders a variant.
     */
    public interface CodeStageVisitorBuilder<T> {
        GenericErrorStageVisitorBuilder<T> code(
                @Nonnull Function<String, ? extends T> codeVisitor);
    }

    public interface GenericErrorStageVisitorBuilder<T> {
        NoCatalogSpecifiedStageVisitorBuilder<T> genericError(
                @Nonnull Function<GenericError, ? extends T> genericErrorVisitor);
    }

    public interface NoCatalogSpecifiedStageVisitorBuilder<T> {
        NoSchemaSpecifiedStageVisitorBuilder<T> noCatalogSpecified(
                @Nonnull Function<NoCatalogSpecifiedError, ? extends T> noCatalogSpecifiedVisitor);
    }

    public interface NoSchemaSpecifiedStageVisitorBuilder<T> {
        SqlQueryErrorStageVisitorBuilder<T> noSchemaSpecified(
                @Nonnull Function<NoSchemaSpecifiedError, ? extends T> noSchemaSpecifiedVisitor);
    }

    public interface SqlQueryErrorStageVisitorBuilder<T> {
        TableDoesNotExistStageVisitorBuilder<T> sqlQueryError(
                @Nonnull Function<SqlQueryError, ? extends T> sqlQueryErrorVisitor);
    }

    public interface TableDoesNotExistStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> tableDoesNotExist(
                @Nonnull Function<TableDoesNotExistError, ? extends T> tableDoesNotExistVisitor);
    }

    /**
     * The last stage offers two ways out: a caller function for unknown type names, or a handler
     * that always throws.
     */
    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<String, ? extends T> unknownVisitor);

        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    /**
     * Only this stage exposes build(), so no visitor can be built before every variant has a
     * handler.
     */
    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }

    @JsonTypeInfo(
            use = JsonTypeInfo.Id.NAME,
            include = JsonTypeInfo.As.EXISTING_PROPERTY,
            property = "type",
            visible = true,
            defaultImpl = UnknownWrapper.class)
    @JsonSubTypes({
        // A wrapper's type name is recognised on read only if the wrapper is listed here. A
        // wrapper left out would be read as UnknownWrapper.
        @JsonSubTypes.Type(CodeWrapper.class),
        @JsonSubTypes.Type(GenericErrorWrapper.class),
        @JsonSubTypes.Type(NoCatalogSpecifiedWrapper.class),
        @JsonSubTypes.Type(NoSchemaSpecifiedWrapper.class),
        @JsonSubTypes.Type(SqlQueryErrorWrapper.class),
        @JsonSubTypes.Type(TableDoesNotExistWrapper.class)
    })
    private interface Base {
        <T> T accept(Visitor<T> visitor);
    }

    /**
     * Properties other than "type" and "code" are dropped on read. For example,
     * {"type":"code","code":"x","extra":1} becomes code "x", and "extra" is not written back.
     */
    @JsonTypeName("code")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class CodeWrapper implements Base {
        private final String value;

        @JsonCreator
        private CodeWrapper(@JsonProperty("code") @Nonnull String value) {
            this.value = Preconditions.checkNotNull(value, "code cannot be null");
        }

        /**
         * index = 0 writes "type" ahead of the payload property.
         */
        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "code";
        }

        @JsonProperty("code")
        private String getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitCode(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // Compares the payload only, since the class already fixes the variant.
            return this == other
                    || (other instanceof CodeWrapper && value.equals(((CodeWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "CodeWrapper{value: " + value + "}";
        }
    }

    /**
     * The wrappers from here up to UnknownWrapper repeat CodeWrapper's layout with a different
     * payload type and key. A new variant needs its wrapper, an entry in Base's subtype list, a
     * factory, a visit method and a builder stage.
     */
    @JsonTypeName("genericError")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class GenericErrorWrapper implements Base {
        private final GenericError value;

        @JsonCreator
        private GenericErrorWrapper(@JsonProperty("genericError") @Nonnull GenericError value) {
            this.value = Preconditions.checkNotNull(value, "genericError cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "genericError";
        }

        @JsonProperty("genericError")
        private GenericError getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            // This call is the only place where a genericError result is routed to its handler.
            return visitor.visitGenericError(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof GenericErrorWrapper && value.equals(((GenericErrorWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            // Prints the payload's own toString.
            return "GenericErrorWrapper{value: " + value + "}";
        }
    }

    @JsonTypeName("noCatalogSpecified")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class NoCatalogSpecifiedWrapper implements Base {
        private final NoCatalogSpecifiedError value;

        @JsonCreator
        private NoCatalogSpecifiedWrapper(@JsonProperty("noCatalogSpecified") @Nonnull NoCatalogSpecifiedError value) {
            this.value = Preconditions.checkNotNull(value, "noCatalogSpecified cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "noCatalogSpecified";
        }

        @JsonProperty("noCatalogSpecified")
        private NoCatalogSpecifiedError getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            // Routes to visitNoCatalogSpecified, which the builder fills from the third stage.
            return visitor.visitNoCatalogSpecified(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof NoCatalogSpecifiedWrapper && value.equals(((NoCatalogSpecifiedWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "NoCatalogSpecifiedWrapper{value: " + value + "}";
        }
    }

    @JsonTypeName("noSchemaSpecified")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class NoSchemaSpecifiedWrapper implements Base {
        private final NoSchemaSpecifiedError value;

        @JsonCreator
        private NoSchemaSpecifiedWrapper(@JsonProperty("noSchemaSpecified") @Nonnull NoSchemaSpecifiedError value) {
            this.value = Preconditions.checkNotNull(value, "noSchemaSpecified cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "noSchemaSpecified";
        }

        @JsonProperty("noSchemaSpecified")
        private NoSchemaSpecifiedError getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            // Routes to visitNoSchemaSpecified, the fourth builder stage.
            return visitor.visitNoSchemaSpecified(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof NoSchemaSpecifiedWrapper && value.equals(((NoSchemaSpecifiedWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "NoSchemaSpecifiedWrapper{value: " + value + "}";
        }
    }

    @JsonTypeName("sqlQueryError")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class SqlQueryErrorWrapper implements Base {
        private final SqlQueryError value;

        @JsonCreator
        private SqlQueryErrorWrapper(@JsonProperty("sqlQueryError") @Nonnull SqlQueryError value) {
            this.value = Preconditions.checkNotNull(value, "sqlQueryError cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "sqlQueryError";
        }

        @JsonProperty("sqlQueryError")
        private SqlQueryError getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            // Routes to visitSqlQueryError, the fifth builder stage.
            return visitor.visitSqlQueryError(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof SqlQueryErrorWrapper && value.equals(((SqlQueryErrorWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "SqlQueryErrorWrapper{value: " + value + "}";
        }
    }

    @JsonTypeName("tableDoesNotExist")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class TableDoesNotExistWrapper implements Base {
        private final TableDoesNotExistError value;

        @JsonCreator
        private TableDoesNotExistWrapper(@JsonProperty("tableDoesNotExist") @Nonnull TableDoesNotExistError value) {
            this.value = Preconditions.checkNotNull(value, "tableDoesNotExist cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "tableDoesNotExist";
        }

        @JsonProperty("tableDoesNotExist")
        private TableDoesNotExistError getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            // Routes to visitTableDoesNotExist, the last named stage before the unknown stage.
            return visitor.visitTableDoesNotExist(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof TableDoesNotExistWrapper && value.equals(((TableDoesNotExistWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "TableDoesNotExistWrapper{value: " + value + "}";
        }
    }

    /**
     * Holds a variant this version does not know, with all its properties, so it can be passed on.
     */
    private static final class UnknownWrapper implements Base {
        /**
         * The type name exactly as read. It is written back unchanged, so the variant keeps its
         * name when passed on.
         */
        private final String type;

        /**
         * Holds every property read besides "type". LinkedHashMap keeps them in read order, so
         * writing returns them in that order.
         */
        private final Map<String, Object> value = new LinkedHashMap<>();

        @JsonCreator
        private UnknownWrapper(@JsonProperty("type") @Nonnull String type) {
            this.type = Preconditions.checkNotNull(type, "type cannot be null");
        }

        @JsonProperty
        private String getType() {
            return type;
        }

        /**
         * The any-getter writes each map entry as a top-level property beside "type". For example,
         * {"type":"newKind","newKind":{"a":1}} is written back in the same flat form.
         */
        @JsonAnyGetter
        private Map<String, Object> getValue() {
            return value;
        }

        @JsonAnySetter
        private void put(String key, Object val) {
            value.put(key, val);
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            // Passes only the type name; the kept properties never reach the visitor.
            return visitor.visitUnknown(type);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // Two unknowns are equal only if both the type and every kept property match. Two
            // unknowns of the same type with different payloads are therefore not equal.
            return this == other || (other instanceof UnknownWrapper && type.equals(((UnknownWrapper) other).type)
                    && value.equals(((UnknownWrapper) other).value));
        }

        @Override
        public int hashCode() {
            // Combines both parts that equals compares, using the usual factor of 31.
            return 31 * type.hashCode() + value.hashCode();
        }

        @Override
        public String toString() {
            // Prints the kept properties as read, payload included.
            return "UnknownWrapper{type: " + type + ", value: " + value + "}";
        }
    }
}
