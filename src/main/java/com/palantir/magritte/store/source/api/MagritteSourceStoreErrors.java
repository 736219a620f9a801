/*
 * Defines the error catalogue for a source-store service: a named Conjure error type for each
 * failure, plus helpers that raise these errors on the server and recognise them on the client.
 * Each error has three kinds of helper built on the same constant. Factory methods build a
 * ServiceException from the constant and typed arguments, but do not throw it. throwIf methods
 * call the matching no-cause factory and throw when their flag is true. is* methods check whether
 * a received RemoteException carries the same error name. The constants are the only shared state,
 * and they are immutable, so no call order is needed.
 */
package com.palantir.magritte.store.source.api;

import com.palantir.artifacts.api.maven.MavenCoordinate;
import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.RemoteException;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.conjure.java.lib.SafeLong;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.UnsafeArg;
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.magritte.network.egress.api.NetworkEgressPolicyId;
import com.palantir.ri.ResourceIdentifier;

import java.util.Optional;
import java.util.Set;

import javax.annotation.Nullable;

import org.jetbrains.annotations.Contract;

/**
 * All members are static and the constructor is private, so the class cannot be instantiated;
 * callers reach every helper through the class name.
 */
public final class MagritteSourceStoreErrors {
    private MagritteSourceStoreErrors() {}

    /**
     * Each constant pairs a Conjure error code with a name in the form namespace, colon, error
     * name. The code sets the error's category; INVALID_ARGUMENT, used here, is reported as HTTP
     * 400. The name string is the only thing the is* methods compare, so changing it breaks
     * recognition by clients that still expect the old name, even if the code stays the same.
     */
    public static final ErrorType AGENTS_NOT_IN_THE_SAME_POOL = ErrorType.create(ErrorType.Code.INVALID_ARGUMENT, "MagritteSourceStore:AgentsNotInTheSamePool");

    /**
     * An example of the pattern: a server throws assignedAgentMustHaveSourceSecrets(ids), and a
     * client that catches the resulting RemoteException gets true from
     * isAssignedAgentMustHaveSourceSecrets because both sides use
     * "MagritteSourceStore:AssignedAgentMustHaveSourceSecrets".
     */
    public static final ErrorType ASSIGNED_AGENT_MUST_HAVE_SOURCE_SECRETS = ErrorType.create(ErrorType.Code.INVALID_ARGUMENT, "MagritteSourceStore:AssignedAgentMustHaveSourceSecrets");

    public static final ErrorType CANNOT_ADD_OR_REMOVE_CREDENTIAL_RID = ErrorType.create(ErrorType.Code.INVALID_ARGUMENT, "MagritteSourceStore:CannotAddOrRemoveCredentialRid");

    public static final ErrorType CANNOT_ADD_OR_REMOVE_NETWORK_POLICY_RID = ErrorType.create(ErrorType.Code.INVALID_ARGUMENT, "MagritteSourceStore:CannotAddOrRemoveNetworkPolicyRid");

    public static final ErrorType CANNOT_ASSIGN_PCLOUD_AGENT_TO_SOURCE = ErrorType.create(ErrorType.Code.INVALID_ARGUMENT, "MagritteSourceStore:CannotAssignPcloudAgentToSource");

    public static final ErrorType CANNOT_CHANGE_RUNTIME_PLATFORM_TYPE = ErrorType.create(ErrorType.Code.INVALID_ARGUMENT, "MagritteSourceStore:CannotChangeRuntimePlatformType");

    public static final ErrorType CHANGING_TOO_MANY_EGRESS_POLICIES_AT_ONCE = ErrorType.create(ErrorType.Code.INVALID_ARGUMENT, "MagritteSourceStore:ChangingTooManyEgressPoliciesAtOnce");

    /**
     * This is the only constant here with the INTERNAL code, which marks a server-side failure.
     * The INVALID_ARGUMENT constants around it mark a bad request instead, so changing the code
     * moves the error to the other category.
     */
    public static final ErrorType FAILED_ENCRYPTED_VALUE_SUBSTITUTION = ErrorType.create(ErrorType.Code.INTERNAL, "MagritteSourceStore:FailedEncryptedValueSubstitution");

    /**
     * CUSTOM_CLIENT is used here and by the two constants that follow: deserialization and
     * environment-variable substitution. It places these failures in the client-error category
     * without using one of the specific codes such as INVALID_ARGUMENT.
     */
    public static final ErrorType FAILED_SOURCE_DECRYPTION = ErrorType.create(ErrorType.Code.CUSTOM_CLIENT, "MagritteSourceStore:FailedSourceDecryption");

    public static final ErrorType FAILED_SOURCE_DESERIALIZATION = ErrorType.create(ErrorType.Code.CUSTOM_CLIENT, "MagritteSourceStore:FailedSourceDeserialization");

    public static final ErrorType FAILED_SOURCE_ENVIRONMENT_VARIABLE_SUBSTITUTION = ErrorType.create(ErrorType.Code.CUSTOM_CLIENT, "MagritteSourceStore:FailedSourceEnvironmentVariableSubstitution");

