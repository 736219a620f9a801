/*
 * Describes a Kerberos login for Hadoop clients as an Immutables value that is read and written as
 * JSON through ImmutableKerberosConfig. check validates each instance when it is built.
 * kerberosConfigs merges the recommended Hadoop settings with caller overrides, and the overrides
 * win.
 */
package com.palantir.magritte.config;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.common.collect.ImmutableMap;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Unsafe;

import java.io.File;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.Validate;
import org.immutables.value.Value;

@Unsafe
@Value.Immutable
@JsonDeserialize(as = ImmutableKerberosConfig.class)
@JsonSerialize(as = ImmutableKerberosConfig.class)
public abstract class KerberosConfig {

    /**
     * Bound to the JSON property keytabFile rather than keytab, and check requires it to be an
     * absolute path.
     */
    @Unsafe
    @JsonProperty("keytabFile")
    public abstract File keytab();

    @Unsafe
    public abstract String principal();

    @Value.Default
    protected Boolean useRecommendedConfigs() {
        return true;
    }

    protected abstract Map<String, String> configOverrides();

    /**
     * Evaluated once on first access. When recommended configs are off, the defaults are an empty
     * map, so kerberosConfigs then holds only the overrides.
     */
    @Value.Lazy
    protected Map<String, String> defaultConfigs() {
        if (useRecommendedConfigs()) {
            // buildOrThrow fails on a repeated key, so every key added here must stay distinct.
            // Three entries reuse principal() and one uses the keytab's absolute path.
            return ImmutableMap.<String, String>builder()
                    .put("hadoop.security.authorization", "true")
                    .put("dfs.namenode.kerberos.principal.pattern", "*")
                    .put("dfs.datanode.kerberos.principal.pattern", "*")
                    .put("dfs.block.access.token.enable", "true")
                    .put("dfs.secondary.namenode.kerberos.principal", principal())
                    .put("dfs.datanode.kerberos.principal", principal())
                    .put("dfs.web.authentication.type", "kerberos")
                    .put("dfs.web.authentication.kerberos.principal", principal())
                    .put("dfs.web.authentication.kerberos.keytab", keytabPath())
                    .buildOrThrow();
        } else return Collections.emptyMap();
    }

    @Value.Lazy
    public Map<String, String> kerberosConfigs() {
        Map<String, String> resultMap = new HashMap<>();
        // Defaults go in first so that putAll of the overrides replaces any shared key. For
        // example, an override of dfs.web.authentication.type to simple replaces kerberos.
        resultMap.putAll(defaultConfigs());
        resultMap.putAll(configOverrides());

        return resultMap;
    }

    /** Periodically writes new credentials using kinit. */
    @Value.Default
    public boolean refreshCreds() {
        return true;
    }

    @Value.Default
    public String kinitPath() {
        return "/usr/bin/kinit";
    }

    @Value.Default
    public String krb5Conf() {
        return "/etc/krb5.conf";
    }

    @Value.Default
    public int kinitRefreshTime() {
        return 60;
    }

    /**
     * Runs during build, so a blank principal or a relative keytab, kinit or krb5.conf path makes
     * build throw.
     */
    @Value.Check
    protected void check() {
        Validate.notBlank(principal(), "Principal must not be blank");
        Preconditions.checkArgument(keytab().toPath().isAbsolute(), "'keytabFile' must be absolute path");
        Preconditions.checkArgument(Paths.get(kinitPath()).isAbsolute(), "'kinitPath' must be absolute path");
        Preconditions.checkArgument(Paths.get(krb5Conf()).isAbsolute(), "'krb5Conf' must be absolute path");
    }

    public static ImmutableKerberosConfig.Builder builder() {
        return ImmutableKerberosConfig.builder();
    }

    public String keytabPath() {
        return keytab().getAbsolutePath();
    }
}
