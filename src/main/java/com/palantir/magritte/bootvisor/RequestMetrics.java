/*
 * Creates request-processing metrics in a tagged registry: a Timer for processing and a Meter for
 * failures, each identified by a request type. The static name builders return the full
 * MetricName, tagged with the type, a fixed library name and version and the running Java version,
 * so the same names can be computed without an instance. The two names differ only in their safe
 * name.
 */
package com.palantir.magritte.bootvisor;

import com.codahale.metrics.Meter;
import com.codahale.metrics.Timer;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.tritium.metrics.registry.MetricName;
import com.palantir.tritium.metrics.registry.TaggedMetricRegistry;

public final class RequestMetrics {
    /**
     * Read once when the class loads; "unknown" when the property is absent.
     */
    private static final String JAVA_VERSION = System.getProperty("java.version", "unknown");
    private static final String LIBRARY_NAME = "magritte-bootvisor";
    private static final String LIBRARY_VERSION = "1.500.0";
    private final TaggedMetricRegistry registry;

    private RequestMetrics(TaggedMetricRegistry registry) {
        this.registry = registry;
    }

    /**
     * A null registry fails here, when the metrics object is created, not on first use.
     */
    public static RequestMetrics of(TaggedMetricRegistry taggedMetricRegistry) {
        return new RequestMetrics(
                Preconditions.checkNotNull(taggedMetricRegistry, "TaggedMetricRegistry"));
    }

    @CheckReturnValue
    public Timer processing(@Safe String type) {
        return this.registry.timer(processingMetricName(type));
    }

    public static MetricName processingMetricName(@Safe String type) {
        return MetricName.builder()
                .safeName("magritte.bootvisor.requests.processing")
                .putSafeTags("type", type)
                .putSafeTags("libraryName", LIBRARY_NAME)
                .putSafeTags("libraryVersion", LIBRARY_VERSION)
                .putSafeTags("javaVersion", JAVA_VERSION)
                .build();
    }

    @CheckReturnValue
    public Meter failure(@Safe String type) {
        return this.registry.meter(failureMetricName(type));
    }

    public static MetricName failureMetricName(@Safe String type) {
        return MetricName.builder()
                .safeName("magritte.bootvisor.requests.failure")
                .putSafeTags("type", type)
                .putSafeTags("libraryName", LIBRARY_NAME)
                .putSafeTags("libraryVersion", LIBRARY_VERSION)
                .putSafeTags("javaVersion", JAVA_VERSION)
                .build();
    }

    @Override
    public String toString() {
        return "RequestMetrics{registry=" + this.registry + "}";
    }
}
