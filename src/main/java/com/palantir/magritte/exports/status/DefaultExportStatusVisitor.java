/*
 * Answers every export status case, including unrecognized type names, with one fixed value given
 * at construction. Because the class is public and not final, a subclass can override just the
 * cases that need a different result and inherit the default for the rest.
 */
package com.palantir.magritte.exports.status;

import com.palantir.magritte.exports.api.ExportFailed;
import com.palantir.magritte.exports.api.ExportQueued;
import com.palantir.magritte.exports.api.ExportRunning;
import com.palantir.magritte.exports.api.ExportStatus;
import com.palantir.magritte.exports.api.ExportStopped;
import com.palantir.magritte.exports.api.ExportSucceeded;

public class DefaultExportStatusVisitor<T> implements ExportStatus.Visitor<T> {

    private final T defaultValue;

    public DefaultExportStatusVisitor(T defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public T visitQueued(ExportQueued _value) {
        return defaultValue;
    }

    @Override
    public T visitRunning(ExportRunning _value) {
        return defaultValue;
    }

    @Override
    public T visitSucceeded(ExportSucceeded _value) {
        return defaultValue;
    }

    @Override
    public T visitStopped(ExportStopped _value) {
        return defaultValue;
    }

    @Override
    public T visitFailed(ExportFailed _value) {
        return defaultValue;
    }

    /**
     * A status type name this client does not know also yields the default instead of failing.
     */
    @Override
    public T visitUnknown(String _unknownType) {
        return defaultValue;
    }
}
