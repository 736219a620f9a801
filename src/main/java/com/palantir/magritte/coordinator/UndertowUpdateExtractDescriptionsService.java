/*
 * Declares one deprecated, authenticated PUT endpoint at /extract-descriptions that takes a body
 * decoded as a set of ExtractDescription values and returns nothing.
 */
package com.palantir.magritte.coordinator;

import com.palantir.conjure.java.undertow.annotations.Handle;
import com.palantir.conjure.java.undertow.annotations.HttpMethod;
import com.palantir.magritte.extract.ExtractDescription;
import com.palantir.tokens.auth.AuthHeader;

import java.util.Set;

@Deprecated
public interface UndertowUpdateExtractDescriptionsService {
    @Deprecated
    @Handle(
            method = HttpMethod.PUT,
            path = "/extract-descriptions"
    )
    void updateExtractDescriptions(@Handle.Header("Authorization") AuthHeader authHeader,
            @Handle.Body Set<ExtractDescription> extractDescriptions);
}
