// Stand-in for the maker's dialogue client annotations library: wraps a deserializer of successful answers so
// that a non-2xx answer is thrown as the error decoder's exception instead.
package com.palantir.dialogue.annotations;

import com.palantir.dialogue.Deserializer;
import com.palantir.dialogue.Response;
import com.palantir.dialogue.TypeMarker;
import java.util.Optional;

public final class ErrorHandlingDeserializerFactory<T> {
    private final Deserializer<T> delegate;
    private final ConjureErrorDecoder errorDecoder;

    public ErrorHandlingDeserializerFactory(Deserializer<T> delegate, ConjureErrorDecoder errorDecoder) {
        this.delegate = delegate;
        this.errorDecoder = errorDecoder;
    }

    /**
     * Type ignored here; the library asks its delegate factory for it.
     */
    @SuppressWarnings("unchecked")
    public <X> Deserializer<X> deserializerFor(TypeMarker<X> _type) {
        return new Deserializer<>() {
            @Override
            public X deserialize(Response response) {
                if (errorDecoder.isError(response)) {
                    throw errorDecoder.decode(response);
                }
                return (X) delegate.deserialize(response);
            }

            @Override
            public Optional<String> accepts() {
                return delegate.accepts();
            }
        };
    }
}
