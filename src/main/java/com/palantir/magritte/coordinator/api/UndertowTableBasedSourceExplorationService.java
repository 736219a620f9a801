package com.palantir.magritte.coordinator.api;

import com.palantir.magritte.explorer.jdbc.ClientGetTablesResponse;
import com.palantir.magritte.explorer.jdbc.GetBulkMetadataRequest;
import com.palantir.magritte.explorer.jdbc.GetBulkMetadataResponse;
import com.palantir.magritte.explorer.jdbc.GetTablesRequest;
import com.palantir.magritte.explorer.jdbc.PreviewTableRequest;
import com.palantir.magritte.explorer.jdbc.PreviewTableResponse;
import com.palantir.magritte.explorer.jdbc.SearchColumnsRequest;
import com.palantir.magritte.explorer.jdbc.SearchColumnsResponse;
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.tokens.auth.AuthHeader;

/**
 * Pluggable source-explorer interface to retrieve tables and table previews
 * <p>
 * Sources implement this interface to enable browsing data in a hierarchical
 * (database, schema, table) form, and get column previews as a sample.
 * This is a standardized interface similar to JDBC DatabaseMetaData. But it's also similar to GraphQL's
 * "introspection system", in that this determines the underlying database schema for use in browsing and querying
 * data.
 * <p>
 * <h3>Parallelism</h3>
 * Implementation should allow multithreaded calling to achieve a higher performance. Calling contexts may include
 * preview or preload
 * <p>
 * <h3>Rate Limiting</h3>
 * Implementation may have some rate limits and typically should result in 429 exceptions when overwhelmed
 * <p>
 * <p>
 * <h3>TableIdentifier inputs</h3>
 * TableIdentifiers are uniquely specified by <code>(database, schema, table)</code> and may be case sensitive.
 * If case is not consistent with the defined case in the source, a <code>Namespace</code> or <code>Table</code> is not
 * found response should be returned.
 * </p>
 * <p>
 * TableIdentifiers should always be validated for SQL Injection attacks by either escaping or analyzing input.
 * </p>
 * <p>
 * TableIdentifiers returned from GetTables are at-least strings containing the following: database, schema, table
 * Additional `labels` attribute can optionally be attached to include more metadata depending on the nature of the
 * underlying source implementation. All four (database, schema, table, labels) elements should be used as input to
 * table operations if provided.
 * </p>
 * <h3>No Metadata Cache Responsibility</h3>
 * This API serves as a pluggable control layer for communicating with a source, and does not in itself store
 * or send data back to the Orchestration Service cloud, which may do so via a separate workflow.
 */
public interface UndertowTableBasedSourceExplorationService {
    /**
     * Identifiers returned here, including any labels, should be passed back unchanged to the
     * other table operations.
     */
    ClientGetTablesResponse getTables(AuthHeader authHeader, SourceId sourceId, GetTablesRequest request);

    /**
     * Counts the tables visible for the source. An int result caps the count at Integer.MAX_VALUE.
     */
    int getTableCount(AuthHeader authHeader, SourceId sourceId);

    /**
     * Column searches may be issued concurrently and should respond with 429 when rate limited
     * rather than blocking.
     */
    SearchColumnsResponse searchColumns(AuthHeader authHeader, SourceId sourceId, SearchColumnsRequest request);

    /**
     * Must validate or escape the table identifier in the request before building a query, and
     * should return a not-found response for identifiers whose case does not match the source.
     */
    PreviewTableResponse previewTable(AuthHeader authHeader, SourceId sourceId, PreviewTableRequest request);

    /**
     * The request body is limited to 1mb at the HTTP layer, so callers with many tables must split
     * them across several calls.
     */
    GetBulkMetadataResponse getBulkMetadataForTables(
            AuthHeader authHeader, SourceId sourceId, GetBulkMetadataRequest request);
}
