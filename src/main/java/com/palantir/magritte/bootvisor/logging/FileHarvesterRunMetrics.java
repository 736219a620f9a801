/*
 * Creates harvesting metrics in a shared TaggedMetricRegistry. Every metric name carries a
 * fileHarvesterUuid tag plus fixed libraryName, libraryVersion and javaVersion tags. The clean-up
 * failure counter and the harvest timer take their one tag directly. failuresToHarvest and
 * sizeAfterUpload return staged builders, whose interfaces expose one setter at a time, so build
 * and buildMetricName are reachable only once every tag is set. The static ...MetricName methods
 * give callers the same names without touching the registry. Both builders are inner classes and
 * register into the enclosing instance's registry.
 */
package com.palantir.magritte.bootvisor.logging;

import com.codahale.metrics.Counter;
import com.codahale.metrics.Gauge;
import com.codahale.metrics.Timer;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.tritium.metrics.registry.MetricName;
import com.palantir.tritium.metrics.registry.TaggedMetricRegistry;

public final class FileHarvesterRunMetrics {

    /**
     * Read once when the class loads; it falls back to "unknown" if the property is absent, so the
     * tag value is never null.
     */
    private static final String JAVA_VERSION = System.getProperty("java.version", "unknown");
    private static final String LIBRARY_NAME = "magritte-bootvisor";
    private static final String LIBRARY_VERSION = "1.500.0";

    /**
     * The single sink for every metric made here, including those made by the inner builder
     * classes.
     */
    private final TaggedMetricRegistry registry;

    private FileHarvesterRunMetrics(TaggedMetricRegistry registry) {
        this.registry = registry;
    }

    public static FileHarvesterRunMetrics of(TaggedMetricRegistry registry) {
        // Rejecting null here means a missing registry fails at construction rather than on the
        // first metric lookup.
        return new FileHarvesterRunMetrics(Preconditions.checkNotNull(registry, "TaggedMetricRegistry"));
    }

    /**
     * Counts the number of files the given file harvester failed to harvest.
     */
    @CheckReturnValue
    public FailuresToHarvestBuilderExceptionClassStage failuresToHarvest() {
        // Returns a fresh builder with all four tags unset. The returned type exposes only
        // exceptionClass, so the chain must run exceptionClass, fileHarvesterUuid, type, onFinish,
        // then build or buildMetricName.
        return new FailuresToHarvestBuilder();
    }

    /**
     * Remaining size of the currently harvested file after an upload.
     */
    @CheckReturnValue
    public SizeAfterUploadBuilderFileHarvesterUuidStage sizeAfterUpload() {
        // Returns a fresh builder whose only exposed step is fileHarvesterUuid. That step leads to
        // build, which registers a caller-supplied gauge, or to buildMetricName.
        return new SizeAfterUploadBuilder();
    }

    /**
     * Counts the number of files that couldn't be cleaned up.
     */
    @CheckReturnValue
    public Counter failuresToCleanUp(@Safe String fileHarvesterUuid) {
        // Looks up the counter by the name from failuresToCleanUpMetricName, so a caller who
        // builds that name separately refers to the same metric.
        return registry.counter(failuresToCleanUpMetricName(fileHarvesterUuid));
    }

    /**
     * Counts the number of files that couldn't be cleaned up.
     */
    public static MetricName failuresToCleanUpMetricName(@Safe String fileHarvesterUuid) {
        // Tag keys are fixed strings; only fileHarvesterUuid varies per call, so each harvester
        // gets its own series.
        return MetricName.builder()
                .safeName("magritte.log.harvesting.runnable.failuresToCleanUp")
                .putSafeTags("fileHarvesterUuid", fileHarvesterUuid)
                .putSafeTags("libraryName", LIBRARY_NAME)
                .putSafeTags("libraryVersion", LIBRARY_VERSION)
                .putSafeTags("javaVersion", JAVA_VERSION)
                .build();
    }

    /**
     * Measures the time spent by a file harvesting run.
     */
    @CheckReturnValue
    public Timer harvestTime(@Safe String fileHarvesterUuid) {
        return registry.timer(harvestTimeMetricName(fileHarvesterUuid));
    }

    /**
     * Measures the time spent by a file harvesting run.
     */
    public static MetricName harvestTimeMetricName(@Safe String fileHarvesterUuid) {
        // Same tag layout as failuresToCleanUpMetricName; only the base name differs.
        return MetricName.builder()
                .safeName("magritte.log.harvesting.runnable.harvestTime")
                .putSafeTags("fileHarvesterUuid", fileHarvesterUuid)
                .putSafeTags("libraryName", LIBRARY_NAME)
                .putSafeTags("libraryVersion", LIBRARY_VERSION)
                .putSafeTags("javaVersion", JAVA_VERSION)
                .build();
    }

    @Override
    public String toString() {
        return "FileHarvesterRunMetrics{registry=" + registry + "}";
    }

    /**
     * Terminal stage, reachable only through onFinish. build registers or looks up the counter,
     * and buildMetricName returns the name alone.
     */
    public interface FailuresToHarvestBuildStage {

        @CheckReturnValue
        Counter build();

        @CheckReturnValue
        MetricName buildMetricName();
    }

    public interface FailuresToHarvestBuilderExceptionClassStage {

        @CheckReturnValue
        FailuresToHarvestBuilderFileHarvesterUuidStage exceptionClass(@Safe String exception);
    }