    public static final ErrorType INVALID_SOURCE_API_NAME = ErrorType.create(ErrorType.Code.INVALID_ARGUMENT, "MagritteSourceStore:InvalidSourceApiName");

    public static final ErrorType INVALID_SOURCE_CONFIGURATION = ErrorType.create(ErrorType.Code.INVALID_ARGUMENT, "MagritteSourceStore:InvalidSourceConfiguration");

    public static final ErrorType JDBC_SOURCE_MISSING_DRIVER_CLASS = ErrorType.create(ErrorType.Code.INVALID_ARGUMENT, "MagritteSourceStore:JdbcSourceMissingDriverClass");

    public static final ErrorType MISSING_ENCRYPTED_VALUES_DURING_SUBSTITUTION = ErrorType.create(ErrorType.Code.INVALID_ARGUMENT, "MagritteSourceStore:MissingEncryptedValuesDuringSubstitution");

    public static final ErrorType MISSING_MANDATORY_PROPERTIES_ON_JDBC_SOURCE = ErrorType.create(ErrorType.Code.INVALID_ARGUMENT, "MagritteSourceStore:MissingMandatoryPropertiesOnJdbcSource");

    public static final ErrorType MISSING_SSL_PROPERTIES_ON_JDBC_SOURCE = ErrorType.create(ErrorType.Code.INVALID_ARGUMENT, "MagritteSourceStore:MissingSslPropertiesOnJdbcSource");

    /**
     * NOT_FOUND, reported as HTTP 404, is used by this constant, SOURCE_NOT_FOUND and
     * SUBSET_OF_SOURCES_NOT_FOUND.
     */
    public static final ErrorType NETWORK_POLICY_NOT_FOUND = ErrorType.create(ErrorType.Code.NOT_FOUND, "MagritteSourceStore:NetworkPolicyNotFound");

    /**
     * FAILED_PRECONDITION appears only on this constant, so it is the one error here that signals
     * a precondition failure rather than a bad argument or a missing resource.
     */
    public static final ErrorType SOURCE_ALREADY_MIGRATED = ErrorType.create(ErrorType.Code.FAILED_PRECONDITION, "MagritteSourceStore:SourceAlreadyMigrated");

    public static final ErrorType SOURCE_API_NAME_NOT_UNIQUE_WITHIN_COMPASS_NAMESPACE = ErrorType.create(ErrorType.Code.INVALID_ARGUMENT, "MagritteSourceStore:SourceApiNameNotUniqueWithinCompassNamespace");

    public static final ErrorType SOURCE_MUST_HAVE_CREDENTIAL_STORING_RUNTIME_PLATFORM = ErrorType.create(ErrorType.Code.INVALID_ARGUMENT, "MagritteSourceStore:SourceMustHaveCredentialStoringRuntimePlatform");

    public static final ErrorType SOURCE_NOT_FOUND = ErrorType.create(ErrorType.Code.NOT_FOUND, "MagritteSourceStore:SourceNotFound");

    public static final ErrorType SOURCES_MUST_USE_THE_AGENT_RUNTIME = ErrorType.create(ErrorType.Code.INVALID_ARGUMENT, "MagritteSourceStore:SourcesMustUseTheAgentRuntime");

    public static final ErrorType SUBSET_OF_SOURCES_NOT_FOUND = ErrorType.create(ErrorType.Code.NOT_FOUND, "MagritteSourceStore:SubsetOfSourcesNotFound");

    /**
     * This is the last constant. The factory, throwIf and is* families below follow the same
     * alphabetical order of errors, which makes it easy to check that every constant has its full
     * set of helpers.
     */
    public static final ErrorType TOO_MANY_SOURCES_REQUESTED = ErrorType.create(ErrorType.Code.INVALID_ARGUMENT, "MagritteSourceStore:TooManySourcesRequested");

    public static ServiceException agentsNotInTheSamePool(@Safe String sourceAssignedAgentSha256, @Safe String newAssignedAgentSha256, @Unsafe AgentId sourceAssignedAgent, @Unsafe AgentId newAssignedAgent) {
        return new ServiceException(AGENTS_NOT_IN_THE_SAME_POOL,
                SafeArg.of("sourceAssignedAgentSha256", sourceAssignedAgentSha256), SafeArg.of("newAssignedAgentSha256", newAssignedAgentSha256), UnsafeArg.of("sourceAssignedAgent", sourceAssignedAgent), UnsafeArg.of("newAssignedAgent", newAssignedAgent)
                );
    }

    public static ServiceException agentsNotInTheSamePool(@Nullable Throwable cause, @Safe String sourceAssignedAgentSha256, @Safe String newAssignedAgentSha256, @Unsafe AgentId sourceAssignedAgent, @Unsafe AgentId newAssignedAgent) {
        return new ServiceException(AGENTS_NOT_IN_THE_SAME_POOL, cause,
                SafeArg.of("sourceAssignedAgentSha256", sourceAssignedAgentSha256), SafeArg.of("newAssignedAgentSha256", newAssignedAgentSha256), UnsafeArg.of("sourceAssignedAgent", sourceAssignedAgent), UnsafeArg.of("newAssignedAgent", newAssignedAgent)
                );
    }

