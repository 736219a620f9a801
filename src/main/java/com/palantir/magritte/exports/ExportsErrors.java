/*
 * Defines the export-related error types and three sets of static helpers built on the same
 * constants. Factories wrap an ErrorType and its loggable arguments in a ServiceException, each
 * with a variant that chains a cause. throwIf guards throw that exception when their flag is true.
 * isX checks let a client recognise the same error inside a RemoteException by comparing error
 * names. Server and client sides share these constants, so the name strings are what link a thrown
 * error to its recognition elsewhere; changing one breaks matching for any caller that compares
 * names.
 */
package com.palantir.magritte.exports;

import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.RemoteException;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.magritte.store.source.api.SourceId;

import java.util.Set;

import javax.annotation.Nullable;

import org.jetbrains.annotations.Contract;

/**
 * Holds only static members; the private constructor below keeps it from being instantiated.
 */
public final class ExportsErrors {

    /**
     * Each ErrorType pairs a code with a namespaced name. The code sets the error category the
     * caller receives, while the isX checks below look only at the name, so types sharing
     * PERMISSION_DENIED are still told apart.
     */
    public static final ErrorType EXPORT_CONTROL_DISJUNCTIVE_MARKINGS_INCOMPATIBLE_WITH_EXPORT =
            ErrorType.create(ErrorType.Code.PERMISSION_DENIED, "Exports:ExportControlDisjunctiveMarkingsIncompatibleWithExport");

    public static final ErrorType EXPORT_CONTROL_MARKINGS_VIOLATED =
            ErrorType.create(ErrorType.Code.PERMISSION_DENIED, "Exports:ExportControlMarkingsViolated");

    /**
     * The only type here with INVALID_ARGUMENT rather than PERMISSION_DENIED, and the only one
     * whose factories attach no arguments.
     */
    public static final ErrorType EXPORT_CONTROL_MODES_INCOMPATIBLE =
            ErrorType.create(ErrorType.Code.INVALID_ARGUMENT, "Exports:ExportControlModesIncompatible");

    public static final ErrorType EXPORTS_NOT_ENABLED_FOR_SOURCE =
            ErrorType.create(ErrorType.Code.PERMISSION_DENIED, "Exports:ExportsNotEnabledForSource");

    public static final ErrorType EXPORTS_WITHOUT_MARKINGS_VALIDATION_NOT_ENABLED_FOR_SOURCE =
            ErrorType.create(ErrorType.Code.PERMISSION_DENIED, "Exports:ExportsWithoutMarkingsValidationNotEnabledForSource");

    public static final ErrorType UNABLE_TO_MODIFY_EXPORT_STATE_FOR_SOURCE =
            ErrorType.create(ErrorType.Code.PERMISSION_DENIED, "Exports:UnableToModifyExportStateForSource");

    private ExportsErrors() {

    }

    /**
     * The set is attached as a SafeArg under the key incompatibleMarkings, which marks its
     * contents as loggable in error parameters; pass only values that may appear in logs.
     */
    public static ServiceException exportControlDisjunctiveMarkingsIncompatibleWithExport(Set<@Safe String> incompatibleMarkings) {
        return new ServiceException(EXPORT_CONTROL_DISJUNCTIVE_MARKINGS_INCOMPATIBLE_WITH_EXPORT,
                SafeArg.of("incompatibleMarkings", incompatibleMarkings));
    }

    /**
     * Same error as the single-argument form, with the cause chained so its stack trace travels
     * with the ServiceException; the cause may be null.
     */
    public static ServiceException exportControlDisjunctiveMarkingsIncompatibleWithExport(
            @Nullable Throwable cause, Set<@Safe String> incompatibleMarkings) {
        return new ServiceException(EXPORT_CONTROL_DISJUNCTIVE_MARKINGS_INCOMPATIBLE_WITH_EXPORT,
                cause, SafeArg.of("incompatibleMarkings", incompatibleMarkings));
    }

    /**
     * Attaches the set under the key unapprovedMarkings as a loggable argument.
     */
    public static ServiceException exportControlMarkingsViolated(Set<@Safe String> unapprovedMarkings) {
        return new ServiceException(EXPORT_CONTROL_MARKINGS_VIOLATED,
                SafeArg.of("unapprovedMarkings", unapprovedMarkings));
    }

    public static ServiceException exportControlMarkingsViolated(
            @Nullable Throwable cause, Set<@Safe String> unapprovedMarkings) {
        return new ServiceException(EXPORT_CONTROL_MARKINGS_VIOLATED,
                cause, SafeArg.of("unapprovedMarkings", unapprovedMarkings));
    }

    public static ServiceException exportControlModesIncompatible() {
        return new ServiceException(EXPORT_CONTROL_MODES_INCOMPATIBLE);
    }

    public static ServiceException exportControlModesIncompatible(@Nullable Throwable cause) {
        return new ServiceException(EXPORT_CONTROL_MODES_INCOMPATIBLE, cause);
    }

