/*
 * Collects facts about the host and the running JVM for reporting. The hostname and IP address
 * come from a local-host lookup, and the disks come from the five configured install folders. OS
 * details come from system properties plus the PRETTY_NAME line of an os-release file, and the
 * proxy flag comes from environment variables. Members marked lazy are computed once per instance
 * and cached, while hostnames and disks are recomputed on each call. A failed local-host lookup is
 * logged and yields an empty set rather than an exception.
 */
package com.palantir.magritte.bootvisor.host;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.annotations.VisibleForTesting;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.bootvisor.config.BootvisorInstallConfiguration;
import com.palantir.magritte.bootvisor.utils.DefaultJdkChecker;
import com.palantir.magritte.bootvisor.utils.FileSystemUtils;
import com.palantir.magritte.host.BootvisorInfo;
import com.palantir.magritte.host.Disk;
import com.palantir.magritte.host.Hostname;
import com.palantir.magritte.host.IpAddress;
import com.palantir.magritte.host.JavaInfo;
import com.palantir.magritte.host.OperatingSystem;
import com.palantir.magritte.host.RuntimeUsername;
import com.palantir.result.Result;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.immutables.value.Value;

@Value.Immutable
@DoNotLog
public abstract class HostInformation {

    public static final String UNKNOWN = "UNKNOWN";

    private static final SafeLogger log = SafeLoggerFactory.get(HostInformation.class);

    public static final String PRETTY_NAME_PREFIX = "PRETTY_NAME=\"";
    /**
     * Used by the public factory; the package-private factory lets a test pass another file.
     */
    public static final Path OS_RELEASE_PATH = Paths.get("/etc/os-release");

    @Value.Parameter
    public abstract BootvisorInfo bootvisorInfo();

    @Value.Parameter
    public abstract BootvisorInstallConfiguration bootvisorConfiguration();

    @Value.Parameter
    public abstract FileSystemUtils fileUtils();

    /**
     * Only operatingSystem reads this path, to extract the pretty name.
     */
    @Value.Parameter
    public abstract Path osReleasePath();

    public static HostInformation of(
            BootvisorInfo bootvisorInfo,
            BootvisorInstallConfiguration bootvisorConfiguration,
            FileSystemUtils fileUtils) {
        return ImmutableHostInformation.of(bootvisorInfo, bootvisorConfiguration, fileUtils, OS_RELEASE_PATH);
    }

    @VisibleForTesting
    static HostInformation of(
            BootvisorInfo bootvisorInfo,
            BootvisorInstallConfiguration bootvisorConfiguration,
            FileSystemUtils fileUtils,
            Path osReleasePath) {
        return ImmutableHostInformation.of(bootvisorInfo, bootvisorConfiguration, fileUtils, osReleasePath);
    }

    /**
     * Not cached, so each call repeats the local-host lookup and logs again if it fails. The
     * result holds one hostname, or is empty on failure.
     */
    public Set<Hostname> hostnames() {
        return getInetInfo()
                .ok()
                .map(inetAddress -> Hostname.of(inetAddress.getHostName()))
                .map(Collections::singleton)
                .orElse(Collections.emptySet());
    }

    /**
     * Cached on the first call, including an empty set when that first lookup failed.
     */
    @Value.Lazy
    public Set<IpAddress> ipAddresses() {
        return getInetInfo()
                .ok()
                .map(inetAddress -> IpAddress.of(inetAddress.getHostAddress()))
                .map(Collections::singleton)
                .orElse(Collections.emptySet());
    }

    /**
     * Each folder contributes whatever its disk lookup streams. Collecting into a set keeps equal
     * entries once, for example when several folders sit on the same disk.
     */
    public Set<Disk> disks() {
        return Stream.of(
                        bootvisorConfiguration().binariesFolder(),
                        bootvisorConfiguration().cacheFolder(),
                        bootvisorConfiguration().logReportingFolder(),
                        bootvisorConfiguration().processesFolder(),
                        bootvisorConfiguration().temporaryFolder())
                .flatMap(path -> fileUtils().disk(path).stream())
                .collect(Collectors.toSet());
    }

