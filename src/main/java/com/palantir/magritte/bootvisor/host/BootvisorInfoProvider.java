/*
 * Builds the BootvisorInfo that describes this process from a product version and a managed flag.
 * The flag picks the SKYLAB or STANDALONE environment, and the directory is the user.dir property,
 * or UNKNOWN when that property is unset.
 */
package com.palantir.magritte.bootvisor.host;

import com.palantir.logsafe.Safe;
import com.palantir.logsafe.Unsafe;
import com.palantir.magritte.host.BootvisorInfo;
import com.palantir.magritte.host.ServiceEnvironment;

import java.util.Optional;

import org.immutables.value.Value;

@Unsafe
@Value.Immutable
public abstract class BootvisorInfoProvider {

    private static final String UNKNOWN = "UNKNOWN";

    @Safe
    @Value.Parameter
    protected abstract String productVersion();

    @Safe
    @Value.Parameter
    protected abstract boolean isSkylabManaged();

    /**
     * Computed on the first call and cached per instance, so a later change to user.dir is not
     * seen. Download-before-restarts and managed plugins are always reported as enabled.
     */
    @Value.Lazy
    public BootvisorInfo getInstanceInfo() {
        ServiceEnvironment serviceEnvironment =
                isSkylabManaged() ? ServiceEnvironment.SKYLAB : ServiceEnvironment.STANDALONE;
        Optional<String> currentWorkingDir = Optional.ofNullable(System.getProperty("user.dir"));

        return BootvisorInfo.builder()
                .version(productVersion())
                .directory(currentWorkingDir.orElse(UNKNOWN))
                .environment(serviceEnvironment)
                .downloadBeforeRestartsEnabled(true)
                .managedPluginsSupported(true)
                .build();
    }

    /**
     * Both arguments are required; the version must not be null.
     */
    public static BootvisorInfoProvider of(String productVersion, boolean isSkylabManaged) {
        return ImmutableBootvisorInfoProvider.of(productVersion, isSkylabManaged);
    }
}
