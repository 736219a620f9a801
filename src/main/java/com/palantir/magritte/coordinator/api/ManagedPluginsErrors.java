/*
 * Defines two service errors for managed plugins: a conflict when a plugin already exists and an
 * invalid-argument error when no plugin is found for a set of sources. Server code creates or
 * throws ServiceException instances that carry the error type and its parameters. Client code
 * checks a received RemoteException against the same error names with the isX methods.
 */
package com.palantir.magritte.coordinator.api;

import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.RemoteException;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.logsafe.Arg;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.UnsafeArg;

import java.util.Set;

import javax.annotation.Nullable;

import org.jetbrains.annotations.Contract;

public final class ManagedPluginsErrors {

    /**
     * isManagedPluginExists matches on this name string, so the side raising the error and the
     * side checking it must use the same name.
     */
    public static final ErrorType MANAGED_PLUGIN_EXISTS =
            ErrorType.create(ErrorType.Code.CONFLICT, "ManagedPlugins:ManagedPluginExists");
    public static final ErrorType MANAGED_PLUGIN_NOT_FOUND =
            ErrorType.create(ErrorType.Code.INVALID_ARGUMENT, "ManagedPlugins:ManagedPluginNotFound");

    private ManagedPluginsErrors() {}

    public static ServiceException managedPluginExists(@Safe String pluginName, @Safe String message) {
        return new ServiceException(MANAGED_PLUGIN_EXISTS,
                new Arg[] {SafeArg.of("pluginName", pluginName), SafeArg.of("message", message)});
    }

    public static ServiceException managedPluginExists(@Nullable Throwable cause, @Safe String pluginName, @Safe String message) {
        return new ServiceException(MANAGED_PLUGIN_EXISTS, cause,
                new Arg[] {SafeArg.of("pluginName", pluginName), SafeArg.of("message", message)});
    }

    /**
     * The sources set goes in as an UnsafeArg, unlike the plugin name and message of the other
     * error, which are SafeArgs.
     */
    public static ServiceException managedPluginNotFound(Set<@Unsafe SourceRidWithType> sources) {
        return new ServiceException(MANAGED_PLUGIN_NOT_FOUND, new Arg[] {UnsafeArg.of("sources", sources)});
    }

    public static ServiceException managedPluginNotFound(@Nullable Throwable cause, Set<@Unsafe SourceRidWithType> sources) {
        return new ServiceException(MANAGED_PLUGIN_NOT_FOUND, cause, new Arg[] {UnsafeArg.of("sources", sources)});
    }

    /**
     * The Contract tells analysis tools that a true shouldThrow never returns normally; false does
     * nothing.
     */
    @Contract("true, _, _ -> fail")
    public static void throwIfManagedPluginExists(boolean shouldThrow, @Safe String pluginName, @Safe String message) {
        if (shouldThrow) {
            throw managedPluginExists(pluginName, message);
        }
    }

    @Contract("true, _ -> fail")
    public static void throwIfManagedPluginNotFound(boolean shouldThrow, @Unsafe Set<SourceRidWithType> sources) {
        if (shouldThrow) {
            throw managedPluginNotFound(sources);
        }
    }

    /**
     * Matches only by error name, not by code or parameters; a null remoteException throws instead
     * of returning false.
     */
    public static boolean isManagedPluginExists(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return MANAGED_PLUGIN_EXISTS.name().equals(remoteException.getError().errorName());
    }

    public static boolean isManagedPluginNotFound(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return MANAGED_PLUGIN_NOT_FOUND.name().equals(remoteException.getError().errorName());
    }
}
