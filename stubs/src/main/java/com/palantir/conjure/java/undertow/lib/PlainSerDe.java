// Stand-in for the maker's conjure-undertow server library: decodes path, query and header values. Path values
// come as one String, query and header values as all values given for the name.
package com.palantir.conjure.java.undertow.lib;

import com.palantir.conjure.java.lib.SafeLong;
import com.palantir.ri.ResourceIdentifier;
import com.palantir.tokens.auth.BearerToken;
import java.util.Optional;
import java.util.UUID;
import javax.annotation.Nullable;

public interface PlainSerDe {
    String deserializeString(@Nullable String in);

    ResourceIdentifier deserializeRid(@Nullable String in);

    ResourceIdentifier deserializeRid(@Nullable Iterable<String> in);

    UUID deserializeUuid(@Nullable String in);

    SafeLong deserializeSafeLong(@Nullable String in);

    BearerToken deserializeBearerToken(@Nullable Iterable<String> in);

    Optional<String> deserializeOptionalString(@Nullable Iterable<String> in);

    Optional<Boolean> deserializeOptionalBoolean(@Nullable Iterable<String> in);

    Optional<ResourceIdentifier> deserializeOptionalRid(@Nullable Iterable<String> in);
}
