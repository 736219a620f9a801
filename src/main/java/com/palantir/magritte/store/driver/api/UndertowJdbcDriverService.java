/*
 * Declares the operations that the HTTP endpoints forward to, one per route. Each takes the
 * caller's AuthHeader first, followed by values parsed from the path, query or body. Methods that
 * return void match the routes that answer 204. The logsafe @Safe and @Unsafe markers on
 * parameters state how their values may be logged.
 */
package com.palantir.magritte.store.driver.api;

import com.palantir.logsafe.Safe;
import com.palantir.logsafe.Unsafe;
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.magritte.multiple.api.MigrateResourceRequest;
import com.palantir.magritte.resource.metadata.ResourceMetadata;
import com.palantir.ri.ResourceIdentifier;
import com.palantir.tokens.auth.AuthHeader;

import java.io.InputStream;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public interface UndertowJdbcDriverService {

    void migrateToCompass(AuthHeader authHeader,
            JdbcDriverId _driverId,
            MigrateResourceRequest _migrateDriverToCompassRequest);

    JdbcDriverMigrationStatusResponse compassMigrationStatus(AuthHeader authHeader);

    /**
     * parentRid is an Optional here, while the V2 method takes it as a plain required value.
     */
    @Deprecated
    JdbcDriverId uploadJdbcDriver(AuthHeader authHeader,
            @Unsafe String _driverFileName,
            @Safe Optional<Boolean> _verifySignature,
            @Unsafe Optional<ResourceIdentifier> _parentRid,
            @Unsafe InputStream _driver);

    /**
     * parentRid comes before verifySignature here, the reverse of the deprecated method, so
     * callers must match this order.
     */
    JdbcDriverId uploadJdbcDriverV2(AuthHeader authHeader,
            @Unsafe String _driverFileName,
            @Unsafe ResourceIdentifier _parentRid,
            @Safe Optional<Boolean> _verifySignature,
            @Unsafe InputStream _driver);

    void deleteJdbcDriver(AuthHeader authHeader,
            JdbcDriverId _driverId);

    Map<JdbcDriverId, GetJdbcDriverResponse> getJdbcDrivers(AuthHeader authHeader);

    Map<JdbcDriverId, GetAssignedJdbcDriverResponse> getAssignedDrivers(AuthHeader authHeader,
            AgentId _agentId);

    void putAgentAssignment(AuthHeader authHeader,
            JdbcDriverId _driverId,
            AgentId _agentId);

    void deleteAgentAssignment(AuthHeader authHeader,
            JdbcDriverId _driverId,
            AgentId _agentId);

    Set<AgentId> getAssignedAgents(AuthHeader authHeader,
            JdbcDriverId _driverId);

    Map<JdbcDriverId, ResourceMetadata> getMetadata(AuthHeader authHeader,
            Set<JdbcDriverId> _body);

}