    public static ServiceException assignedAgentMustHaveSourceSecrets(Set<@Safe SourceId> sourceIds) {
        return new ServiceException(ASSIGNED_AGENT_MUST_HAVE_SOURCE_SECRETS,
                SafeArg.of("sourceIds", sourceIds)
                );
    }

    public static ServiceException assignedAgentMustHaveSourceSecrets(@Nullable Throwable cause, Set<@Safe SourceId> sourceIds) {
        return new ServiceException(ASSIGNED_AGENT_MUST_HAVE_SOURCE_SECRETS, cause,
                SafeArg.of("sourceIds", sourceIds)
                );
    }

    /**
     * Errors with no parameters produce an exception that carries only its ErrorType. Any detail
     * about which rid caused the failure has to come from the context of the call site.
     */
    public static ServiceException cannotAddOrRemoveCredentialRid() {
        return new ServiceException(CANNOT_ADD_OR_REMOVE_CREDENTIAL_RID
                );
    }

    /**
     * This is the no-argument form with a cause, useful for wrapping a lower-level exception while
     * keeping the same error name for clients.
     */
    public static ServiceException cannotAddOrRemoveCredentialRid(@Nullable Throwable cause) {
        return new ServiceException(CANNOT_ADD_OR_REMOVE_CREDENTIAL_RID, cause
                );
    }

    public static ServiceException cannotAddOrRemoveNetworkPolicyRid() {
        return new ServiceException(CANNOT_ADD_OR_REMOVE_NETWORK_POLICY_RID
                );
    }

    public static ServiceException cannotAddOrRemoveNetworkPolicyRid(@Nullable Throwable cause) {
        return new ServiceException(CANNOT_ADD_OR_REMOVE_NETWORK_POLICY_RID, cause
                );
    }

    /**
     * Arguments of one error can differ in safety. The sourceId is logged as safe, while the set
     * of AgentId values goes in as a single unsafe argument named "agentIds".
     */
    public static ServiceException cannotAssignPcloudAgentToSource(@Safe SourceId sourceId, Set<@Unsafe AgentId> agentIds) {
        return new ServiceException(CANNOT_ASSIGN_PCLOUD_AGENT_TO_SOURCE,
                SafeArg.of("sourceId", sourceId), UnsafeArg.of("agentIds", agentIds)
                );
    }

    public static ServiceException cannotAssignPcloudAgentToSource(@Nullable Throwable cause, @Safe SourceId sourceId, Set<@Unsafe AgentId> agentIds) {
        return new ServiceException(CANNOT_ASSIGN_PCLOUD_AGENT_TO_SOURCE, cause,
                SafeArg.of("sourceId", sourceId), UnsafeArg.of("agentIds", agentIds)
                );
    }

    public static ServiceException cannotChangeRuntimePlatformType() {
        return new ServiceException(CANNOT_CHANGE_RUNTIME_PLATFORM_TYPE
                );
    }

    public static ServiceException cannotChangeRuntimePlatformType(@Nullable Throwable cause) {
        return new ServiceException(CANNOT_CHANGE_RUNTIME_PLATFORM_TYPE, cause
                );
    }

    /**
     * Both sets are passed whole as two separate safe arguments. The sizes that triggered the
     * limit are not computed here, so any threshold logic stays with the caller.
     */
    public static ServiceException changingTooManyEgressPoliciesAtOnce(Set<@Safe NetworkEgressPolicyId> addedPolicies, Set<@Safe NetworkEgressPolicyId> removedPolicies) {
        return new ServiceException(CHANGING_TOO_MANY_EGRESS_POLICIES_AT_ONCE,
                SafeArg.of("addedPolicies", addedPolicies), SafeArg.of("removedPolicies", removedPolicies)
                );
    }

    public static ServiceException changingTooManyEgressPoliciesAtOnce(@Nullable Throwable cause, Set<@Safe NetworkEgressPolicyId> addedPolicies, Set<@Safe NetworkEgressPolicyId> removedPolicies) {
        return new ServiceException(CHANGING_TOO_MANY_EGRESS_POLICIES_AT_ONCE, cause,
                SafeArg.of("addedPolicies", addedPolicies), SafeArg.of("removedPolicies", removedPolicies)
                );
    }

    /**
     * The Optional itself, not its contents, becomes the "errorMessage" argument. An empty
     * Optional therefore still yields an argument, and callers do not need to unwrap it first.
     */
    public static ServiceException failedEncryptedValueSubstitution(@Safe SourceId sourceId, @Unsafe String sourceName, Optional<@Unsafe String> errorMessage) {
        return new ServiceException(FAILED_ENCRYPTED_VALUE_SUBSTITUTION,
                SafeArg.of("sourceId", sourceId), UnsafeArg.of("sourceName", sourceName), UnsafeArg.of("errorMessage", errorMessage)
                );
    }

