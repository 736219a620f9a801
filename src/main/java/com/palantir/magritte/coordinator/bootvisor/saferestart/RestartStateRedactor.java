/*
 * Turns a RestartState into a value fit for logging by dispatching on its variant through
 * RestartState.Visitor. Idle, Draining, Stopping, Starting and Success are returned unchanged.
 * Failed is reduced to a RedactedFailed, and an unknown variant becomes a fixed message. The
 * return type is Object because the branches return different types.
 */
package com.palantir.magritte.coordinator.bootvisor.saferestart;

import com.palantir.logsafe.Safe;

public final class RestartStateRedactor {
    /**
     * Only static use is possible, since the constructor is private.
     */
    private RestartStateRedactor() {}
    @Safe
    public static Object redact(RestartState restartState) {
        return restartState.accept(new RestartState.Visitor<Object>() {
            @Safe
            @Override
            public Idle visitIdle(Idle value) {
                return value;
            }

            @Safe
            @Override
            public Draining visitDraining(Draining value) {
                return value;
            }

            @Safe
            @Override
            public Stopping visitStopping(Stopping value) {
                return value;
            }

            @Safe
            @Override
            public Starting visitStarting(Starting value) {
                return value;
            }

            @Safe
            @Override
            public Success visitSuccess(Success value) {
                return value;
            }

            // Only the timestamp is copied into the builder, so every other part of the Failed
            // value is left out of the result.
            @Safe
            @Override
            public RedactedFailed visitFailed(Failed value) {
                return RedactedFailed.builder()
                        .timestamp(value.getTimestamp())
                        .build();
            }

            // The unknown type name passed in is ignored, so it never appears in the returned
            // text.
            @Safe
            @Override
            public String visitUnknown(String _unknownType) {
                return "Unknown restart state";
            }
        });
    }
}
