package com.palantir.magritte.api;

import com.palantir.magritte.component.foundry.TransactionLimits;
import com.palantir.magritte.metadata.MagritteMetadata;
import com.palantir.magritte.path.FileToUpload;

import java.util.List;
import java.util.Optional;

/** A destination describes a place that files should be written to. */
public interface Destination<T extends Target> {
    /** Provides a consumer that uploads an individual group of files to the given target. */
    IndividualGroupConsumer getIndividualGroupConsumer(T target);

    /** Retrieves the most recent metadata discovered at the given target. */
    Optional<MagritteMetadata> mostRecentMetadata(T target);

    /** Returns the given files without those that already exist at the target, according to the filter criteria. */
    List<FileToUpload> filterOutExistingFiles(T target, List<FileToUpload> filesToUpload, FilterCriteria criteria);

    /**
     * By default no transaction limits apply.
     */
    default TransactionLimits defaultTransactionLimits() {
        return TransactionLimits.none();
    }

    /** Returns the default maximum number of parallel threads used for this destination. */
    default int defaultMaxParallelThreads() {
        // A single thread by default, so uploads are serial unless a destination raises this.
        return 1;
    }

    /**
     * Retry policy for uploads; destinations override it to retry more or less.
     */
    default RetryAttempts retryAttempts() {
        return RetryAttempts.defaults();
    }

    /**
     * Used to check that a configured target matches this destination's type.
     */
    Class<T> targetType();
}
