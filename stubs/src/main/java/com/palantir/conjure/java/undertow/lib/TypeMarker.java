// Stand-in for the maker's conjure-undertow server library: captures a generic type through an anonymous
// subclass, e.g. new TypeMarker<Set<PluginId>>() {}.
package com.palantir.conjure.java.undertow.lib;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class TypeMarker<T> {
    private final Type type;

    protected TypeMarker() {
        this.type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public final Type getType() {
        return type;
    }

    @Override
    public String toString() {
        return "TypeMarker{" + type.getTypeName() + "}";
    }
}
