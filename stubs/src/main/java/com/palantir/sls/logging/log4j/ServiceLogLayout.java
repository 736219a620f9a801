// Stand-in for the maker's SLS logging library: a Log4j 2 layout that writes each event as one "service.1"
// JSON object followed by a newline. A message whose parameters are all logsafe args keeps its template as
// "message" and puts safe args in "params", unsafe ones in "unsafeParams"; any other message is written
// formatted. The logger name is the origin; a thrown exception is written as "stacktrace", and its logsafe
// args (if any) join the params.
package com.palantir.sls.logging.log4j;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.palantir.logsafe.Arg;
import com.palantir.logsafe.SafeLoggable;
import com.palantir.sls.logging.jackson.SlsLoggingObjectMappers;
import com.palantir.sls.spec.logging.LogLevel;
import com.palantir.sls.spec.logging.ServiceLogV1;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.layout.AbstractStringLayout;
import org.apache.logging.log4j.message.Message;

public final class ServiceLogLayout extends AbstractStringLayout {
    private static final ObjectMapper MAPPER = SlsLoggingObjectMappers.newObjectMapper();

    private ServiceLogLayout() {
        super(StandardCharsets.UTF_8);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public String getContentType() {
        return "application/json; charset=" + getCharset();
    }

    @Override
    public String toSerializable(LogEvent event) {
        ServiceLogV1 log = toServiceLog(event);
        try {
            return MAPPER.writeValueAsString(log) + "\n";
        } catch (JsonProcessingException e) {
            // A parameter value Jackson cannot write is written as its string form instead.
            try {
                return MAPPER.writeValueAsString(ServiceLogV1.builder()
                                .from(log)
                                .params(stringValues(log.getParams()))
                                .unsafeParams(stringValues(log.getUnsafeParams()))
                                .build())
                        + "\n";
            } catch (JsonProcessingException again) {
                throw new IllegalStateException("Cannot write service log", again);
            }
        }
    }

    private static ServiceLogV1 toServiceLog(LogEvent event) {
        Instant instant = Instant.ofEpochSecond(
                event.getInstant().getEpochSecond(), event.getInstant().getNanoOfSecond());
        ServiceLogV1.Builder builder = ServiceLogV1.builder()
                .type("service.1")
                .level(level(event))
                .time(OffsetDateTime.ofInstant(instant, ZoneOffset.UTC));
        if (event.getLoggerName() != null && !event.getLoggerName().isEmpty()) {
            builder.origin(event.getLoggerName());
        }
        if (event.getThreadName() != null) {
            builder.thread(event.getThreadName());
        }

        Message message = event.getMessage();
        Object[] parameters = message.getParameters() == null ? new Object[0] : message.getParameters();
        boolean allArgs = message.getFormat() != null;
        for (Object parameter : parameters) {
            if (parameter instanceof Arg) {
                putArg(builder, (Arg<?>) parameter);
            } else if (!(parameter instanceof Throwable)) {
                allArgs = false;
            }
        }
        builder.message(allArgs ? message.getFormat() : String.valueOf(message.getFormattedMessage()));

        Throwable thrown = event.getThrown();
        if (thrown != null) {
            StringWriter stacktrace = new StringWriter();
            thrown.printStackTrace(new PrintWriter(stacktrace));
            builder.stacktrace(stacktrace.toString());
            if (thrown instanceof SafeLoggable) {
                ((SafeLoggable) thrown).getArgs().forEach(arg -> putArg(builder, arg));
            }
        }
        return builder.build();
    }

    private static void putArg(ServiceLogV1.Builder builder, Arg<?> arg) {
        if (arg.isSafeForLogging()) {
            builder.params(arg.getName(), arg.getValue());
        } else {
            builder.unsafeParams(arg.getName(), arg.getValue());
        }
    }

    private static LogLevel level(LogEvent event) {
        switch (event.getLevel().getStandardLevel()) {
            case OFF:
            case FATAL:
                return LogLevel.FATAL;
            case ERROR:
                return LogLevel.ERROR;
            case WARN:
                return LogLevel.WARN;
            case INFO:
                return LogLevel.INFO;
            case DEBUG:
                return LogLevel.DEBUG;
            default:
                return LogLevel.TRACE;
        }
    }

    private static Map<String, Object> stringValues(Map<String, Object> values) {
        Map<String, Object> result = new LinkedHashMap<>();
        values.forEach((key, value) -> result.put(key, String.valueOf(value)));
        return result;
    }

    public static final class Builder {
        private Builder() {}

        public ServiceLogLayout build() {
            return new ServiceLogLayout();
        }
    }
}
