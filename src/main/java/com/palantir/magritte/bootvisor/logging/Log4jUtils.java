/*
 * Attaches a root-logger appender that writes Log4j2 events in the service log layout to a given
 * OutputStream, and stops the Log4j2 context on shutdown.
 */
package com.palantir.magritte.bootvisor.logging;

import com.google.common.collect.ImmutableSet;
import com.palantir.sls.logging.log4j.ServiceLogLayout;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.Filter;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.OutputStreamAppender;
import org.apache.logging.log4j.core.filter.CompositeFilter;
import org.apache.logging.log4j.core.filter.StringMatchFilter;

public final class Log4jUtils {
    public static void addServiceLogOutputStreamAppender(OutputStream allCustomLoggers, String appenderName) {
        LoggerContext loggerContext = getContext();
        Logger rootLogger = loggerContext.getRootLogger();

        // remove any existing appender with the same name
        Optional.ofNullable(rootLogger.getAppenders().get(appenderName)).ifPresent(rootLogger::removeAppender);

        // Immediate flush hands each event to the target stream as soon as it is written; the
        // filter drops events whose message contains a blocked string.
        Appender appender = OutputStreamAppender.newBuilder()
                .setLayout(ServiceLogLayout.newBuilder().build())
                .setFilter(blockedLogsFilter())
                .setTarget(allCustomLoggers)
                .setName(appenderName)
                .setImmediateFlush(true)
                .build();
        // Started before being added, so it is running before the root logger passes it events.
        appender.start();
        rootLogger.addAppender(appender);
    }

    public static void shutdown() {
        LoggerContext loggerContext = getContext();
        // Blocks for at most one minute while appenders shut down.
        loggerContext.stop(1, TimeUnit.MINUTES);
    }

    private static LoggerContext getContext() {
        // false asks for the context suited to the caller rather than the thread's current one;
        // the cast needs the log4j-core implementation.
        return (LoggerContext) LogManager.getContext(false);
    }

    private static Filter blockedLogsFilter() {
        ImmutableSet<String> blockedMessages = ImmutableSet.of();

        List<Filter> filterList = new ArrayList<>();

        // Each blocked string becomes a filter that denies events containing it and accepts the
        // rest.
        blockedMessages.forEach(message -> filterList.add(StringMatchFilter.newBuilder()
                .setMatchString(message)
                .setOnMatch(Filter.Result.DENY)
                .setOnMismatch(Filter.Result.ACCEPT)
                .build()));

        return CompositeFilter.createFilters(filterList.toArray(new Filter[0]));
    }

    private Log4jUtils() {}
}
