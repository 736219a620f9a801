// Stand-in for the maker's dialogue client library: turns a value into a request body.
package com.palantir.dialogue;

public interface Serializer<T> {
    RequestBody serialize(T value);
}
