package com.palantir.magritte.store.plugin.api;

import com.palantir.conjure.java.undertow.annotations.Handle;
import com.palantir.magritte.download.RatelimitException;
import com.palantir.tokens.auth.AuthHeader;

import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Response;

/**
 * JAX-RS form of the plugin download endpoint; the path and header must match the Undertow form.
 */
public interface DirectDownloadPluginService {
    /**
     * Download plugin by plugin id.
     *
     * @param authHeader Auth header
     * @param pluginId id of the plugin to download.
     * @return Download stream response
     *
     * @throws RatelimitException when the download is rate limited
     */
    @Produces("application/octet-stream")
    @Path("/plugin-store/plugin/{pluginId}/download")
    @GET
    Response downloadPlugin(
            @HeaderParam("Authorization") AuthHeader authHeader,
            @Handle.PathParam @PathParam("pluginId") PluginId pluginId) throws RatelimitException;

}