    public static ServiceException failedEncryptedValueSubstitution(@Nullable Throwable cause, @Safe SourceId sourceId, @Unsafe String sourceName, Optional<@Unsafe String> errorMessage) {
        return new ServiceException(FAILED_ENCRYPTED_VALUE_SUBSTITUTION, cause,
                SafeArg.of("sourceId", sourceId), UnsafeArg.of("sourceName", sourceName), UnsafeArg.of("errorMessage", errorMessage)
                );
    }

    /**
     * Like the other CUSTOM_CLIENT errors, decryption failure has no arguments, so the cause
     * overload below is the only way to attach details of the failure.
     */
    public static ServiceException failedSourceDecryption() {
        return new ServiceException(FAILED_SOURCE_DECRYPTION
                );
    }

    public static ServiceException failedSourceDecryption(@Nullable Throwable cause) {
        return new ServiceException(FAILED_SOURCE_DECRYPTION, cause
                );
    }

    public static ServiceException failedSourceDeserialization() {
        return new ServiceException(FAILED_SOURCE_DESERIALIZATION
                );
    }

    public static ServiceException failedSourceDeserialization(@Nullable Throwable cause) {
        return new ServiceException(FAILED_SOURCE_DESERIALIZATION, cause
                );
    }

    public static ServiceException failedSourceEnvironmentVariableSubstitution() {
        return new ServiceException(FAILED_SOURCE_ENVIRONMENT_VARIABLE_SUBSTITUTION
                );
    }

    public static ServiceException failedSourceEnvironmentVariableSubstitution(@Nullable Throwable cause) {
        return new ServiceException(FAILED_SOURCE_ENVIRONMENT_VARIABLE_SUBSTITUTION, cause
                );
    }

    /**
     * The proposed API name is recorded only as unsafe, so it never appears in safe-only log
     * output.
     */
    public static ServiceException invalidSourceApiName(@Unsafe SourceApiName proposedApiName) {
        return new ServiceException(INVALID_SOURCE_API_NAME,
                UnsafeArg.of("proposedApiName", proposedApiName)
                );
    }

    public static ServiceException invalidSourceApiName(@Nullable Throwable cause, @Unsafe SourceApiName proposedApiName) {
        return new ServiceException(INVALID_SOURCE_API_NAME, cause,
                UnsafeArg.of("proposedApiName", proposedApiName)
                );
    }

    public static ServiceException invalidSourceConfiguration(@Safe String errorMessage) {
        return new ServiceException(INVALID_SOURCE_CONFIGURATION,
                SafeArg.of("errorMessage", errorMessage)
                );
    }

    public static ServiceException invalidSourceConfiguration(@Nullable Throwable cause, @Safe String errorMessage) {
        return new ServiceException(INVALID_SOURCE_CONFIGURATION, cause,
                SafeArg.of("errorMessage", errorMessage)
                );
    }

    /**
     * The driver-class error carries only a safe free-text "message", which the caller builds.
     */
    public static ServiceException jdbcSourceMissingDriverClass(@Safe String message) {
        return new ServiceException(JDBC_SOURCE_MISSING_DRIVER_CLASS,
                SafeArg.of("message", message)
                );
    }

    public static ServiceException jdbcSourceMissingDriverClass(@Nullable Throwable cause, @Safe String message) {
        return new ServiceException(JDBC_SOURCE_MISSING_DRIVER_CLASS, cause,
                SafeArg.of("message", message)
                );
    }

    /**
     * "missing" and "extra" are two independent unsafe arguments; either may be empty. For
     * example, missing={a} with extra={} still records both argument names.
     */
    public static ServiceException missingEncryptedValuesDuringSubstitution(Set<@Unsafe String> missing, Set<@Unsafe String> extra) {
        return new ServiceException(MISSING_ENCRYPTED_VALUES_DURING_SUBSTITUTION,
                UnsafeArg.of("missing", missing), UnsafeArg.of("extra", extra)
                );
    }

    public static ServiceException missingEncryptedValuesDuringSubstitution(@Nullable Throwable cause, Set<@Unsafe String> missing, Set<@Unsafe String> extra) {
        return new ServiceException(MISSING_ENCRYPTED_VALUES_DURING_SUBSTITUTION, cause,
                UnsafeArg.of("missing", missing), UnsafeArg.of("extra", extra)
                );
    }

    /**
     * The MavenCoordinate of the driver is recorded as safe, together with the set of mandatory
     * property names.
     */
    public static ServiceException missingMandatoryPropertiesOnJdbcSource(Set<@Safe String> mandatoryProperties, @Safe MavenCoordinate driverWhichIsMissingMandatoryProperties) {
        return new ServiceException(MISSING_MANDATORY_PROPERTIES_ON_JDBC_SOURCE,
                SafeArg.of("mandatoryProperties", mandatoryProperties), SafeArg.of("driverWhichIsMissingMandatoryProperties", driverWhichIsMissingMandatoryProperties)
                );
    }

    public static ServiceException missingMandatoryPropertiesOnJdbcSource(@Nullable Throwable cause, Set<@Safe String> mandatoryProperties, @Safe MavenCoordinate driverWhichIsMissingMandatoryProperties) {
        return new ServiceException(MISSING_MANDATORY_PROPERTIES_ON_JDBC_SOURCE, cause,
                SafeArg.of("mandatoryProperties", mandatoryProperties), SafeArg.of("driverWhichIsMissingMandatoryProperties", driverWhichIsMissingMandatoryProperties)
                );
    }

