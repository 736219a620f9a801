package com.palantir.magritte.store.plugin.api;

import com.palantir.conjure.java.undertow.annotations.Handle;
import com.palantir.conjure.java.undertow.annotations.HttpMethod;
import com.palantir.magritte.download.RatelimitException;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.core.Response;

/**
 * Undertow form of the same download endpoint, using jakarta Response instead of javax.
 */
public interface UndertowDirectDownloadPluginService {
    /**
     * Download plugin by plugin id.
     *
     * @param authHeader Auth header
     * @param pluginId id of the plugin to download.
     * @return Download stream response
     *
     * @throws RatelimitException when the download is rate limited
     */
    @Handle(method = HttpMethod.GET, path = "/plugin-store/plugin/{pluginId}/download")
    Response downloadPlugin(
            @Handle.Header("Authorization") AuthHeader authHeader,
            @Handle.PathParam PluginId pluginId) throws RatelimitException;

}
