// Stand-in for the maker's conjure-undertow annotations: decodes a single path value.
package com.palantir.conjure.java.undertow.annotations;

public interface ParamDecoder<T> {
    T decode(String value);
}
