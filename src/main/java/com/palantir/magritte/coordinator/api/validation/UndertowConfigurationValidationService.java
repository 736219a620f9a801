/*
 * Contract the validation endpoints call into: each method gets the caller's auth header and the
 * decoded request body and returns the object serialized back.
 */
package com.palantir.magritte.coordinator.api.validation;

import com.palantir.tokens.auth.AuthHeader;

public interface UndertowConfigurationValidationService {

    com.palantir.magritte.validation.ValidateSourceResponse validateSource(AuthHeader authHeader, com.palantir.magritte.validation.ValidateSourceRequest request);

    com.palantir.magritte.validation.ValidateSourceResponseV2 validateSourceV2(AuthHeader authHeader, com.palantir.magritte.validation.ValidateSourceRequestV2 request);

}
