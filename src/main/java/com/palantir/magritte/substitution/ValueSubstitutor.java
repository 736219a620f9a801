/*
 * Produces a substituted value of the same type as its input.
 */
package com.palantir.magritte.substitution;

import com.fasterxml.jackson.core.type.TypeReference;

public interface ValueSubstitutor {
    <T> T apply(T value, TypeReference<T> type);
}
