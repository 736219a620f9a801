/*
 * Immutable variants for failures found while reading or checking a jar, built through their
 * Immutables-generated of() factories. JarErrors gathers several of them, possibly nested, and
 * JarEntryCertificateError groups the InvalidCertificateError values for one entry.
 */
package com.palantir.magritte.bootvisor.errors;

import com.palantir.logsafe.Unsafe;

import java.util.List;

import org.immutables.value.Value;

public interface JarError {
    @Unsafe
    @Value.Immutable
    interface JarReadError extends JarError {
        @Value.Parameter
        Exception exception();
    }

    @Value.Immutable
    interface JarMissingManifest extends JarError {}

    @Value.Immutable
    interface JarEntryMissingCertsError extends JarError {
        @Value.Parameter
        String entry();
    }

    @Unsafe
    @Value.Immutable
    interface JarEntryCertificateError extends JarError {
        @Value.Parameter
        String entry();

        @Value.Parameter
        List<InvalidCertificateError> certErrors();
    }

    @Unsafe
    @Value.Immutable
    interface InvalidCertificateError extends JarError {
        @Value.Parameter
        Exception exception();
    }

    /**
     * PackagesError.UntrustedJarError and RenderFileError.UntrustedJarRenderError both wrap this
     * aggregate.
     */
    @Value.Immutable
    interface JarErrors extends JarError {
        @Value.Parameter
        List<JarError> errors();
    }
}
