/*
 * Wraps another FileProcessor and records metrics tagged with the delegate's loggable type name:
 * how many files go in, how many come out, and how long the delegate's process call takes. Each
 * call passes the same list and operations straight to the delegate and returns its result
 * unchanged.
 */
package com.palantir.magritte.api;

import com.codahale.metrics.Timer;
import com.palantir.logsafe.Safe;
import com.palantir.magritte.destination.DestinationOperations;
import com.palantir.magritte.metrics.Metrics;
import com.palantir.magritte.metrics.TaggedMetricName;
import com.palantir.magritte.path.FileToUpload;

import java.util.List;

public class InstrumentedFileProcessor implements FileProcessor {

    private static final String PROCESSOR_TYPE_TAG_NAME = "fileProcessorType";
    private final FileProcessor delegate;

    @Safe
    private final String delegateFileProcessorType;

    private final Metrics metrics;

    public InstrumentedFileProcessor(FileProcessor delegate, Metrics metrics) {
        this.delegate = delegate;
        // Computed once, so every metric name built by taggedNameFor reuses the same tag value;
        // types outside the allow-list become a truncated hash.
        this.delegateFileProcessorType = SafePluginType.of(delegate);
        this.metrics = metrics;
    }

    @Override
    public List<FileToUpload> process(List<FileToUpload> filesToUpload, DestinationOperations targetOperations) {
        metrics.counter(taggedNameFor("fileprocessor.before")).inc(filesToUpload.size());
        Timer timer = metrics.timer(taggedNameFor("fileprocessor"));
        Timer.Context timingContext = timer.time();

        List<FileToUpload> processedFiles = delegate.process(filesToUpload, targetOperations);

        metrics.counter(taggedNameFor("fileprocessor.after")).inc(processedFiles.size());
        // The timer stops after the output counter is updated, so its reading also covers that
        // increment.
        timingContext.stop();

        return processedFiles;
    }

    private TaggedMetricName taggedNameFor(String metricName) {
        return TaggedMetricName.builder()
                .originalMetricName(metricName)
                .tagName(PROCESSOR_TYPE_TAG_NAME)
                .tagValue(delegateFileProcessorType)
                .build();
    }
}
