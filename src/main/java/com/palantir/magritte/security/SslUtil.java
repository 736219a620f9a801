package com.palantir.magritte.security;

import com.palantir.logsafe.Preconditions;

import java.util.Optional;

import javax.annotation.Nullable;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * Utility class for setting up and creating SSL contexts.
 */
public final class SslUtil {
    /**
     * Set only by initSslContext with a present config; stays null until then, so
     * createNewSSLContext fails before that call.
     */
    @Nullable private static MagritteSSLContextParameters sslContextParameters = null;

    private SslUtil() {}

    /**
     * Initializes the default SSL context and hostname verifier from the given config.
     *
     * @param securityConfig a securityConfig containing trust/key managers; if empty, no SSL context will be created
     * @return the created and default SSLContextParameters object, if created; else an empty object
     */
    public static MagritteSSLContextParameters initSslContext(Optional<SecurityConfig> securityConfig)
            throws Exception {
        // An empty config leaves the stored parameters and the JVM defaults untouched.
        if (securityConfig.isEmpty()) {
            return MagritteSSLContextParameters.empty();
        }

        SecurityConfig config = securityConfig.get();
        sslContextParameters = new MagritteSSLContextParameters(
                config.trustManagers(),
                config.keyManagers(),
                config.ciphers());
        // Replaces the JVM-wide default context, so every later default SSL consumer in the
        // process uses these trust and key managers and ciphers.
        SSLContext.setDefault(sslContextParameters.createSSLContext());
        // The hostname verifier is applied globally to all HttpsURLConnection instances created
        // afterwards.
        HttpsURLConnection.setDefaultHostnameVerifier(config.hostnameVerifier());
        return sslContextParameters;
    }

    /**
     * Create a new SSL context for each call. Requires {@link SslUtil#initSslContext(Optional)} to have been called
     * with a present config first.
     */
    public static SSLContext createNewSSLContext() {
        Preconditions.checkNotNull(sslContextParameters, "SSL context not yet initialized");
        return sslContextParameters.createSSLContext();
    }
}
