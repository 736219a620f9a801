/*
 * Models a reason code as an open, enum-like value. Four shared constants cover the known strings.
 * valueOf upper-cases any input with the root locale and either returns the matching constant or
 * wraps the text in a fresh UNKNOWN instance that keeps it. Jackson reads through valueOf and
 * writes through toString, so an unrecognised reason survives a round trip instead of failing.
 * Callers branch with accept, which dispatches on the inner Value to a Visitor. Visitor.builder
 * returns a staged builder whose interfaces force every handler to be given in a fixed order
 * before build can be reached.
 */
package com.palantir.magritte.coordinator.cdata.api;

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

@SuppressWarnings("checkstyle:BadAllCaps")
@Safe
@Immutable
public final class NotAuthenticatedReason {
    public static final NotAuthenticatedReason REVOKED = new NotAuthenticatedReason(Value.REVOKED, "REVOKED");

    public static final NotAuthenticatedReason NOT_AUTHENTICATED =
            new NotAuthenticatedReason(Value.NOT_AUTHENTICATED, "NOT_AUTHENTICATED");

    public static final NotAuthenticatedReason AUTHORIZATION_NOT_STARTED =
            new NotAuthenticatedReason(Value.AUTHORIZATION_NOT_STARTED, "AUTHORIZATION_NOT_STARTED");

    public static final NotAuthenticatedReason UNABLE_TO_AUTHENTICATE =
            new NotAuthenticatedReason(Value.UNABLE_TO_AUTHENTICATE, "UNABLE_TO_AUTHENTICATE");

    /**
     * Holds only the four known constants, in declaration order, in an unmodifiable list; UNKNOWN
     * instances made by valueOf are never added.
     */
    private static final List<NotAuthenticatedReason> values = Collections.unmodifiableList(Arrays.asList(
            REVOKED, NOT_AUTHENTICATED, AUTHORIZATION_NOT_STARTED, UNABLE_TO_AUTHENTICATE));

    /**
     * value selects the branch in accept and equals, while string is the wire text, which for an
     * UNKNOWN instance is the upper-cased input.
     */
    private final Value value;
    private final String string;

