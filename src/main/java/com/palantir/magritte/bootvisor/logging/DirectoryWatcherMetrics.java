/*
 * Builds tagged counters for the two failures DirectoryWatcher records: listing the directory and
 * opening a file. Each accessor returns a fresh staged builder whose interface types force
 * processId, then exceptionClass, before build. build then fetches the counter from the registry
 * under a name carrying those two tags plus fixed library-name, library-version and Java-version
 * tags. Each builder sets each tag at most once, so a builder is meant for a single metric name.
 */
package com.palantir.magritte.bootvisor.logging;

import com.codahale.metrics.Counter;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.tritium.metrics.registry.MetricName;
import com.palantir.tritium.metrics.registry.TaggedMetricRegistry;

/**
 * High level metrics for the status of DirectoryWatchers.
 */
public final class DirectoryWatcherMetrics {
    /**
     * Read once at class load; "unknown" when the property is absent.
     */
    private static final String JAVA_VERSION = System.getProperty("java.version", "unknown");

    private static final String LIBRARY_NAME = "magritte-bootvisor";
    private static final String LIBRARY_VERSION = "1.500.0";

    private final TaggedMetricRegistry registry;

    private DirectoryWatcherMetrics(TaggedMetricRegistry registry) {
        this.registry = registry;
    }

    public static DirectoryWatcherMetrics of(TaggedMetricRegistry registry) {
        // A null registry fails here, at construction, rather than at the first failure being
        // counted.
        return new DirectoryWatcherMetrics(Preconditions.checkNotNull(registry, "TaggedMetricRegistry"));
    }

    /**
     * Tracks the number of times the DirectoryWatcher failed when trying to list files.
     */
    @CheckReturnValue
    public FailedToListFilesBuilderProcessIdStage failedToListFiles() {
        // A new builder per call keeps tags from one failure out of the next. Callers see only the
        // first stage, so processId must come first.
        return new FailedToListFilesBuilder();
    }

    /**
     * Tracks the number of times the DirectoryWatcher couldn't get attributes for a file.
     */
    @CheckReturnValue
    public FailedToGetAttributesBuilderProcessIdStage failedToGetAttributes() {
        return new FailedToGetAttributesBuilder();
    }

    @Override
    public String toString() {
        return "DirectoryWatcherMetrics{" + "registry=" + registry + '}';
    }

    /**
     * Reached only after both tags are set; build returns the counter and buildMetricName returns
     * just the name.
     */
    public interface FailedToListFilesBuildStage {
        @CheckReturnValue
        Counter build();

        @CheckReturnValue
        MetricName buildMetricName();
    }

    public interface FailedToListFilesBuilderProcessIdStage {
        @CheckReturnValue
        FailedToListFilesBuilderExceptionClassStage processId(@Safe String processId);
    }

    public interface FailedToListFilesBuilderExceptionClassStage {
        @CheckReturnValue
        FailedToListFilesBuildStage exceptionClass(@Safe String exceptionClass);
    }

    /**
     * A non-static inner class, so build can reach the enclosing registry. It implements all three
     * stage interfaces and returns itself, so each call only narrows the visible type.
     */
    private final class FailedToListFilesBuilder
            implements FailedToListFilesBuilderProcessIdStage, FailedToListFilesBuilderExceptionClassStage,
                    FailedToListFilesBuildStage {
        private String processId;
        private String exceptionClass;

        @Override
        public FailedToListFilesBuilder processId(@Safe String processId) {
            // Setting a tag a second time throws IllegalStateException, and a null value throws as
            // well. Both checks apply before the field changes.
            Preconditions.checkState(this.processId == null, "processId is already set");
            this.processId = Preconditions.checkNotNull(processId, "processId is required");
            return this;
        }

        @Override
        public FailedToListFilesBuilder exceptionClass(@Safe String exceptionClass) {
            Preconditions.checkState(this.exceptionClass == null, "exceptionClass is already set");
            this.exceptionClass = Preconditions.checkNotNull(exceptionClass, "exceptionClass is required");
            return this;
        }

        @Override
        public Counter build() {
            // The registry returns the counter registered under an equal name, creating it on
            // first use. DirectoryWatcher builds a new builder per failure yet keeps incrementing
            // one counter per tag combination.
            return registry.counter(buildMetricName());
        }

        @Override
        public MetricName buildMetricName() {
            // Example: process "p1" failing with java.io.IOException yields
            // magritte.log.file.watcher.failedToListFiles with processId=p1,
            // exceptionClass=java.io.IOException and the three constant tags.
            return MetricName.builder()
                    .safeName("magritte.log.file.watcher.failedToListFiles")
                    .putSafeTags("processId", processId)
                    .putSafeTags("exceptionClass", exceptionClass)
                    .putSafeTags("libraryName", LIBRARY_NAME)
                    .putSafeTags("libraryVersion", LIBRARY_VERSION)
                    .putSafeTags("javaVersion", JAVA_VERSION)
                    .build();
        }
    }

    public interface FailedToGetAttributesBuildStage {
        @CheckReturnValue
        Counter build();

        @CheckReturnValue
        MetricName buildMetricName();
    }

    public interface FailedToGetAttributesBuilderProcessIdStage {
        @CheckReturnValue
        FailedToGetAttributesBuilderExceptionClassStage processId(@Safe String processId);
    }

    public interface FailedToGetAttributesBuilderExceptionClassStage {
        @CheckReturnValue
        FailedToGetAttributesBuildStage exceptionClass(@Safe String exceptionClass);
    }

    /**
     * Same staged pattern as the list-files builder. Only the metric name differs, so the two
     * counters never merge.
     */
    private final class FailedToGetAttributesBuilder
            implements FailedToGetAttributesBuilderProcessIdStage, FailedToGetAttributesBuilderExceptionClassStage,
                    FailedToGetAttributesBuildStage {
        private String processId;
        private String exceptionClass;

        @Override
        public FailedToGetAttributesBuilder processId(@Safe String processId) {
            Preconditions.checkState(this.processId == null, "processId is already set");
            this.processId = Preconditions.checkNotNull(processId, "processId is required");
            return this;
        }

        @Override
        public FailedToGetAttributesBuilder exceptionClass(@Safe String exceptionClass) {
            Preconditions.checkState(this.exceptionClass == null, "exceptionClass is already set");
            this.exceptionClass = Preconditions.checkNotNull(exceptionClass, "exceptionClass is required");
            return this;
        }

        @Override
        public Counter build() {
            return registry.counter(buildMetricName());
        }

        @Override
        public MetricName buildMetricName() {
            return MetricName.builder()
                    .safeName("magritte.log.file.watcher.failedToGetAttributes")
                    .putSafeTags("processId", processId)
                    .putSafeTags("exceptionClass", exceptionClass)
                    .putSafeTags("libraryName", LIBRARY_NAME)
                    .putSafeTags("libraryVersion", LIBRARY_VERSION)
                    .putSafeTags("javaVersion", JAVA_VERSION)
                    .build();
        }
    }
}