    /**
     * The nested Set<Set<String>> is passed unchanged as one safe argument, so the structure of
     * the inner sets is preserved in the error rather than flattened.
     */
    public static ServiceException missingSslPropertiesOnJdbcSource(Set<Set<@Safe String>> missingProperties) {
        return new ServiceException(MISSING_SSL_PROPERTIES_ON_JDBC_SOURCE,
                SafeArg.of("missingProperties", missingProperties)
                );
    }

    public static ServiceException missingSslPropertiesOnJdbcSource(@Nullable Throwable cause, Set<Set<@Safe String>> missingProperties) {
        return new ServiceException(MISSING_SSL_PROPERTIES_ON_JDBC_SOURCE, cause,
                SafeArg.of("missingProperties", missingProperties)
                );
    }

    public static ServiceException networkPolicyNotFound() {
        return new ServiceException(NETWORK_POLICY_NOT_FOUND
                );
    }

    public static ServiceException networkPolicyNotFound(@Nullable Throwable cause) {
        return new ServiceException(NETWORK_POLICY_NOT_FOUND, cause
                );
    }

    /**
     * The single sourceId argument is safe; the FAILED_PRECONDITION code distinguishes this error
     * from the not-found errors that also carry a sourceId.
     */
    public static ServiceException sourceAlreadyMigrated(@Safe SourceId sourceId) {
        return new ServiceException(SOURCE_ALREADY_MIGRATED,
                SafeArg.of("sourceId", sourceId)
                );
    }

    public static ServiceException sourceAlreadyMigrated(@Nullable Throwable cause, @Safe SourceId sourceId) {
        return new ServiceException(SOURCE_ALREADY_MIGRATED, cause,
                SafeArg.of("sourceId", sourceId)
                );
    }

    /**
     * The namespace ResourceIdentifier is safe while the clashing API name is unsafe, matching how
     * invalidSourceApiName treats the same name.
     */
    public static ServiceException sourceApiNameNotUniqueWithinCompassNamespace(@Safe ResourceIdentifier compassNamespaceRid, @Unsafe SourceApiName proposedApiName) {
        return new ServiceException(SOURCE_API_NAME_NOT_UNIQUE_WITHIN_COMPASS_NAMESPACE,
                SafeArg.of("compassNamespaceRid", compassNamespaceRid), UnsafeArg.of("proposedApiName", proposedApiName)
                );
    }

    public static ServiceException sourceApiNameNotUniqueWithinCompassNamespace(@Nullable Throwable cause, @Safe ResourceIdentifier compassNamespaceRid, @Unsafe SourceApiName proposedApiName) {
        return new ServiceException(SOURCE_API_NAME_NOT_UNIQUE_WITHIN_COMPASS_NAMESPACE, cause,
                SafeArg.of("compassNamespaceRid", compassNamespaceRid), UnsafeArg.of("proposedApiName", proposedApiName)
                );
    }

    public static ServiceException sourceMustHaveCredentialStoringRuntimePlatform() {
        return new ServiceException(SOURCE_MUST_HAVE_CREDENTIAL_STORING_RUNTIME_PLATFORM
                );
    }

    public static ServiceException sourceMustHaveCredentialStoringRuntimePlatform(@Nullable Throwable cause) {
        return new ServiceException(SOURCE_MUST_HAVE_CREDENTIAL_STORING_RUNTIME_PLATFORM, cause
                );
    }

    /**
     * The argument name "sourceId" is the same one used in sourceAlreadyMigrated and
     * cannotAssignPcloudAgentToSource, so tools that read parameters by name can treat these
     * errors alike.
     */
    public static ServiceException sourceNotFound(@Safe SourceId sourceId) {
        return new ServiceException(SOURCE_NOT_FOUND,
                SafeArg.of("sourceId", sourceId)
                );
    }

    public static ServiceException sourceNotFound(@Nullable Throwable cause, @Safe SourceId sourceId) {
        return new ServiceException(SOURCE_NOT_FOUND, cause,
                SafeArg.of("sourceId", sourceId)
                );
    }

    public static ServiceException sourcesMustUseTheAgentRuntime(Set<@Safe SourceId> sourceIds) {
        return new ServiceException(SOURCES_MUST_USE_THE_AGENT_RUNTIME,
                SafeArg.of("sourceIds", sourceIds)
                );
    }

    public static ServiceException sourcesMustUseTheAgentRuntime(@Nullable Throwable cause, Set<@Safe SourceId> sourceIds) {
        return new ServiceException(SOURCES_MUST_USE_THE_AGENT_RUNTIME, cause,
                SafeArg.of("sourceIds", sourceIds)
                );
    }

    /**
     * The set names the ids that were not found; the factory does not check that it is non-empty.
     */
    public static ServiceException subsetOfSourcesNotFound(Set<@Safe SourceId> sourceIds) {
        return new ServiceException(SUBSET_OF_SOURCES_NOT_FOUND,
                SafeArg.of("sourceIds", sourceIds)
                );
    }

