/*
 * Holds exactly one authentication variant (apiKey, basic, bearerToken or oauth2) inside a private
 * Base wrapper, or an UnknownWrapper when the wire carries a type this class does not know. The
 * static factories build a wrapper and wrap it. Jackson serializes through getValue and
 * deserializes by resolving Base from the "type" property. Callers read the variant only through
 * accept, which dispatches to one Visitor method. The staged VisitorBuilder makes callers supply a
 * handler for every variant, in a fixed order, before build.
 */
package com.palantir.magritte.store.source.v2.api;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.DoNotLog;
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
 * Union; on the wire {"type": "<variant>", "<variant>": <value>}. A variant this version does not know
 * is kept and visited as unknown.
 */
@DoNotLog
public final class Auth {
    /**
     * The wrapper's class alone decides the variant; there is no separate tag field to keep in
     * step with it.
     */
    private final Base value;

    /**
     * Delegating creator: Jackson first reads the whole JSON object as a Base, picking the wrapper
     * subtype from "type", and then passes that wrapper here.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    private Auth(@Nonnull Base value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    /**
     * Serializing the wrapper directly means the output has no extra "value" layer, only the
     * wrapper's own properties.
     */
    @JsonValue
    private Base getValue() {
        return value;
    }

    /**
     * A null payload is refused by the wrapper's constructor, with the message "apiKey cannot be
     * null"; the same holds for the other three factories.
     */
    public static Auth apiKey(ApiKey value) {
        return new Auth(new ApiKeyWrapper(value));
    }

    public static Auth basic(Basic value) {
        return new Auth(new BasicWrapper(value));
    }

    public static Auth bearerToken(BearerTokenAuth value) {
        return new Auth(new BearerTokenWrapper(value));
    }

    public static Auth oauth2(Oauth2 value) {
        return new Auth(new Oauth2Wrapper(value));
    }

