// Stand-in for the maker's dialogue client annotations library: the plain text forms (the header's
// "Bearer ..." form, the rid's string form).
package com.palantir.dialogue.annotations;

import com.palantir.ri.ResourceIdentifier;
import com.palantir.tokens.auth.AuthHeader;

public enum DefaultParameterSerializer implements ParameterSerializer {
    INSTANCE;

    @Override
    public String serializeAuthHeader(AuthHeader value) {
        return value.toString();
    }

    @Override
    public String serializeRid(ResourceIdentifier value) {
        return value.toString();
    }
}
