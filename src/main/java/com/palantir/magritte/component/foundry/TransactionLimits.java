package com.palantir.magritte.component.foundry;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.magritte.api.FileSize;

import java.util.Optional;

import org.immutables.value.Value;

/**
 * Optional limits on the number of files and their total size in a transaction.
 */
@Value.Immutable
@JsonSerialize(as = ImmutableTransactionLimits.class)
@JsonDeserialize(as = ImmutableTransactionLimits.class)
public abstract class TransactionLimits {
    /**
     * Limits the number of files.
     */
    public abstract Optional<Integer> numberFiles();

    /**
     * Limits the total size of all files.
     */
    public abstract Optional<FileSize> totalFileSize();

    /**
     * Both limits are absent, so no limit applies.
     */
    public static TransactionLimits none() {
        return ImmutableTransactionLimits.builder().build();
    }

    /**
     * Returns these limits with every value present in {@code override} taking precedence.
     */
    public TransactionLimits resolve(TransactionLimits override) {
        // Starts from a copy of these limits; from() only copies present values into the fresh
        // builder.
        ImmutableTransactionLimits.Builder builder = builder().from(this);
        // Each override value replaces this one only when present; an absent override value leaves
        // this one in place, so resolving against none() returns equal limits.
        override.numberFiles().ifPresent(builder::numberFiles);
        override.totalFileSize().ifPresent(builder::totalFileSize);
        return builder.build();
    }

    public static TransactionLimits maxFiles(int max) {
        // Only the file count is limited; totalFileSize stays absent.
        return builder().numberFiles(max).build();
    }

    public static TransactionLimits maxTotalFileSize(FileSize fileSize) {
        return builder().totalFileSize(fileSize).build();
    }

    public static ImmutableTransactionLimits.Builder builder() {
        return ImmutableTransactionLimits.builder();
    }
}
