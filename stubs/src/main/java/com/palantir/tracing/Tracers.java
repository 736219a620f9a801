// Stand-in for the maker's tracing library: runs work under a fresh trace id, visible to log4j as "traceId".
package com.palantir.tracing;

import java.util.UUID;
import org.apache.logging.log4j.ThreadContext;

public final class Tracers {
    private static final String TRACE_ID_KEY = "traceId";
    private static final String OPERATION_KEY = "traceOperation";

    private Tracers() {}

    /**
     * Each run of the returned Runnable gets its own trace id and the operation name in the log4j thread context;
     * the previous values are restored afterwards. Every trace is sampled (the only Observability).
     */
    public static Runnable wrapWithNewTrace(String operation, Observability _observability, Runnable delegate) {
        return () -> {
            String previousId = ThreadContext.get(TRACE_ID_KEY);
            String previousOperation = ThreadContext.get(OPERATION_KEY);
            ThreadContext.put(TRACE_ID_KEY, newTraceId());
            ThreadContext.put(OPERATION_KEY, operation);
            try {
                delegate.run();
            } finally {
                restore(TRACE_ID_KEY, previousId);
                restore(OPERATION_KEY, previousOperation);
            }
        };
    }

    private static String newTraceId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }

    private static void restore(String key, String value) {
        if (value == null) {
            ThreadContext.remove(key);
        } else {
            ThreadContext.put(key, value);
        }
    }
}
