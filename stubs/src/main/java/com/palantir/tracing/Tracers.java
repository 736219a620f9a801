// Stand-in for the maker's tracing library: runs work under a fresh trace id, visible to log4j as "traceId".
package com.palantir.tracing;

import java.util.UUID;
import org.apache.logging.log4j.ThreadContext;

public final class Tracers {
    private static final String TRACE_ID_KEY = "traceId";
    private static final String SAMPLED_KEY = "traceSampled";
    private static final String OPERATION_KEY = "traceOperation";

    private Tracers() {}

    /**
     * Each run of the returned Runnable gets its own trace id, the operation name and the sampling decision in the
     * log4j thread context; the previous values are restored afterwards.
     */
    public static Runnable wrapWithNewTrace(String operation, Observability observability, Runnable delegate) {
        return () -> {
            String previousId = ThreadContext.get(TRACE_ID_KEY);
            String previousSampled = ThreadContext.get(SAMPLED_KEY);
            String previousOperation = ThreadContext.get(OPERATION_KEY);
            ThreadContext.put(TRACE_ID_KEY, newTraceId());
            ThreadContext.put(SAMPLED_KEY, Boolean.toString(isSampled(observability, previousSampled)));
            ThreadContext.put(OPERATION_KEY, operation);
            try {
                delegate.run();
            } finally {
                restore(TRACE_ID_KEY, previousId);
                restore(SAMPLED_KEY, previousSampled);
                restore(OPERATION_KEY, previousOperation);
            }
        };
    }

    /** UNDECIDED keeps the enclosing trace's decision; with no enclosing trace it is not sampled. */
    private static boolean isSampled(Observability observability, String enclosingSampled) {
        switch (observability) {
            case SAMPLE:
                return true;
            case DO_NOT_SAMPLE:
                return false;
            default:
                return Boolean.parseBoolean(enclosingSampled);
        }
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
