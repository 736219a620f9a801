/*
 * Holds one of three request kinds (authenticate, check authentication status, get authorization
 * URL) or an unrecognised kind, and Jackson reads and writes it as a single JSON object keyed by
 * type. Both the factories and Jackson end in the private constructor, which keeps one Base
 * wrapper. accept forwards to that wrapper, and the wrapper calls the visit method for its kind.
 * Visitor.builder() collects one handler per kind in a compiler-enforced order and returns a
 * Visitor that calls them. The class and its toString carry logsafe's DoNotLog mark, and toString
 * prints the whole wrapped request.
 */
package com.palantir.magritte.source.cdata.explore;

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
public final class CdataRequest {
    /**
     * The only state. It is never null, and it decides both the JSON written and the visit method
     * chosen.
     */
    private final Base value;

    /**
     * DELEGATING mode lets Jackson build the Base wrapper from the whole object first, by its
     * type, and then pass it in here.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    private CdataRequest(@Nonnull Base value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    /**
     * Writing delegates to the wrapper, so the JSON has only the wrapper's properties: type and
     * the request under its own key, or an unknown variant's kept properties.
     */
    @JsonValue
    private Base getValue() {
        return value;
    }

    /**
     * Each factory wraps its argument directly. The wrapper's constructor throws on null, so no
     * CdataRequest holds an empty variant.
     */
    public static CdataRequest authenticate(ExploreAuthenticateRequest value) {
        return new CdataRequest(new AuthenticateWrapper(value));
    }

    public static CdataRequest checkAuthenticationStatus(ExploreCheckAuthenticationStatusRequest value) {
        return new CdataRequest(new CheckAuthenticationStatusWrapper(value));
    }

    public static CdataRequest getAuthorizationUrl(ExploreGetAuthorizationUrlRequest value) {
        return new CdataRequest(new GetAuthorizationUrlWrapper(value));
    }

