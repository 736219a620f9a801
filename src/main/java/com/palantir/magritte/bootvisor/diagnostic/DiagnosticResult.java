/*
 * An immutable value describing one diagnostic outcome. It is serialised as outcome, message and
 * an optional stack trace. The exception itself is never written; instead its stack trace is
 * rendered to text on first request and then reused.
 */
package com.palantir.magritte.bootvisor.diagnostic;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.common.base.Throwables;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Safe;

import java.util.Optional;

import org.immutables.value.Value;

@DoNotLog
@Value.Immutable
@JsonSerialize(as = ImmutableDiagnosticResult.class)
@JsonDeserialize(as = ImmutableDiagnosticResult.class)
@JsonPropertyOrder({"outcome", "message", "stacktrace"})
public abstract class DiagnosticResult {
    // Marking the attributes as parameters enables ImmutableDiagnosticResult.of(outcome, message,
    // exception) alongside the builder.
    @Value.Parameter
    protected abstract Outcome outcome();

    @Value.Parameter
    @Safe protected abstract String message();

    @Value.Parameter
    @JsonIgnore
    protected abstract Optional<Exception> exception();

    // NON_ABSENT leaves the key out entirely when there is no exception, so OK results carry only
    // an outcome and a message.
    @JsonProperty("stackTrace")
    @JsonInclude(JsonInclude.Include.NON_ABSENT)
    @DoNotLog
    @Value.Lazy
    protected Optional<String> stackTrace() {
        // Each tab in the trace becomes two spaces, so a line such as "\tat Foo.bar" is written as
        // "  at Foo.bar".
        return exception().isPresent()
                ? Optional.of(Throwables.getStackTraceAsString(exception().get()).replace("\t", "  "))
                : Optional.empty();
    }

    public enum Outcome {
        OK,
        ERROR
    }
}
