/*
 * Collects the fixed string keys that this package uses to name values, from the shared secret and
 * source identity to telemetry, identity, token and proxy settings; the class only holds
 * constants.
 */
package com.palantir.magritte.cloud.explorer;

public final class CloudExplorerConstants {

    /**
     * The private constructor keeps the class from being instantiated, so it serves only as a
     * holder of static keys.
     */
    private CloudExplorerConstants() {}

    /**
     * Each key is matched by its exact text, so changing a value here changes which entry any code
     * using the constant reads or writes.
     */
    public static final String SHARED_SECRET_KEY = "shared-secret";
    public static final String SOURCE_ID_KEY = "source-id";
    public static final String SOURCE_RUNTIME_PLATFORM_KEY = "runtime-platform";
    public static final String SOURCE_CERTS_KEY = "source-certificates";
    public static final String TELEMETRY_CONTAINER_RID = "telemetry-container-rid";
    public static final String TELEMETRY_SESSION_ID = "telemetry-session-id";
    public static final String CLOUD_IDENTITY_RID = "cloud-identity-rid";
    public static final String OIDC_ENABLED = "oidc-enabled";
    public static final String BEARER_TOKEN = "bearer-token";
    public static final String SET_CONNECT_SYSTEM_PROXY_PROPERTY = "set-connect-system-proxy";

    /* Dynamic enabled features. */
    public static final String ENABLED_FEATURES = "enabled-features";

    public static final String ENVOY_SIDECAR = "envoy-sidecar";
    public static final String ENVOY_SIDECAR_DNS_ALLOWLISTING_CONFIGURATIONS =
            "envoy-sidecar-dns-allowlisting-configurations";

    public static final String ENVOY_SIDECAR_AGENT_PROXY_TOKEN = "envoy-sidecar-agent-proxy-token";

    public static final String ENVOY_SIDECAR_FOR_SESSIONS = "envoy-sidecar-for-sessions";
    public static final String RUBIX_CONNECT_PROXY = "rubix-connect-proxy";
}
