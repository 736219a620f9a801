/*
 * Builds typed service clients from lists of base URLs. The two-argument dialogue call forwards to
 * the three-argument form with empty client overrides, and that form throws unless an
 * implementation overrides it.
 */
package com.palantir.magritte.task;

import com.palantir.logsafe.exceptions.SafeRuntimeException;

import java.time.Duration;
import java.util.List;
import java.util.Optional;

import org.immutables.value.Value;

public interface ServiceFactory {

    /**
     * @deprecated use {@link #dialogue} instead.
     */
    @Deprecated
    <T> T jaxrs(List<String> serviceUrls, Class<T> serviceClass);

    default <T> T dialogue(List<String> serviceUrls, Class<T> serviceClass) {
        // A builder given no timeouts yields overrides with both timeouts empty.
        return dialogue(serviceUrls, serviceClass, ClientOverrides.builder().build());
    }

    default <T> T dialogue(List<String> _serviceUrls, Class<T> _serviceClass, ClientOverrides _clientOverrides) {
        throw new SafeRuntimeException(
                "Method not implemented. This might happen if a plugin depends on non-public internal agent classes");
    }

    /**
     * Allows passing some common options to restrict requests.
     */
    @Value.Immutable
    interface ClientOverrides {

        /**
         * The generated builder's constructor throws unless the object is this subclass, so
         * builder() or new Builder() is the only way to build overrides.
         */
        class Builder extends ImmutableClientOverrides.Builder {}

        Optional<Duration> readTimeout();

        Optional<Duration> writeTimeout();

        static Builder builder() {
            return new Builder();
        }
    }
}
