// Stand-in for the maker's logsafe library: a logger taking a constant message plus named args, written through log4j.
package com.palantir.logsafe.logger;

import com.palantir.logsafe.Arg;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.annotation.Nullable;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.message.Message;

public final class SafeLogger {
    private final Logger delegate;

    SafeLogger(Logger delegate) {
        this.delegate = delegate;
    }

    public boolean isDebugEnabled() {
        return delegate.isDebugEnabled();
    }

    public boolean isInfoEnabled() {
        return delegate.isInfoEnabled();
    }

    public boolean isErrorEnabled() {
        return delegate.isErrorEnabled();
    }

    public void trace(String message, Arg<?>... args) {
        log(Level.TRACE, message, null, args);
    }

    public void debug(String message, Arg<?>... args) {
        log(Level.DEBUG, message, null, args);
    }

    public void debug(String message, @Nullable Throwable throwable) {
        log(Level.DEBUG, message, throwable);
    }

    public void info(String message, Arg<?>... args) {
        log(Level.INFO, message, null, args);
    }

    public void info(String message, @Nullable Throwable throwable) {
        log(Level.INFO, message, throwable);
    }

    public void info(String message, Arg<?> arg0, @Nullable Throwable throwable) {
        log(Level.INFO, message, throwable, arg0);
    }

    public void info(String message, Arg<?> arg0, Arg<?> arg1, Arg<?> arg2, @Nullable Throwable throwable) {
        log(Level.INFO, message, throwable, arg0, arg1, arg2);
    }

    public void warn(String message, Arg<?>... args) {
        log(Level.WARN, message, null, args);
    }

    public void warn(String message, @Nullable Throwable throwable) {
        log(Level.WARN, message, throwable);
    }

    public void warn(String message, Arg<?> arg0, @Nullable Throwable throwable) {
        log(Level.WARN, message, throwable, arg0);
    }

    public void warn(String message, Arg<?> arg0, Arg<?> arg1, @Nullable Throwable throwable) {
        log(Level.WARN, message, throwable, arg0, arg1);
    }

    public void warn(String message, Arg<?> arg0, Arg<?> arg1, Arg<?> arg2, @Nullable Throwable throwable) {
        log(Level.WARN, message, throwable, arg0, arg1, arg2);
    }

    public void error(String message, Arg<?>... args) {
        log(Level.ERROR, message, null, args);
    }

    public void error(String message, @Nullable Throwable throwable) {
        log(Level.ERROR, message, throwable);
    }

    public void error(String message, Arg<?> arg0, @Nullable Throwable throwable) {
        log(Level.ERROR, message, throwable, arg0);
    }

    public void error(String message, Arg<?> arg0, Arg<?> arg1, @Nullable Throwable throwable) {
        log(Level.ERROR, message, throwable, arg0, arg1);
    }

    public void error(String message, Arg<?> arg0, Arg<?> arg1, Arg<?> arg2, @Nullable Throwable throwable) {
        log(Level.ERROR, message, throwable, arg0, arg1, arg2);
    }

    private void log(Level level, String message, @Nullable Throwable throwable, Arg<?>... args) {
        if (!delegate.isEnabled(level)) {
            return;
        }
        delegate.log(level, new ArgsMessage(message, args, throwable), throwable);
    }

    /** Keeps the constant message and its args apart, so that a layout can write them as params. */
    private static final class ArgsMessage implements Message {
        private final String format;
        private final Arg<?>[] args;
        private final Throwable throwable;

        ArgsMessage(String format, Arg<?>[] args, @Nullable Throwable throwable) {
            this.format = format;
            this.args = args;
            this.throwable = throwable;
        }

        @Override
        public String getFormattedMessage() {
            return args.length == 0
                    ? format
                    : format + " " + Stream.of(args).map(Arg::toString).collect(Collectors.joining(", ", "{", "}"));
        }

        @Override
        public String getFormat() {
            return format;
        }

        @Override
        public Object[] getParameters() {
            return args.clone();
        }

        @Override
        public Throwable getThrowable() {
            return throwable;
        }
    }
}
