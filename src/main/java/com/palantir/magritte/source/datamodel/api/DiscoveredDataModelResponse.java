/*
 * Models the result of a data-model discovery as a tagged union: either a discovered ontology data
 * model or a DataModelDiscoveryError, plus any unrecognized variant. The outer class holds one
 * private wrapper that Jackson picks by the "type" property and writes back out directly, and
 * callers read it only through accept with a Visitor. An error response nests the error union
 * inside, e.g. {"type": "error", "error": {"type": "failedToDiscoverFromSource", ...}}, so reading
 * it takes two visits: the outer visitor's error handler receives a DataModelDiscoveryError and
 * visits that with its own Visitor. The staged builder assembles a visitor from one function per
 * variant in a fixed order.
 */
package com.palantir.magritte.source.datamodel.api;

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
public final class DiscoveredDataModelResponse {
    /**
     * Non-null wrapper for the variant held; every construction path goes through the check below.
     */
    private final Base value;

    /**
     * The JSON object is first read as a Base, with the wrapper chosen by its type property, then
     * passed to this constructor.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    private DiscoveredDataModelResponse(@Nonnull Base value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    /**
     * Written as the wrapper itself, giving a flat object with "type" and one value property.
     */
    @JsonValue
    private Base getValue() {
        return value;
    }

    /**
     * Wraps the model under the "ontologyDataModel" key; a null model is rejected by the wrapper
     * constructor.
     */
    public static DiscoveredDataModelResponse ontologyDataModel(DiscoveredOntologyDataModel value) {
        return new DiscoveredDataModelResponse(new OntologyDataModelWrapper(value));
    }

    /**
     * The value is itself a union, so the wire form nests a second "type" property inside "error".
     */
    public static DiscoveredDataModelResponse error(DataModelDiscoveryError value) {
        return new DiscoveredDataModelResponse(new ErrorWrapper(value));
    }