    /**
     * The source ID is attached under the key sourceId; the three source-scoped errors below all
     * use that same key.
     */
    public static ServiceException exportsNotEnabledForSource(
            @Safe SourceId sourceId) {
        return new ServiceException(EXPORTS_NOT_ENABLED_FOR_SOURCE,
                SafeArg.of("sourceId", sourceId));
    }

    public static ServiceException exportsNotEnabledForSource(
            @Nullable Throwable cause, @Safe SourceId sourceId) {
        return new ServiceException(EXPORTS_NOT_ENABLED_FOR_SOURCE,
                cause, SafeArg.of("sourceId", sourceId));
    }

    public static ServiceException exportsWithoutMarkingsValidationNotEnabledForSource(
            @Safe SourceId sourceId) {
        return new ServiceException(EXPORTS_WITHOUT_MARKINGS_VALIDATION_NOT_ENABLED_FOR_SOURCE,
                SafeArg.of("sourceId", sourceId));
    }

    public static ServiceException exportsWithoutMarkingsValidationNotEnabledForSource(
            @Nullable Throwable cause, @Safe SourceId sourceId) {
        return new ServiceException(EXPORTS_WITHOUT_MARKINGS_VALIDATION_NOT_ENABLED_FOR_SOURCE,
                cause, SafeArg.of("sourceId", sourceId));
    }

    public static ServiceException unableToModifyExportStateForSource(
            @Safe SourceId sourceId) {
        return new ServiceException(UNABLE_TO_MODIFY_EXPORT_STATE_FOR_SOURCE,
                SafeArg.of("sourceId", sourceId));
    }

    public static ServiceException unableToModifyExportStateForSource(
            @Nullable Throwable cause, @Safe SourceId sourceId) {
        return new ServiceException(UNABLE_TO_MODIFY_EXPORT_STATE_FOR_SOURCE,
                cause, SafeArg.of("sourceId", sourceId));
    }

    @Contract("true, _ -> fail")
    public static void throwIfExportControlDisjunctiveMarkingsIncompatibleWithExport(
            boolean shouldThrow, @Safe Set<String> incompatibleMarkings) {
        if (shouldThrow) {
            throw exportControlDisjunctiveMarkingsIncompatibleWithExport(incompatibleMarkings);
        }
    }

    @Contract("true, _ -> fail")
    public static void throwIfExportControlMarkingsViolated(
            boolean shouldThrow, @Safe Set<String> unapprovedMarkings) {
        if (shouldThrow) {
            throw exportControlMarkingsViolated(unapprovedMarkings);
        }
    }

    /**
     * Takes only the flag because this error carries no arguments.
     */
    @Contract("true -> fail")
    public static void throwIfExportControlModesIncompatible(boolean shouldThrow) {
        if (shouldThrow) {
            throw exportControlModesIncompatible();
        }
    }

    @Contract("true, _ -> fail")
    public static void throwIfExportsNotEnabledForSource(
            boolean shouldThrow, @Safe SourceId sourceId) {
        if (shouldThrow) {
            throw exportsNotEnabledForSource(sourceId);
        }
    }

    @Contract("true, _ -> fail")
    public static void throwIfExportsWithoutMarkingsValidationNotEnabledForSource(
            boolean shouldThrow, @Safe SourceId sourceId) {
        if (shouldThrow) {
            throw exportsWithoutMarkingsValidationNotEnabledForSource(sourceId);
        }
    }

    @Contract("true, _ -> fail")
    public static void throwIfUnableToModifyExportStateForSource(
            boolean shouldThrow, @Safe SourceId sourceId) {
        if (shouldThrow) {
            throw unableToModifyExportStateForSource(sourceId);
        }
    }

    /**
     * Matches by error name only, ignoring code and arguments: an error named
     * Exports:ExportControlDisjunctiveMarkingsIncompatibleWithExport gives true. A null argument
     * fails the precondition with an exception instead of returning false.
     */
    public static boolean isExportControlDisjunctiveMarkingsIncompatibleWithExport(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return EXPORT_CONTROL_DISJUNCTIVE_MARKINGS_INCOMPATIBLE_WITH_EXPORT.name().
                equals(remoteException.getError().errorName());
    }

    public static boolean isExportControlMarkingsViolated(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return EXPORT_CONTROL_MARKINGS_VIOLATED.name().
                equals(remoteException.getError().errorName());
    }

    public static boolean isExportControlModesIncompatible(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return EXPORT_CONTROL_MODES_INCOMPATIBLE.name().
                equals(remoteException.getError().errorName());
    }

    public static boolean isExportsNotEnabledForSource(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return EXPORTS_NOT_ENABLED_FOR_SOURCE.name().
                equals(remoteException.getError().errorName());
    }

    public static boolean isExportsWithoutMarkingsValidationNotEnabledForSource(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return EXPORTS_WITHOUT_MARKINGS_VALIDATION_NOT_ENABLED_FOR_SOURCE.name().
                equals(remoteException.getError().errorName());
    }

    public static boolean isUnableToModifyExportStateForSource(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return UNABLE_TO_MODIFY_EXPORT_STATE_FOR_SOURCE.name().
                equals(remoteException.getError().errorName());
    }

}
