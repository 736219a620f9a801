// Stand-in for the maker's conjure runtime library: collection helpers used by generated value builders.
package com.palantir.conjure.java.lib.internal;

import com.palantir.logsafe.Preconditions;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class ConjureCollections {
    private ConjureCollections() {}

    public static <T> void addAll(Collection<T> target, Iterable<? extends T> source) {
        Preconditions.checkNotNull(source, "Null values are not allowed");
        if (source instanceof Collection) {
            target.addAll((Collection<? extends T>) source);
        } else {
            for (T item : source) {
                target.add(item);
            }
        }
    }

    public static <T> List<T> newList() {
        return new ArrayList<>();
    }

    public static <T> List<T> newList(Iterable<? extends T> source) {
        List<T> result = new ArrayList<>();
        addAll(result, source);
        return result;
    }

    public static <T> Set<T> newSet() {
        return new LinkedHashSet<>();
    }

    public static <T> Set<T> newSet(Iterable<? extends T> source) {
        Set<T> result = new LinkedHashSet<>();
        addAll(result, source);
        return result;
    }

    public static <T> List<T> unmodifiableList(List<T> list) {
        return Collections.unmodifiableList(list);
    }
}
