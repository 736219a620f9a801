package com.palantir.magritte.bootvisor.token;

import com.google.common.io.Files;
import com.palantir.logsafe.UnsafeArg;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.result.Result;
import com.palantir.tokens.auth.AuthHeader;
import com.palantir.tokens.auth.BearerToken;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

/** Supplies an {@link AuthHeader} read from a given file and supports writing and invalidation. */
public class ReadWriteTokenProvider implements Supplier<Result<AuthHeader, IOException>> {

    private static final SafeLogger log = SafeLoggerFactory.get(ReadWriteTokenProvider.class);

    private final File file;
    private AtomicReference<Optional<AuthHeader>> header = new AtomicReference<>(Optional.empty());

    public ReadWriteTokenProvider(File file) {
        this.file = file;
    }

    /** First updates the internal cache and then saves the {@link BearerToken} to disk. */
    public Result<BearerToken, IOException> saveToken(BearerToken token) {
        log.info("Saving token to {}", UnsafeArg.of("file", file));
        return Result.attempt(
                () -> {
                    // The cache is set before the write, so if the write fails, get() still
                    // returns the new token until invalidate() is called.
                    header.set(Optional.of(AuthHeader.of(token)));
                    Files.asCharSink(file, StandardCharsets.UTF_8).write(token.toString());
                    return token;
                },
                ex -> (IOException) ex);
    }

    /**
     * Returns the cached {@link AuthHeader} if present, otherwise reads the token from the file and caches it.
     */
    @Override
    public Result<AuthHeader, IOException> get() {
        // Return a cached token if we have it
        Optional<AuthHeader> optional = header.get();
        if (optional.isPresent()) {
            return Result.ok(optional.get());
        }

        try {
            log.debug("Reading token from {}", UnsafeArg.of("file", file.getAbsolutePath()));
            // Surrounding whitespace, such as a trailing newline, is trimmed so the header holds
            // only the token text.
            String contents = Files.asCharSource(file, StandardCharsets.UTF_8).read().trim();
            AuthHeader newValue = AuthHeader.of(BearerToken.valueOf(contents));
            // Only fills the cache if it is still empty, so a token written by saveToken during
            // this read is kept rather than replaced by the older file contents.
            header.compareAndSet(optional, Optional.of(newValue));
            return Result.ok(newValue);
        } catch (FileNotFoundException e) {
            log.error("FileNotFound: {}", UnsafeArg.of("file", file.getAbsolutePath()), e);
            return Result.err(e);
        } catch (IOException e) {
            log.error("Unable to read token from {}", UnsafeArg.of("file", file.getAbsolutePath()), e);
            return Result.err(e);
        }
    }

    /**
     * Invalidate the cached {@link AuthHeader}, next call to {@link #get()} will use the file.
     */
    public void invalidate() {
        // Clearing the cache makes the next get() read the file again, so a token changed on disk
        // is picked up.
        header.set(Optional.empty());
    }
}
