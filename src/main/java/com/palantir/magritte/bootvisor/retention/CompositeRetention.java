/*
 * Runs a list of retentions one after another in list order, logging each class name before it
 * starts. A RuntimeException from one retention is logged and swallowed, so the later ones still
 * run. Errors and other throwables are not caught and end the loop.
 */
package com.palantir.magritte.bootvisor.retention;

import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;

import java.util.List;

public class CompositeRetention implements Retention {
    private static final SafeLogger log = SafeLoggerFactory.get(CompositeRetention.class);

    private final List<Retention> retentions;

    public CompositeRetention(List<Retention> retentions) {
        this.retentions = retentions;
    }

    @Override
    public void run() {
        retentions.forEach(retention -> {
            try {
                log.info("Running retention", SafeArg.of("className", retention.getClass().getSimpleName()));
                retention.run();
            } catch (RuntimeException ex) {
                log.error(
                        "Error running retention",
                        SafeArg.of("className", retention.getClass().getSimpleName()),
                        ex);
            }
        });
    }
}
