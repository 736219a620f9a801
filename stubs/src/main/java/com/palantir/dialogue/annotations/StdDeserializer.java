// Stand-in for the maker's dialogue client annotations library: base of hand-written deserializers of a
// successful answer; the content type is the one asked for in the Accept header.
package com.palantir.dialogue.annotations;

import com.palantir.dialogue.Deserializer;
import com.palantir.dialogue.Response;
import java.util.Optional;

public abstract class StdDeserializer<T> implements Deserializer<T> {
    private final String contentType;

    protected StdDeserializer(String contentType) {
        this.contentType = contentType;
    }

    @Override
    public abstract T deserialize(Response response);

    @Override
    public final Optional<String> accepts() {
        return Optional.of(contentType);
    }
}
