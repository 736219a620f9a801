/*
 * Holds immutable copies of trust managers, key managers and cipher suite names, and turns them
 * into a fresh TLS SSLContext on each createSSLContext call. The managers go straight into
 * SSLContext.init. When cipher names are given, the initialised context is hidden behind an
 * SSLContext whose SPI forwards to it, but sets those suites as the enabled ones on every client
 * socket and on every SSLEngine it hands out. Server socket factories and session contexts pass
 * through unchanged.
 */
package com.palantir.magritte.security;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.List;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLContextSpi;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSessionContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * Trust managers, key managers and cipher suites from which new TLS contexts are made. Empty lists
 * keep the JVM defaults.
 */
public final class MagritteSSLContextParameters {
    /**
     * Only the protocol family is named here; which TLS versions that covers is up to the JVM's
     * provider.
     */
    private static final String PROTOCOL = "TLS";

    private final List<TrustManager> trustManagers;
    private final List<KeyManager> keyManagers;
    private final List<String> ciphers;

    public MagritteSSLContextParameters(
            List<TrustManager> trustManagers, List<KeyManager> keyManagers, List<String> ciphers) {
        // List.copyOf takes a snapshot and throws on null elements, so later changes to the
        // caller's lists do not affect contexts made afterwards.
        this.trustManagers = List.copyOf(trustManagers);
        this.keyManagers = List.copyOf(keyManagers);
        this.ciphers = List.copyOf(ciphers);
    }

    /**
     * With all three lists empty, createSSLContext returns a TLS context initialised with the
     * JVM's default managers and no cipher wrapper.
     */
    public static MagritteSSLContextParameters empty() {
        return new MagritteSSLContextParameters(List.of(), List.of(), List.of());
    }

    /**
     * Each call makes a new context. With ciphers given, every client socket and engine it creates has only
     * those suites enabled.
     */
    public SSLContext createSSLContext() {
        try {
            SSLContext context = SSLContext.getInstance(PROTOCOL);
            // SSLContext.init treats a null array as a request for the installed default factory,
            // which is why an empty list becomes null rather than an empty array.
            context.init(
                    keyManagers.isEmpty() ? null : keyManagers.toArray(new KeyManager[0]),
                    trustManagers.isEmpty() ? null : trustManagers.toArray(new TrustManager[0]),
                    new SecureRandom());
            // With no ciphers the plain context is returned, and the JVM's default cipher suites
            // apply.
            if (ciphers.isEmpty()) {
                return context;
            }
            // One array is shared by the SPI and every socket factory it makes, so no code here
            // may hand it out without cloning it.
            String[] suites = ciphers.toArray(new String[0]);
            // SSLContext's constructor is protected, so an empty anonymous subclass is needed to
            // build one around the custom SPI; it reports the delegate's provider.
            return new SSLContext(new CipherRestrictingSpi(context, suites), context.getProvider(), PROTOCOL) {};
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            // Both checked setup failures become one unchecked exception, with the cause kept.
            throw new IllegalStateException("Could not create SSL context", e);
        }
    }

    private static final class CipherRestrictingSpi extends SSLContextSpi {
        private final SSLContext delegate;
        private final String[] suites;

        CipherRestrictingSpi(SSLContext delegate, String[] suites) {
            this.delegate = delegate;
            this.suites = suites;
        }

        /**
         * The returned context therefore ignores any later init call, and the delegate keeps the
         * managers it was given in createSSLContext.
         */
        @Override
        protected void engineInit(KeyManager[] _km, TrustManager[] _tm, SecureRandom _random) {
            // The delegate is initialised before it is wrapped.
        }

        @Override
        protected SSLSocketFactory engineGetSocketFactory() {
            // A new wrapper is made on each call, around the delegate's own factory.
            return new CipherRestrictingSocketFactory(delegate.getSocketFactory(), suites);
        }

        @Override
        protected SSLServerSocketFactory engineGetServerSocketFactory() {
            // Server sockets come from the delegate as they are, so the cipher list is applied
            // only to client sockets and engines.
            return delegate.getServerSocketFactory();
        }

        @Override
        protected SSLEngine engineCreateSSLEngine() {
            SSLEngine engine = delegate.createSSLEngine();
            // An unsupported suite name makes setEnabledCipherSuites throw
            // IllegalArgumentException here, when an engine is created, not in createSSLContext.
            engine.setEnabledCipherSuites(suites);
            return engine;
        }

        @Override
        protected SSLEngine engineCreateSSLEngine(String host, int port) {
            SSLEngine engine = delegate.createSSLEngine(host, port);
            engine.setEnabledCipherSuites(suites);
            return engine;
        }

        @Override
        protected SSLSessionContext engineGetServerSessionContext() {
            // Sessions are kept in the delegate's caches, so the wrapper and the delegate share
            // them.
            return delegate.getServerSessionContext();
        }

        @Override
        protected SSLSessionContext engineGetClientSessionContext() {
            return delegate.getClientSessionContext();
        }
    }

    private static final class CipherRestrictingSocketFactory extends SSLSocketFactory {
        private final SSLSocketFactory delegate;
        private final String[] suites;

        CipherRestrictingSocketFactory(SSLSocketFactory delegate, String[] suites) {
            this.delegate = delegate;
            this.suites = suites;
        }

        /**
         * The suites are set right after creation and before any handshake, so the handshake
         * offers only these suites; the cast relies on the delegate being an SSLSocketFactory that
         * returns SSLSockets.
         */
        private Socket restrict(Socket socket) {
            ((SSLSocket) socket).setEnabledCipherSuites(suites);
            return socket;
        }

        @Override
        public String[] getDefaultCipherSuites() {
            // A clone, so a caller that changes the returned array cannot change the shared one.
            return suites.clone();
        }

        @Override
        public String[] getSupportedCipherSuites() {
            // Supported suites are still the delegate's full list; only the defaults report the
            // restricted set.
            return delegate.getSupportedCipherSuites();
        }

        @Override
        public Socket createSocket() throws IOException {
            return restrict(delegate.createSocket());
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
            // Layers TLS over an existing connected socket; with autoClose true, closing the TLS
            // socket also closes the one below it.
            return restrict(delegate.createSocket(socket, host, port, autoClose));
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException {
            return restrict(delegate.createSocket(host, port));
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
            return restrict(delegate.createSocket(host, port, localHost, localPort));
        }

        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            return restrict(delegate.createSocket(host, port));
        }

        @Override
        public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
                throws IOException {
            return restrict(delegate.createSocket(address, port, localAddress, localPort));
        }
    }
}
