/*
 * Represents one connectivity outcome out of six, either a success or one of five error kinds, and
 * converts it to and from JSON through Jackson. A private Base wrapper carries the variant. Static
 * factories choose it in code, the "type" property chooses it on read, and accept routes the
 * wrapped value to the matching Visitor method. A staged builder takes one handler per variant in
 * alphabetical order, then a choice for unrecognised types, before build() becomes callable. An
 * unrecognised type name is kept whole in UnknownWrapper and sent to visitUnknown, which is
 * separate from the known unknownError variant.
 */
package com.palantir.magritte.sourcehealth;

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
public final class ConnectivityStatus {
    /**
     * The only state, and never null. Its wrapper class alone says which of the six variants, or
     * an unrecognised one, this object holds.
     */
    private final Base value;

    /**
     * Jackson reads the full object as a Base first. The choice of wrapper is made by Base's type
     * annotations before this constructor sees it.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    private ConnectivityStatus(@Nonnull Base value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    /**
     * Writing the wrapper directly yields {"type": ..., "<variant>": ...}, with no field for this
     * outer class.
     */
    @JsonValue
    private Base getValue() {
        return value;
    }

    /**
     * Each factory wraps its argument in the wrapper for its variant. A null argument fails that
     * wrapper's null check, so every instance holds a value.
     */
    public static ConnectivityStatus connectionOk(ConnectionOk value) {
        return new ConnectivityStatus(new ConnectionOkWrapper(value));
    }

    public static ConnectivityStatus certificateError(CertificateError value) {
        return new ConnectivityStatus(new CertificateErrorWrapper(value));
    }

    public static ConnectivityStatus credentialsError(CredentialsError value) {
        return new ConnectivityStatus(new CredentialsErrorWrapper(value));
    }

    public static ConnectivityStatus dnsError(DnsError value) {
        return new ConnectivityStatus(new DnsErrorWrapper(value));
    }

    /**
     * Builds the known unknownError variant, which is visited through visitUnknownError. It is not
     * the fallback for unrecognised type names; those go to visitUnknown.
     */
    public static ConnectivityStatus unknownError(UnknownError value) {
        return new ConnectivityStatus(new UnknownErrorWrapper(value));
    }

    public static ConnectivityStatus unreachableError(UnreachableError value) {
        return new ConnectivityStatus(new UnreachableErrorWrapper(value));
    }

