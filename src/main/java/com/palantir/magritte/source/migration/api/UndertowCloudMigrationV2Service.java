/*
 * Declares the three operations the cloud migration endpoints dispatch to, each taking the
 * caller's auth header first; the endpoints answer the two void methods with HTTP 204.
 */
package com.palantir.magritte.source.migration.api;

import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.tokens.auth.AuthHeader;

public interface UndertowCloudMigrationV2Service {
    void migrateSourceToCloud(AuthHeader authHeader, SourceCloudMigrationV2Request request);

    void revertSourceMigration(AuthHeader authHeader, SourceId sourceId);

    /**
     * Returns the migration information for a cloud source.
     */
    CloudSourceMigrationInfo getCloudSourceMigrationInfo(AuthHeader authHeader, SourceId sourceId);
}
