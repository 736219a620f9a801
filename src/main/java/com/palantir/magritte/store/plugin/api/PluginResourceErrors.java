/*
 * Defines two service error types and helpers around them. Server code builds or conditionally
 * throws a ServiceException that carries the error's named arguments. Client code checks whether a
 * received RemoteException carries the same error name. A conflict code marks a managed plugin
 * that already exists, and a failed-precondition code marks a plugin that was already migrated.
 */
package com.palantir.magritte.store.plugin.api;

import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.RemoteException;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;

import javax.annotation.Nullable;

import org.jetbrains.annotations.Contract;

public final class PluginResourceErrors {
    public static final ErrorType MANAGED_PLUGIN_EXISTS = ErrorType.create(ErrorType.Code.CONFLICT, "PluginResource:ManagedPluginExists");

    public static final ErrorType PLUGIN_ALREADY_MIGRATED = ErrorType.create(ErrorType.Code.FAILED_PRECONDITION, "PluginResource:PluginAlreadyMigrated");

    private PluginResourceErrors() {}

    /**
     * Attaches the arguments under the keys pluginName and message, which is how receivers find
     * them.
     */
    public static ServiceException managedPluginExists(@Safe String pluginName, @Safe String message) {
        return new ServiceException(MANAGED_PLUGIN_EXISTS, SafeArg.of("pluginName", pluginName), SafeArg.of("message", message));
    }

    /**
     * Same error and arguments as the overload above, with cause kept as the exception's cause.
     */
    public static ServiceException managedPluginExists(@Nullable Throwable cause, @Safe String pluginName, @Safe String message) {
        return new ServiceException(MANAGED_PLUGIN_EXISTS, cause, SafeArg.of("pluginName", pluginName), SafeArg.of("message", message));
    }

    public static ServiceException pluginAlreadyMigrated(@Safe PluginId pluginId) {
        return new ServiceException(PLUGIN_ALREADY_MIGRATED, SafeArg.of("pluginId", pluginId));
    }

    public static ServiceException pluginAlreadyMigrated(@Nullable Throwable cause, @Safe PluginId pluginId) {
        return new ServiceException(PLUGIN_ALREADY_MIGRATED, cause, SafeArg.of("pluginId", pluginId));
    }

    @Contract("true, _, _ -> fail")
    public static void throwIfManagedPluginExists(boolean shouldThrow, @Safe String pluginName, @Safe String message) {
        if (shouldThrow) {
            throw managedPluginExists(pluginName, message);
        }
    }

    @Contract("true, _ -> fail")
    public static void throwIfPluginAlreadyMigrated(boolean shouldThrow, @Safe PluginId pluginId) {
        if (shouldThrow) {
            throw pluginAlreadyMigrated(pluginId);
        }
    }

    /**
     * Requires a non-null exception. The test matches on the error name only, not the code.
     */
    public static boolean isManagedPluginExists(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        // Calling equals on the constant's name means a null errorName yields false instead of
        // throwing.
        return MANAGED_PLUGIN_EXISTS.name().equals(remoteException.getError().errorName());
    }

    public static boolean isPluginAlreadyMigrated(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        // Same name-only test as above, for the already-migrated error.
        return PLUGIN_ALREADY_MIGRATED.name().equals(remoteException.getError().errorName());
    }
}