    /**
     * Calls exactly one Visitor method, chosen by the wrapper class, and returns whatever that
     * handler returns.
     */
    public <T> T accept(Visitor<T> visitor) {
        return value.accept(visitor);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Delegates to the wrappers, whose equals checks the class first. For example, a dnsError
        // and an unreachableError are never equal, whatever their values.
        return this == other || (other instanceof ConnectivityStatus && value.equals(((ConnectivityStatus) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    @Unsafe
    public String toString() {
        return "ConnectivityStatus{value: " + value + "}";
    }

    /**
     * The methods here list connectionOk first, while the builder stages run alphabetically from
     * certificateError. Both cover the same six variants plus the unrecognised case.
     */
    public interface Visitor<T> {
        T visitConnectionOk(ConnectionOk value);

        T visitCertificateError(CertificateError value);

        T visitCredentialsError(CredentialsError value);

        T visitDnsError(DnsError value);

        T visitUnknownError(UnknownError value);

        T visitUnreachableError(UnreachableError value);

        /**
         * Receives only the unrecognised type string; the other properties of that object stay
         * inside the union.
         */
        T visitUnknown(@Safe String unknownType);

        /**
         * Stages follow the variants in alphabetical order, then unknown. The built visitor has
         * the type given to builder(), so a chain may need a type witness on builder().
         */
        static <T> CertificateErrorStageVisitorBuilder<T> builder() {
            // The chain starts with certificateError and continues through connectionOk,
            // credentialsError, dnsError, unknownError and unreachableError. It then takes unknown
            // or throwOnUnknown, and ends with build.
            return new VisitorBuilder<T>();
        }
    }

    /**
     * A single instance stands behind all eight stage interfaces and returns itself from each
     * setter. The stage types, not separate objects, enforce the call order.
     */
    private static final class VisitorBuilder<T>
            implements CertificateErrorStageVisitorBuilder<T>,
                    ConnectionOkStageVisitorBuilder<T>,
                    CredentialsErrorStageVisitorBuilder<T>,
                    DnsErrorStageVisitorBuilder<T>,
                    UnknownErrorStageVisitorBuilder<T>,
                    UnreachableErrorStageVisitorBuilder<T>,
                    UnknownStageVisitorBuilder<T>,
                    Completed_StageVisitorBuilder<T> {
        /**
         * Each handler field is null until its stage is passed. The public chain reaches build()
         * only after the unknown stage, so a visitor built through it has all seven handlers set.
         */
        private Function<CertificateError, ? extends T> certificateErrorVisitor;

        private Function<ConnectionOk, ? extends T> connectionOkVisitor;

        private Function<CredentialsError, ? extends T> credentialsErrorVisitor;

        private Function<DnsError, ? extends T> dnsErrorVisitor;

        private Function<UnknownError, ? extends T> unknownErrorVisitor;

        private Function<UnreachableError, ? extends T> unreachableErrorVisitor;

        private Function<String, ? extends T> unknownVisitor;

        @Override
        public ConnectionOkStageVisitorBuilder<T> certificateError(
                @Nonnull Function<CertificateError, ? extends T> certificateErrorVisitor) {
            // A null handler is refused at the stage where it is given, rather than causing a
            // failure later when accept dispatches to it.
            Preconditions.checkNotNull(certificateErrorVisitor, "certificateErrorVisitor cannot be null");
            this.certificateErrorVisitor = certificateErrorVisitor;
            return this;
        }

        /**
         * Second stage. Its return type allows only credentialsError next, so no handler can be
         * skipped or set out of order through the interfaces.
         */
        @Override
        public CredentialsErrorStageVisitorBuilder<T> connectionOk(
                @Nonnull Function<ConnectionOk, ? extends T> connectionOkVisitor) {
            Preconditions.checkNotNull(connectionOkVisitor, "connectionOkVisitor cannot be null");
            this.connectionOkVisitor = connectionOkVisitor;
            return this;
        }

        @Override
        public DnsErrorStageVisitorBuilder<T> credentialsError(
                @Nonnull Function<CredentialsError, ? extends T> credentialsErrorVisitor) {
            Preconditions.checkNotNull(credentialsErrorVisitor, "credentialsErrorVisitor cannot be null");
            this.credentialsErrorVisitor = credentialsErrorVisitor;
            return this;
        }

        @Override
        public UnknownErrorStageVisitorBuilder<T> dnsError(
                @Nonnull Function<DnsError, ? extends T> dnsErrorVisitor) {
            Preconditions.checkNotNull(dnsErrorVisitor, "dnsErrorVisitor cannot be null");
            this.dnsErrorVisitor = dnsErrorVisitor;
            return this;
        }

        /**
         * Stage for the known unknownError variant. The fallback for unrecognised names is set two
         * stages later, by unknown or throwOnUnknown.
         */
        @Override
        public UnreachableErrorStageVisitorBuilder<T> unknownError(
                @Nonnull Function<UnknownError, ? extends T> unknownErrorVisitor) {
            Preconditions.checkNotNull(unknownErrorVisitor, "unknownErrorVisitor cannot be null");
            this.unknownErrorVisitor = unknownErrorVisitor;
            return this;
        }

        /**
         * Last variant stage. Its return type moves the chain to the choice of how to handle
         * unrecognised types.
         */
        @Override
        public UnknownStageVisitorBuilder<T> unreachableError(
                @Nonnull Function<UnreachableError, ? extends T> unreachableErrorVisitor) {
            Preconditions.checkNotNull(unreachableErrorVisitor, "unreachableErrorVisitor cannot be null");
            this.unreachableErrorVisitor = unreachableErrorVisitor;
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<String, ? extends T> unknownVisitor) {
            // checkNotNull returns its argument, so the check and the assignment happen in one
            // step here.
            this.unknownVisitor = Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // The lambda throws only when visitUnknown is called. Building succeeds, and the
            // failure surfaces for each unrecognised value visited, with the type name attached as
            // a safe argument.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException(
                        "Unknown variant of the 'ConnectivityStatus' union", SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Locals capture all seven handlers at build time. The returned visitor is unaffected
            // if the builder is later driven again through a reference to an earlier stage.
            Function<CertificateError, ? extends T> certificateErrorVisitor = this.certificateErrorVisitor;
            Function<ConnectionOk, ? extends T> connectionOkVisitor = this.connectionOkVisitor;
            Function<CredentialsError, ? extends T> credentialsErrorVisitor = this.credentialsErrorVisitor;
            Function<DnsError, ? extends T> dnsErrorVisitor = this.dnsErrorVisitor;
            Function<UnknownError, ? extends T> unknownErrorVisitor = this.unknownErrorVisitor;
            Function<UnreachableError, ? extends T> unreachableErrorVisitor = this.unreachableErrorVisitor;
            Function<String, ? extends T> unknownVisitor = this.unknownVisitor;
            // T is fixed when builder() is called, and the handlers return values of T.
            return new Visitor<T>() {
                @Override
                public T visitConnectionOk(ConnectionOk value) {
                    return connectionOkVisitor.apply(value);
                }

                @Override
                public T visitCertificateError(CertificateError value) {
                    return certificateErrorVisitor.apply(value);
                }

                @Override
                public T visitCredentialsError(CredentialsError value) {
                    return credentialsErrorVisitor.apply(value);
                }

                @Override
                public T visitDnsError(DnsError value) {
                    return dnsErrorVisitor.apply(value);
                }

                @Override
                public T visitUnknownError(UnknownError value) {
                    return unknownErrorVisitor.apply(value);
                }

                @Override
                public T visitUnreachableError(UnreachableError value) {
                    return unreachableErrorVisitor.apply(value);
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    public interface CertificateErrorStageVisitorBuilder<T> {
        ConnectionOkStageVisitorBuilder<T> certificateError(
                @Nonnull Function<CertificateError, ? extends T> certificateErrorVisitor);
    }

    public interface ConnectionOkStageVisitorBuilder<T> {
        CredentialsErrorStageVisitorBuilder<T> connectionOk(
                @Nonnull Function<ConnectionOk, ? extends T> connectionOkVisitor);
    }

    public interface CredentialsErrorStageVisitorBuilder<T> {
        DnsErrorStageVisitorBuilder<T> credentialsError(
                @Nonnull Function<CredentialsError, ? extends T> credentialsErrorVisitor);
    }

    public interface DnsErrorStageVisitorBuilder<T> {
        UnknownErrorStageVisitorBuilder<T> dnsError(
                @Nonnull Function<DnsError, ? extends T> dnsErrorVisitor);
    }

    public interface UnknownErrorStageVisitorBuilder<T> {
        UnreachableErrorStageVisitorBuilder<T> unknownError(
                @Nonnull Function<UnknownError, ? extends T> unknownErrorVisitor);
    }

    public interface UnreachableErrorStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> unreachableError(
                @Nonnull Function<UnreachableError, ? extends T> unreachableErrorVisitor);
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
        // Matching goes by name, so the order of this list does not affect which wrapper is
        // chosen.
        @JsonSubTypes.Type(ConnectionOkWrapper.class),
        @JsonSubTypes.Type(CertificateErrorWrapper.class),
        @JsonSubTypes.Type(CredentialsErrorWrapper.class),
        @JsonSubTypes.Type(DnsErrorWrapper.class),
        @JsonSubTypes.Type(UnknownErrorWrapper.class),
        @JsonSubTypes.Type(UnreachableErrorWrapper.class)
    })
    private interface Base {
        <T> T accept(Visitor<T> visitor);
    }

    /**
     * Reads its value from the "connectionOk" key. Other keys are ignored on read, so unlike
     * UnknownWrapper this class does not keep extra properties for writing back.
     */
    @JsonTypeName("connectionOk")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class ConnectionOkWrapper implements Base {
        private final ConnectionOk value;

        /**
         * An object with type connectionOk but no connectionOk key gives a null value here, which
         * the null check rejects instead of producing an empty variant.
         */
        @JsonCreator
        private ConnectionOkWrapper(@JsonProperty("connectionOk") @Nonnull ConnectionOk value) {
            this.value = Preconditions.checkNotNull(value, "connectionOk cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "connectionOk";
        }

        @JsonProperty("connectionOk")
        private ConnectionOk getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            // Always dispatches to visitConnectionOk, whatever handler order the builder used.
            return visitor.visitConnectionOk(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof ConnectionOkWrapper && value.equals(((ConnectionOkWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "ConnectionOkWrapper{value: " + value + "}";
        }
    }

    /**
     * Same shape as ConnectionOkWrapper, keyed by "certificateError". Its value reaches
     * visitCertificateError.
     */
    @JsonTypeName("certificateError")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class CertificateErrorWrapper implements Base {
        private final CertificateError value;

        @JsonCreator
        private CertificateErrorWrapper(@JsonProperty("certificateError") @Nonnull CertificateError value) {
            this.value = Preconditions.checkNotNull(value, "certificateError cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "certificateError";
        }

        @JsonProperty("certificateError")
        private CertificateError getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitCertificateError(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof CertificateErrorWrapper && value.equals(((CertificateErrorWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "CertificateErrorWrapper{value: " + value + "}";
        }
    }

    /**
     * Keyed by "credentialsError". Extra keys are dropped on read, and a missing value fails the
     * null check.
     */
    @JsonTypeName("credentialsError")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class CredentialsErrorWrapper implements Base {
        private final CredentialsError value;

        @JsonCreator
        private CredentialsErrorWrapper(@JsonProperty("credentialsError") @Nonnull CredentialsError value) {
            this.value = Preconditions.checkNotNull(value, "credentialsError cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "credentialsError";
        }

        @JsonProperty("credentialsError")
        private CredentialsError getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitCredentialsError(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof CredentialsErrorWrapper && value.equals(((CredentialsErrorWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "CredentialsErrorWrapper{value: " + value + "}";
        }
    }

    /**
     * Keyed by "dnsError". Its value reaches visitDnsError and is compared by equals only against
     * another DnsErrorWrapper.
     */
    @JsonTypeName("dnsError")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class DnsErrorWrapper implements Base {
        private final DnsError value;

        @JsonCreator
        private DnsErrorWrapper(@JsonProperty("dnsError") @Nonnull DnsError value) {
            this.value = Preconditions.checkNotNull(value, "dnsError cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "dnsError";
        }

        @JsonProperty("dnsError")
        private DnsError getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitDnsError(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof DnsErrorWrapper && value.equals(((DnsErrorWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "DnsErrorWrapper{value: " + value + "}";
        }
    }

    /**
     * Despite its name, this is a known variant. The string "unknownError" is listed in Base, so
     * such an object is matched here and never reaches UnknownWrapper.
     */
    @JsonTypeName("unknownError")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class UnknownErrorWrapper implements Base {
        private final UnknownError value;

        @JsonCreator
        private UnknownErrorWrapper(@JsonProperty("unknownError") @Nonnull UnknownError value) {
            this.value = Preconditions.checkNotNull(value, "unknownError cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "unknownError";
        }

        @JsonProperty("unknownError")
        private UnknownError getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            // Dispatches to visitUnknownError, not visitUnknown; a handler written for
            // unrecognised types does not see this variant.
            return visitor.visitUnknownError(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof UnknownErrorWrapper && value.equals(((UnknownErrorWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "UnknownErrorWrapper{value: " + value + "}";
        }
    }

    /**
     * Keyed by "unreachableError", and last in the builder's stage order.
     */
    @JsonTypeName("unreachableError")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class UnreachableErrorWrapper implements Base {
        private final UnreachableError value;

        @JsonCreator
        private UnreachableErrorWrapper(@JsonProperty("unreachableError") @Nonnull UnreachableError value) {
            this.value = Preconditions.checkNotNull(value, "unreachableError cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "unreachableError";
        }

        @JsonProperty("unreachableError")
        private UnreachableError getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitUnreachableError(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof UnreachableErrorWrapper && value.equals(((UnreachableErrorWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "UnreachableErrorWrapper{value: " + value + "}";
        }
    }

    /**
     * Holds a variant this version does not know, with all its properties, so it can be passed on.
     */
    private static final class UnknownWrapper implements Base {
        /**
         * Keeps the unrecognised name exactly as it was read, so visitUnknown and writing back
         * both see the original string.
         */
        private final String type;

        /**
         * Keeps every other property in arrival order. It is the only mutable state in the union
         * and is filled only through put while Jackson reads.
         */
        private final Map<String, Object> value = new LinkedHashMap<>();

        /**
         * Jackson binds "type" here. A null type is rejected, so equals and hashCode can call
         * methods on it without a check.
         */
        @JsonCreator
        private UnknownWrapper(@JsonProperty("type") @Nonnull String type) {
            this.type = Preconditions.checkNotNull(type, "type cannot be null");
        }

        @JsonProperty
        private String getType() {
            return type;
        }

        /**
         * Entries are written flat beside "type", so an unrecognised object is written back with
         * its original keys and values.
         */
        @JsonAnyGetter
        private Map<String, Object> getValue() {
            return value;
        }

        /**
         * Receives every property the creator did not bind. A repeated key keeps its last value,
         * because LinkedHashMap.put replaces an entry without moving it.
         */
        @JsonAnySetter
        private void put(String key, Object val) {
            value.put(key, val);
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            // Passes only the type name, so a visitor cannot tell two unknowns apart by their
            // properties.
            return visitor.visitUnknown(type);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // Two unknowns match only when the type and every stored property are equal. Map
            // equality ignores insertion order.
            return this == other || (other instanceof UnknownWrapper && type.equals(((UnknownWrapper) other).type)
                    && value.equals(((UnknownWrapper) other).value));
        }

        @Override
        public int hashCode() {
            // For example, type "a" with map m gives 31 * "a".hashCode() + m.hashCode(). Since
            // equals compares both fields, equal objects always get equal hashes.
            return 31 * type.hashCode() + value.hashCode();
        }

        @Override
        public String toString() {
            return "UnknownWrapper{type: " + type + ", value: " + value + "}";
        }
    }
}