    /**
     * Routes to exactly one visitor method through the wrapper's accept; that method's return
     * value becomes the result.
     */
    public <T> T accept(Visitor<T> visitor) {
        return value.accept(visitor);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Delegates to the wrappers' equals, which first require the same wrapper class.
        return this == other || (other instanceof DiscoveredDataModelResponse && value.equals(((DiscoveredDataModelResponse) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    @Unsafe
    public String toString() {
        return "DiscoveredDataModelResponse{value: " + value + "}";
    }

    public interface Visitor<T> {
        T visitOntologyDataModel(DiscoveredOntologyDataModel value);

        T visitError(DataModelDiscoveryError value);

        /**
         * Only the unrecognized type name is passed; for an unknown variant nested inside an
         * error, it is the inner union's visitor that sees it, not this one.
         */
        T visitUnknown(@Safe String unknownType);

        /**
         * Stages follow the variants in alphabetical order, then unknown. The built visitor has
         * the type given to builder(), so a chain may need a type witness on builder().
         */
        static <T> ErrorStageVisitorBuilder<T> builder() {
            // A single mutable builder is returned as the first stage; since each stage returns
            // the next interface, error, ontologyDataModel and an unknown choice must all be
            // supplied before build() is available.
            return new VisitorBuilder<T>();
        }
    }

    private static final class VisitorBuilder<T>
            implements ErrorStageVisitorBuilder<T>,
                    OntologyDataModelStageVisitorBuilder<T>,
                    UnknownStageVisitorBuilder<T>,
                    Completed_StageVisitorBuilder<T> {
        /**
         * Null until its stage runs; the stage ordering ensures none is null when build() is
         * called.
         */
        private Function<DataModelDiscoveryError, ? extends T> errorVisitor;

        private Function<DiscoveredOntologyDataModel, ? extends T> ontologyDataModelVisitor;

        private Function<String, ? extends T> unknownVisitor;

        @Override
        public OntologyDataModelStageVisitorBuilder<T> error(
                @Nonnull Function<DataModelDiscoveryError, ? extends T> errorVisitor) {
            Preconditions.checkNotNull(errorVisitor, "errorVisitor cannot be null");
            this.errorVisitor = errorVisitor;
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> ontologyDataModel(
                @Nonnull Function<DiscoveredOntologyDataModel, ? extends T> ontologyDataModelVisitor) {
            Preconditions.checkNotNull(ontologyDataModelVisitor, "ontologyDataModelVisitor cannot be null");
            this.ontologyDataModelVisitor = ontologyDataModelVisitor;
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<String, ? extends T> unknownVisitor) {
            this.unknownVisitor = Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // Throws at visit time, not build time: the visitor builds fine and fails only if an
            // unknown variant is actually visited, carrying its type as a safe argument.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException(
                        "Unknown variant of the 'DiscoveredDataModelResponse' union", SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Snapshots the handler fields so calling an earlier stage again on this same builder
            // leaves an already built visitor unchanged.
            Function<DataModelDiscoveryError, ? extends T> errorVisitor = this.errorVisitor;
            Function<DiscoveredOntologyDataModel, ? extends T> ontologyDataModelVisitor = this.ontologyDataModelVisitor;
            Function<String, ? extends T> unknownVisitor = this.unknownVisitor;
            // T is fixed when builder() is called, and the handlers return values of T.
            return new Visitor<T>() {
                @Override
                public T visitOntologyDataModel(DiscoveredOntologyDataModel value) {
                    return ontologyDataModelVisitor.apply(value);
                }

                @Override
                public T visitError(DataModelDiscoveryError value) {
                    return errorVisitor.apply(value);
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    public interface ErrorStageVisitorBuilder<T> {
        OntologyDataModelStageVisitorBuilder<T> error(
                @Nonnull Function<DataModelDiscoveryError, ? extends T> errorVisitor);
    }

    public interface OntologyDataModelStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> ontologyDataModel(
                @Nonnull Function<DiscoveredOntologyDataModel, ? extends T> ontologyDataModelVisitor);
    }

    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<String, ? extends T> unknownVisitor);

        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }

    /**
     * The subtype is chosen from the existing "type" property, kept visible so UnknownWrapper can
     * bind it; unmatched names land in UnknownWrapper instead of failing the read.
     */
    @JsonTypeInfo(
            use = JsonTypeInfo.Id.NAME,
            include = JsonTypeInfo.As.EXISTING_PROPERTY,
            property = "type",
            visible = true,
            defaultImpl = UnknownWrapper.class)
    @JsonSubTypes({
        // Each listed class supplies its name through @JsonTypeName, so "ontologyDataModel" and
        // "error" are the only recognized type values.
        @JsonSubTypes.Type(OntologyDataModelWrapper.class),
        @JsonSubTypes.Type(ErrorWrapper.class)
    })
    private interface Base {
        <T> T accept(Visitor<T> visitor);
    }

    /**
     * Extra properties in the input are skipped on read instead of failing deserialization.
     */
    @JsonTypeName("ontologyDataModel")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class OntologyDataModelWrapper implements Base {
        private final DiscoveredOntologyDataModel value;

        @JsonCreator
        private OntologyDataModelWrapper(@JsonProperty("ontologyDataModel") @Nonnull DiscoveredOntologyDataModel value) {
            this.value = Preconditions.checkNotNull(value, "ontologyDataModel cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "ontologyDataModel";
        }

        @JsonProperty("ontologyDataModel")
        private DiscoveredOntologyDataModel getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitOntologyDataModel(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof OntologyDataModelWrapper && value.equals(((OntologyDataModelWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "OntologyDataModelWrapper{value: " + value + "}";
        }
    }

    @JsonTypeName("error")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class ErrorWrapper implements Base {
        private final DataModelDiscoveryError value;

        /**
         * The nested value is read through DataModelDiscoveryError's own delegating creator, so an
         * inner unknown variant is kept there and does not fail the outer read.
         */
        @JsonCreator
        private ErrorWrapper(@JsonProperty("error") @Nonnull DataModelDiscoveryError value) {
            this.value = Preconditions.checkNotNull(value, "error cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "error";
        }

        @JsonProperty("error")
        private DataModelDiscoveryError getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitError(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof ErrorWrapper && value.equals(((ErrorWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "ErrorWrapper{value: " + value + "}";
        }
    }

    /**
     * Holds a variant this version does not know, with all its properties, so it can be passed on.
     */
    private static final class UnknownWrapper implements Base {
        /**
         * Unrecognized type name as read; never null because the creator checks it.
         */
        private final String type;

        /**
         * Holds every other property read, in input order, so the variant can be written back
         * intact.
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

        @JsonAnyGetter
        private Map<String, Object> getValue() {
            return value;
        }

        /**
         * Called once per property the creator does not consume; a key seen twice keeps the later
         * value.
         */
        @JsonAnySetter
        private void put(String key, Object val) {
            value.put(key, val);
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            // The kept properties are not exposed to the visitor; only the type name is.
            return visitor.visitUnknown(type);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // Equal only if the type name and the full property map both match.
            return this == other || (other instanceof UnknownWrapper && type.equals(((UnknownWrapper) other).type)
                    && value.equals(((UnknownWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return 31 * type.hashCode() + value.hashCode();
        }

        @Override
        public String toString() {
            return "UnknownWrapper{type: " + type + ", value: " + value + "}";
        }
    }
}
