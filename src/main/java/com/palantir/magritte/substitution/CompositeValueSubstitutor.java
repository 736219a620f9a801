/*
 * Chains several substitutors so each delegate receives the previous one's output, in constructor
 * argument order; with no delegates the input value comes back unchanged.
 */
package com.palantir.magritte.substitution;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.Arrays;
import java.util.List;

public final class CompositeValueSubstitutor implements ValueSubstitutor {
    private final List<ValueSubstitutor> delegates;

    public CompositeValueSubstitutor(ValueSubstitutor... delegates) {
        this.delegates = Arrays.asList(delegates);
    }

    @Override
    public <T> T apply(T value, TypeReference<T> type) {
        T resultingValue = value;
        // Order matters because a later delegate sees text produced by earlier ones.
        for (ValueSubstitutor delegate : delegates) {
            resultingValue = delegate.apply(resultingValue, type);
        }

        return resultingValue;
    }
}
