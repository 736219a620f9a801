// Stand-in for the maker's SLS logging library: wraps a service log of an entity into a "wrapped.1" log.
package com.palantir.sls.logging;

import com.palantir.sls.spec.logging.ServiceLogV1;
import com.palantir.sls.spec.logging.WrappedLogV1;

public final class WrappedLogs {
    private WrappedLogs() {}

    public static WrappedLogV1 v1(Entity entity, ServiceLogV1 serviceLog) {
        return WrappedLogV1.of(
                "wrapped.1", entity.name(), entity.version(), WrappedLogV1.Payload.serviceLogV1(serviceLog));
    }
}
