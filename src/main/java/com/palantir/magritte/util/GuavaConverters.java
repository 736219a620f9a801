package com.palantir.magritte.util;

import java.util.Optional;

/** Utilities for converting between Guava classes and Java 8 classes. */
public final class GuavaConverters {
    private GuavaConverters() {}

    /**
     * Converter from a guava {@link com.google.common.base.Optional} to a {@link java.util.Optional}.
     */
    public static <T> Optional<T> fromGuavaOptional(com.google.common.base.Optional<T> guavaOptional) {
        // An absent Guava Optional yields null here, which ofNullable turns into an empty
        // Optional.
        return Optional.ofNullable(guavaOptional.orNull());
    }

    /**
     * Converter from a java {@link java.util.Optional} to a {@link com.google.common.base.Optional}.
     */
    public static <T> com.google.common.base.Optional<T> toGuavaOptional(java.util.Optional<T> javaOptional) {
        // An empty Optional becomes null, which fromNullable turns back into an absent Guava
        // Optional.
        return com.google.common.base.Optional.fromNullable(javaOptional.orElse(null));
    }
}
