// Stand-in for the maker's dialogue client library: turns a response into a value, or throws for an error
// answer.
package com.palantir.dialogue;

import java.util.Optional;

public interface Deserializer<T> {
    T deserialize(Response response);

    /** The content type to ask for in the Accept header, if any. */
    default Optional<String> accepts() {
        return Optional.empty();
    }
}
