// Stand-in for the maker's dialogue client library: renders path, query and header values as text.
package com.palantir.dialogue;

import com.palantir.conjure.java.lib.SafeLong;
import com.palantir.ri.ResourceIdentifier;
import com.palantir.tokens.auth.BearerToken;
import java.util.UUID;

/**
 * Only six value types can be rendered here; the library's PlainSerDe also renders others, such as
 * integers, doubles and date-times.
 */
public final class PlainSerDe {
    PlainSerDe() {}

    public String serializeBearerToken(BearerToken in) {
        return in.getToken();
    }

    public String serializeBoolean(boolean in) {
        return Boolean.toString(in);
    }

    public String serializeRid(ResourceIdentifier in) {
        return in.toString();
    }

    public String serializeSafeLong(SafeLong in) {
        return Long.toString(in.longValue());
    }

    public String serializeString(String in) {
        return in;
    }

    public String serializeUuid(UUID in) {
        return in.toString();
    }
}