    /**
     * Private, so instances are limited to the four constants and the UNKNOWN wrappers created in
     * valueOf.
     */
    private NotAuthenticatedReason(Value value, String string) {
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

    /**
     * Returns true if the given object is equal to this object. Since enum-like objects are singletons,
     * this returns {@code this == other}, unless this is an instance of {@link Value#UNKNOWN UNKNOWN}.
     */
    @Override
    public boolean equals(@Nullable Object other) {
        // Known constants compare by identity, which holds because valueOf hands back the shared
        // instance. Two UNKNOWN values are equal when their stored strings match, so
        // valueOf("foo") equals valueOf("FOO").
        return (this == other)
                || (value == Value.UNKNOWN
                        && other instanceof NotAuthenticatedReason
                        && string.equals(((NotAuthenticatedReason) other).string));
    }

    @Override
    public int hashCode() {
        // Hashing the string keeps hashCode consistent with equals: equal UNKNOWN values share
        // their upper-cased text, and each constant has a fixed string.
        return string.hashCode();
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static NotAuthenticatedReason valueOf(@Nonnull @Safe String value) {
        Preconditions.checkNotNull(value, "value cannot be null");
        // Upper-casing with Locale.ROOT makes matching case-insensitive and independent of the
        // default locale; for example "revoked" returns the shared REVOKED constant.
        String upperCasedValue = value.toUpperCase(Locale.ROOT);
        switch (upperCasedValue) {
            case "REVOKED":
                return REVOKED;
            case "NOT_AUTHENTICATED":
                return NOT_AUTHENTICATED;
            case "AUTHORIZATION_NOT_STARTED":
                return AUTHORIZATION_NOT_STARTED;
            case "UNABLE_TO_AUTHENTICATE":
                return UNABLE_TO_AUTHENTICATE;
            default:
                // Any other text yields a new UNKNOWN instance on each call, holding the
                // upper-cased form, so "bad_reason" later serialises as "BAD_REASON".
                return new NotAuthenticatedReason(Value.UNKNOWN, upperCasedValue);
        }
    }

    /**
     * Dispatches on value rather than on identity, so every UNKNOWN instance goes to visitUnknown
     * with its stored upper-cased string.
     */
    public <T> T accept(Visitor<T> visitor) {
        switch (value) {
            case REVOKED:
                return visitor.visitRevoked();
            case NOT_AUTHENTICATED:
                return visitor.visitNotAuthenticated();
            case AUTHORIZATION_NOT_STARTED:
                return visitor.visitAuthorizationNotStarted();
            case UNABLE_TO_AUTHENTICATE:
                return visitor.visitUnableToAuthenticate();
            default:
                return visitor.visitUnknown(string);
        }
    }

    public static List<NotAuthenticatedReason> values() {
        return values;
    }

    /**
     * UNKNOWN has no matching public constant; it marks instances built by valueOf from
     * unrecognised text.
     */
    public enum Value {
        REVOKED,
        NOT_AUTHENTICATED,
        AUTHORIZATION_NOT_STARTED,
        UNABLE_TO_AUTHENTICATE,
        UNKNOWN
    }

    public interface Visitor<T> {
        T visitRevoked();

        T visitNotAuthenticated();

        T visitAuthorizationNotStarted();

        T visitUnableToAuthenticate();

        T visitUnknown(String unknownType);

        /**
         * Starts the staged builder, where each stage's return type exposes only the next handler,
         * so a Visitor cannot be built with a handler left out.
         */
        static <T> RevokedStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<>();
        }
    }

    /**
     * One mutable object implements every stage interface and returns itself from each step; the
     * stage types only restrict which method the caller can reach next.
     */
    private static final class VisitorBuilder<T>
            implements RevokedStageVisitorBuilder<T>,
                    NotAuthenticatedStageVisitorBuilder<T>,
                    AuthorizationNotStartedStageVisitorBuilder<T>,
                    UnableToAuthenticateStageVisitorBuilder<T>,
                    UnknownStageVisitorBuilder<T>,
                    Completed_StageVisitorBuilder<T> {

        private Supplier<T> revokedVisitor;

        private Supplier<T> notAuthenticatedVisitor;

        private Supplier<T> authorizationNotStartedVisitor;

        private Supplier<T> unableToAuthenticateVisitor;

        private Function<@Safe String, T> unknownVisitor;

        @Override
        public NotAuthenticatedStageVisitorBuilder<T> visitRevoked(@Nonnull Supplier<T> revokedVisitor) {
            Preconditions.checkNotNull(revokedVisitor, "revokedVisitor cannot be null");
            this.revokedVisitor = revokedVisitor;
            return this;
        }

        @Override
        public AuthorizationNotStartedStageVisitorBuilder<T> visitNotAuthenticated(
                @Nonnull Supplier<T> notAuthenticatedVisitor) {
            Preconditions.checkNotNull(notAuthenticatedVisitor, "notAuthenticatedVisitor cannot be null");
            this.notAuthenticatedVisitor = notAuthenticatedVisitor;
            return this;
        }

        @Override
        public UnableToAuthenticateStageVisitorBuilder<T> visitAuthorizationNotStarted(
                @Nonnull Supplier<T> authorizationNotStartedVisitor) {
            Preconditions.checkNotNull(
                    authorizationNotStartedVisitor, "authorizationNotStartedVisitor cannot be null");
            this.authorizationNotStartedVisitor = authorizationNotStartedVisitor;
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> visitUnableToAuthenticate(
                @Nonnull Supplier<T> unableToAuthenticateVisitor) {
            Preconditions.checkNotNull(unableToAuthenticateVisitor, "unableToAuthenticateVisitor cannot be null");
            this.unableToAuthenticateVisitor = unableToAuthenticateVisitor;
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> visitUnknown(@Nonnull Function<@Safe String, T> unknownVisitor) {
            Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            // The null check makes a missing unknown handler fail here, while the visitor is being
            // built, rather than later at visit time.
            this.unknownVisitor = unknownType -> unknownVisitor.apply(unknownType);
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // Alternative to visitUnknown: the built visitor throws SafeIllegalArgumentException
            // carrying the unrecognised text whenever accept reaches an UNKNOWN value.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException(
                        "Unknown variant of the 'NotAuthenticatedReason' union",
                        SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Copies the fields into locals that the returned anonymous Visitor captures, so the
            // built visitor calls exactly the handlers set at this point.
            Supplier<T> revokedVisitor = this.revokedVisitor;
            Supplier<T> notAuthenticatedVisitor = this.notAuthenticatedVisitor;
            Supplier<T> authorizationNotStartedVisitor = this.authorizationNotStartedVisitor;
            Supplier<T> unableToAuthenticateVisitor = this.unableToAuthenticateVisitor;
            Function<@Safe String, T> unknownVisitor = this.unknownVisitor;
            return new Visitor<T>() {
                @Override
                public T visitRevoked() {
                    return revokedVisitor.get();
                }

                @Override
                public T visitNotAuthenticated() {
                    return notAuthenticatedVisitor.get();
                }

                @Override
                public T visitAuthorizationNotStarted() {
                    return authorizationNotStartedVisitor.get();
                }

                @Override
                public T visitUnableToAuthenticate() {
                    return unableToAuthenticateVisitor.get();
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    /**
     * The stages chain in this order: revoked, not authenticated, authorization not started,
     * unable to authenticate, then unknown or throwOnUnknown, and finally build.
     */
    public interface RevokedStageVisitorBuilder<T> {
        NotAuthenticatedStageVisitorBuilder<T> visitRevoked(@Nonnull Supplier<T> revokedVisitor);
    }

    public interface NotAuthenticatedStageVisitorBuilder<T> {
        AuthorizationNotStartedStageVisitorBuilder<T> visitNotAuthenticated(
                @Nonnull Supplier<T> notAuthenticatedVisitor);
    }

    public interface AuthorizationNotStartedStageVisitorBuilder<T> {
        UnableToAuthenticateStageVisitorBuilder<T> visitAuthorizationNotStarted(
                @Nonnull Supplier<T> authorizationNotStartedVisitor);
    }

    public interface UnableToAuthenticateStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> visitUnableToAuthenticate(@Nonnull Supplier<T> unableToAuthenticateVisitor);
    }

    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> visitUnknown(@Nonnull Function<@Safe String, T> unknownVisitor);

        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }
}
