// Stand-in for the maker's dialogue client annotations library: renders one parameter value as text.
package com.palantir.dialogue.annotations;

public interface ParamEncoder<T> {
    String toParamValue(T value);
}
