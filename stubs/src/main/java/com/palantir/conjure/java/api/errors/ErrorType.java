// Stand-in for the maker's conjure error library: a named error with a code that fixes its HTTP status.
package com.palantir.conjure.java.api.errors;

import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import java.util.Objects;
import java.util.regex.Pattern;

public final class ErrorType {
    private static final Pattern NAME = Pattern.compile("[A-Z][A-Za-z0-9]*:[A-Z][A-Za-z0-9]*");

    /**
     * This stub's codes lack TIMEOUT, which the library's Code enum has with status 500.
     */
    public enum Code {
        UNAUTHORIZED(401),
        PERMISSION_DENIED(403),
        INVALID_ARGUMENT(400),
        NOT_FOUND(404),
        CONFLICT(409),
        REQUEST_ENTITY_TOO_LARGE(413),
        FAILED_PRECONDITION(500),
        INTERNAL(500),
        CUSTOM_CLIENT(400),
        CUSTOM_SERVER(500);

        private final int httpErrorCode;

        Code(int httpErrorCode) {
            this.httpErrorCode = httpErrorCode;
        }

        public int httpErrorCode() {
            return httpErrorCode;
        }
    }

    public static final ErrorType UNAUTHORIZED = create(Code.UNAUTHORIZED, "Default:Unauthorized");
    public static final ErrorType PERMISSION_DENIED = create(Code.PERMISSION_DENIED, "Default:PermissionDenied");
    public static final ErrorType INVALID_ARGUMENT = create(Code.INVALID_ARGUMENT, "Default:InvalidArgument");
    public static final ErrorType NOT_FOUND = create(Code.NOT_FOUND, "Default:NotFound");
    public static final ErrorType CONFLICT = create(Code.CONFLICT, "Default:Conflict");
    /**
     * The library also defines FAILED_PRECONDITION, REQUEST_ENTITY_TOO_LARGE and TIMEOUT error
     * types; this stub does not.
     */
    public static final ErrorType INTERNAL = create(Code.INTERNAL, "Default:Internal");

    private final Code code;
    private final String name;

    private ErrorType(Code code, String name) {
        this.code = code;
        this.name = name;
    }

    /** Name is {@code Namespace:ErrorName}, both parts UpperCamelCase. */
    public static ErrorType create(Code code, String name) {
        Preconditions.checkNotNull(code, "code");
        Preconditions.checkArgument(
                name != null && NAME.matcher(name).matches(),
                "ErrorType name must be of the form Namespace:ErrorName",
                SafeArg.of("name", name));
        return new ErrorType(code, name);
    }

    public Code code() {
        return code;
    }

    public String name() {
        return name;
    }

    public int httpErrorCode() {
        return code.httpErrorCode();
    }

    @Override
    public boolean equals(Object other) {
        return this == other
                || (other instanceof ErrorType
                        && code == ((ErrorType) other).code
                        && name.equals(((ErrorType) other).name));
    }

    @Override
    public int hashCode() {
        return Objects.hash(code, name);
    }

    @Override
    public String toString() {
        return code + " (" + name + ")";
    }
}
