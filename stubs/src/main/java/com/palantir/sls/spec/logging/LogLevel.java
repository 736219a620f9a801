// Stand-in for the maker's SLS log-format spec library: the level of a service log line.
package com.palantir.sls.spec.logging;

public enum LogLevel {
    FATAL,
    ERROR,
    WARN,
    INFO,
    DEBUG,
    TRACE
}