    public static ServiceException subsetOfSourcesNotFound(@Nullable Throwable cause, Set<@Safe SourceId> sourceIds) {
        return new ServiceException(SUBSET_OF_SOURCES_NOT_FOUND, cause,
                SafeArg.of("sourceIds", sourceIds)
                );
    }

    /**
     * SafeLong limits the value to the range a JSON number can hold exactly, from -(2^53-1) to
     * 2^53-1 (9007199254740991). Callers must therefore build maxAllowed from a long inside that
     * range before calling.
     */
    public static ServiceException tooManySourcesRequested(@Safe SafeLong maxAllowed) {
        return new ServiceException(TOO_MANY_SOURCES_REQUESTED,
                SafeArg.of("maxAllowed", maxAllowed)
                );
    }

    public static ServiceException tooManySourcesRequested(@Nullable Throwable cause, @Safe SafeLong maxAllowed) {
        return new ServiceException(TOO_MANY_SOURCES_REQUESTED, cause,
                SafeArg.of("maxAllowed", maxAllowed)
                );
    }

    @Contract("true, _, _, _, _ -> fail")
    public static void throwIfAgentsNotInTheSamePool(boolean shouldThrow, @Safe String sourceAssignedAgentSha256, @Safe String newAssignedAgentSha256, @Unsafe AgentId sourceAssignedAgent, @Unsafe AgentId newAssignedAgent) {
        // All arguments are evaluated before this check, even when shouldThrow is false, so any
        // costly argument expression runs on every call. Only the no-cause factory is used, so
        // exceptions thrown from the throwIf methods never carry a cause.
        if (shouldThrow) {
            throw agentsNotInTheSamePool(sourceAssignedAgentSha256, newAssignedAgentSha256, sourceAssignedAgent, newAssignedAgent);
        }
    }

    @Contract("true, _ -> fail")
    public static void throwIfAssignedAgentMustHaveSourceSecrets(boolean shouldThrow, @Safe Set<SourceId> sourceIds) {
        if (shouldThrow) {
            throw assignedAgentMustHaveSourceSecrets(sourceIds);
        }
    }

    /**
     * Errors without parameters take only the flag, and their contract is "true -> fail".
     */
    @Contract("true -> fail")
    public static void throwIfCannotAddOrRemoveCredentialRid(boolean shouldThrow) {
        if (shouldThrow) {
            throw cannotAddOrRemoveCredentialRid();
        }
    }

    @Contract("true -> fail")
    public static void throwIfCannotAddOrRemoveNetworkPolicyRid(boolean shouldThrow) {
        if (shouldThrow) {
            throw cannotAddOrRemoveNetworkPolicyRid();
        }
    }

    /**
     * This passes the set of agent ids on unchanged; the factory then wraps it as one unsafe
     * argument.
     */
    @Contract("true, _, _ -> fail")
    public static void throwIfCannotAssignPcloudAgentToSource(boolean shouldThrow, @Safe SourceId sourceId, @Unsafe Set<AgentId> agentIds) {
        if (shouldThrow) {
            throw cannotAssignPcloudAgentToSource(sourceId, agentIds);
        }
    }

    @Contract("true -> fail")
    public static void throwIfCannotChangeRuntimePlatformType(boolean shouldThrow) {
        if (shouldThrow) {
            throw cannotChangeRuntimePlatformType();
        }
    }

    @Contract("true, _, _ -> fail")
    public static void throwIfChangingTooManyEgressPoliciesAtOnce(boolean shouldThrow, @Safe Set<NetworkEgressPolicyId> addedPolicies, @Safe Set<NetworkEgressPolicyId> removedPolicies) {
        if (shouldThrow) {
            throw changingTooManyEgressPoliciesAtOnce(addedPolicies, removedPolicies);
        }
    }

    /**
     * The Optional message is passed straight through; an empty Optional neither prevents the
     * throw nor changes the argument name.
     */
    @Contract("true, _, _, _ -> fail")
    public static void throwIfFailedEncryptedValueSubstitution(boolean shouldThrow, @Safe SourceId sourceId, @Unsafe String sourceName, @Unsafe Optional<String> errorMessage) {
        if (shouldThrow) {
            throw failedEncryptedValueSubstitution(sourceId, sourceName, errorMessage);
        }
    }

    @Contract("true -> fail")
    public static void throwIfFailedSourceDecryption(boolean shouldThrow) {
        if (shouldThrow) {
            throw failedSourceDecryption();
        }
    }

    @Contract("true -> fail")
    public static void throwIfFailedSourceDeserialization(boolean shouldThrow) {
        if (shouldThrow) {
            throw failedSourceDeserialization();
        }
    }

    @Contract("true -> fail")
    public static void throwIfFailedSourceEnvironmentVariableSubstitution(boolean shouldThrow) {
        if (shouldThrow) {
            throw failedSourceEnvironmentVariableSubstitution();
        }
    }

