// Stand-in for the maker's tracing library: whether a new trace is sampled.
package com.palantir.tracing;

/**
 * The tracing library's enum also has DO_NOT_SAMPLE and UNDECIDED.
 */
public enum Observability {
    SAMPLE
}
