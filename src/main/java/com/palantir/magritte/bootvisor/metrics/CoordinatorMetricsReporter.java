/*
 * Collects the settings for a codahale ScheduledReporter and, on request, builds one that forwards
 * every registry snapshot to the coordinator's metrics streaming service under the configured
 * service name. The builder accepts any value, including null, and the private constructor checks
 * that all eight were set. Each call to scheduledReporter makes a separate reporter sharing the
 * same registries, executor and auth supplier; starting and stopping it is left to the caller.
 */
package com.palantir.magritte.bootvisor.metrics;

import com.codahale.metrics.Counter;
import com.codahale.metrics.Gauge;
import com.codahale.metrics.Histogram;
import com.codahale.metrics.Meter;
import com.codahale.metrics.MetricFilter;
import com.codahale.metrics.MetricRegistry;
import com.codahale.metrics.ScheduledReporter;
import com.codahale.metrics.Timer;
import com.palantir.magritte.coordinator.MetricsStreamingService;
import com.palantir.tokens.auth.AuthHeader;
import com.palantir.tritium.metrics.registry.TaggedMetricRegistry;

import java.time.Clock;
import java.util.Objects;
import java.util.SortedMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/**
 * Pushes the plain and tagged metrics to the coordinator as one ServiceSideMetricReport per run
 * of the reporter's schedule. A failed push is logged by the codahale reporter and the next run
 * sends a fresh snapshot. The reporter runs on the given executor; the clock is held but not
 * needed for that.
 */
public final class CoordinatorMetricsReporter {

    private final MetricsStreamingService metricsStreamingService;
    private final String serviceName;
    private final MetricRegistry metricRegistry;
    private final String name;
    private final Supplier<AuthHeader> authHeaderSupplier;
    private final Clock clock;
    private final ScheduledExecutorService scheduledExecutorService;
    private final TaggedMetricRegistry taggedMetricRegistry;

    /**
     * Fails with a NullPointerException naming the first unset builder field, so a partly
     * configured builder is caught at build rather than at the first report.
     */
    private CoordinatorMetricsReporter(Builder builder) {
        this.metricsStreamingService =
                Objects.requireNonNull(builder.metricsStreamingService, "metricsStreamingService");
        this.serviceName = Objects.requireNonNull(builder.serviceName, "serviceName");
        this.metricRegistry = Objects.requireNonNull(builder.metricRegistry, "metricRegistry");
        this.name = Objects.requireNonNull(builder.name, "name");
        this.authHeaderSupplier = Objects.requireNonNull(builder.authHeaderSupplier, "authHeaderSupplier");
        this.clock = Objects.requireNonNull(builder.clock, "clock");
        this.scheduledExecutorService =
                Objects.requireNonNull(builder.scheduledExecutorService, "scheduledExecutorService");
        this.taggedMetricRegistry = Objects.requireNonNull(builder.taggedMetricRegistry, "taggedMetricRegistry");
    }

    /** A new reporter on the given executor; nothing is sent until it is started. */
    public ScheduledReporter scheduledReporter() {
        // Uses MetricFilter.ALL, so every metric of metricRegistry reaches report; seconds and
        // milliseconds are the rate and duration units given to the codahale base class.
        return new ScheduledReporter(
                metricRegistry,
                name,
                MetricFilter.ALL,
                TimeUnit.SECONDS,
                TimeUnit.MILLISECONDS,
                scheduledExecutorService) {
            // Invoked by the base class with a fresh snapshot of metricRegistry for each scheduled
            // run and for any direct report() call.
            @Override
            @SuppressWarnings("rawtypes") // the codahale reporter API hands over raw gauges
            public void report(
                    SortedMap<String, Gauge> gauges,
                    SortedMap<String, Counter> counters,
                    SortedMap<String, Histogram> histograms,
                    SortedMap<String, Meter> meters,
                    SortedMap<String, Timer> timers) {
                // The plain metrics arrive as the snapshot passed in, while the tagged registry is
                // read here, and the auth header is fetched anew for every push.
                metricsStreamingService.reportMetrics(
                        authHeaderSupplier.get(),
                        serviceName,
                        ServiceSideMetricReport.of(
                                gauges, counters, histograms, meters, timers, taggedMetricRegistry.getMetrics()));
            }
        };
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Setters store values unchecked and can be called in any order or repeatedly, the last value
     * winning.
     */
    public static final class Builder {
        private MetricsStreamingService metricsStreamingService;
        private String serviceName;
        private MetricRegistry metricRegistry;
        private String name;
        private Supplier<AuthHeader> authHeaderSupplier;
        private Clock clock;
        private ScheduledExecutorService scheduledExecutorService;
        private TaggedMetricRegistry taggedMetricRegistry;

        private Builder() {}

        public Builder metricsStreamingService(MetricsStreamingService value) {
            this.metricsStreamingService = value;
            return this;
        }

        public Builder serviceName(String value) {
            this.serviceName = value;
            return this;
        }

        public Builder metricRegistry(MetricRegistry value) {
            this.metricRegistry = value;
            return this;
        }

        public Builder name(String value) {
            this.name = value;
            return this;
        }

        public Builder authHeaderSupplier(Supplier<AuthHeader> value) {
            this.authHeaderSupplier = value;
            return this;
        }

        public Builder clock(Clock value) {
            this.clock = value;
            return this;
        }

        public Builder scheduledExecutorService(ScheduledExecutorService value) {
            this.scheduledExecutorService = value;
            return this;
        }

        public Builder taggedMetricRegistry(TaggedMetricRegistry value) {
            this.taggedMetricRegistry = value;
            return this;
        }

        /**
         * Does not consume the builder; each call validates and creates a new instance from the
         * current values.
         */
        public CoordinatorMetricsReporter build() {
            return new CoordinatorMetricsReporter(this);
        }
    }
}