    /**
     * Double dispatch: each wrapper calls exactly one visit method for its variant, and the
     * handler's result is returned unchanged.
     */
    public <T> T accept(Visitor<T> visitor) {
        return value.accept(visitor);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Delegates to the wrappers, whose equals each check their own class, so two instances
        // holding different variants are never equal, even when the payloads compare equal.
        return this == other || (other instanceof Auth && value.equals(((Auth) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    @DoNotLog
    public String toString() {
        // The text embeds the wrapper's toString, which in turn embeds the payload's own toString.
        return "Auth{value: " + value + "}";
    }

    /**
     * visitUnknown receives only the type name; the other properties kept by UnknownWrapper are
     * not passed to the visitor.
     */
    public interface Visitor<T> {
        T visitApiKey(ApiKey value);

        T visitBasic(Basic value);

        T visitBearerToken(BearerTokenAuth value);

        T visitOauth2(Oauth2 value);

        T visitUnknown(@Safe String unknownType);

        /**
         * Stages follow the variants in alphabetical order, then unknown. The built visitor has
         * the type given to builder(), so a chain may need a type witness on builder().
         */
        static <T> ApiKeyStageVisitorBuilder<T> builder() {
            // One mutable VisitorBuilder serves every stage, and each stage method returns the
            // same object typed as the next stage interface.
            return new VisitorBuilder<T>();
        }
    }

    /**
     * Because each stage method's return type exposes only the next stage, the chain apiKey,
     * basic, bearerToken, oauth2, then unknown or throwOnUnknown, then build, is the only sequence
     * reachable through these interfaces.
     */
    private static final class VisitorBuilder<T>
            implements ApiKeyStageVisitorBuilder<T>,
                    BasicStageVisitorBuilder<T>,
                    BearerTokenStageVisitorBuilder<T>,
                    Oauth2StageVisitorBuilder<T>,
                    UnknownStageVisitorBuilder<T>,
                    Completed_StageVisitorBuilder<T> {
        /**
         * Each handler field starts null and is filled by its own stage method.
         */
        private Function<ApiKey, ? extends T> apiKeyVisitor;

        private Function<Basic, ? extends T> basicVisitor;

        private Function<BearerTokenAuth, ? extends T> bearerTokenVisitor;

        private Function<Oauth2, ? extends T> oauth2Visitor;

        private Function<String, ? extends T> unknownVisitor;

        @Override
        public BasicStageVisitorBuilder<T> apiKey(
                @Nonnull Function<ApiKey, ? extends T> apiKeyVisitor) {
            // Checking at registration makes a missing handler fail when the visitor is built up,
            // not later when a value of that variant happens to be visited.
            Preconditions.checkNotNull(apiKeyVisitor, "apiKeyVisitor cannot be null");
            this.apiKeyVisitor = apiKeyVisitor;
            return this;
        }

        @Override
        public BearerTokenStageVisitorBuilder<T> basic(
                @Nonnull Function<Basic, ? extends T> basicVisitor) {
            Preconditions.checkNotNull(basicVisitor, "basicVisitor cannot be null");
            this.basicVisitor = basicVisitor;
            return this;
        }

        @Override
        public Oauth2StageVisitorBuilder<T> bearerToken(
                @Nonnull Function<BearerTokenAuth, ? extends T> bearerTokenVisitor) {
            Preconditions.checkNotNull(bearerTokenVisitor, "bearerTokenVisitor cannot be null");
            this.bearerTokenVisitor = bearerTokenVisitor;
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> oauth2(
                @Nonnull Function<Oauth2, ? extends T> oauth2Visitor) {
            Preconditions.checkNotNull(oauth2Visitor, "oauth2Visitor cannot be null");
            this.oauth2Visitor = oauth2Visitor;
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<String, ? extends T> unknownVisitor) {
            // Same fail-fast null check as the other stages.
            this.unknownVisitor = Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // The installed handler always throws, putting the unknown type name in a SafeArg, so
            // a visitor built this way fails on any variant this class does not know.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException(
                        "Unknown variant of the 'Auth' union", SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Copying into locals gives the lambdas effectively final captures and freezes the
            // handlers, so a later call on a kept stage reference does not alter a visitor that
            // has already been built.
            Function<ApiKey, ? extends T> apiKeyVisitor = this.apiKeyVisitor;
            Function<Basic, ? extends T> basicVisitor = this.basicVisitor;
            Function<BearerTokenAuth, ? extends T> bearerTokenVisitor = this.bearerTokenVisitor;
            Function<Oauth2, ? extends T> oauth2Visitor = this.oauth2Visitor;
            Function<String, ? extends T> unknownVisitor = this.unknownVisitor;
            // T is fixed when builder() is called, and the handlers return values of T.
            return new Visitor<T>() {
                @Override
                public T visitApiKey(ApiKey value) {
                    // Each visit method only applies the handler stored for its variant.
                    return apiKeyVisitor.apply(value);
                }

                @Override
                public T visitBasic(Basic value) {
                    return basicVisitor.apply(value);
                }

                @Override
                public T visitBearerToken(BearerTokenAuth value) {
                    return bearerTokenVisitor.apply(value);
                }

                @Override
                public T visitOauth2(Oauth2 value) {
                    return oauth2Visitor.apply(value);
                }

                @Override
                public T visitUnknown(String unknownType) {
                    // Gets just the unknown type name, for example "mtls" for a payload written as
                    // {"type": "mtls", ...}.
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    /**
     * Each stage interface has one method leading to the next stage; only
     * UnknownStageVisitorBuilder offers two alternatives, both ending at
     * Completed_StageVisitorBuilder.
     */
    public interface ApiKeyStageVisitorBuilder<T> {
        BasicStageVisitorBuilder<T> apiKey(
                @Nonnull Function<ApiKey, ? extends T> apiKeyVisitor);
    }

    public interface BasicStageVisitorBuilder<T> {
        BearerTokenStageVisitorBuilder<T> basic(
                @Nonnull Function<Basic, ? extends T> basicVisitor);
    }

    public interface BearerTokenStageVisitorBuilder<T> {
        Oauth2StageVisitorBuilder<T> bearerToken(
                @Nonnull Function<BearerTokenAuth, ? extends T> bearerTokenVisitor);
    }

    public interface Oauth2StageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> oauth2(
                @Nonnull Function<Oauth2, ? extends T> oauth2Visitor);
    }

    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<String, ? extends T> unknownVisitor);

        /**
         * Chooses failure instead of a handler for variants this class does not know.
         */
        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }

    /**
     * Ids come from each wrapper's JsonTypeName. With EXISTING_PROPERTY, Jackson does not write
     * "type" itself; each wrapper's getType emits it. Setting visible = true keeps "type" in the
     * stream, so UnknownWrapper's creator can read it. Any "type" value not listed below is routed
     * to UnknownWrapper.
     */
    @JsonTypeInfo(
            use = JsonTypeInfo.Id.NAME,
            include = JsonTypeInfo.As.EXISTING_PROPERTY,
            property = "type",
            visible = true,
            defaultImpl = UnknownWrapper.class)
    @JsonSubTypes({
        // Adding a variant needs a wrapper registered here, together with a factory, a Visitor
        // method and a builder stage.
        @JsonSubTypes.Type(ApiKeyWrapper.class),
        @JsonSubTypes.Type(BasicWrapper.class),
        @JsonSubTypes.Type(BearerTokenWrapper.class),
        @JsonSubTypes.Type(Oauth2Wrapper.class)
    })
    private interface Base {
        <T> T accept(Visitor<T> visitor);
    }

    /**
     * Because visible = true, the "type" property reaches this class, which has no setter for it;
     * ignoreUnknown keeps Jackson from failing on it or on any other extra key.
     */
    @JsonTypeName("apiKey")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class ApiKeyWrapper implements Base {
        private final ApiKey value;

        @JsonCreator
        private ApiKeyWrapper(@JsonProperty("apiKey") @Nonnull ApiKey value) {
            this.value = Preconditions.checkNotNull(value, "apiKey cannot be null");
        }

        /**
         * index = 0 writes "type" first, for example {"type": "apiKey", "apiKey": {...}}.
         */
        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "apiKey";
        }

        @JsonProperty("apiKey")
        private ApiKey getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitApiKey(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // The class check ties equality to the variant, and the payload's equals decides the
            // rest.
            return this == other
                    || (other instanceof ApiKeyWrapper && value.equals(((ApiKeyWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "ApiKeyWrapper{value: " + value + "}";
        }
    }

    /**
     * Same pattern as ApiKeyWrapper, with the payload under the key "basic".
     */
    @JsonTypeName("basic")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class BasicWrapper implements Base {
        private final Basic value;

        @JsonCreator
        private BasicWrapper(@JsonProperty("basic") @Nonnull Basic value) {
            this.value = Preconditions.checkNotNull(value, "basic cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "basic";
        }

        @JsonProperty("basic")
        private Basic getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitBasic(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof BasicWrapper && value.equals(((BasicWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "BasicWrapper{value: " + value + "}";
        }
    }

    /**
     * Same pattern, with the payload under "bearerToken" of type BearerTokenAuth.
     */
    @JsonTypeName("bearerToken")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class BearerTokenWrapper implements Base {
        private final BearerTokenAuth value;

        @JsonCreator
        private BearerTokenWrapper(@JsonProperty("bearerToken") @Nonnull BearerTokenAuth value) {
            this.value = Preconditions.checkNotNull(value, "bearerToken cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "bearerToken";
        }

        @JsonProperty("bearerToken")
        private BearerTokenAuth getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitBearerToken(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof BearerTokenWrapper && value.equals(((BearerTokenWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "BearerTokenWrapper{value: " + value + "}";
        }
    }

    /**
     * Same pattern, with the payload under "oauth2".
     */
    @JsonTypeName("oauth2")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class Oauth2Wrapper implements Base {
        private final Oauth2 value;

        @JsonCreator
        private Oauth2Wrapper(@JsonProperty("oauth2") @Nonnull Oauth2 value) {
            this.value = Preconditions.checkNotNull(value, "oauth2 cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "oauth2";
        }

        @JsonProperty("oauth2")
        private Oauth2 getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitOauth2(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof Oauth2Wrapper && value.equals(((Oauth2Wrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "Oauth2Wrapper{value: " + value + "}";
        }
    }

    /**
     * Holds a variant this version does not know, with all its properties, so it can be passed on.
     */
    private static final class UnknownWrapper implements Base {
        /**
         * Bound through the creator, so Jackson does not also hand "type" to the any-setter.
         */
        private final String type;

        /**
         * A LinkedHashMap keeps the remaining properties in the order they were read, and getValue
         * writes them back out in that order.
         */
        private final Map<String, Object> value = new LinkedHashMap<>();

        @JsonCreator
        private UnknownWrapper(@JsonProperty("type") @Nonnull String type) {
            // A type that is present but unregistered gives an instance here; a null type is
            // rejected.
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
         * Receives every property that the creator does not take. For {"type": "mtls", "mtls":
         * {"x": 1}}, the map ends up as {"mtls": {"x": 1}}.
         */
        @JsonAnySetter
        private void put(String key, Object val) {
            value.put(key, val);
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            // Only the type name is passed on; the collected map stays inside the wrapper.
            return visitor.visitUnknown(type);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // Compares both the type and the collected properties; Map.equals ignores insertion
            // order, so the same entries read in a different order still compare equal.
            return this == other || (other instanceof UnknownWrapper && type.equals(((UnknownWrapper) other).type)
                    && value.equals(((UnknownWrapper) other).value));
        }

        @Override
        public int hashCode() {
            // Combines the same two fields that equals uses; for example, a type hash of 10 and a
            // map hash of 3 give 31 * 10 + 3 = 313.
            return 31 * type.hashCode() + value.hashCode();
        }

        @Override
        public String toString() {
            return "UnknownWrapper{type: " + type + ", value: " + value + "}";
        }
    }
}
