// Stand-in for the maker's dialogue client annotations library: renders a parameter by its toString().
package com.palantir.dialogue.annotations;

public final class ToStringParamEncoder implements ParamEncoder<Object> {
    @Override
    public String toParamValue(Object value) {
        return value.toString();
    }
}
