// Stand-in for the maker's conjure-undertow annotations: decodes all values given for a header or query name.
package com.palantir.conjure.java.undertow.annotations;

import java.util.Collection;

public interface CollectionParamDecoder<T> {
    /** The values are empty when the name is absent. */
    T decode(Collection<String> values);
}
