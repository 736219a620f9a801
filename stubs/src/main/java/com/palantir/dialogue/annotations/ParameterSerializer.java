// Stand-in for the maker's dialogue client annotations library: renders well-known parameter types as text.
package com.palantir.dialogue.annotations;

import com.palantir.ri.ResourceIdentifier;
import com.palantir.tokens.auth.AuthHeader;

public interface ParameterSerializer {
    String serializeAuthHeader(AuthHeader value);

    String serializeRid(ResourceIdentifier value);
}
