package com.palantir.magritte.util;

import java.net.URI;
import java.net.URISyntaxException;

public final class URIUtil {
    private URIUtil() {}

    /**
     * Builds a URI with an encoded path portion i.e. "/path".
     *
     * @deprecated use {@link #uriEncodedPathString} instead
     * @return URI
     */
    @SuppressWarnings("checkstyle:JavadocMethod")
    @Deprecated
    public static URI uriEncodedPath(String unencodedString) {
        // The multi-argument constructor quotes illegal characters in the path.
        try {
            // The path is quoted but kept as is, so a relative input gives a relative URI.
            return new URI(null, null, unencodedString, null);
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Like {@link #uriEncodedPath} but returns the encoded string instead of a {@link URI}.
     */
    @SuppressWarnings("checkstyle:JavadocMethod")
    public static String uriEncodedPathString(String unencodedString) {
        // The multi-argument constructor quotes illegal characters in the path.
        try {
            // A leading slash makes the path absolute; it is stripped again after encoding
            return new URI(null, null, "/" + unencodedString, null).toASCIIString().replaceFirst("/", "");
        } catch (URISyntaxException e) {
            // URISyntaxException is rethrown unchecked, so callers need no checked handling.
            throw new RuntimeException(e);
        }
    }
}
