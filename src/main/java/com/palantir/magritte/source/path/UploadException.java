/*
 * Gathers several upload failures into one runtime exception whose message holds every failure's
 * full stack trace. The constructor flattens nested UploadExceptions into their own errors,
 * numbers each result from 1 and puts a count line first. The flattened list is used only for the
 * message; the field keeps the list as passed.
 */
package com.palantir.magritte.source.path;

import com.google.common.base.Joiner;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

public class UploadException extends RuntimeException {

    private static final long serialVersionUID = 1L;
    /**
     * Kept unflattened, so collapseErrors expands only one level: an UploadException nested two
     * deep stays a single entry.
     */
    private final List<Throwable> uploadErrors;

    public UploadException(List<Throwable> uploadErrors) {
        super(constructMessage(collapseErrors(uploadErrors)));
        this.uploadErrors = uploadErrors;
    }

    /**
     * For example, [A, UploadException([B, C])] becomes [A, B, C].
     */
    private static List<Throwable> collapseErrors(List<Throwable> uploadErrors) {
        return uploadErrors.stream()
                .flatMap(e -> {
                    if (e instanceof UploadException) {
                        return ((UploadException) e).uploadErrors.stream();
                    } else {
                        return Stream.of(e);
                    }
                })
                .collect(Collectors.toList());
    }

    private static String constructMessage(List<Throwable> uploadErrors) {
        List<String> errorMessages = IntStream.range(0, uploadErrors.size())
                .mapToObj(index -> getErrorString(uploadErrors, index))
                .collect(Collectors.toList());
        // The count line ends in a newline and starts the builder, so the numbered errors follow
        // it, separated by blank lines.
        return Joiner.on("\n\n")
                .appendTo(new StringBuilder(getErrorCountString(errorMessages.size())), errorMessages)
                .toString();
    }

    private static String getErrorString(List<Throwable> uploadErrors, int index) {
        return String.format("Error %s:%n%s", index + 1, getFullStackTrace(uploadErrors.get(index)));
    }

    private static String getErrorCountString(int errorCount) {
        String errorCountString;
        // Only a count of exactly 1 takes the singular; 0 gives "0 errors".
        if (errorCount == 1) {
            errorCountString = "1 error";
        } else {
            errorCountString = String.format("%s errors", errorCount);
        }
        return String.format("Encountered %s uploading to the destination:%n", errorCountString);
    }

    // Prints the stack trace of the throwable; printStackTrace follows it with each cause in its chain,
    // once each, and stops at a cause that it has already printed.
    private static String getFullStackTrace(Throwable throwable) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw, true);
        throwable.printStackTrace(pw);
        return sw.getBuffer().toString();
    }
}
