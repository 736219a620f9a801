package com.palantir.magritte.bootvisor.logging;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Runs an action once the delegate is closed, even when closing it throws; a second close runs
 * the action again.
 */
class OnCloseInputStream extends FilterInputStream {
    private final Runnable onClose;

    OnCloseInputStream(InputStream delegate, Runnable onClose) {
        super(delegate);
        this.onClose = onClose;
    }

    @Override
    public void close() throws IOException {
        try {
            super.close();
        } finally {
            // The action runs after the delegate is already closed. An exception thrown by the
            // action replaces any exception from close.
            onClose.run();
        }
    }
}
