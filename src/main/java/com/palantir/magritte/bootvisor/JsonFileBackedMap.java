/*
 * Keeps a map in memory and mirrors it to a JSON file. Construction reads the file if it holds
 * data, then writes the map back at once, which creates the file when it is absent. Each mutating
 * method rewrites the whole file, while reads return Optionals or immutable copies. All public
 * methods lock on the instance.
 */
package com.palantir.magritte.bootvisor;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.palantir.logsafe.UnsafeArg;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Writes a JSON serialized map to disk, rewriting the file on every modification.
 */
public class JsonFileBackedMap<K, V> {
    private static final SafeLogger log = SafeLoggerFactory.get(JsonFileBackedMap.class);
    private final Path backingFile;
    private final ObjectMapper mapper;
    private final Map<K, V> map;

    public JsonFileBackedMap(Path backingFile, ObjectMapper mapper, TypeReference<Map<K, V>> ref) {
        this.backingFile = backingFile;
        this.mapper = mapper;
        // backingFile and mapper must be assigned before this call, because hydrate reads both
        // fields.
        this.map = hydrate(backingFile, ref).orElseGet(HashMap::new);
        // Writes the loaded or empty map at once, so the file exists and is valid JSON before any
        // change.
        syncToFile();
    }

    /**
     * Remove any entries that match the predicate. Returns the set of keys that were removed.
     */
    public synchronized Set<K> removeIf(Predicate<Map.Entry<K, V>> entryPredicate) {
        Set<K> allKeys = new HashSet<>(map.keySet());
        removeEntriesIf(entryPredicate);
        // Compares the key snapshot with what is left. For example, with keys {a, b, c} and a
        // predicate matching b, the result is {b}.
        return allKeys.stream().filter(key -> !map.containsKey(key)).collect(Collectors.toSet());
    }

    private void removeEntriesIf(Predicate<Map.Entry<K, V>> entryPredicate) {
        // The file is rewritten only when something was removed; a predicate that matches nothing
        // leaves the file untouched.
        boolean anyElementsRemoved = map.entrySet().removeIf(entryPredicate);
        if (anyElementsRemoved) {
            syncToFile();
        }
    }

    public synchronized void put(K key, V value) {
        map.put(key, value);
        syncToFile();
    }

    public synchronized Optional<V> get(K key) {
        return Optional.ofNullable(map.get(key));
    }

    public synchronized Collection<V> values() {
        // Values are copied into a set, so equal values stored under different keys come back as
        // one element.
        return ImmutableSet.copyOf(map.values());
    }

    public synchronized Map<K, V> map() {
        return ImmutableMap.copyOf(map);
    }

    public synchronized void remove(K key) {
        map.remove(key);
        syncToFile();
    }

    private void syncToFile() {
        // Opening the stream truncates the file before the whole map is written again. IOException
        // is wrapped unchecked, so callers see a RuntimeException.
        try (FileOutputStream outputStream = new FileOutputStream(backingFile.toFile())) {
            mapper.writerWithDefaultPrettyPrinter().writeValue(outputStream, map);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private Optional<Map<K, V>> hydrate(Path file, TypeReference<Map<K, V>> ref) {
        try {
            Path parentDir = file.getParent();
            if (parentDir != null && !Files.isDirectory(parentDir)) {
                Files.createDirectories(parentDir);
                log.debug("Created parent folders for file", UnsafeArg.of("filePath", file));
            }
            // An unreadable or zero-length file is treated as no saved state, and the caller then
            // falls back to an empty HashMap.
            if (backingFile.toFile().canRead() && Files.size(backingFile) != 0) {
                return Optional.of(mapper.readValue(backingFile.toFile(), ref));
            } else {
                return Optional.empty();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
