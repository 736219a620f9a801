/*
 * Models an audit event kind as a closed set of 25 shared constants plus an open UNKNOWN case,
 * which keeps any other name as upper-cased text so outside values can round-trip without failing.
 * valueOf turns a string into a constant or a new unknown instance, and toString gives the string
 * back for JSON. accept dispatches on the Value tag to exactly one Visitor method. Visitors can be
 * written by hand or assembled by a staged builder in which each interface offers only the next
 * handler. build is therefore reachable only after all 25 suppliers and an unknown policy are set,
 * in the order of the Value enum.
 */
package com.palantir.magritte.audit;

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
 * AuditEvent is an audit event type. This is a union type with the following possible values:
 *
 * <ul>
 * <li>
 * {@link #UPDATE_AGENT_PUBLIC_KEY}
 * </li>
 * <li>
 * {@link #UPDATE_AGENT_INFO}
 * </li>
 * <li>
 * {@link #DELETE_AGENT}
 * </li>
 * <li>
 * {@link #ADD_SOURCE}
 * </li>
 * <li>
 * {@link #DELETE_SOURCE}
 * </li>
 * <li>
 * {@link #ADD_EXTRACT}
 * </li>
 * <li>
 * {@link #DELETE_EXTRACT}
 * </li>
 * <li>
 * {@link #DELETE_EXTRACT_HISTORY_VERSION}
 * </li>
 * <li>
 * {@link #PREVIEW_SQL_QUERY}
 * </li>
 * <li>
 * {@link #DEPLOY_PORTABLE_EXTRACT}
 * </li>
 * <li>
 * {@link #UPDATE_PORTABLE_EXTRACT}
 * </li>
 * <li>
 * {@link #CREATE_EXTERNAL_STACK}
 * </li>
 * <li>
 * {@link #DELETE_EXTERNAL_STACKS}
 * </li>
 * <li>
 * {@link #REGISTER_EXTERNAL_STACK_AS_SOURCE}
 * </li>
 * <li>
 * {@link #REGISTER_EXTERNAL_STACK_AS_DESTINATION}
 * </li>
 * <li>
 * {@link #GENERATE_SECRET_FOR_REGISTRATION_AS_DESTINATION}
 * </li>
 * <li>
 * {@link #CREATE_MAGRITTE_SOURCE_FOR_EXTERNAL_STACK}
 * </li>
 * <li>
 * {@link #SHARE_PROJECT_WITH_EXTERNAL_STACK}
 * </li>
 * <li>
 * {@link #UNSHARE_PROJECT_WITH_EXTERNAL_STACK}
 * </li>
 * <li>
 * {@link #COMPLETE_EXTERNAL_STACK_REGISTRATION_AS_DESTINATION}
 * </li>
 * <li>
 * {@link #REFRESH_MASTER_TOKEN}
 * </li>
 * <li>
 * {@link #REVOKE_ALL_OTHER_MASTER_TOKENS}
 * </li>
 * <li>
 * {@link #REVOKE_ALL_MASTER_TOKENS}
 * </li>
 * <li>
 * {@link #GENERATE_EXTERNAL_SYNC_TOKEN}
 * </li>
 * <li>
 * {@link #REVOKE_EXTERNAL_SYNC_TOKEN}
 * </li>
 * </ul>
 */
@Safe
@Immutable
public final class AuditEvent {

    /**
     * Each known constant pairs its Value tag with a string equal to its own field name. valueOf
     * matches on that exact text, so changing either side alone would make parsing and toString
     * disagree. These instances are shared, and valueOf returns them rather than new objects,
     * which lets equals rely on identity for known values.
     */
    public static final AuditEvent UPDATE_AGENT_PUBLIC_KEY =
            new AuditEvent(Value.UPDATE_AGENT_PUBLIC_KEY, "UPDATE_AGENT_PUBLIC_KEY");

    /**
     * Every constant below follows the same pattern, with the tag and the string written out by
     * hand. A new kind needs all of these in step: a constant, a case in valueOf, a case in
     * accept, an entry in the values list, a Value member, a Visitor method and a builder stage.
     */
    public static final AuditEvent UPDATE_AGENT_INFO = new AuditEvent(Value.UPDATE_AGENT_INFO, "UPDATE_AGENT_INFO");

    /**
     * DELETE_AGENT serializes as the text DELETE_AGENT and parses back from any casing of it; for
     * example, delete_agent gives this same object.
     */
    public static final AuditEvent DELETE_AGENT = new AuditEvent(Value.DELETE_AGENT, "DELETE_AGENT");

    public static final AuditEvent ADD_SOURCE = new AuditEvent(Value.ADD_SOURCE, "ADD_SOURCE");

    public static final AuditEvent DELETE_SOURCE = new AuditEvent(Value.DELETE_SOURCE, "DELETE_SOURCE");

    public static final AuditEvent ADD_EXTRACT = new AuditEvent(Value.ADD_EXTRACT, "ADD_EXTRACT");

    public static final AuditEvent DELETE_EXTRACT = new AuditEvent(Value.DELETE_EXTRACT, "DELETE_EXTRACT");

    /**
     * The name wraps across two lines but still follows the rule that the string equals the field
     * name, and valueOf has a case with identical text.
     */
    public static final AuditEvent DELETE_EXTRACT_HISTORY_VERSION =
            new AuditEvent(Value.DELETE_EXTRACT_HISTORY_VERSION, "DELETE_EXTRACT_HISTORY_VERSION");

    public static final AuditEvent PREVIEW_SQL_QUERY = new AuditEvent(Value.PREVIEW_SQL_QUERY, "PREVIEW_SQL_QUERY");

    public static final AuditEvent DEPLOY_PORTABLE_EXTRACT =
            new AuditEvent(Value.DEPLOY_PORTABLE_EXTRACT, "DEPLOY_PORTABLE_EXTRACT");

    public static final AuditEvent UPDATE_PORTABLE_EXTRACT =
            new AuditEvent(Value.UPDATE_PORTABLE_EXTRACT, "UPDATE_PORTABLE_EXTRACT");

    public static final AuditEvent CREATE_EXTERNAL_STACK =
            new AuditEvent(Value.CREATE_EXTERNAL_STACK, "CREATE_EXTERNAL_STACK");

    public static final AuditEvent DELETE_EXTERNAL_STACKS =
            new AuditEvent(Value.DELETE_EXTERNAL_STACKS, "DELETE_EXTERNAL_STACKS");

    public static final AuditEvent REGISTER_EXTERNAL_STACK_AS_SOURCE =
            new AuditEvent(Value.REGISTER_EXTERNAL_STACK_AS_SOURCE, "REGISTER_EXTERNAL_STACK_AS_SOURCE");

    public static final AuditEvent REGISTER_EXTERNAL_STACK_AS_DESTINATION =
            new AuditEvent(Value.REGISTER_EXTERNAL_STACK_AS_DESTINATION, "REGISTER_EXTERNAL_STACK_AS_DESTINATION");

    /**
     * The longest names spread the constructor call over several lines, but the argument order is
     * unchanged: tag first, serialized string second.
     */
    public static final AuditEvent GENERATE_SECRET_FOR_REGISTRATION_AS_DESTINATION =
            new AuditEvent(
                    Value.GENERATE_SECRET_FOR_REGISTRATION_AS_DESTINATION,
                    "GENERATE_SECRET_FOR_REGISTRATION_AS_DESTINATION");

    public static final AuditEvent CREATE_MAGRITTE_SOURCE_FOR_EXTERNAL_STACK =
            new AuditEvent(
                    Value.CREATE_MAGRITTE_SOURCE_FOR_EXTERNAL_STACK, "CREATE_MAGRITTE_SOURCE_FOR_EXTERNAL_STACK");

    public static final AuditEvent SHARE_PROJECT_WITH_EXTERNAL_STACK =
            new AuditEvent(Value.SHARE_PROJECT_WITH_EXTERNAL_STACK, "SHARE_PROJECT_WITH_EXTERNAL_STACK");

    public static final AuditEvent UNSHARE_PROJECT_WITH_EXTERNAL_STACK =
            new AuditEvent(Value.UNSHARE_PROJECT_WITH_EXTERNAL_STACK, "UNSHARE_PROJECT_WITH_EXTERNAL_STACK");

    /**
     * As with every constant here, the tag passed in decides which Visitor method accept calls,
     * while the string decides what toString and hashCode return.
     */
    public static final AuditEvent COMPLETE_EXTERNAL_STACK_REGISTRATION_AS_DESTINATION =
            new AuditEvent(
                    Value.COMPLETE_EXTERNAL_STACK_REGISTRATION_AS_DESTINATION,
                    "COMPLETE_EXTERNAL_STACK_REGISTRATION_AS_DESTINATION");

    public static final AuditEvent REFRESH_MASTER_TOKEN =
            new AuditEvent(Value.REFRESH_MASTER_TOKEN, "REFRESH_MASTER_TOKEN");

    public static final AuditEvent REVOKE_ALL_OTHER_MASTER_TOKENS =
            new AuditEvent(Value.REVOKE_ALL_OTHER_MASTER_TOKENS, "REVOKE_ALL_OTHER_MASTER_TOKENS");

    public static final AuditEvent REVOKE_ALL_MASTER_TOKENS =
            new AuditEvent(Value.REVOKE_ALL_MASTER_TOKENS, "REVOKE_ALL_MASTER_TOKENS");

    public static final AuditEvent GENERATE_EXTERNAL_SYNC_TOKEN =
            new AuditEvent(Value.GENERATE_EXTERNAL_SYNC_TOKEN, "GENERATE_EXTERNAL_SYNC_TOKEN");

    /**
     * Last known constant. It is also the last entry of the values list and the last case before
     * the unknown handling in valueOf and accept.
     */
    public static final AuditEvent REVOKE_EXTERNAL_SYNC_TOKEN =
            new AuditEvent(Value.REVOKE_EXTERNAL_SYNC_TOKEN, "REVOKE_EXTERNAL_SYNC_TOKEN");

    /**
     * Tag read by accept and equals. It is UNKNOWN for any instance built in valueOf's default
     * branch and the matching named member for each constant.
     */
    private final AuditEvent.Value value;

    /**
     * Text returned by toString and used by hashCode. For unknown instances it is the upper-cased
     * input, so equality among unknown instances is decided by this string.
     */
    private final String string;

    /**
     * Private, so instances only come from the constants above or from valueOf's default branch.
     * Neither argument is checked here; valueOf always passes a non-null string, because it
     * rejects null before upper-casing.
     */
    private AuditEvent(AuditEvent.Value value, String string) {
        this.value = value;
        this.string = string;
    }

    /**
     * Returns the tag for callers that prefer a plain switch. Unknown instances all give UNKNOWN,
     * so their original text is only available through toString or visitUnknown.
     */
    public AuditEvent.Value get() {
        return this.value;
    }

    /**
     * Returns the string representation of this instance. For unknown types
     * this is the actual (upper-cased) value of the type.
     */
    @JsonValue
    @Override
    public String toString() {
        // Serialized form via JsonValue. ADD_SOURCE writes the JSON string ADD_SOURCE, and an
        // unknown parsed from foo writes FOO, because valueOf stored the upper-cased text.
        return this.string;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Known constants are singletons, so identity decides for them, and only an unknown
        // receiver compares strings. Example: valueOf("foo").equals(valueOf("FOO")) is true, since
        // both hold FOO, though the objects differ. A known receiver against an unknown argument
        // is false. An unknown instance cannot carry a known name, because valueOf maps every
        // known name to its constant first.
        return this == other
                || (this.value == AuditEvent.Value.UNKNOWN && other instanceof AuditEvent
                        && this.string.equals(
                                ((AuditEvent)other).string));
    }

    @Override
    public int hashCode() {
        // Hashing the string keeps hashCode consistent with equals: equal unknown instances share
        // their string, and known constants equal only themselves. Two distinct unknown objects
        // with the same text therefore hash alike and are treated as one key in a HashMap or
        // HashSet.
        return this.string.hashCode();
    }

    /**
     * Returns a value for the type given the string representation {@code value}.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static AuditEvent valueOf(@Safe @Nonnull String value) {
        // Null fails here with the message value cannot be null, before toUpperCase is reached.
        // This covers direct callers as well as Jackson deserialization through the delegating
        // creator.
        Preconditions.checkNotNull(value, "value cannot be null");
        String upperCasedValue = value.toUpperCase(Locale.ROOT);
        // A string switch compares with equals against the already upper-cased text, so every case
        // label must itself be upper-case. A label containing a lower-case letter could never
        // match and would send that name to the unknown branch.
        switch (upperCasedValue) {
            // Each case returns the shared constant, never a new object, which is what lets equals
            // treat known values by identity.
            case "UPDATE_AGENT_PUBLIC_KEY":
                return UPDATE_AGENT_PUBLIC_KEY;
            case "UPDATE_AGENT_INFO":
                return UPDATE_AGENT_INFO;
            case "DELETE_AGENT":
                return DELETE_AGENT;
            case "ADD_SOURCE":
                return ADD_SOURCE;
            case "DELETE_SOURCE":
                return DELETE_SOURCE;
            case "ADD_EXTRACT":
                return ADD_EXTRACT;
            case "DELETE_EXTRACT":
                return DELETE_EXTRACT;
            case "DELETE_EXTRACT_HISTORY_VERSION":
                return DELETE_EXTRACT_HISTORY_VERSION;
            case "PREVIEW_SQL_QUERY":
                return PREVIEW_SQL_QUERY;
            case "DEPLOY_PORTABLE_EXTRACT":
                return DEPLOY_PORTABLE_EXTRACT;
            case "UPDATE_PORTABLE_EXTRACT":
                return UPDATE_PORTABLE_EXTRACT;
            case "CREATE_EXTERNAL_STACK":
                return CREATE_EXTERNAL_STACK;
            case "DELETE_EXTERNAL_STACKS":
                return DELETE_EXTERNAL_STACKS;
            case "REGISTER_EXTERNAL_STACK_AS_SOURCE":
                return REGISTER_EXTERNAL_STACK_AS_SOURCE;
            case "REGISTER_EXTERNAL_STACK_AS_DESTINATION":
                return REGISTER_EXTERNAL_STACK_AS_DESTINATION;
            case "GENERATE_SECRET_FOR_REGISTRATION_AS_DESTINATION":
                return GENERATE_SECRET_FOR_REGISTRATION_AS_DESTINATION;
            case "CREATE_MAGRITTE_SOURCE_FOR_EXTERNAL_STACK":
                return CREATE_MAGRITTE_SOURCE_FOR_EXTERNAL_STACK;
            case "SHARE_PROJECT_WITH_EXTERNAL_STACK":
                return SHARE_PROJECT_WITH_EXTERNAL_STACK;
            case "UNSHARE_PROJECT_WITH_EXTERNAL_STACK":
                return UNSHARE_PROJECT_WITH_EXTERNAL_STACK;
            // Labels are compared against the upper-cased input, so even a mixed-case spelling of
            // this long name reaches its constant.
            case "COMPLETE_EXTERNAL_STACK_REGISTRATION_AS_DESTINATION":
                return COMPLETE_EXTERNAL_STACK_REGISTRATION_AS_DESTINATION;
            case "REFRESH_MASTER_TOKEN":
                return REFRESH_MASTER_TOKEN;
            case "REVOKE_ALL_OTHER_MASTER_TOKENS":
                return REVOKE_ALL_OTHER_MASTER_TOKENS;
            case "REVOKE_ALL_MASTER_TOKENS":
                return REVOKE_ALL_MASTER_TOKENS;
            case "GENERATE_EXTERNAL_SYNC_TOKEN":
                return GENERATE_EXTERNAL_SYNC_TOKEN;
            case "REVOKE_EXTERNAL_SYNC_TOKEN":
                return REVOKE_EXTERNAL_SYNC_TOKEN;
            default:
                // Any other text yields a fresh UNKNOWN instance holding the upper-cased input, so
                // unfamiliar names do not throw. Example: valueOf("new_event") returns an object
                // whose get() is UNKNOWN and whose toString() is NEW_EVENT. Calling it twice gives
                // two objects that are equal but not identical.
                return new AuditEvent(AuditEvent.Value.UNKNOWN, upperCasedValue);
        }
    }

    /**
     * Visits the value of this union type.
     */
    public <T> T accept(Visitor<T> visitor) {
        // Dispatch uses the enum tag, not the string, so each known constant reaches the Visitor
        // method of the same name. Each call runs exactly one visitor method and returns its
        // result unchanged.
        switch (value) {
            // Case labels use bare enum member names, as Java requires when switching on an enum.
            case UPDATE_AGENT_PUBLIC_KEY:
                return visitor.visitUpdateAgentPublicKey();
            case UPDATE_AGENT_INFO:
                return visitor.visitUpdateAgentInfo();
            case DELETE_AGENT:
                return visitor.visitDeleteAgent();
            case ADD_SOURCE:
                return visitor.visitAddSource();
            case DELETE_SOURCE:
                return visitor.visitDeleteSource();
            case ADD_EXTRACT:
                return visitor.visitAddExtract();
            case DELETE_EXTRACT:
                return visitor.visitDeleteExtract();
            case DELETE_EXTRACT_HISTORY_VERSION:
                return visitor.visitDeleteExtractHistoryVersion();
            case PREVIEW_SQL_QUERY:
                return visitor.visitPreviewSqlQuery();
            case DEPLOY_PORTABLE_EXTRACT:
                return visitor.visitDeployPortableExtract();
            case UPDATE_PORTABLE_EXTRACT:
                return visitor.visitUpdatePortableExtract();
            case CREATE_EXTERNAL_STACK:
                return visitor.visitCreateExternalStack();
            case DELETE_EXTERNAL_STACKS:
                return visitor.visitDeleteExternalStacks();
            case REGISTER_EXTERNAL_STACK_AS_SOURCE:
                return visitor.visitRegisterExternalStackAsSource();
            case REGISTER_EXTERNAL_STACK_AS_DESTINATION:
                return visitor.visitRegisterExternalStackAsDestination();
            case GENERATE_SECRET_FOR_REGISTRATION_AS_DESTINATION:
                return visitor.visitGenerateSecretForRegistrationAsDestination();
            case CREATE_MAGRITTE_SOURCE_FOR_EXTERNAL_STACK:
                return visitor.visitCreateMagritteSourceForExternalStack();
            case SHARE_PROJECT_WITH_EXTERNAL_STACK:
                return visitor.visitShareProjectWithExternalStack();
            case UNSHARE_PROJECT_WITH_EXTERNAL_STACK:
                return visitor.visitUnshareProjectWithExternalStack();
            case COMPLETE_EXTERNAL_STACK_REGISTRATION_AS_DESTINATION:
                return visitor.visitCompleteExternalStackRegistrationAsDestination();
            case REFRESH_MASTER_TOKEN:
                return visitor.visitRefreshMasterToken();
            case REVOKE_ALL_OTHER_MASTER_TOKENS:
                return visitor.visitRevokeAllOtherMasterTokens();
            case REVOKE_ALL_MASTER_TOKENS:
                return visitor.visitRevokeAllMasterTokens();
            case GENERATE_EXTERNAL_SYNC_TOKEN:
                return visitor.visitGenerateExternalSyncToken();
            case REVOKE_EXTERNAL_SYNC_TOKEN:
                return visitor.visitRevokeExternalSyncToken();
            default:
                // The default branch covers UNKNOWN and hands the stored upper-cased text to
                // visitUnknown. A visitor built with throwOnUnknown therefore throws here, while
                // one built with a function can map the text to a result.
                return visitor.visitUnknown(string);
        }
    }

    /**
     * Its position after all the constants matters because Java initializes static fields in
     * textual order. The constants are already assigned when this list is built; placed earlier,
     * it would be filled with nulls. It holds the 25 known constants in declaration order, never
     * an unknown instance, and the unmodifiable wrapper keeps callers of values from changing it.
     */
    private static final List<AuditEvent> values = Collections.unmodifiableList(Arrays.asList(
            UPDATE_AGENT_PUBLIC_KEY,
            UPDATE_AGENT_INFO,
            DELETE_AGENT,
            ADD_SOURCE,
            DELETE_SOURCE,
            ADD_EXTRACT,
            DELETE_EXTRACT,
            DELETE_EXTRACT_HISTORY_VERSION,
            PREVIEW_SQL_QUERY,
            DEPLOY_PORTABLE_EXTRACT,
            UPDATE_PORTABLE_EXTRACT,
            CREATE_EXTERNAL_STACK,
            DELETE_EXTERNAL_STACKS,
            REGISTER_EXTERNAL_STACK_AS_SOURCE,
            REGISTER_EXTERNAL_STACK_AS_DESTINATION,
            GENERATE_SECRET_FOR_REGISTRATION_AS_DESTINATION,
            CREATE_MAGRITTE_SOURCE_FOR_EXTERNAL_STACK,
            SHARE_PROJECT_WITH_EXTERNAL_STACK,
            UNSHARE_PROJECT_WITH_EXTERNAL_STACK,
            COMPLETE_EXTERNAL_STACK_REGISTRATION_AS_DESTINATION,
            REFRESH_MASTER_TOKEN,
            REVOKE_ALL_OTHER_MASTER_TOKENS,
            REVOKE_ALL_MASTER_TOKENS,
            GENERATE_EXTERNAL_SYNC_TOKEN,
            REVOKE_EXTERNAL_SYNC_TOKEN));

    /**
     * Returns all known values of this enum.
     */
    public static List<AuditEvent> values() {
        // Returns the same shared list on every call, and add or remove throws
        // UnsupportedOperationException. Unknown values never appear in it, even after valueOf has
        // created some.
        return values;
    }

    /**
     * Tag enum used for switching in accept and equals. Its 25 named members mirror the constants
     * one to one, and UNKNOWN marks instances made from unrecognized text.
     */
    public enum Value {
        /**
         * First member. Member order here matches the order of the constants, the values list, the
         * accept cases and the builder stages.
         */
        UPDATE_AGENT_PUBLIC_KEY,

        UPDATE_AGENT_INFO,

        DELETE_AGENT,

        ADD_SOURCE,

        DELETE_SOURCE,

        ADD_EXTRACT,

        DELETE_EXTRACT,

        DELETE_EXTRACT_HISTORY_VERSION,

        PREVIEW_SQL_QUERY,

        DEPLOY_PORTABLE_EXTRACT,

        UPDATE_PORTABLE_EXTRACT,

        CREATE_EXTERNAL_STACK,

        DELETE_EXTERNAL_STACKS,

        REGISTER_EXTERNAL_STACK_AS_SOURCE,

        REGISTER_EXTERNAL_STACK_AS_DESTINATION,

        GENERATE_SECRET_FOR_REGISTRATION_AS_DESTINATION,

        CREATE_MAGRITTE_SOURCE_FOR_EXTERNAL_STACK,

        SHARE_PROJECT_WITH_EXTERNAL_STACK,

        UNSHARE_PROJECT_WITH_EXTERNAL_STACK,

        COMPLETE_EXTERNAL_STACK_REGISTRATION_AS_DESTINATION,

        REFRESH_MASTER_TOKEN,

        REVOKE_ALL_OTHER_MASTER_TOKENS,

        REVOKE_ALL_MASTER_TOKENS,

        GENERATE_EXTERNAL_SYNC_TOKEN,

        /**
         * Last named member before UNKNOWN, which stays at the end so every known kind precedes it
         * in ordinal order.
         */
        REVOKE_EXTERNAL_SYNC_TOKEN,

        /**
         * An unknown object. This is not used for serialization,
         * and will result in {@link #toString()} returning the
         * unknown value.
         */
        UNKNOWN
    }

    /**
     * Callback set with one method per case, each returning a T so that accept can compute a
     * value. A hand-written implementation must provide all 26 methods, since none has a default
     * body.
     */
    public interface Visitor<T> {
        /**
         * A visitor for the {@link #UPDATE_AGENT_PUBLIC_KEY} enum value.
         */
        T visitUpdateAgentPublicKey();

        /**
         * A visitor for the {@link #UPDATE_AGENT_INFO} enum value.
         */
        T visitUpdateAgentInfo();

        /**
         * A visitor for the {@link #DELETE_AGENT} enum value.
         */
        T visitDeleteAgent();

        /**
         * A visitor for the {@link #ADD_SOURCE} enum value.
         */
        T visitAddSource();

        /**
         * A visitor for the {@link #DELETE_SOURCE} enum value.
         */
        T visitDeleteSource();

        /**
         * A visitor for the {@link #ADD_EXTRACT} enum value.
         */
        T visitAddExtract();

        /**
         * A visitor for the {@link #DELETE_EXTRACT} enum value.
         */
        T visitDeleteExtract();

        /**
         * A visitor for the {@link #DELETE_EXTRACT_HISTORY_VERSION} enum value.
         */
        T visitDeleteExtractHistoryVersion();

        /**
         * A visitor for the {@link #PREVIEW_SQL_QUERY} enum value.
         */
        T visitPreviewSqlQuery();

        /**
         * A visitor for the {@link #DEPLOY_PORTABLE_EXTRACT} enum value.
         */
        T visitDeployPortableExtract();

        /**
         * A visitor for the {@link #UPDATE_PORTABLE_EXTRACT} enum value.
         */
        T visitUpdatePortableExtract();

        /**
         * A visitor for the {@link #CREATE_EXTERNAL_STACK} enum value.
         */
        T visitCreateExternalStack();

        /**
         * A visitor for the {@link #DELETE_EXTERNAL_STACKS} enum value.
         */
        T visitDeleteExternalStacks();

        /**
         * A visitor for the {@link #REGISTER_EXTERNAL_STACK_AS_SOURCE} enum value.
         */
        T visitRegisterExternalStackAsSource();

        /**
         * A visitor for the {@link #REGISTER_EXTERNAL_STACK_AS_DESTINATION} enum value.
         */
        T visitRegisterExternalStackAsDestination();

        /**
         * A visitor for the {@link #GENERATE_SECRET_FOR_REGISTRATION_AS_DESTINATION} enum value.
         */
        T visitGenerateSecretForRegistrationAsDestination();

        /**
         * A visitor for the {@link #CREATE_MAGRITTE_SOURCE_FOR_EXTERNAL_STACK} enum value.
         */
        T visitCreateMagritteSourceForExternalStack();

        /**
         * A visitor for the {@link #SHARE_PROJECT_WITH_EXTERNAL_STACK} enum value.
         */
        T visitShareProjectWithExternalStack();

        /**
         * A visitor for the {@link #UNSHARE_PROJECT_WITH_EXTERNAL_STACK} enum value.
         */
        T visitUnshareProjectWithExternalStack();

        /**
         * A visitor for the {@link #COMPLETE_EXTERNAL_STACK_REGISTRATION_AS_DESTINATION} enum value.
         */
        T visitCompleteExternalStackRegistrationAsDestination();

        /**
         * A visitor for the {@link #REFRESH_MASTER_TOKEN} enum value.
         */
        T visitRefreshMasterToken();

        /**
         * A visitor for the {@link #REVOKE_ALL_OTHER_MASTER_TOKENS} enum value.
         */
        T visitRevokeAllOtherMasterTokens();

        /**
         * A visitor for the {@link #REVOKE_ALL_MASTER_TOKENS} enum value.
         */
        T visitRevokeAllMasterTokens();

        /**
         * A visitor for the {@link #GENERATE_EXTERNAL_SYNC_TOKEN} enum value.
         */
        T visitGenerateExternalSyncToken();

        /**
         * A visitor for the {@link #REVOKE_EXTERNAL_SYNC_TOKEN} enum value.
         */
        T visitRevokeExternalSyncToken();

        /**
         * A visitor for an unknown value of {@link AuditEvent}.
         *
         * NB: Merely implementing this visitor is not enough to handle unknown values of
         * this union type. You are also responsible for ensuring that the {@link #valueOf(String)} method
         * can handle new values of this type.
         *
         * @param unknownType the string value of the unknown type.
         */
        T visitUnknown(String unknownType);

        /**
         * Entry point of the staged builder. The returned type offers only
         * visitUpdateAgentPublicKey, and each stage call yields the type for the next case, ending
         * at build. Every stage is the same VisitorBuilder object, so one chain produces one
         * visitor.
         */
        static <T> UpdateAgentPublicKeyStageVisitorBuilder<T> builder() {
            return new AuditEvent.VisitorBuilder<>();
        }
    }

    /**
     * One mutable object implements every stage interface. Each setter stores its handler and
     * returns this, typed as the next stage, so the compiler enforces completeness and order;
     * build itself does no runtime check that the fields are set. Fields stay null until their
     * stage runs.
     */
    private static final class VisitorBuilder<T>
            implements
                    UpdateAgentPublicKeyStageVisitorBuilder<T>,
                    UpdateAgentInfoStageVisitorBuilder<T>,
                    DeleteAgentStageVisitorBuilder<T>,
                    AddSourceStageVisitorBuilder<T>,
                    DeleteSourceStageVisitorBuilder<T>,
                    AddExtractStageVisitorBuilder<T>,
                    DeleteExtractStageVisitorBuilder<T>,
                    DeleteExtractHistoryVersionStageVisitorBuilder<T>,
                    PreviewSqlQueryStageVisitorBuilder<T>,
                    DeployPortableExtractStageVisitorBuilder<T>,
                    UpdatePortableExtractStageVisitorBuilder<T>,
                    CreateExternalStackStageVisitorBuilder<T>,
                    DeleteExternalStacksStageVisitorBuilder<T>,
                    RegisterExternalStackAsSourceStageVisitorBuilder<T>,
                    RegisterExternalStackAsDestinationStageVisitorBuilder<T>,
                    GenerateSecretForRegistrationAsDestinationStageVisitorBuilder<T>,
                    CreateMagritteSourceForExternalStackStageVisitorBuilder<T>,
                    ShareProjectWithExternalStackStageVisitorBuilder<T>,
                    UnshareProjectWithExternalStackStageVisitorBuilder<T>,
                    CompleteExternalStackRegistrationAsDestinationStageVisitorBuilder<T>,
                    RefreshMasterTokenStageVisitorBuilder<T>,
                    RevokeAllOtherMasterTokensStageVisitorBuilder<T>,
                    RevokeAllMasterTokensStageVisitorBuilder<T>,
                    GenerateExternalSyncTokenStageVisitorBuilder<T>,
                    RevokeExternalSyncTokenStageVisitorBuilder<T>,
                    UnknownStageVisitorBuilder<T>,
                    Completed_StageVisitorBuilder<T> {

        // Handlers for the 25 known cases, filled one per stage in chain order and read only by
        // build.
        private Supplier<T> updateAgentPublicKeyVisitor;

        private Supplier<T> updateAgentInfoVisitor;

        private Supplier<T> deleteAgentVisitor;

        private Supplier<T> addSourceVisitor;

        private Supplier<T> deleteSourceVisitor;

        private Supplier<T> addExtractVisitor;

        private Supplier<T> deleteExtractVisitor;

        private Supplier<T> deleteExtractHistoryVersionVisitor;

        private Supplier<T> previewSqlQueryVisitor;

        private Supplier<T> deployPortableExtractVisitor;

        private Supplier<T> updatePortableExtractVisitor;

        private Supplier<T> createExternalStackVisitor;

        private Supplier<T> deleteExternalStacksVisitor;

        private Supplier<T> registerExternalStackAsSourceVisitor;

        private Supplier<T> registerExternalStackAsDestinationVisitor;

        private Supplier<T> generateSecretForRegistrationAsDestinationVisitor;

        private Supplier<T> createMagritteSourceForExternalStackVisitor;

        private Supplier<T> shareProjectWithExternalStackVisitor;

        private Supplier<T> unshareProjectWithExternalStackVisitor;

        private Supplier<T> completeExternalStackRegistrationAsDestinationVisitor;

        private Supplier<T> refreshMasterTokenVisitor;

        private Supplier<T> revokeAllOtherMasterTokensVisitor;

        private Supplier<T> revokeAllMasterTokensVisitor;

        private Supplier<T> generateExternalSyncTokenVisitor;

        private Supplier<T> revokeExternalSyncTokenVisitor;

        // Unknown handler. It is set either by visitUnknown, as a wrapper around the caller's
        // function, or by throwOnUnknown, as a lambda that always throws.
        private Function<@Safe String, T> unknownVisitor;

        @Override
        public UpdateAgentInfoStageVisitorBuilder<T> visitUpdateAgentPublicKey(
                @Nonnull Supplier<T> updateAgentPublicKeyVisitor) {
            // Rejects null at the stage where the handler is passed, so a missing handler fails
            // while the visitor is being built rather than later inside accept.
            Preconditions.checkNotNull(updateAgentPublicKeyVisitor, "updateAgentPublicKeyVisitor cannot be null");
            this.updateAgentPublicKeyVisitor = updateAgentPublicKeyVisitor;
            // Returning this typed as UpdateAgentInfoStageVisitorBuilder narrows what the caller
            // can do next to the single following case.
            return this;
        }

        @Override
        public DeleteAgentStageVisitorBuilder<T> visitUpdateAgentInfo(@Nonnull Supplier<T> updateAgentInfoVisitor) {
            // Second stage, reachable only through the first. It stores the handler and moves on
            // to the DELETE_AGENT stage.
            Preconditions.checkNotNull(updateAgentInfoVisitor, "updateAgentInfoVisitor cannot be null");
            this.updateAgentInfoVisitor = updateAgentInfoVisitor;
            return this;
        }

        @Override
        public AddSourceStageVisitorBuilder<T> visitDeleteAgent(@Nonnull Supplier<T> deleteAgentVisitor) {
            Preconditions.checkNotNull(deleteAgentVisitor, "deleteAgentVisitor cannot be null");
            // The parameter has the same name as the field, so the this qualifier is what stores
            // it. Without it, the parameter would be assigned to itself and the field would stay
            // null.
            this.deleteAgentVisitor = deleteAgentVisitor;
            return this;
        }

        @Override
        public DeleteSourceStageVisitorBuilder<T> visitAddSource(@Nonnull Supplier<T> addSourceVisitor) {
            // Each null-check message names its parameter, which shows exactly which of the 26
            // handlers was missing when a chain fails.
            Preconditions.checkNotNull(addSourceVisitor, "addSourceVisitor cannot be null");
            this.addSourceVisitor = addSourceVisitor;
            return this;
        }

        @Override
        public AddExtractStageVisitorBuilder<T> visitDeleteSource(@Nonnull Supplier<T> deleteSourceVisitor) {
            // The returned stage is the same object, so it already carries every handler set
            // earlier in the chain.
            Preconditions.checkNotNull(deleteSourceVisitor, "deleteSourceVisitor cannot be null");
            this.deleteSourceVisitor = deleteSourceVisitor;
            return this;
        }

        @Override
        public DeleteExtractStageVisitorBuilder<T> visitAddExtract(@Nonnull Supplier<T> addExtractVisitor) {
            // Continues the fixed order: after ADD_EXTRACT comes DELETE_EXTRACT, mirroring the
            // Value enum.
            Preconditions.checkNotNull(addExtractVisitor, "addExtractVisitor cannot be null");
            this.addExtractVisitor = addExtractVisitor;
            return this;
        }

        @Override
        public DeleteExtractHistoryVersionStageVisitorBuilder<T> visitDeleteExtract(
                @Nonnull Supplier<T> deleteExtractVisitor) {
            // Leads to the history-version stage, a separate case from DELETE_EXTRACT. A handler
            // given here is called only for DELETE_EXTRACT, not for its history-version
            // counterpart.
            Preconditions.checkNotNull(deleteExtractVisitor, "deleteExtractVisitor cannot be null");
            this.deleteExtractVisitor = deleteExtractVisitor;
            return this;
        }

        @Override
        public PreviewSqlQueryStageVisitorBuilder<T> visitDeleteExtractHistoryVersion(
                @Nonnull Supplier<T> deleteExtractHistoryVersionVisitor) {
            // Stores the handler that accept reaches only for the DELETE_EXTRACT_HISTORY_VERSION
            // constant, or for a valueOf result parsed from any casing of that name.
            Preconditions.checkNotNull(
                    deleteExtractHistoryVersionVisitor, "deleteExtractHistoryVersionVisitor cannot be null");
            this.deleteExtractHistoryVersionVisitor = deleteExtractHistoryVersionVisitor;
            return this;
        }

        @Override
        public DeployPortableExtractStageVisitorBuilder<T> visitPreviewSqlQuery(
                @Nonnull Supplier<T> previewSqlQueryVisitor) {
            // The check and the assignment run in this order, so a null argument leaves the field
            // untouched and the builder in its previous state.
            Preconditions.checkNotNull(previewSqlQueryVisitor, "previewSqlQueryVisitor cannot be null");
            this.previewSqlQueryVisitor = previewSqlQueryVisitor;
            return this;
        }

        @Override
        public UpdatePortableExtractStageVisitorBuilder<T> visitDeployPortableExtract(
                @Nonnull Supplier<T> deployPortableExtractVisitor) {
            // Supplier handlers take no argument: known cases carry no data beyond their tag,
            // unlike the unknown case, which receives its text.
            Preconditions.checkNotNull(deployPortableExtractVisitor, "deployPortableExtractVisitor cannot be null");
            this.deployPortableExtractVisitor = deployPortableExtractVisitor;
            return this;
        }

        @Override
        public CreateExternalStackStageVisitorBuilder<T> visitUpdatePortableExtract(
                @Nonnull Supplier<T> updatePortableExtractVisitor) {
            // Last of the portable-extract stages; it hands over to the first of the
            // external-stack stages.
            Preconditions.checkNotNull(updatePortableExtractVisitor, "updatePortableExtractVisitor cannot be null");
            this.updatePortableExtractVisitor = updatePortableExtractVisitor;
            return this;
        }

        @Override
        public DeleteExternalStacksStageVisitorBuilder<T> visitCreateExternalStack(
                @Nonnull Supplier<T> createExternalStackVisitor) {
            // Same store-and-advance pattern, leading to DELETE_EXTERNAL_STACKS, whose name is
            // plural although it is still a single case.
            Preconditions.checkNotNull(createExternalStackVisitor, "createExternalStackVisitor cannot be null");
            this.createExternalStackVisitor = createExternalStackVisitor;
            return this;
        }

        @Override
        public RegisterExternalStackAsSourceStageVisitorBuilder<T> visitDeleteExternalStacks(
                @Nonnull Supplier<T> deleteExternalStacksVisitor) {
            // Advancing here exposes the source-registration stage, which is followed by the
            // destination-registration stage; the two are separate cases with separate handlers.
            Preconditions.checkNotNull(deleteExternalStacksVisitor, "deleteExternalStacksVisitor cannot be null");
            this.deleteExternalStacksVisitor = deleteExternalStacksVisitor;
            return this;
        }

        @Override
        public RegisterExternalStackAsDestinationStageVisitorBuilder<T> visitRegisterExternalStackAsSource(
                @Nonnull Supplier<T> registerExternalStackAsSourceVisitor) {
            // The call wraps over two lines only for length; it checks just the one argument, as
            // every other setter does.
            Preconditions.checkNotNull(
                    registerExternalStackAsSourceVisitor, "registerExternalStackAsSourceVisitor cannot be null");
            this.registerExternalStackAsSourceVisitor = registerExternalStackAsSourceVisitor;
            return this;
        }

        @Override
        public GenerateSecretForRegistrationAsDestinationStageVisitorBuilder<T> visitRegisterExternalStackAsDestination(
                @Nonnull Supplier<T> registerExternalStackAsDestinationVisitor) {
            // Stores the destination-registration handler and advances to the secret-generation
            // stage.
            Preconditions.checkNotNull(
                    registerExternalStackAsDestinationVisitor, "registerExternalStackAsDestinationVisitor cannot be null");
            this.registerExternalStackAsDestinationVisitor = registerExternalStackAsDestinationVisitor;
            return this;
        }

        @Override
        public CreateMagritteSourceForExternalStackStageVisitorBuilder<T> visitGenerateSecretForRegistrationAsDestination(
                @Nonnull Supplier<T> generateSecretForRegistrationAsDestinationVisitor) {
            // Each supplier is stored as given; it is not called until the built visitor visits
            // the matching constant.
            Preconditions.checkNotNull(
                    generateSecretForRegistrationAsDestinationVisitor, "generateSecretForRegistrationAsDestinationVisitor cannot be null");
            this.generateSecretForRegistrationAsDestinationVisitor = generateSecretForRegistrationAsDestinationVisitor;
            return this;
        }

        @Override
        public ShareProjectWithExternalStackStageVisitorBuilder<T> visitCreateMagritteSourceForExternalStack(
                @Nonnull Supplier<T> createMagritteSourceForExternalStackVisitor) {
            // Advances to the share stage, after which comes the unshare stage, again as two
            // distinct cases.
            Preconditions.checkNotNull(
                    createMagritteSourceForExternalStackVisitor, "createMagritteSourceForExternalStackVisitor cannot be null");
            this.createMagritteSourceForExternalStackVisitor = createMagritteSourceForExternalStackVisitor;
            return this;
        }

        @Override
        public UnshareProjectWithExternalStackStageVisitorBuilder<T> visitShareProjectWithExternalStack(
                @Nonnull Supplier<T> shareProjectWithExternalStackVisitor) {
            // Calling a stage again through a kept earlier reference would overwrite this field,
            // since every stage is the same object; build copies the fields at the moment it runs.
            Preconditions.checkNotNull(
                    shareProjectWithExternalStackVisitor, "shareProjectWithExternalStackVisitor cannot be null");
            this.shareProjectWithExternalStackVisitor = shareProjectWithExternalStackVisitor;
            return this;
        }

        @Override
        public CompleteExternalStackRegistrationAsDestinationStageVisitorBuilder<T>
                visitUnshareProjectWithExternalStack(
                        @Nonnull Supplier<T> unshareProjectWithExternalStackVisitor) {
            // The return type sits on its own line only because of its length. The method stores
            // the unshare handler like the others.
            Preconditions.checkNotNull(
                    unshareProjectWithExternalStackVisitor, "unshareProjectWithExternalStackVisitor cannot be null");
            this.unshareProjectWithExternalStackVisitor = unshareProjectWithExternalStackVisitor;
            return this;
        }

        @Override
        public RefreshMasterTokenStageVisitorBuilder<T> visitCompleteExternalStackRegistrationAsDestination(
                @Nonnull Supplier<T> completeExternalStackRegistrationAsDestinationVisitor) {
            // Stores the registration-completion handler, then moves to the three master-token
            // stages.
            Preconditions.checkNotNull(
                    completeExternalStackRegistrationAsDestinationVisitor, "completeExternalStackRegistrationAsDestinationVisitor cannot be null");
            this.completeExternalStackRegistrationAsDestinationVisitor =
                    completeExternalStackRegistrationAsDestinationVisitor;
            return this;
        }

        @Override
        public RevokeAllOtherMasterTokensStageVisitorBuilder<T> visitRefreshMasterToken(
                @Nonnull Supplier<T> refreshMasterTokenVisitor) {
            // First of the master-token stages; REFRESH_MASTER_TOKEN,
            // REVOKE_ALL_OTHER_MASTER_TOKENS and REVOKE_ALL_MASTER_TOKENS each get their own
            // supplier.
            Preconditions.checkNotNull(refreshMasterTokenVisitor, "refreshMasterTokenVisitor cannot be null");
            this.refreshMasterTokenVisitor = refreshMasterTokenVisitor;
            return this;
        }

        @Override
        public RevokeAllMasterTokensStageVisitorBuilder<T> visitRevokeAllOtherMasterTokens(
                @Nonnull Supplier<T> revokeAllOtherMasterTokensVisitor) {
            // REVOKE_ALL_OTHER_MASTER_TOKENS and REVOKE_ALL_MASTER_TOKENS are different tags, so
            // their handlers never stand in for each other.
            Preconditions.checkNotNull(
                    revokeAllOtherMasterTokensVisitor, "revokeAllOtherMasterTokensVisitor cannot be null");
            this.revokeAllOtherMasterTokensVisitor = revokeAllOtherMasterTokensVisitor;
            return this;
        }

        @Override
        public GenerateExternalSyncTokenStageVisitorBuilder<T> visitRevokeAllMasterTokens(
                @Nonnull Supplier<T> revokeAllMasterTokensVisitor) {
            // Leads to the external-sync-token stages, the last two known cases.
            Preconditions.checkNotNull(revokeAllMasterTokensVisitor, "revokeAllMasterTokensVisitor cannot be null");
            this.revokeAllMasterTokensVisitor = revokeAllMasterTokensVisitor;
            return this;
        }

        @Override
        public RevokeExternalSyncTokenStageVisitorBuilder<T> visitGenerateExternalSyncToken(
                @Nonnull Supplier<T> generateExternalSyncTokenVisitor) {
            // Stores the handler for generating the sync token; the revoke handler comes in the
            // next stage.
            Preconditions.checkNotNull(generateExternalSyncTokenVisitor, "generateExternalSyncTokenVisitor cannot be null");
            this.generateExternalSyncTokenVisitor = generateExternalSyncTokenVisitor;
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> visitRevokeExternalSyncToken(
                @Nonnull Supplier<T> revokeExternalSyncTokenVisitor) {
            // Last known-case stage. It hands over to the unknown stage, so choosing an unknown
            // policy is always the final step before build.
            Preconditions.checkNotNull(revokeExternalSyncTokenVisitor, "revokeExternalSyncTokenVisitor cannot be null");
            this.revokeExternalSyncTokenVisitor = revokeExternalSyncTokenVisitor;
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> visitUnknown(
                @Nonnull Function<@Safe String, T> unknownVisitor) {
            // Only this unknown path takes an argument to check; throwOnUnknown has none.
            Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            // The stored lambda passes the unknown text through unchanged to the caller's function
            // and returns its result. The text is the upper-cased form kept by valueOf.
            this.unknownVisitor = unknownType -> unknownVisitor.apply(unknownType);
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // Installs a handler that throws SafeIllegalArgumentException, carrying the unknown
            // text as a safe argument, so accept on an unknown instance fails instead of
            // returning. A block lambda that only throws is compatible with a Function returning
            // any T.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException("Unknown variant of the 'AuditEvent' union",
                        SafeArg.of("unknownType", unknownType));
            };
            // Returns the completed stage, the same as visitUnknown, so both policies lead
            // straight to build.
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Copies every field into a local first. The anonymous Visitor captures these
            // effectively final locals, so it keeps the handlers present at this moment and is
            // unaffected by later stage calls made on the same builder through an earlier
            // reference.
            Supplier<T> updateAgentPublicKeyVisitor = this.updateAgentPublicKeyVisitor;
            Supplier<T> updateAgentInfoVisitor = this.updateAgentInfoVisitor;
            Supplier<T> deleteAgentVisitor = this.deleteAgentVisitor;
            Supplier<T> addSourceVisitor = this.addSourceVisitor;
            Supplier<T> deleteSourceVisitor = this.deleteSourceVisitor;
            Supplier<T> addExtractVisitor = this.addExtractVisitor;
            Supplier<T> deleteExtractVisitor = this.deleteExtractVisitor;
            Supplier<T> deleteExtractHistoryVersionVisitor = this.deleteExtractHistoryVersionVisitor;
            Supplier<T> previewSqlQueryVisitor = this.previewSqlQueryVisitor;
            Supplier<T> deployPortableExtractVisitor = this.deployPortableExtractVisitor;
            Supplier<T> updatePortableExtractVisitor = this.updatePortableExtractVisitor;
            Supplier<T> createExternalStackVisitor = this.createExternalStackVisitor;
            Supplier<T> deleteExternalStacksVisitor = this.deleteExternalStacksVisitor;
            Supplier<T> registerExternalStackAsSourceVisitor = this.registerExternalStackAsSourceVisitor;
            Supplier<T> registerExternalStackAsDestinationVisitor = this.registerExternalStackAsDestinationVisitor;
            Supplier<T> generateSecretForRegistrationAsDestinationVisitor = this.generateSecretForRegistrationAsDestinationVisitor;
            Supplier<T> createMagritteSourceForExternalStackVisitor = this.createMagritteSourceForExternalStackVisitor;
            Supplier<T> shareProjectWithExternalStackVisitor = this.shareProjectWithExternalStackVisitor;
            Supplier<T> unshareProjectWithExternalStackVisitor = this.unshareProjectWithExternalStackVisitor;
            // The declaration wraps only for length; it is one more snapshot of a field into a
            // local.
            Supplier<T> completeExternalStackRegistrationAsDestinationVisitor =
                    this.completeExternalStackRegistrationAsDestinationVisitor;
            Supplier<T> refreshMasterTokenVisitor = this.refreshMasterTokenVisitor;
            Supplier<T> revokeAllOtherMasterTokensVisitor = this.revokeAllOtherMasterTokensVisitor;
            Supplier<T> revokeAllMasterTokensVisitor = this.revokeAllMasterTokensVisitor;
            Supplier<T> generateExternalSyncTokenVisitor = this.generateExternalSyncTokenVisitor;
            Supplier<T> revokeExternalSyncTokenVisitor = this.revokeExternalSyncTokenVisitor;
            // Captures whichever unknown handler was set last: the wrapper from visitUnknown or
            // the throwing lambda from throwOnUnknown.
            Function<@Safe String, T> unknownVisitor = this.unknownVisitor;
            // Each method forwards to its captured handler. The result of accept is whatever that
            // handler returns, with no transformation.
            return new Visitor<T>() {

                @Override
                public T visitUpdateAgentPublicKey() {
                    // Calls get on every visit, and nothing is cached, so a supplier that builds a
                    // new object produces a new one per accept call.
                    return updateAgentPublicKeyVisitor.get();
                }

                @Override
                public T visitUpdateAgentInfo() {
                    return updateAgentInfoVisitor.get();
                }

                @Override
                public T visitDeleteAgent() {
                    return deleteAgentVisitor.get();
                }

                @Override
                public T visitAddSource() {
                    return addSourceVisitor.get();
                }

                @Override
                public T visitDeleteSource() {
                    return deleteSourceVisitor.get();
                }

                @Override
                public T visitAddExtract() {
                    return addExtractVisitor.get();
                }

                @Override
                public T visitDeleteExtract() {
                    return deleteExtractVisitor.get();
                }

                @Override
                public T visitDeleteExtractHistoryVersion() {
                    return deleteExtractHistoryVersionVisitor.get();
                }

                @Override
                public T visitPreviewSqlQuery() {
                    return previewSqlQueryVisitor.get();
                }

                @Override
                public T visitDeployPortableExtract() {
                    return deployPortableExtractVisitor.get();
                }

                @Override
                public T visitUpdatePortableExtract() {
                    return updatePortableExtractVisitor.get();
                }

                @Override
                public T visitCreateExternalStack() {
                    return createExternalStackVisitor.get();
                }

                @Override
                public T visitDeleteExternalStacks() {
                    return deleteExternalStacksVisitor.get();
                }

                @Override
                public T visitRegisterExternalStackAsSource() {
                    return registerExternalStackAsSourceVisitor.get();
                }

                @Override
                public T visitRegisterExternalStackAsDestination() {
                    return registerExternalStackAsDestinationVisitor.get();
                }

                @Override
                public T visitGenerateSecretForRegistrationAsDestination() {
                    // Forwards to the handler captured for
                    // GENERATE_SECRET_FOR_REGISTRATION_AS_DESTINATION; any exception from the
                    // supplier passes straight out of accept.
                    return generateSecretForRegistrationAsDestinationVisitor.get();
                }

                @Override
                public T visitCreateMagritteSourceForExternalStack() {
                    return createMagritteSourceForExternalStackVisitor.get();
                }

                @Override
                public T visitShareProjectWithExternalStack() {
                    return shareProjectWithExternalStackVisitor.get();
                }

                @Override
                public T visitUnshareProjectWithExternalStack() {
                    return unshareProjectWithExternalStackVisitor.get();
                }

                @Override
                public T visitCompleteExternalStackRegistrationAsDestination() {
                    return completeExternalStackRegistrationAsDestinationVisitor.get();
                }

                @Override
                public T visitRefreshMasterToken() {
                    return refreshMasterTokenVisitor.get();
                }

                @Override
                public T visitRevokeAllOtherMasterTokens() {
                    return revokeAllOtherMasterTokensVisitor.get();
                }

                @Override
                public T visitRevokeAllMasterTokens() {
                    return revokeAllMasterTokensVisitor.get();
                }

                @Override
                public T visitGenerateExternalSyncToken() {
                    return generateExternalSyncTokenVisitor.get();
                }

                @Override
                public T visitRevokeExternalSyncToken() {
                    return revokeExternalSyncTokenVisitor.get();
                }

                @Override
                public T visitUnknown(String unknownType) {
                    // Receives the upper-cased text from accept's default branch and applies the
                    // captured unknown handler to it.
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    /**
     * First stage of the chain. Stages follow the Value enum from UPDATE_AGENT_PUBLIC_KEY through
     * REVOKE_EXTERNAL_SYNC_TOKEN, then the unknown stage and the completed stage.
     */
    public interface UpdateAgentPublicKeyStageVisitorBuilder<T> {
        /**
         * A visitor for the {@link #UPDATE_AGENT_PUBLIC_KEY} enum value.
         */
        UpdateAgentInfoStageVisitorBuilder<T> visitUpdateAgentPublicKey(
                @Nonnull Supplier<T> updateAgentPublicKeyVisitor);
    }

    /**
     * Reachable only from the first stage. Its single method returns the DELETE_AGENT stage,
     * keeping the chain linear.
     */
    public interface UpdateAgentInfoStageVisitorBuilder<T> {
        /**
         * A visitor for the {@link #UPDATE_AGENT_INFO} enum value.
         */
        DeleteAgentStageVisitorBuilder<T> visitUpdateAgentInfo(@Nonnull Supplier<T> updateAgentInfoVisitor);
    }

    public interface DeleteAgentStageVisitorBuilder<T> {
        /**
         * A visitor for the {@link #DELETE_AGENT} enum value.
         */
        AddSourceStageVisitorBuilder<T> visitDeleteAgent(@Nonnull Supplier<T> deleteAgentVisitor);
    }

    /**
     * Each stage interface has exactly one method, so the chain cannot branch or skip a case.
     */
    public interface AddSourceStageVisitorBuilder<T> {
        /**
         * A visitor for the {@link #ADD_SOURCE} enum value.
         */
        DeleteSourceStageVisitorBuilder<T> visitAddSource(@Nonnull Supplier<T> addSourceVisitor);
    }

    public interface DeleteSourceStageVisitorBuilder<T> {
        /**
         * A visitor for the {@link #DELETE_SOURCE} enum value.
         */
        AddExtractStageVisitorBuilder<T> visitDeleteSource(@Nonnull Supplier<T> deleteSourceVisitor);
    }

    public interface AddExtractStageVisitorBuilder<T> {
        /**
         * A visitor for the {@link #ADD_EXTRACT} enum value.
         */
        DeleteExtractStageVisitorBuilder<T> visitAddExtract(@Nonnull Supplier<T> addExtractVisitor);
    }

    public interface DeleteExtractStageVisitorBuilder<T> {
        /**
         * A visitor for the {@link #DELETE_EXTRACT} enum value.
         */
        DeleteExtractHistoryVersionStageVisitorBuilder<T> visitDeleteExtract(
                @Nonnull Supplier<T> deleteExtractVisitor);
    }

    /**
     * Between the DELETE_EXTRACT and PREVIEW_SQL_QUERY stages, matching the position of its member
     * in the Value enum.
     */
    public interface DeleteExtractHistoryVersionStageVisitorBuilder<T> {
        /**
         * A visitor for the {@link #DELETE_EXTRACT_HISTORY_VERSION} enum value.
         */
        PreviewSqlQueryStageVisitorBuilder<T> visitDeleteExtractHistoryVersion(
                @Nonnull Supplier<T> deleteExtractHistoryVersionVisitor);
    }

    public interface PreviewSqlQueryStageVisitorBuilder<T> {
        /**
         * A visitor for the {@link #PREVIEW_SQL_QUERY} enum value.
         */
        DeployPortableExtractStageVisitorBuilder<T> visitPreviewSqlQuery(
                @Nonnull Supplier<T> previewSqlQueryVisitor);
    }

    public interface DeployPortableExtractStageVisitorBuilder<T> {
        /**
         * A visitor for the {@link #DEPLOY_PORTABLE_EXTRACT} enum value.
         */
        UpdatePortableExtractStageVisitorBuilder<T> visitDeployPortableExtract(
                @Nonnull Supplier<T> deployPortableExtractVisitor);
    }

    public interface UpdatePortableExtractStageVisitorBuilder<T> {
        /**
         * A visitor for the {@link #UPDATE_PORTABLE_EXTRACT} enum value.
         */
        CreateExternalStackStageVisitorBuilder<T> visitUpdatePortableExtract(
                @Nonnull Supplier<T> updatePortableExtractVisitor);
    }

    /**
     * Opens the external-stack stages, which run through the registration, sharing and completion
     * cases.
     */
    public interface CreateExternalStackStageVisitorBuilder<T> {
        /**
         * A visitor for the {@link #CREATE_EXTERNAL_STACK} enum value.
         */
        DeleteExternalStacksStageVisitorBuilder<T> visitCreateExternalStack(
                @Nonnull Supplier<T> createExternalStackVisitor);
    }

    public interface DeleteExternalStacksStageVisitorBuilder<T> {
        /**
         * A visitor for the {@link #DELETE_EXTERNAL_STACKS} enum value.
         */
        RegisterExternalStackAsSourceStageVisitorBuilder<T> visitDeleteExternalStacks(
                @Nonnull Supplier<T> deleteExternalStacksVisitor);
    }

    public interface RegisterExternalStackAsSourceStageVisitorBuilder<T> {
        /**
         * A visitor for the {@link #REGISTER_EXTERNAL_STACK_AS_SOURCE} enum value.
         */
        RegisterExternalStackAsDestinationStageVisitorBuilder<T> visitRegisterExternalStackAsSource(
                @Nonnull Supplier<T> registerExternalStackAsSourceVisitor);
    }

    public interface RegisterExternalStackAsDestinationStageVisitorBuilder<T> {
        /**
         * A visitor for the {@link #REGISTER_EXTERNAL_STACK_AS_DESTINATION} enum value.
         */
        GenerateSecretForRegistrationAsDestinationStageVisitorBuilder<T> visitRegisterExternalStackAsDestination(
                @Nonnull Supplier<T> registerExternalStackAsDestinationVisitor);
    }

    /**
     * Its single method returns the stage for CREATE_MAGRITTE_SOURCE_FOR_EXTERNAL_STACK.
     */
    public interface GenerateSecretForRegistrationAsDestinationStageVisitorBuilder<T> {
        /**
         * A visitor for the {@link #GENERATE_SECRET_FOR_REGISTRATION_AS_DESTINATION} enum value.
         */
        CreateMagritteSourceForExternalStackStageVisitorBuilder<T> visitGenerateSecretForRegistrationAsDestination(
                @Nonnull Supplier<T> generateSecretForRegistrationAsDestinationVisitor);
    }

    public interface CreateMagritteSourceForExternalStackStageVisitorBuilder<T> {
        /**
         * A visitor for the {@link #CREATE_MAGRITTE_SOURCE_FOR_EXTERNAL_STACK} enum value.
         */
        ShareProjectWithExternalStackStageVisitorBuilder<T> visitCreateMagritteSourceForExternalStack(
                @Nonnull Supplier<T> createMagritteSourceForExternalStackVisitor);
    }

    public interface ShareProjectWithExternalStackStageVisitorBuilder<T> {
        /**
         * A visitor for the {@link #SHARE_PROJECT_WITH_EXTERNAL_STACK} enum value.
         */
        UnshareProjectWithExternalStackStageVisitorBuilder<T> visitShareProjectWithExternalStack(
                @Nonnull Supplier<T> shareProjectWithExternalStackVisitor);
    }

    public interface UnshareProjectWithExternalStackStageVisitorBuilder<T> {
        /**
         * A visitor for the {@link #UNSHARE_PROJECT_WITH_EXTERNAL_STACK} enum value.
         */
        CompleteExternalStackRegistrationAsDestinationStageVisitorBuilder<T> visitUnshareProjectWithExternalStack(
                @Nonnull Supplier<T> unshareProjectWithExternalStackVisitor);
    }

    public interface CompleteExternalStackRegistrationAsDestinationStageVisitorBuilder<T> {
        /**
         * A visitor for the {@link #COMPLETE_EXTERNAL_STACK_REGISTRATION_AS_DESTINATION} enum value.
         */
        RefreshMasterTokenStageVisitorBuilder<T> visitCompleteExternalStackRegistrationAsDestination(
                @Nonnull Supplier<T> completeExternalStackRegistrationAsDestinationVisitor);
    }

    /**
     * Starts the master-token stages, which end at the REVOKE_ALL_MASTER_TOKENS stage.
     */
    public interface RefreshMasterTokenStageVisitorBuilder<T> {
        /**
         * A visitor for the {@link #REFRESH_MASTER_TOKEN} enum value.
         */
        RevokeAllOtherMasterTokensStageVisitorBuilder<T> visitRefreshMasterToken(
                @Nonnull Supplier<T> refreshMasterTokenVisitor);
    }

    public interface RevokeAllOtherMasterTokensStageVisitorBuilder<T> {
        /**
         * A visitor for the {@link #REVOKE_ALL_OTHER_MASTER_TOKENS} enum value.
         */
        RevokeAllMasterTokensStageVisitorBuilder<T> visitRevokeAllOtherMasterTokens(
                @Nonnull Supplier<T> revokeAllOtherMasterTokensVisitor);
    }

    public interface RevokeAllMasterTokensStageVisitorBuilder<T> {
        /**
         * A visitor for the {@link #REVOKE_ALL_MASTER_TOKENS} enum value.
         */
        GenerateExternalSyncTokenStageVisitorBuilder<T> visitRevokeAllMasterTokens(
                @Nonnull Supplier<T> revokeAllMasterTokensVisitor);
    }

    public interface GenerateExternalSyncTokenStageVisitorBuilder<T> {
        /**
         * A visitor for the {@link #GENERATE_EXTERNAL_SYNC_TOKEN} enum value.
         */
        RevokeExternalSyncTokenStageVisitorBuilder<T> visitGenerateExternalSyncToken(
                @Nonnull Supplier<T> generateExternalSyncTokenVisitor);
    }

    /**
     * Last known-case stage; the unknown policy must be chosen after it.
     */
    public interface RevokeExternalSyncTokenStageVisitorBuilder<T> {
        /**
         * A visitor for the {@link #REVOKE_EXTERNAL_SYNC_TOKEN} enum value.
         */
        UnknownStageVisitorBuilder<T> visitRevokeExternalSyncToken(@Nonnull Supplier<T> revokeExternalSyncTokenVisitor);
    }

    /**
     * Final handler stage and the only one offering two exits: a mapping function, or
     * throwOnUnknown for callers that treat any unrecognized text as an error. Both lead to the
     * completed stage.
     */
    public interface UnknownStageVisitorBuilder<T> {
        /**
         * A visitor for an unknown value of {@link AuditEvent}.
         *
         * NB: Merely implementing this visitor is not enough to handle unknown values of
         * this union type. You are also responsible for ensuring that the {@link #valueOf(String)} method
         * can handle new values of this type.
         *
         * @param unknownVisitor the string value of the unknown type as the parameter.
         */
        Completed_StageVisitorBuilder<T> visitUnknown(@Nonnull Function<@Safe String, T> unknownVisitor);

        /**
         * Throws an illegal argument on an unknown encountered value.
         */
        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    /**
     * Terminal stage, reachable only after every known case and an unknown policy are set. build
     * is its sole method, so a chain that skips any stage does not compile.
     */
    public interface Completed_StageVisitorBuilder<T> {
        /**
         * Each call creates a new Visitor from the current fields; calling it twice gives two
         * visitors holding the same handlers.
         */
        Visitor<T> build();
    }
}
