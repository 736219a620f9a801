/*
 * Wraps one stream row as a map from attribute names to string values. Jackson writes it as that
 * bare JSON object through get and reads it back through the delegating creator of. equals and
 * hashCode follow the map, with the hash cached after first use. empty returns one shared instance
 * that has no attributes.
 */
package com.palantir.magritte.streaming.extract.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/** A single row of records from the stream. */
public final class Record {
    private final Map<String, String> value;

    private int memoizedHashCode;

    private Record(@Nonnull Map<String, String> value) {
        // The caller's map is stored without a copy, so get returns that same map object.
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    private Record() {
        this(Collections.emptyMap());
    }

    /**
     * The attribute fields.
     */
    @JsonValue
    public Map<String, String> get() {
        return this.value;
    }

    @Override
    public String toString() {
        return value.toString();
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof Record && equalTo((Record) other));
    }

    private boolean equalTo(Record other) {
        // Differing computed cached hashes prove the maps differ, so the map comparison is
        // skipped.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return value.equals(other.value);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // A map's hash is the sum of its entry hashes, so an empty map hashes to 0 and is
            // recomputed on each call.
            result = value.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static Record of(@Nonnull Map<String, String> value) {
        return new Record(value);
    }

    /**
     * Built once through the private no-argument constructor over Collections.emptyMap and
     * returned by every call to empty.
     */
    private static final Record EMPTY = new Record();

    public static Record empty() {
        return EMPTY;
    }
}
