/*
 * Declares the contract the GET telemetry route calls per request, receiving the caller's auth
 * header and the parsed source id.
 */
package com.palantir.magritte.source.telemetry;

import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.magritte.telemetry.source.api.GetSourceTelemetryDetailsResponse;
import com.palantir.tokens.auth.AuthHeader;

public interface UndertowSourceTelemetryService {

    GetSourceTelemetryDetailsResponse getTelemetryDetails(AuthHeader authHeader, SourceId sourceId);
}