    @Value.Lazy
    public OperatingSystem operatingSystem() {
        Optional<String> osName = Optional.ofNullable(System.getProperty("os.name"));
        Optional<String> osVersion = Optional.ofNullable(System.getProperty("os.version"));
        Optional<String> osArchitecture = Optional.ofNullable(System.getProperty("os.arch"));
        // Unlike the other fields, the pretty name stays optional instead of defaulting to
        // UNKNOWN.
        Optional<String> prettyName = getPrettyName(osReleasePath());

        return OperatingSystem.builder()
                .name(osName.orElse(UNKNOWN))
                .version(osVersion.orElse(UNKNOWN))
                .architecture(osArchitecture.orElse(UNKNOWN))
                .prettyName(prettyName)
                .build();
    }

    /**
     * Reads the whole file and takes the first line that starts with the quoted prefix, so an
     * unquoted form such as PRETTY_NAME=Foo is not matched and yields empty. A missing or
     * unreadable file also yields empty.
     */
    @VisibleForTesting
    Optional<String> getPrettyName(Path osReleasePath) {
        try {
            return Files.readAllLines(osReleasePath).stream()
                    .filter(l -> l.startsWith(PRETTY_NAME_PREFIX))
                    .findFirst()
                    // The -1 means that we're cutting the last element in the string.
                    // With the pretty names looking like PRETTY_NAME="Ubuntu 22.04 LTS"
                    // We just need the Ubuntu 22.04 LTS part without the quotation marks (the last one is cut too)
                    .map(l -> l.substring(PRETTY_NAME_PREFIX.length(), l.length() - 1));
        } catch (IOException e) {
            // Logged at info level and not rethrown; the method then falls through to the empty
            // result.
            log.info("Failed to read pretty name", e);
        }
        return Optional.empty();
    }

    /**
     * True if any of the three variables is set in its uppercase or lowercase form. An empty value
     * still counts because only null is treated as unset. The environment is read once per
     * instance.
     */
    @Value.Lazy
    public boolean hasProxyEnvVariableDefined() {
        return getEnvironmentVariableCaseInsensitive("HTTP_PROXY").isPresent()
                || getEnvironmentVariableCaseInsensitive("HTTPS_PROXY").isPresent()
                || getEnvironmentVariableCaseInsensitive("NO_PROXY").isPresent();
    }

    private String getEnvironmentVariable(String environmentVariable) {
        return System.getenv(environmentVariable);
    }

    /**
     * Looks up the variable as given, falling back to its lowercase form.
     */
    private Optional<String> getEnvironmentVariableCaseInsensitive(String environmentVariable) {
        // For HTTP_PROXY unset and http_proxy set, the second lookup returns the lowercase value.
        // Mixed case such as Http_Proxy is never checked.
        return Optional.ofNullable(
                getEnvironmentVariable(environmentVariable) != null
                        ? getEnvironmentVariable(environmentVariable)
                        : getEnvironmentVariable(environmentVariable.toLowerCase(Locale.ROOT)));
    }

    @Value.Lazy
    public JavaInfo javaInfo() {
        Optional<String> javaVersion = Optional.ofNullable(System.getProperty("java.version"));
        // The JDK home path is handed to DefaultJdkChecker to decide whether this is the default
        // JDK.
        Path jdkPath = Paths.get(System.getProperty("java.home"));

        return JavaInfo.builder()
                .version(javaVersion.orElse(UNKNOWN))
                .isDefaultJdk(new DefaultJdkChecker().isDefaultJdk(jdkPath))
                .build();
    }

    /**
     * Empty when user.name is unset, rather than UNKNOWN.
     */
    @Value.Lazy
    public Optional<RuntimeUsername> runtimeUsername() {
        return Optional.ofNullable(System.getProperty("user.name")).map(RuntimeUsername::of);
    }

    /**
     * Wraps the local-host lookup so that a thrown exception becomes an error value after being
     * logged. Callers use ok() to turn it into an Optional. hostnames and ipAddresses each call
     * this separately, so each does its own lookup.
     */
    private Result<InetAddress, HostInfoError> getInetInfo() {
        return Result.attempt(
                InetAddress::getLocalHost, ex -> {
                    log.error("Unable to fetch ip address and host name.", ex);
                    return ImmutableHostInfoError.of(ex);
                });
    }

    /**
     * Holder for capturing information of why the host information could not be fetched.
     */
    @Unsafe
    @Value.Immutable
    interface HostInfoError {
        // Ensure that Jackson does not try to automatically resolve this.
        @JsonIgnore
        @Value.Parameter
        Exception exception();

        /**
         * The raw exception is hidden from Jackson, so its toString text is written under the
         * exception key in its place.
         */
        @JsonProperty("exception")
        default String exceptionString() {
            return exception().toString();
        }
    }
}
