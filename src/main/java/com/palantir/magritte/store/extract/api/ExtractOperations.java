/*
 * Holds operation-name strings, each built from a service prefix and an action joined by colons.
 * They are grouped as extract-store actions, extract actions, and actions on other services.
 */
package com.palantir.magritte.store.extract.api;

public final class ExtractOperations {

    // Extract store operations
    public static final String ADD_EXTRACT = "magritte:extract-store:add-extract";
    public static final String READ_EXTRACT = "magritte:extract-store:read-extract";
    public static final String UPDATE_EXTRACT = "magritte:extract-store:update-extract";
    public static final String DELETE_EXTRACT = "magritte:extract-store:delete-extract";

    // Extract operations
    public static final String EXTRACT_READ_SOURCE = "magritte:extract:read-source";
    public static final String EXTRACT_READ_DATASET = "magritte:extract:read-dataset";
    public static final String EXTRACT_EDIT_DATASET = "magritte:extract:edit-dataset";
    /**
     * Unlike the "extract:" group above, this constant and RUN_EXTRACT use only the "magritte:"
     * prefix, so the strings must be matched exactly as written.
     */
    public static final String UPDATE_EXTRACT_STATUS = "magritte:update-extract-status";

    public static final String RUN_EXTRACT = "magritte:run-extract";

    public static final String FOUNDRY_READ_DATA = "foundry:read-data";
    public static final String FOUNDRY_READ_TRANSACTION = "foundry:read-transaction";

    public static final String FOUNDRY_DATA_PROXY_PUT_FILES = "foundry-data-proxy:put-files";

    // foundry/metadata operation for reading schema of dataset
    public static final String FOUNDRY_METADATA_READ_SCHEMA = "foundry-metadata:read-schema";

    /**
     * The private constructor stops anyone from making an instance, because the class only serves
     * as a holder for these constants.
     */
    private ExtractOperations() {}
}
