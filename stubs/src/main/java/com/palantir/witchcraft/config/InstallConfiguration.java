// Stand-in for the maker's server framework (witchcraft): the settings a service reads once at start from
// var/conf/install.yml. Services extend it with their own keys; Witchcraft.start() binds the file to that type.
package com.palantir.witchcraft.config;

import java.util.Optional;
import java.util.OptionalInt;

public interface InstallConfiguration {

    String productName();

    String productVersion();

    int port();

    String contextPath();

    /** The port of a separate management endpoint, if any. */
    OptionalInt managementPort();

    Optional<ClientTrustStoreConfiguration> clientAuthTruststore();

    /** Whether the server binds to the loopback device only. */
    default boolean bindToLocalhost() {
        return false;
    }

    default KeyStoreConfiguration keystore() {
        return new KeyStoreConfiguration();
    }

    /** Whether logs also go to standard out. */
    default boolean useConsoleLog() {
        return false;
    }

    default RemotingConfiguration remoting() {
        return new RemotingConfiguration(null);
    }

    default ServerConfiguration server() {
        return new ServerConfiguration();
    }

    /** Whether to use the JDK's own security provider. */
    @Deprecated
    default boolean useJdkDefaultSecurityProvider() {
        return true;
    }

    /** Whether this service's logs are wrapped in an envelope. */
    default boolean useWrappedLogs() {
        return false;
    }
}
