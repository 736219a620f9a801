package com.palantir.magritte.source.cdata;

import javax.annotation.Nullable;

/// Interface for storing and retrieving tokens and locks during authorization in cdata autoconnect plugins
public interface CdataTokenStore {
    /// Reads the token from the token store
    /// @param realtime true if a strong consistency is required
    @Nullable
    String readToken(String tenantId, boolean realtime) throws Exception;
    /// Updates the token in the token store
    void writeToken(String token, String tenantId) throws Exception;
    /// Acquires a lock in the token store
    /// @param maxRunTimeInSeconds the time the lock is held for in seconds
    void acquireLock(String tenantId, int maxRunTimeInSeconds) throws Exception;
    /// Releases the lock in the token store
    void releaseLock(String tenantId) throws Exception;

    /**
     * Looks up the token store for one account; callers of cdataTokenStoreFactory go through this
     * to reach readToken, writeToken and the lock methods.
     */
    interface Factory {
        /**
         * Takes the account uid as given; no store is cached or created by this interface itself.
         */
        CdataTokenStore getStore(String accountUid);
    }
}
