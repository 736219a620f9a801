/*
 * Wraps each file of a stream in a TransformedFile that keeps the original file and the
 * transformer. Content is converted only when it is read, and file metadata passes straight
 * through from the original. A failure while converting content is logged with the file's path and
 * rethrown unchecked.
 */
package com.palantir.magritte.api;

import com.palantir.logsafe.Arg;
import com.palantir.logsafe.UnsafeArg;
import com.palantir.logsafe.exceptions.SafeRuntimeException;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.path.FileToUpload;
import com.palantir.magritte.path.RelativePath;

import java.io.InputStream;
import java.util.stream.Stream;

import org.immutables.value.Value;

public interface FileToUploadTransformer extends Transformer {
    RelativePath transformPath(RelativePath path);

    InputStream transform(InputStream inputStream) throws Exception;

    @Override
    default Stream<FileToUpload> transform(Stream<FileToUpload> files) {
        // Nothing is read here; each file is only wrapped as the stream is consumed.
        return files.map(
                file -> TransformedFile.builder().initial(file).transformer(this).build());
    }

    @Value.Immutable
    interface TransformedFile extends FileToUpload {
        @Deprecated
        SafeLogger safeLog = SafeLoggerFactory.get(TransformedFile.class);

        FileToUpload initial();

        FileToUploadTransformer transformer();

        /**
         * Value.Default computes the transformed path when the file is built, unless the builder
         * sets a path itself, so transformPath runs once per built file.
         */
        @Override
        @Value.Default
        default RelativePath path() {
            return transformer().transformPath(initial().path());
        }

        @Override
        default BasicFileMetadata fileMetadata() {
            return initial().fileMetadata();
        }

        @Override
        default InputStream fileBytes() {
            // Each call asks the original file for its bytes again and transforms them. Any
            // exception from transform becomes a SafeRuntimeException, because this method
            // declares no checked exceptions.
            try {
                return transformer().transform(initial().fileBytes());
            } catch (Exception e) {
                safeLog.error(
                        "Error transforming input stream for file",
                        UnsafeArg.of("file", initial().absolutePath()),
                        e);
                throw new SafeRuntimeException("Error transforming input stream", e, new Arg[0]);
            }
        }

        class Builder extends ImmutableTransformedFile.Builder {}

        static Builder builder() {
            return new Builder();
        }
    }
}