    @Contract("true, _ -> fail")
    public static void throwIfInvalidSourceApiName(boolean shouldThrow, @Unsafe SourceApiName proposedApiName) {
        if (shouldThrow) {
            throw invalidSourceApiName(proposedApiName);
        }
    }

    @Contract("true, _ -> fail")
    public static void throwIfInvalidSourceConfiguration(boolean shouldThrow, @Safe String errorMessage) {
        if (shouldThrow) {
            throw invalidSourceConfiguration(errorMessage);
        }
    }

    @Contract("true, _ -> fail")
    public static void throwIfJdbcSourceMissingDriverClass(boolean shouldThrow, @Safe String message) {
        if (shouldThrow) {
            throw jdbcSourceMissingDriverClass(message);
        }
    }

    /**
     * Typical use is throwIfMissingEncryptedValuesDuringSubstitution(!missing.isEmpty() ||
     * !extra.isEmpty(), missing, extra), but the method only looks at the flag and never at the
     * sets.
     */
    @Contract("true, _, _ -> fail")
    public static void throwIfMissingEncryptedValuesDuringSubstitution(boolean shouldThrow, @Unsafe Set<String> missing, @Unsafe Set<String> extra) {
        if (shouldThrow) {
            throw missingEncryptedValuesDuringSubstitution(missing, extra);
        }
    }

    @Contract("true, _, _ -> fail")
    public static void throwIfMissingMandatoryPropertiesOnJdbcSource(boolean shouldThrow, @Safe Set<String> mandatoryProperties, @Safe MavenCoordinate driverWhichIsMissingMandatoryProperties) {
        if (shouldThrow) {
            throw missingMandatoryPropertiesOnJdbcSource(mandatoryProperties, driverWhichIsMissingMandatoryProperties);
        }
    }

    /**
     * The nested set goes through unchanged, and the flag alone decides whether the error is
     * thrown.
     */
    @Contract("true, _ -> fail")
    public static void throwIfMissingSslPropertiesOnJdbcSource(boolean shouldThrow, @Safe Set<Set<String>> missingProperties) {
        if (shouldThrow) {
            throw missingSslPropertiesOnJdbcSource(missingProperties);
        }
    }

    @Contract("true -> fail")
    public static void throwIfNetworkPolicyNotFound(boolean shouldThrow) {
        if (shouldThrow) {
            throw networkPolicyNotFound();
        }
    }

    @Contract("true, _ -> fail")
    public static void throwIfSourceAlreadyMigrated(boolean shouldThrow, @Safe SourceId sourceId) {
        if (shouldThrow) {
            throw sourceAlreadyMigrated(sourceId);
        }
    }

    @Contract("true, _, _ -> fail")
    public static void throwIfSourceApiNameNotUniqueWithinCompassNamespace(boolean shouldThrow, @Safe ResourceIdentifier compassNamespaceRid, @Unsafe SourceApiName proposedApiName) {
        if (shouldThrow) {
            throw sourceApiNameNotUniqueWithinCompassNamespace(compassNamespaceRid, proposedApiName);
        }
    }

    @Contract("true -> fail")
    public static void throwIfSourceMustHaveCredentialStoringRuntimePlatform(boolean shouldThrow) {
        if (shouldThrow) {
            throw sourceMustHaveCredentialStoringRuntimePlatform();
        }
    }

    /**
     * The pattern throwIfSourceNotFound(result.isEmpty(), id) throws the NOT_FOUND error when the
     * flag is true; otherwise the method returns and does nothing.
     */
    @Contract("true, _ -> fail")
    public static void throwIfSourceNotFound(boolean shouldThrow, @Safe SourceId sourceId) {
        if (shouldThrow) {
            throw sourceNotFound(sourceId);
        }
    }

    @Contract("true, _ -> fail")
    public static void throwIfSourcesMustUseTheAgentRuntime(boolean shouldThrow, @Safe Set<SourceId> sourceIds) {
        if (shouldThrow) {
            throw sourcesMustUseTheAgentRuntime(sourceIds);
        }
    }

    @Contract("true, _ -> fail")
    public static void throwIfSubsetOfSourcesNotFound(boolean shouldThrow, @Safe Set<SourceId> sourceIds) {
        if (shouldThrow) {
            throw subsetOfSourcesNotFound(sourceIds);
        }
    }

    /**
     * The contract lets analysers treat the code after this call as reached only when the request
     * is within the limit the caller checked.
     */
    @Contract("true, _ -> fail")
    public static void throwIfTooManySourcesRequested(boolean shouldThrow, @Safe SafeLong maxAllowed) {
        if (shouldThrow) {
            throw tooManySourcesRequested(maxAllowed);
        }
    }

    /**
     * The is* methods are the client-side counterpart of the factories. They compare only the
     * error name and ignore the code and the arguments, so two errors would match each other only
     * if they shared the exact name string.
     */
    public static boolean isAgentsNotInTheSamePool(RemoteException remoteException) {
        // A null remoteException fails at once with the logsafe null-check exception and its safe
        // message, instead of as a bare NullPointerException from the getError() call.
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        // equals is called on the constant's name, so a null errorName from the remote side gives
        // false rather than a NullPointerException.
        return AGENTS_NOT_IN_THE_SAME_POOL.name().equals(remoteException.getError().errorName());
    }

