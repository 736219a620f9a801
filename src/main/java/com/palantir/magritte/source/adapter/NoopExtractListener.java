package com.palantir.magritte.source.adapter;

import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.api.ExtractListener;
import com.palantir.magritte.monitoring.GroupUploadStatus;
import com.palantir.magritte.path.FileToUpload;
import com.palantir.magritte.path.GroupToUpload;

import java.util.List;

/**
 * An extract listener that does nothing apart from warning about the deprecated extract listener API.
 *
 * <p>It will be removed in 9.x.
 *
 * <p>It's suggested to use GetFileAndMetadataArgs#statusReporter() instead
 */
@Deprecated
public class NoopExtractListener implements ExtractListener {

    /**
     * Only used for the one deprecation warning below; every other callback is deliberately
     * silent.
     */
    private static final SafeLogger log = SafeLoggerFactory.get(NoopExtractListener.class);

    @Override
    public void extractStarted() {
        // do nothing
    }

    /**
     * The warning is emitted here, not in extractStarted, so it fires once per extract at the
     * point where the legacy listener is actually consulted for file discovery.
     */
    @Override
    public void discoveringFilesToUpload() {
        printDeprecationWarning();
    }

    @Override
    public void filteringFiles() {
        // do nothing
    }

    @Override
    public void uploadingGroups(List<GroupToUpload> _group) {
        // do nothing
    }

    @Override
    public void uploadingGroup(GroupToUpload _group) {
        // do nothing
    }

    @Override
    public void groupUploadStatus(GroupToUpload _group, GroupUploadStatus _status) {
        // do nothing
    }

    @Override
    public void applyingCompletionStrategyToGroup(GroupToUpload _group) {
        // do nothing
    }

    @Override
    public void retryingFile(FileToUpload _fileToUpload) {
        // do nothing
    }

    /**
     * Logged as a constant message with no arguments, so nothing from the source or run leaks into
     * the log.
     */
    private void printDeprecationWarning() {
        log.warn(
                "The GetFileAndMetadataArgs#extractListener() method is deprecated and will be removed in 9.x."
                        + " Please use GetFileAndMetadataArgs#statusReporter() instead");
    }
}