    /**
     * The wrapper picks the visit method, and whatever the visitor returns or throws passes
     * straight through.
     */
    public <T> T accept(Visitor<T> visitor) {
        return value.accept(visitor);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Equality holds only between CdataRequests whose wrappers are of the same kind with equal
        // contents.
        return this == other || (other instanceof CdataRequest && value.equals(((CdataRequest) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    @DoNotLog
    public String toString() {
        // The output includes the full request value through the wrapper's toString, which is what
        // the DoNotLog mark above flags.
        return "CdataRequest{value: " + value + "}";
    }

    public interface Visitor<T> {
        T visitAuthenticate(ExploreAuthenticateRequest value);

        T visitCheckAuthenticationStatus(ExploreCheckAuthenticationStatusRequest value);

        T visitGetAuthorizationUrl(ExploreGetAuthorizationUrlRequest value);

        /**
         * Receives only the raw type string of an unrecognised request. Its other properties stay
         * inside the unknown wrapper.
         */
        T visitUnknown(@Safe String unknownType);

        /**
         * Stages follow the variants in alphabetical order, then unknown. The built visitor has
         * the type given to builder(), so a chain may need a type witness on builder().
         */
        static <T> AuthenticateStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<T>();
        }
    }

    /**
     * One mutable builder stands behind all five stage interfaces. Each setter returns this, typed
     * as the next stage, so handlers are given in the order authenticate,
     * checkAuthenticationStatus, getAuthorizationUrl, then unknown or throwOnUnknown, before
     * build().
     */
    private static final class VisitorBuilder<T>
            implements AuthenticateStageVisitorBuilder<T>,
                    CheckAuthenticationStatusStageVisitorBuilder<T>,
                    GetAuthorizationUrlStageVisitorBuilder<T>,
                    UnknownStageVisitorBuilder<T>,
                    Completed_StageVisitorBuilder<T> {
        private Function<ExploreAuthenticateRequest, ? extends T> authenticateVisitor;

        private Function<ExploreCheckAuthenticationStatusRequest, ? extends T> checkAuthenticationStatusVisitor;

        private Function<ExploreGetAuthorizationUrlRequest, ? extends T> getAuthorizationUrlVisitor;

        /**
         * Set by unknown() with a caller's function or by throwOnUnknown() with a throwing lambda.
         */
        private Function<String, ? extends T> unknownVisitor;

        @Override
        public CheckAuthenticationStatusStageVisitorBuilder<T> authenticate(
                @Nonnull Function<ExploreAuthenticateRequest, ? extends T> authenticateVisitor) {
            // The null check runs before the field is assigned, so a rejected call leaves the
            // stored handler unchanged.
            Preconditions.checkNotNull(authenticateVisitor, "authenticateVisitor cannot be null");
            this.authenticateVisitor = authenticateVisitor;
            return this;
        }

        @Override
        public GetAuthorizationUrlStageVisitorBuilder<T> checkAuthenticationStatus(
                @Nonnull Function<ExploreCheckAuthenticationStatusRequest, ? extends T> checkAuthenticationStatusVisitor) {
            Preconditions.checkNotNull(checkAuthenticationStatusVisitor, "checkAuthenticationStatusVisitor cannot be null");
            this.checkAuthenticationStatusVisitor = checkAuthenticationStatusVisitor;
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> getAuthorizationUrl(
                @Nonnull Function<ExploreGetAuthorizationUrlRequest, ? extends T> getAuthorizationUrlVisitor) {
            Preconditions.checkNotNull(getAuthorizationUrlVisitor, "getAuthorizationUrlVisitor cannot be null");
            this.getAuthorizationUrlVisitor = getAuthorizationUrlVisitor;
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<String, ? extends T> unknownVisitor) {
            this.unknownVisitor = Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // Throwing inside the lambda lets it stand for any result type T. The type name goes
            // into the exception as a SafeArg, so it can be logged while the request itself is
            // not.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException(
                        "Unknown variant of the 'CdataRequest' union", SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Reading the fields into locals fixes the handlers for this visitor. Later calls on
            // the same builder do not change a visitor already built.
            Function<ExploreAuthenticateRequest, ? extends T> authenticateVisitor = this.authenticateVisitor;
            Function<ExploreCheckAuthenticationStatusRequest, ? extends T> checkAuthenticationStatusVisitor = this.checkAuthenticationStatusVisitor;
            Function<ExploreGetAuthorizationUrlRequest, ? extends T> getAuthorizationUrlVisitor = this.getAuthorizationUrlVisitor;
            Function<String, ? extends T> unknownVisitor = this.unknownVisitor;
            // T is fixed when builder() is called, and the handlers return values of T.
            return new Visitor<T>() {
                @Override
                public T visitAuthenticate(ExploreAuthenticateRequest value) {
                    return authenticateVisitor.apply(value);
                }

                @Override
                public T visitCheckAuthenticationStatus(ExploreCheckAuthenticationStatusRequest value) {
                    return checkAuthenticationStatusVisitor.apply(value);
                }

                @Override
                public T visitGetAuthorizationUrl(ExploreGetAuthorizationUrlRequest value) {
                    return getAuthorizationUrlVisitor.apply(value);
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    public interface AuthenticateStageVisitorBuilder<T> {
        CheckAuthenticationStatusStageVisitorBuilder<T> authenticate(
                @Nonnull Function<ExploreAuthenticateRequest, ? extends T> authenticateVisitor);
    }

    public interface CheckAuthenticationStatusStageVisitorBuilder<T> {
        GetAuthorizationUrlStageVisitorBuilder<T> checkAuthenticationStatus(
                @Nonnull Function<ExploreCheckAuthenticationStatusRequest, ? extends T> checkAuthenticationStatusVisitor);
    }

    public interface GetAuthorizationUrlStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> getAuthorizationUrl(
                @Nonnull Function<ExploreGetAuthorizationUrlRequest, ? extends T> getAuthorizationUrlVisitor);
    }

    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<String, ? extends T> unknownVisitor);

        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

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
        // Each wrapper is matched by the name in its @JsonTypeName. A missing or unlisted type
        // falls to UnknownWrapper, and visible = true lets that wrapper's creator receive the type
        // string.
        @JsonSubTypes.Type(AuthenticateWrapper.class),
        @JsonSubTypes.Type(CheckAuthenticationStatusWrapper.class),
        @JsonSubTypes.Type(GetAuthorizationUrlWrapper.class)
    })
    private interface Base {
        <T> T accept(Visitor<T> visitor);
    }

    /**
     * The type name must equal the string getType returns and the key the creator reads.
     * ignoreUnknown skips any other property on this object when reading.
     */
    @JsonTypeName("authenticate")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class AuthenticateWrapper implements Base {
        private final ExploreAuthenticateRequest value;

        @JsonCreator
        private AuthenticateWrapper(@JsonProperty("authenticate") @Nonnull ExploreAuthenticateRequest value) {
            // A JSON object with type "authenticate" but no "authenticate" value fails here
            // instead of reading as an empty request.
            this.value = Preconditions.checkNotNull(value, "authenticate cannot be null");
        }

        /**
         * index = 0 places type ahead of the value key when writing, giving
         * {"type":"authenticate","authenticate":{...}}.
         */
        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "authenticate";
        }

        @JsonProperty("authenticate")
        private ExploreAuthenticateRequest getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            // Routes to the authenticate handler. Adding a request kind means adding a Visitor
            // method, a builder stage, a wrapper like this one and an entry in @JsonSubTypes.
            return visitor.visitAuthenticate(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof AuthenticateWrapper && value.equals(((AuthenticateWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "AuthenticateWrapper{value: " + value + "}";
        }
    }

    /**
     * Same shape as the authenticate wrapper. Its type name, its getType string and the creator
     * key must all stay "checkAuthenticationStatus".
     */
    @JsonTypeName("checkAuthenticationStatus")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class CheckAuthenticationStatusWrapper implements Base {
        private final ExploreCheckAuthenticationStatusRequest value;

        @JsonCreator
        private CheckAuthenticationStatusWrapper(@JsonProperty("checkAuthenticationStatus") @Nonnull ExploreCheckAuthenticationStatusRequest value) {
            this.value = Preconditions.checkNotNull(value, "checkAuthenticationStatus cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "checkAuthenticationStatus";
        }

        @JsonProperty("checkAuthenticationStatus")
        private ExploreCheckAuthenticationStatusRequest getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitCheckAuthenticationStatus(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof CheckAuthenticationStatusWrapper && value.equals(((CheckAuthenticationStatusWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "CheckAuthenticationStatusWrapper{value: " + value + "}";
        }
    }

    /**
     * Same shape again, for the authorization URL request, the last handler the builder asks for
     * before the unknown one.
     */
    @JsonTypeName("getAuthorizationUrl")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class GetAuthorizationUrlWrapper implements Base {
        private final ExploreGetAuthorizationUrlRequest value;

        @JsonCreator
        private GetAuthorizationUrlWrapper(@JsonProperty("getAuthorizationUrl") @Nonnull ExploreGetAuthorizationUrlRequest value) {
            this.value = Preconditions.checkNotNull(value, "getAuthorizationUrl cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "getAuthorizationUrl";
        }

        @JsonProperty("getAuthorizationUrl")
        private ExploreGetAuthorizationUrlRequest getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitGetAuthorizationUrl(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof GetAuthorizationUrlWrapper && value.equals(((GetAuthorizationUrlWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "GetAuthorizationUrlWrapper{value: " + value + "}";
        }
    }

    /**
     * Holds a variant this version does not know, with all its properties, so it can be passed on.
     */
    private static final class UnknownWrapper implements Base {
        /**
         * The raw type string of an unrecognised request, kept for writing back and for
         * visitUnknown.
         */
        private final String type;

        /**
         * Every property other than type lands here. Insertion order is kept, so properties are
         * written back in the order they were read.
         */
        private final Map<String, Object> value = new LinkedHashMap<>();

        /**
         * The type binds through this creator, not the any-setter. An object with no type arrives
         * here as null and is rejected.
         */
        @JsonCreator
        private UnknownWrapper(@JsonProperty("type") @Nonnull String type) {
            this.type = Preconditions.checkNotNull(type, "type cannot be null");
        }

        /**
         * With no name given, Jackson takes "type" from the getter name, which matches the creator
         * parameter so the value round-trips.
         */
        @JsonProperty
        private String getType() {
            return type;
        }

        /**
         * Each map entry is written as a top-level property after type, so
         * {"type":"someNewType","x":1} is written back unchanged.
         */
        @JsonAnyGetter
        private Map<String, Object> getValue() {
            return value;
        }

        @JsonAnySetter
        private void put(String key, Object val) {
            // A key that appears twice in the JSON keeps only its last value.
            value.put(key, val);
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitUnknown(type);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // Both the type and the full property map must match, and map equality does not depend
            // on insertion order.
            return this == other || (other instanceof UnknownWrapper && type.equals(((UnknownWrapper) other).type)
                    && value.equals(((UnknownWrapper) other).value));
        }

        @Override
        public int hashCode() {
            // Mixes the same two fields that equals compares, so equal unknown requests hash
            // alike.
            return 31 * type.hashCode() + value.hashCode();
        }

        @Override
        public String toString() {
            return "UnknownWrapper{type: " + type + ", value: " + value + "}";
        }
    }
}