    public static boolean isAssignedAgentMustHaveSourceSecrets(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return ASSIGNED_AGENT_MUST_HAVE_SOURCE_SECRETS.name().equals(remoteException.getError().errorName());
    }

    public static boolean isCannotAddOrRemoveCredentialRid(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return CANNOT_ADD_OR_REMOVE_CREDENTIAL_RID.name().equals(remoteException.getError().errorName());
    }

    public static boolean isCannotAddOrRemoveNetworkPolicyRid(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return CANNOT_ADD_OR_REMOVE_NETWORK_POLICY_RID.name().equals(remoteException.getError().errorName());
    }

    public static boolean isCannotAssignPcloudAgentToSource(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return CANNOT_ASSIGN_PCLOUD_AGENT_TO_SOURCE.name().equals(remoteException.getError().errorName());
    }

    public static boolean isCannotChangeRuntimePlatformType(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return CANNOT_CHANGE_RUNTIME_PLATFORM_TYPE.name().equals(remoteException.getError().errorName());
    }

    public static boolean isChangingTooManyEgressPoliciesAtOnce(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return CHANGING_TOO_MANY_EGRESS_POLICIES_AT_ONCE.name().equals(remoteException.getError().errorName());
    }

    public static boolean isFailedEncryptedValueSubstitution(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return FAILED_ENCRYPTED_VALUE_SUBSTITUTION.name().equals(remoteException.getError().errorName());
    }

    public static boolean isFailedSourceDecryption(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return FAILED_SOURCE_DECRYPTION.name().equals(remoteException.getError().errorName());
    }

    public static boolean isFailedSourceDeserialization(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return FAILED_SOURCE_DESERIALIZATION.name().equals(remoteException.getError().errorName());
    }

    public static boolean isFailedSourceEnvironmentVariableSubstitution(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return FAILED_SOURCE_ENVIRONMENT_VARIABLE_SUBSTITUTION.name().equals(remoteException.getError().errorName());
    }

    /**
     * For a RemoteException named "MagritteSourceStore:InvalidSourceApiName", this returns true,
     * and every other is* method in the class returns false for that exception.
     */
    public static boolean isInvalidSourceApiName(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return INVALID_SOURCE_API_NAME.name().equals(remoteException.getError().errorName());
    }

    public static boolean isInvalidSourceConfiguration(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return INVALID_SOURCE_CONFIGURATION.name().equals(remoteException.getError().errorName());
    }

    public static boolean isJdbcSourceMissingDriverClass(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return JDBC_SOURCE_MISSING_DRIVER_CLASS.name().equals(remoteException.getError().errorName());
    }

    public static boolean isMissingEncryptedValuesDuringSubstitution(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return MISSING_ENCRYPTED_VALUES_DURING_SUBSTITUTION.name().equals(remoteException.getError().errorName());
    }

    public static boolean isMissingMandatoryPropertiesOnJdbcSource(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return MISSING_MANDATORY_PROPERTIES_ON_JDBC_SOURCE.name().equals(remoteException.getError().errorName());
    }

    public static boolean isMissingSslPropertiesOnJdbcSource(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return MISSING_SSL_PROPERTIES_ON_JDBC_SOURCE.name().equals(remoteException.getError().errorName());
    }

    public static boolean isNetworkPolicyNotFound(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return NETWORK_POLICY_NOT_FOUND.name().equals(remoteException.getError().errorName());
    }

    public static boolean isSourceAlreadyMigrated(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return SOURCE_ALREADY_MIGRATED.name().equals(remoteException.getError().errorName());
    }

    public static boolean isSourceApiNameNotUniqueWithinCompassNamespace(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return SOURCE_API_NAME_NOT_UNIQUE_WITHIN_COMPASS_NAMESPACE.name().equals(remoteException.getError().errorName());
    }

    public static boolean isSourceMustHaveCredentialStoringRuntimePlatform(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return SOURCE_MUST_HAVE_CREDENTIAL_STORING_RUNTIME_PLATFORM.name().equals(remoteException.getError().errorName());
    }

    /**
     * This matches only SourceNotFound. A SubsetOfSourcesNotFound error shares the NOT_FOUND code
     * but has a different name, so it returns false here.
     */
    public static boolean isSourceNotFound(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return SOURCE_NOT_FOUND.name().equals(remoteException.getError().errorName());
    }

    public static boolean isSourcesMustUseTheAgentRuntime(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return SOURCES_MUST_USE_THE_AGENT_RUNTIME.name().equals(remoteException.getError().errorName());
    }

    public static boolean isSubsetOfSourcesNotFound(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return SUBSET_OF_SOURCES_NOT_FOUND.name().equals(remoteException.getError().errorName());
    }

    /**
     * This is the last is* check. Like the others, it reads only the name, so a client can
     * recognise this error without reading the maxAllowed argument.
     */
    public static boolean isTooManySourcesRequested(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return TOO_MANY_SOURCES_REQUESTED.name().equals(remoteException.getError().errorName());
    }
}
