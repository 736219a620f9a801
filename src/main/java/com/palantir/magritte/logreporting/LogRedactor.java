/*
 * Redacts service logs by origin: when a log's origin starts with a blocklisted package prefix and
 * with none of the exemption prefixes, its safe parameters are all copied into its unsafe
 * parameters and the safe map is cut down to the names given at construction. Callers pass each
 * ServiceLogV1 through redact, which asks shouldRedact and either returns the log untouched or
 * rebuilds it.
 */
package com.palantir.magritte.logreporting;

import com.google.common.collect.ImmutableSet;
import com.palantir.common.streams.KeyedStream;
import com.palantir.sls.spec.logging.ServiceLogV1;

import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class LogRedactor {
    /**
     * Matched by prefix, so anything under these names counts; e.g. origin
     * com.palantir.magritte.plugin.sftp.Client is blocklisted unless an exemption prefix also
     * matches it.
     */
    private static final ImmutableSet<String> BLOCKLISTED_ORIGINS = ImmutableSet.of(
            "com.palantir.magritte.plugin.googlecloudstorage",
            "com.palantir.magritte.plugin.sftp",
            "com.palantir.magritte.managedtask.plugin",
            "com.palantir.magritte.plugin.custom");

    // Origin prefixes that fall under a blocklisted origin but whose logs are not redacted.
    private static final ImmutableSet<String> BLOCKLISTING_EXEMPTIONS = ImmutableSet.of(
            "com.palantir.magritte.managedtask.plugin.exporttask.jdbc.ExportJdbcTask",
            "com.palantir.magritte.managedtask.plugin.osisoftpiwebconnector",
            "com.palantir.magritte.plugin.custom.osisoftpiwebconnector",
            "com.palantir.magritte.managedtask.plugin.azureeventhubconnector",
            "com.palantir.magritte.plugin.custom.magritteazuremessagingeventhubs",
            "com.palantir.magritte.plugin.custom.pbacorchestrator",
            "com.palantir.magritte.plugin.sftp.utils.JSchCompatibleSafeLogger",
            "com.palantir.magritte.managedtask.plugin.streamingkinesis");

    /**
     * Parameter names that stay in the safe params of a redacted log; every other safe param
     * survives only as an unsafe param.
     */
    private final Set<String> alwaysSafeParams;

    public LogRedactor(Set<String> alwaysSafeParams) {
        this.alwaysSafeParams = alwaysSafeParams;
    }

    public LogRedactor() {
        this.alwaysSafeParams = Set.of();
    }

    public ServiceLogV1 redact(ServiceLogV1 log) {
        if (!shouldRedact(log)) {
            return log;
        }

        // KeyedStream.of keys each name by itself, then flatMap swaps the value for the log's safe
        // param of that name, dropping names the log lacks, so safeParams holds only entries
        // actually present.
        Map<String, Object> safeParams = KeyedStream.of(alwaysSafeParams)
                .flatMap(param -> Optional.ofNullable(log.getParams().get(param))
                        .stream())
                .collectToMap();
        // from(log) carries over the existing unsafe params, params(...) replaces the safe map,
        // and every original safe param, including the kept ones, is then added to the unsafe
        // params.
        return ServiceLogV1.builder()
                .from(log)
                .params(safeParams)
                .putAllUnsafeParams(log.getParams())
                .build();
    }

    private boolean shouldRedact(ServiceLogV1 log) {
        // A log without an origin is never redacted.
        return log.getOrigin().map(this::isOriginBlacklisted).orElse(false);
    }

    private boolean isOriginBlacklisted(String origin) {
        return BLOCKLISTED_ORIGINS.stream().anyMatch(origin::startsWith)
                && BLOCKLISTING_EXEMPTIONS.stream().noneMatch(origin::startsWith);
    }
}
