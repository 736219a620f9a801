/*
 * Turns a plugin object into a type label that can be logged. Its simple class name, with
 * "Immutable" removed, is returned as it is when it appears in a fixed allow-list. Any other name
 * is replaced by the first ten hex characters of its SHA-256 hash. ofList applies the same mapping
 * to each element and keeps the order.
 */
package com.palantir.magritte.api;

import com.google.common.collect.ImmutableSet;
import com.google.common.hash.Hashing;
import com.palantir.logsafe.Safe;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

public final class SafePluginType {
    private SafePluginType() {}

    private static final int TRUNCATE_LENGTH = 10;

    private static final ImmutableSet<String> SAFE_CLASSES = ImmutableSet.of(
            "AnyPathMatchesProcessor",
            "AtLeastNFilesProcessor",
            "FileChangedSinceLastUpload",
            "FileSizeProcessor",
            "InLastNFilesProcessor",
            "LastModifiedAfterProcessor",
            "LastModifiedBeforeProcessor",
            "NotInLastNFilesProcessor",
            "PathMatchesProcessor",
            "PathNotMatchesProcessor",
            "TestProcessor",
            "UnchangingFilesFilter",
            "Build2TransactionCompletionStrategy",
            "DeleteStrategy",
            "DeleteParentDirectoryCompletionStrategy",
            "SortByLastModified",
            "TargetBytesProcessor");

    @Safe
    public static <T> String of(T plugin) {
        String unsafeType = plugin.getClass().getSimpleName();
        // Removes every occurrence, so ImmutableFileSizeProcessor maps to the listed
        // FileSizeProcessor.
        String cleanType = unsafeType.replace("Immutable", "");
        if (SAFE_CLASSES.contains(cleanType)) {
            return cleanType;
        }

        // Hashing keeps unlisted names out of logs, while a given class still maps to the same ten
        // characters on every call.
        String hashedFileProcessorType = Hashing.sha256()
                .hashString(cleanType, StandardCharsets.UTF_8)
                .toString();
        return hashedFileProcessorType.substring(0, TRUNCATE_LENGTH);
    }

    public static <T> List<String> ofList(List<T> plugins) {
        return plugins.stream().map(SafePluginType::of).collect(Collectors.toList());
    }
}
