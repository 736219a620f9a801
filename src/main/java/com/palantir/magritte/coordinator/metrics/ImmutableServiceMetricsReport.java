package com.palantir.magritte.coordinator.metrics;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.sls.spec.logging.EventLogV1;
import com.palantir.sls.spec.logging.MetricLogV1;

import java.util.List;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link ServiceMetricsReport}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code new ServiceMetricsReport.Builder()}.
 */
@Generated(from = "ServiceMetricsReport", generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class ImmutableServiceMetricsReport
        extends ServiceMetricsReport {
    private final ImmutableList<EventLogV1> metrics;
    private final ImmutableList<TaggedEventLogV1> taggedEventLogsV1s;
    private final ImmutableList<MetricLogV1> metricLogV1s;

    private ImmutableServiceMetricsReport(
            ImmutableList<EventLogV1> metrics,
            ImmutableList<TaggedEventLogV1> taggedEventLogsV1s,
            ImmutableList<MetricLogV1> metricLogV1s) {
        this.metrics = metrics;
        this.taggedEventLogsV1s = taggedEventLogsV1s;
        this.metricLogV1s = metricLogV1s;
    }

    /**
     * @return The value of the {@code metrics} attribute
     */
    @JsonProperty("metrics")
    @Override
    @Deprecated
    protected ImmutableList<EventLogV1> metrics() {
        return metrics;
    }

    /**
     * @return The value of the {@code taggedEventLogsV1s} attribute
     */
    @JsonProperty("taggedEventLogsV1s")
    @Override
    @Deprecated
    protected ImmutableList<TaggedEventLogV1> taggedEventLogsV1s() {
        return taggedEventLogsV1s;
    }

    /**
     * @return The value of the {@code metricLogV1s} attribute
     */
    @JsonProperty("metricLogV1s")
    @Override
    protected ImmutableList<MetricLogV1> metricLogV1s() {
        return metricLogV1s;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ServiceMetricsReport#metrics() metrics} attribute.
     * @param elements The elements to set
     * @return A modified copy of {@code this} object
     */
    @Deprecated
    public final ImmutableServiceMetricsReport withMetrics(EventLogV1... elements) {
        ImmutableList<EventLogV1> newValue = ImmutableList.copyOf(elements);
        return new ImmutableServiceMetricsReport(newValue, this.taggedEventLogsV1s, this.metricLogV1s);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ServiceMetricsReport#metrics() metrics} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param elements An iterable of metrics elements to set
     * @return A modified copy of {@code this} object
     */
    @Deprecated
    public final ImmutableServiceMetricsReport withMetrics(Iterable<? extends EventLogV1> elements) {
        if (this.metrics == elements) return this;
        ImmutableList<EventLogV1> newValue = ImmutableList.copyOf(elements);
        return new ImmutableServiceMetricsReport(newValue, this.taggedEventLogsV1s, this.metricLogV1s);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ServiceMetricsReport#taggedEventLogsV1s() taggedEventLogsV1s} attribute.
     * @param elements The elements to set
     * @return A modified copy of {@code this} object
     */
    @Deprecated
    public final ImmutableServiceMetricsReport withTaggedEventLogsV1s(TaggedEventLogV1... elements) {
        ImmutableList<TaggedEventLogV1> newValue = ImmutableList.copyOf(elements);
        return new ImmutableServiceMetricsReport(this.metrics, newValue, this.metricLogV1s);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ServiceMetricsReport#taggedEventLogsV1s() taggedEventLogsV1s} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param elements An iterable of taggedEventLogsV1s elements to set
     * @return A modified copy of {@code this} object
     */
    @Deprecated
    public final ImmutableServiceMetricsReport withTaggedEventLogsV1s(Iterable<? extends TaggedEventLogV1> elements) {
        if (this.taggedEventLogsV1s == elements) return this;
        ImmutableList<TaggedEventLogV1> newValue = ImmutableList.copyOf(elements);
        return new ImmutableServiceMetricsReport(this.metrics, newValue, this.metricLogV1s);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ServiceMetricsReport#metricLogV1s() metricLogV1s} attribute.
     * @param elements The elements to set
     * @return A modified copy of {@code this} object
     */
    public final ImmutableServiceMetricsReport withMetricLogV1s(MetricLogV1... elements) {
        ImmutableList<MetricLogV1> newValue = ImmutableList.copyOf(elements);
        return new ImmutableServiceMetricsReport(this.metrics, this.taggedEventLogsV1s, newValue);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ServiceMetricsReport#metricLogV1s() metricLogV1s} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param elements An iterable of metricLogV1s elements to set
     * @return A modified copy of {@code this} object
     */
    public final ImmutableServiceMetricsReport withMetricLogV1s(Iterable<? extends MetricLogV1> elements) {
        if (this.metricLogV1s == elements) return this;
        ImmutableList<MetricLogV1> newValue = ImmutableList.copyOf(elements);
        return new ImmutableServiceMetricsReport(this.metrics, this.taggedEventLogsV1s, newValue);
    }

    /**
     * This instance is equal to all instances of {@code ImmutableServiceMetricsReport} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof ImmutableServiceMetricsReport
                && equalTo(0, (ImmutableServiceMetricsReport) another);
    }

    private boolean equalTo(int synthetic, ImmutableServiceMetricsReport another) {
        return metrics.equals(another.metrics)
                && taggedEventLogsV1s.equals(another.taggedEventLogsV1s)
                && metricLogV1s.equals(another.metricLogV1s);
    }

    /**
     * Computes a hash code from attributes: {@code metrics}, {@code taggedEventLogsV1s}, {@code metricLogV1s}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        int h = 5381;
        h += (h << 5) + metrics.hashCode();
        h += (h << 5) + taggedEventLogsV1s.hashCode();
        h += (h << 5) + metricLogV1s.hashCode();
        return h;
    }

    /**
     * Prints the immutable value {@code ServiceMetricsReport} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper("ServiceMetricsReport")
                .omitNullValues()
                .add("metrics", metrics)
                .add("taggedEventLogsV1s", taggedEventLogsV1s)
                .add("metricLogV1s", metricLogV1s)
                .toString();
    }

    /**
     * Mutable holder used for JSON deserialization only.
     */
    @Deprecated
    @JsonDeserialize
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    @Generated(from = "ServiceMetricsReport", generator = "Immutables")
    static final class Json extends ServiceMetricsReport {
        @Nullable
        List<EventLogV1> metrics = ImmutableList.of();
        @Nullable
        List<TaggedEventLogV1> taggedEventLogsV1s = ImmutableList.of();
        @Nullable
        List<MetricLogV1> metricLogV1s = ImmutableList.of();

        @JsonProperty("metrics")
        public void setMetrics(List<EventLogV1> metrics) {
            this.metrics = metrics;
        }

        @JsonProperty("taggedEventLogsV1s")
        public void setTaggedEventLogsV1s(List<TaggedEventLogV1> taggedEventLogsV1s) {
            this.taggedEventLogsV1s = taggedEventLogsV1s;
        }

        @JsonProperty("metricLogV1s")
        public void setMetricLogV1s(List<MetricLogV1> metricLogV1s) {
            this.metricLogV1s = metricLogV1s;
        }

        @Override
        protected List<EventLogV1> metrics() { throw new UnsupportedOperationException(); }

        @Override
        protected List<TaggedEventLogV1> taggedEventLogsV1s() { throw new UnsupportedOperationException(); }

        @Override
        protected List<MetricLogV1> metricLogV1s() { throw new UnsupportedOperationException(); }
    }

    /**
     * For use by JSON deserialization only.
     */
    @Deprecated
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    static ImmutableServiceMetricsReport fromJson(Json json) {
        ServiceMetricsReport.Builder builder = new ServiceMetricsReport.Builder();
        if (json.metrics != null) {
            builder.addAllMetrics(json.metrics);
        }
        if (json.taggedEventLogsV1s != null) {
            builder.addAllTaggedEventLogsV1s(json.taggedEventLogsV1s);
        }
        if (json.metricLogV1s != null) {
            builder.addAllMetricLogV1s(json.metricLogV1s);
        }
        return builder.build();
    }

    /**
     * Creates an immutable copy of a {@link ServiceMetricsReport} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable ServiceMetricsReport instance
     */
    public static ImmutableServiceMetricsReport copyOf(ServiceMetricsReport instance) {
        if (instance instanceof ImmutableServiceMetricsReport) {
            return (ImmutableServiceMetricsReport) instance;
        }
        return new ServiceMetricsReport.Builder()
                .from(instance)
                .build();
    }

    /**
     * Builds instances of type {@link ServiceMetricsReport ServiceMetricsReport}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @Generated(from = "ServiceMetricsReport", generator = "Immutables")
    @NotThreadSafe
    public static class Builder {
        private ImmutableList.Builder<EventLogV1> metrics = ImmutableList.builder();
        private ImmutableList.Builder<TaggedEventLogV1> taggedEventLogsV1s = ImmutableList.builder();
        private ImmutableList.Builder<MetricLogV1> metricLogV1s = ImmutableList.builder();

        /**
         * Creates a builder for {@link ServiceMetricsReport ServiceMetricsReport} instances.
         * <pre>
         * new ServiceMetricsReport.Builder()
         *    .addMetrics|addAllMetrics(EventLogV1) // {@link ServiceMetricsReport#metrics() metrics} elements
         *    .addTaggedEventLogsV1s|addAllTaggedEventLogsV1s(TaggedEventLogV1) // {@link ServiceMetricsReport#taggedEventLogsV1s() taggedEventLogsV1s} elements
         *    .addMetricLogV1s|addAllMetricLogV1s(MetricLogV1) // {@link ServiceMetricsReport#metricLogV1s() metricLogV1s} elements
         *    .build();
         * </pre>
         */
        public Builder() {
            if (!(this instanceof ServiceMetricsReport.Builder)) {
                throw new UnsupportedOperationException("Use: new ServiceMetricsReport.Builder()");
            }
        }

        /**
         * Fill a builder with attribute values from the provided {@code instance}.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final ServiceMetricsReport.Builder from(ServiceMetricsReport instance) {
            Objects.requireNonNull(instance, "instance");
            addAllMetrics(instance.metrics());
            addAllTaggedEventLogsV1s(instance.taggedEventLogsV1s());
            addAllMetricLogV1s(instance.metricLogV1s());
            return (ServiceMetricsReport.Builder) this;
        }

        /**
         * Adds one element to {@link ServiceMetricsReport#metrics() metrics} list.
         * @param element A metrics element
         * @return {@code this} builder for use in a chained invocation
         */
        @Deprecated
        @CanIgnoreReturnValue
        public final ServiceMetricsReport.Builder addMetrics(EventLogV1 element) {
            this.metrics.add(element);
            return (ServiceMetricsReport.Builder) this;
        }

        /**
         * Adds elements to {@link ServiceMetricsReport#metrics() metrics} list.
         * @param elements An array of metrics elements
         * @return {@code this} builder for use in a chained invocation
         */
        @Deprecated
        @CanIgnoreReturnValue
        public final ServiceMetricsReport.Builder addMetrics(EventLogV1... elements) {
            this.metrics.add(elements);
            return (ServiceMetricsReport.Builder) this;
        }

        /**
         * Sets or replaces all elements for {@link ServiceMetricsReport#metrics() metrics} list.
         * @param elements An iterable of metrics elements
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("metrics")
        @Deprecated
        @CanIgnoreReturnValue
        public final ServiceMetricsReport.Builder metrics(Iterable<? extends EventLogV1> elements) {
            this.metrics = ImmutableList.builder();
            return addAllMetrics(elements);
        }

        /**
         * Adds elements to {@link ServiceMetricsReport#metrics() metrics} list.
         * @param elements An iterable of metrics elements
         * @return {@code this} builder for use in a chained invocation
         */
        @Deprecated
        @CanIgnoreReturnValue
        public final ServiceMetricsReport.Builder addAllMetrics(Iterable<? extends EventLogV1> elements) {
            this.metrics.addAll(elements);
            return (ServiceMetricsReport.Builder) this;
        }

        /**
         * Adds one element to {@link ServiceMetricsReport#taggedEventLogsV1s() taggedEventLogsV1s} list.
         * @param element A taggedEventLogsV1s element
         * @return {@code this} builder for use in a chained invocation
         */
        @Deprecated
        @CanIgnoreReturnValue
        public final ServiceMetricsReport.Builder addTaggedEventLogsV1s(TaggedEventLogV1 element) {
            this.taggedEventLogsV1s.add(element);
            return (ServiceMetricsReport.Builder) this;
        }

        /**
         * Adds elements to {@link ServiceMetricsReport#taggedEventLogsV1s() taggedEventLogsV1s} list.
         * @param elements An array of taggedEventLogsV1s elements
         * @return {@code this} builder for use in a chained invocation
         */
        @Deprecated
        @CanIgnoreReturnValue
        public final ServiceMetricsReport.Builder addTaggedEventLogsV1s(TaggedEventLogV1... elements) {
            this.taggedEventLogsV1s.add(elements);
            return (ServiceMetricsReport.Builder) this;
        }

        /**
         * Sets or replaces all elements for {@link ServiceMetricsReport#taggedEventLogsV1s() taggedEventLogsV1s} list.
         * @param elements An iterable of taggedEventLogsV1s elements
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("taggedEventLogsV1s")
        @Deprecated
        @CanIgnoreReturnValue
        public final ServiceMetricsReport.Builder taggedEventLogsV1s(Iterable<? extends TaggedEventLogV1> elements) {
            this.taggedEventLogsV1s = ImmutableList.builder();
            return addAllTaggedEventLogsV1s(elements);
        }

        /**
         * Adds elements to {@link ServiceMetricsReport#taggedEventLogsV1s() taggedEventLogsV1s} list.
         * @param elements An iterable of taggedEventLogsV1s elements
         * @return {@code this} builder for use in a chained invocation
         */
        @Deprecated
        @CanIgnoreReturnValue
        public final ServiceMetricsReport.Builder addAllTaggedEventLogsV1s(Iterable<? extends TaggedEventLogV1> elements) {
            this.taggedEventLogsV1s.addAll(elements);
            return (ServiceMetricsReport.Builder) this;
        }

        /**
         * Adds one element to {@link ServiceMetricsReport#metricLogV1s() metricLogV1s} list.
         * @param element A metricLogV1s element
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final ServiceMetricsReport.Builder addMetricLogV1s(MetricLogV1 element) {
            this.metricLogV1s.add(element);
            return (ServiceMetricsReport.Builder) this;
        }

        /**
         * Adds elements to {@link ServiceMetricsReport#metricLogV1s() metricLogV1s} list.
         * @param elements An array of metricLogV1s elements
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final ServiceMetricsReport.Builder addMetricLogV1s(MetricLogV1... elements) {
            this.metricLogV1s.add(elements);
            return (ServiceMetricsReport.Builder) this;
        }

        /**
         * Sets or replaces all elements for {@link ServiceMetricsReport#metricLogV1s() metricLogV1s} list.
         * @param elements An iterable of metricLogV1s elements
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("metricLogV1s")
        @CanIgnoreReturnValue
        public final ServiceMetricsReport.Builder metricLogV1s(Iterable<? extends MetricLogV1> elements) {
            this.metricLogV1s = ImmutableList.builder();
            return addAllMetricLogV1s(elements);
        }

        /**
         * Adds elements to {@link ServiceMetricsReport#metricLogV1s() metricLogV1s} list.
         * @param elements An iterable of metricLogV1s elements
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final ServiceMetricsReport.Builder addAllMetricLogV1s(Iterable<? extends MetricLogV1> elements) {
            this.metricLogV1s.addAll(elements);
            return (ServiceMetricsReport.Builder) this;
        }

        /**
         * Builds a new {@link ServiceMetricsReport ServiceMetricsReport}.
         * @return An immutable instance of ServiceMetricsReport
         */
        public ImmutableServiceMetricsReport build() {
            return new ImmutableServiceMetricsReport(metrics.build(), taggedEventLogsV1s.build(), metricLogV1s.build());
        }
    }
}