    public interface FailuresToHarvestBuilderFileHarvesterUuidStage {

        @CheckReturnValue
        FailuresToHarvestBuilderTypeStage fileHarvesterUuid(@Safe String fileHarvesterUuid);
    }

    public interface FailuresToHarvestBuilderTypeStage {

        @CheckReturnValue
        FailuresToHarvestBuilderOnFinishStage type(@Safe String fileType);
    }

    public interface FailuresToHarvestBuilderOnFinishStage {

        @CheckReturnValue
        FailuresToHarvestBuildStage onFinish(@Safe String onFinish);
    }

    /**
     * Implements every stage and returns itself from each setter. The staged interfaces only limit
     * which call a holder of the returned type can make next; they do not create new objects.
     */
    private final class FailuresToHarvestBuilder
            implements FailuresToHarvestBuilderExceptionClassStage, FailuresToHarvestBuilderFileHarvesterUuidStage,
            FailuresToHarvestBuilderTypeStage, FailuresToHarvestBuilderOnFinishStage, FailuresToHarvestBuildStage {

        /**
         * A null field means the tag has not been set yet; the setters' checkState relies on this.
         */
        private String exceptionClass;
        private String fileHarvesterUuid;
        private String type;
        private String onFinish;

        @Override
        public FailuresToHarvestBuilder exceptionClass(@Safe String exceptionClass) {
            // The state check comes first, so a second call fails with "already set" even when its
            // argument is null.
            Preconditions.checkState(this.exceptionClass == null, "exceptionClass is already set");
            this.exceptionClass = Preconditions.checkNotNull(exceptionClass, "exceptionClass is required");
            return this;
        }

        @Override
        public FailuresToHarvestBuilder fileHarvesterUuid(@Safe String fileHarvesterUuid) {
            Preconditions.checkState(this.fileHarvesterUuid == null, "fileHarvesterUuid is already set");
            this.fileHarvesterUuid = Preconditions.checkNotNull(fileHarvesterUuid, "fileHarvesterUuid is required");
            return this;
        }

        @Override
        public FailuresToHarvestBuilder type(@Safe String fileType) {
            Preconditions.checkState(this.type == null, "type is already set");
            this.type = Preconditions.checkNotNull(fileType, "type is required");
            return this;
        }

        @Override
        public FailuresToHarvestBuilder onFinish(@Safe String onFinish) {
            Preconditions.checkState(this.onFinish == null, "onFinish is already set");
            this.onFinish = Preconditions.checkNotNull(onFinish, "onFinish is required");
            return this;
        }

        @Override
        public Counter build() {
            // Rebuilds the name from the stored tags on every call, so calling build twice uses
            // the same name both times.
            return registry.counter(buildMetricName());
        }

        @Override
        public MetricName buildMetricName() {
            return MetricName.builder()
                    .safeName("magritte.log.harvesting.runnable.failuresToHarvest")
                    .putSafeTags("exceptionClass", exceptionClass)
                    .putSafeTags("fileHarvesterUuid", fileHarvesterUuid)
                    .putSafeTags("type", type)
                    .putSafeTags("onFinish", onFinish)
                    .putSafeTags("libraryName", LIBRARY_NAME)
                    .putSafeTags("libraryVersion", LIBRARY_VERSION)
                    .putSafeTags("javaVersion", JAVA_VERSION)
                    .build();
        }
    }

    public interface SizeAfterUploadBuildStage {

        /**
         * Returns nothing: the gauge is registered as a side effect instead of handing back a
         * metric.
         */
        void build(Gauge<? extends Number> gauge);

        @CheckReturnValue
        MetricName buildMetricName();
    }

    public interface SizeAfterUploadBuilderFileHarvesterUuidStage {

        @CheckReturnValue
        SizeAfterUploadBuildStage fileHarvesterUuid(@Safe String fileHarvesterUuid);
    }

    private final class SizeAfterUploadBuilder
            implements SizeAfterUploadBuilderFileHarvesterUuidStage, SizeAfterUploadBuildStage {

        /**
         * Stays null until fileHarvesterUuid is called; that call may happen at most once,
         * enforced by checkState.
         */
        private String fileHarvesterUuid;

        @Override
        public SizeAfterUploadBuilder fileHarvesterUuid(@Safe String fileHarvesterUuid) {
            Preconditions.checkState(this.fileHarvesterUuid == null, "fileHarvesterUuid is already set");
            this.fileHarvesterUuid = Preconditions.checkNotNull(fileHarvesterUuid, "fileHarvesterUuid is required");
            return this;
        }

        @Override
        public void build(Gauge<? extends Number> gauge) {
            // Any gauge already registered under the same name, that is the same
            // fileHarvesterUuid, is replaced by the new one rather than causing an error.
            registry.registerWithReplacement(buildMetricName(), gauge);
        }

        @Override
        public MetricName buildMetricName() {
            return MetricName.builder()
                    .safeName("magritte.log.harvesting.runnable.sizeAfterUpload")
                    .putSafeTags("fileHarvesterUuid", fileHarvesterUuid)
                    .putSafeTags("libraryName", LIBRARY_NAME)
                    .putSafeTags("libraryVersion", LIBRARY_VERSION)
                    .putSafeTags("javaVersion", JAVA_VERSION)
                    .build();
        }
    }
}
