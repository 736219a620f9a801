package com.palantir.magritte.security;

import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManager;
import javax.net.ssl.TrustManager;

/**
 * TLS settings of the host (the "security" block of its config), handed to plugins and used by
 * {@link SslUtil} to set the JVM defaults.
 */
public interface SecurityConfig {
    /**
     * Empty means the JVM's default trust store.
     */
    List<TrustManager> trustManagers();

    /**
     * Empty means no client certificate is offered.
     */
    List<KeyManager> keyManagers();

    /**
     * Cipher suite names to enable; empty keeps the JVM defaults.
     */
    List<String> ciphers();

    /**
     * This is not one of the settings MagritteSSLContextParameters takes, so a context built from
     * the three lists above does not carry it.
     */
    HostnameVerifier hostnameVerifier();
}
