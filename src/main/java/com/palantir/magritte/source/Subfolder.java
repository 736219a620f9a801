package com.palantir.magritte.source;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.magritte.util.URIUtil;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.commons.lang3.StringUtils;
import org.immutables.value.Value;

/**
 * A Subfolder inside of a source folder to filter on.
 */
@Value.Immutable
public abstract class Subfolder {
    /**
     * Unencoded string of the subfolder
     */
    @Value.Parameter
    @JsonValue
    public abstract String unencodedString();

    /**
     * Ensures that the subfolder is not invalid.
     */
    @Value.Check
    protected void validate() {
        // Blank input means empty or whitespace only, such as "" or "  ".
        if (StringUtils.isBlank(unencodedString())) {
            throw SourceErrors.emptySubfolderNotAllowed(unencodedString());
        }
        Path path = Paths.get(unencodedString());
        if (path.isAbsolute()) {
            throw SourceErrors.absoluteSubfolderNotAllowed(unencodedString());
        }
        // This rejects a trailing separator such as "a/" on Unix-like systems.
        if (unencodedString().endsWith(File.separator)) {
            throw SourceErrors.nonCanonicalPathNotAllowed(unencodedString());
        }

        // The path is resolved against "/" so that a relative input gets an absolute form to
        // compare. Any "..", "." or symlink makes the canonical form differ, for example "/a/../b"
        // becomes "/b", and the input is rejected.
        File root = new File("/");
        try {
            File file = new File(root, unencodedString());
            String absolutePath = file.getAbsolutePath();
            String canonicalPath = file.getCanonicalPath();
            if (!canonicalPath.equals(absolutePath)) {
                throw SourceErrors.nonCanonicalPathNotAllowed(unencodedString());
            }
        } catch (IOException e) {
            // getCanonicalPath reads the filesystem and can fail, and that failure is wrapped as
            // unchecked.
            throw new RuntimeException(e);
        }
    }

    /**
     * URI-encoded path of the subfolder, computed lazily.
     */
    @Value.Lazy
    public String encodedString() {
        return URIUtil.uriEncodedPath(unencodedString()).toASCIIString();
    }

    /**
     * Create a {@link Subfolder} with the given string.
     */
    @JsonCreator
    public static Subfolder of(String unencodedString) {
        return ImmutableSubfolder.of(unencodedString);
    }

    /**
     * Returns the given {@link URI} with {@code this} extended as a subfolder.
     */
    public URI extend(URI root) {
        // A root ending in "/" resolves the relative encoded path beneath it. Without the trailing
        // slash, resolve would replace the root's last segment, so a separator is added by hand
        // instead.
        if (root.toString().endsWith("/")) {
            return root.resolve(encodedString());
        } else {
            return URI.create(root.toString() + "/" + encodedString());
        }
    }

    /**
     * Returns the given {@link Path} with {@code this} extended as a subfolder.
     */
    public Path extend(Path root) {
        // The unencoded form is used because Path does no URI encoding.
        return root.resolve(unencodedString());
    }
}
