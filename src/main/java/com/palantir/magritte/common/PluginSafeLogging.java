/*
 * Decides whether plugin names, source types and Maven artifact names may appear in logs as they
 * are, and turns any other name into a short, stable hash. Every public entry point goes through
 * redact or isSafe, which check exact membership in one combined allow-list. That list is the
 * union of three hard-coded sets: plugin JSON types, export plugin JSON types and plugin artifact
 * names. A name in the list is returned or logged unchanged. Any other name becomes the first ten
 * hex characters of its SHA-256 digest, so repeated log lines for the same name can still be
 * matched. The only state is immutable static data built once when the class loads.
 */
package com.palantir.magritte.common;

import com.google.common.collect.ImmutableSet;
import com.google.common.hash.Hashing;
import com.palantir.artifacts.api.maven.MavenCoordinate;
import com.palantir.logsafe.Arg;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.UnsafeArg;
import com.palantir.magritte.store.source.api.RedactedSourceType;
import com.palantir.magritte.store.source.api.SourceType;

import java.nio.charset.StandardCharsets;

/**
 * Static-only helper with no instance state, so all methods can be called from any thread.
 * Membership tests hit immutable sets, and each hash is computed fresh per call.
 */
public final class PluginSafeLogging {

    /**
     * Number of lowercase hex characters kept from the 64-character SHA-256 hex digest, so 40 bits
     * of the hash survive. A value above 64 would make substring in truncatedSha256 throw
     * StringIndexOutOfBoundsException on every redaction of an unlisted name.
     */
    private static final int SHA256_TRUNCATE_LENGTH = 10;

    /**
     * Private constructor so the class is used only through its static methods.
     */
    private PluginSafeLogging() {}

    @Unsafe
    public static Arg<String> safeOrUnsafeArgOf(String pluginName) {
        // Exact, case-sensitive match against the combined allow-list. For example,
        // "magritte-sftp" matches, but "Magritte-SFTP" or "magritte-sftp " (with a trailing space)
        // does not and takes the unsafe branch.
        if (isSafe(pluginName)) {
            // A listed name is logged as a SafeArg with the raw value, so it stays readable in
            // logs that keep only safe parameters.
            return SafeArg.of("pluginName", pluginName);
        }
        // An unlisted name keeps its full raw value but is wrapped as an UnsafeArg. Logsafe-aware
        // logging then treats it as unsafe. Both branches use the same "pluginName" key, so
        // consumers see one parameter name either way.
        return UnsafeArg.of("pluginName", pluginName);
    }

    /**
     * Unlike safeOrUnsafeArgOf, this always yields a SafeArg. Listed names pass through as is, and
     * any other name is replaced by its 10-character hash before it is wrapped. The raw unlisted
     * name therefore never reaches the argument.
     */
    public static SafeArg<String> redactedSafeArg(String pluginName) {
        // Example: "jdbc" is in the list and is logged as "jdbc". An unlisted name such as
        // "my-private-plugin" is logged as ten lowercase hex characters. The same name gives the
        // same ten characters on every call and in every process.
        return SafeArg.of("pluginName", redact(pluginName));
    }

    @Safe
    public static SafeArg<String> redactedSafeArg(SourceType sourceType) {
        // Uses the key "sourceType" rather than "pluginName", so source-type values and plugin
        // names can be told apart in structured logs even when the redacted strings are the same.
        return SafeArg.of("sourceType", redactSourceTypeToString(sourceType));
    }

    /**
     * Central redaction rule that every other redacting method here delegates to. It returns the
     * input unchanged when isSafe accepts it, and otherwise the truncated SHA-256 hex of its UTF-8
     * bytes.
     */
    @Safe
    public static String redact(String pluginName) {
        // Allow-list check first. Listed names skip hashing and stay human-readable, which keeps
        // common plugin names searchable in logs.
        if (isSafe(pluginName)) {
            // Returns the very same string instance that was passed in. No normalisation such as
            // trimming or lower-casing is applied.
            return pluginName;
        }
        // An unlisted name is reduced to 10 hex characters. Because the hash is deterministic and
        // unsalted, two log lines about the same unlisted name can be correlated, and a known
        // candidate name can be checked by hashing it with truncatedSha256. Distinct names may
        // collide in rare cases, since only 40 bits are kept.
        return truncatedSha256(pluginName);
    }

    /**
     * Wraps the redacted string in RedactedSourceType, so callers get a typed value whose content
     * has already passed through redact instead of a bare string.
     */
    public static RedactedSourceType redactSourceType(SourceType sourceType) {
        // The raw string from sourceType.get() is redacted by the same rule as plugin names. A
        // source type whose value is in the plugin allow-list therefore stays readable, and any
        // other value becomes a hash prefix.
        return RedactedSourceType.of(redact(sourceType.get()));
    }

    @Safe
    public static String redactSourceTypeToString(SourceType sourceType) {
        // Gives the same string that redactSourceType wraps, so the two methods agree for the same
        // input.
        return redact(sourceType.get());
    }

    /**
     * Returns a new coordinate in which only the name is redacted. All other values from the input
     * are carried over by the builder unchanged, so only the artifact name is checked against the
     * allow-list.
     */
    public static MavenCoordinate redactMavenCoordinate(MavenCoordinate mavenCoordinate) {
        // from(mavenCoordinate) seeds the builder with the input's values first. The later
        // name(...) call then overrides just the name. Swapping these two calls would let from
        // overwrite the redacted name with the original one.
        return MavenCoordinate.builder()
                .from(mavenCoordinate)
                .name(redact(mavenCoordinate.name()))
                .build();
    }

    /**
     * Public membership test on the combined allow-list. Callers can use it to choose between safe
     * and unsafe logging themselves. It applies the same exact-match rule that redact and
     * safeOrUnsafeArgOf use.
     */
    public static boolean isSafe(String pluginName) {
        // SAFE_PLUGIN_STRINGS is declared further down. Reading it here works because static
        // fields are fully initialised when the class loads, before any static method can run.
        return SAFE_PLUGIN_STRINGS.contains(pluginName);
    }

    /**
     * Allow-list of plugin JSON type identifiers that may be logged verbatim. Besides plugin
     * types, it also holds short option-like identifiers written in camelCase. Entries are matched
     * exactly and case-sensitively. A new plugin type is logged unredacted only after it is added
     * here or to one of the other two sets feeding SAFE_PLUGIN_STRINGS. ImmutableSet.of keeps one
     * copy of any repeated entry.
     */
    private static final ImmutableSet<String> SAFE_PLUGIN_JSON_TYPES = ImmutableSet.of(
            "IGC", "ISDDC", "a", "abfs-v2", "asmith-test-plugin", "activemq", "aera-data-connector",
            "aidp-magritte-ingest-source", "airman-gateway-plugin", "ais-streaming", "bjones-redshift-connector",
            "anyPathMatches", "artifactory-api", "artifactory-magritte-source", "asana", "asset", "atLeastNFiles",
            "athena", "cbrown-test-magritte-plugin", "aws-cost-usage-source", "azure-service-bus", "bad-crypto",
            "beta-fr", "bigquery", "bigquery-export-task", "biobank", "burro-data-stream", "closeSftpAfterUpload",
            "concatenation", "container-vuln-scanner-export", "csod-magritte-plugin", "custom",
            "custom-completion-strategy", "custom-transformer", "customFileProcessor", "databricks", "databricks-jdbc",
            "datadog", "dataset-to-streaming", "datastore", "dcapes-rest-streaming", "deleteAfterUpload",
            "deleteFileAndEmptyParentDirectoriesAfterUpload", "dmiller-test-plugin", "dio-magritte-plugin",
            "directory", "disa-em-amqp-source", "disa-mcs-source", "dns", "docker", "documentum", "dress-for-less",
            "dynamic-date-based-hdfs-source", "edge-pipelines-common-sources", "email",
            "encrypted-zip-transformer", "example", "export-abfs-task", "export-abfs-task-v2", "export-dir-task",
            "export-hdfs-task", "export-jdbc-task", "export-neo4j-task", "export-s3-task", "export-sftp-task",
            "export-sharepoint-online", "export-unsafe-dir-task", "external-connector", "external-sync",
            "external-sync-jdbc-source-adapter", "external-transforms", "external-transforms-task",
            "faa-swim-solace-source", "fake-data-gen-streaming", "fast-hysys-simulation-magritte-source",
            "file-based-source-adapter", "file-streaming", "file-streaming-source", "fileChangedSinceLastUpload",
            "fileSize", "filename", "filenet", "forensics-diode", "foundry-magritte-task-pack",
            "foundry-matlab-connector", "foundry-netsuite", "foundry-netsuite-source-adapter",
            "foundry-provided-cdata-jdbc-access-source", "foundry-provided-cdata-jdbc-actcrm-source",
            "foundry-provided-cdata-jdbc-activecampaign-source", "foundry-provided-cdata-jdbc-acton-source",
            "foundry-provided-cdata-jdbc-acumatica-source", "foundry-provided-cdata-jdbc-adobeanalytics-source",
            "foundry-provided-cdata-jdbc-adobecommerce-source", "foundry-provided-cdata-jdbc-adp-source",
            "foundry-provided-cdata-jdbc-airtable-source", "foundry-provided-cdata-jdbc-alloydb-source",
            "foundry-provided-cdata-jdbc-amazondynamodb-source",
            "foundry-provided-cdata-jdbc-amazonmarketplace-source", "foundry-provided-cdata-jdbc-apachecouchdb-source",
            "foundry-provided-cdata-jdbc-apachehbase-source", "foundry-provided-cdata-jdbc-apachehive-source",
            "foundry-provided-cdata-jdbc-apachephoenix-source", "foundry-provided-cdata-jdbc-authorizenet-source",
            "foundry-provided-cdata-jdbc-avalara-source", "foundry-provided-cdata-jdbc-azuread-source",
            "foundry-provided-cdata-jdbc-azuredatacatalog-source", "foundry-provided-cdata-jdbc-azuredevops-source",
            "foundry-provided-cdata-jdbc-azuresynapse-source", "foundry-provided-cdata-jdbc-azuretables-source",
            "foundry-provided-cdata-jdbc-basecamp-source", "foundry-provided-cdata-jdbc-bigcommerce-source",
            "foundry-provided-cdata-jdbc-bing-source", "foundry-provided-cdata-jdbc-bingads-source",
            "foundry-provided-cdata-jdbc-box-source", "foundry-provided-cdata-jdbc-bugzilla-source",
            "foundry-provided-cdata-jdbc-bullhorncrm-source", "foundry-provided-cdata-jdbc-cassandra-source",
            "foundry-provided-cdata-jdbc-cds-source", "foundry-provided-cdata-jdbc-cloudant-source",
            "foundry-provided-cdata-jdbc-cockroachdb-source", "foundry-provided-cdata-jdbc-confluence-source",
            "foundry-provided-cdata-jdbc-cosmosdb-source", "foundry-provided-cdata-jdbc-couchbase-source",
            "foundry-provided-cdata-jdbc-d365businesscentral-source", "foundry-provided-cdata-jdbc-docusign-source",
            "foundry-provided-cdata-jdbc-domino-source", "foundry-provided-cdata-jdbc-dropbox-source",
            "foundry-provided-cdata-jdbc-dynamics365-source", "foundry-provided-cdata-jdbc-dynamicscrm-source",
            "foundry-provided-cdata-jdbc-dynamicsgp-source", "foundry-provided-cdata-jdbc-dynamicsnav-source",
            "foundry-provided-cdata-jdbc-ebay-source", "foundry-provided-cdata-jdbc-ebayanalytics-source",
            "foundry-provided-cdata-jdbc-enterprisedb-source", "foundry-provided-cdata-jdbc-epicorerp-source",
            "foundry-provided-cdata-jdbc-exactonline-source", "foundry-provided-cdata-jdbc-excel-source",
            "foundry-provided-cdata-jdbc-excelonline-source", "foundry-provided-cdata-jdbc-excelservices-source",
            "foundry-provided-cdata-jdbc-exchange-source", "foundry-provided-cdata-jdbc-facebook-source",
            "foundry-provided-cdata-jdbc-facebookads-source", "foundry-provided-cdata-jdbc-financialedgenxt-source",
            "foundry-provided-cdata-jdbc-financialforce-source", "foundry-provided-cdata-jdbc-freshbooks-source",
            "foundry-provided-cdata-jdbc-freshdesk-source", "foundry-provided-cdata-jdbc-github-source",
            "foundry-provided-cdata-jdbc-gmail-source", "foundry-provided-cdata-jdbc-googlecm-source",
            "foundry-provided-cdata-jdbc-googlecontacts-source", "foundry-provided-cdata-jdbc-googledatacatalog-source",
            "foundry-provided-cdata-jdbc-googledirectory-source", "foundry-provided-cdata-jdbc-googledrive-source",
            "foundry-provided-cdata-jdbc-googlesearch-source", "foundry-provided-cdata-jdbc-googlespanner-source",
            "foundry-provided-cdata-jdbc-graphql-source", "foundry-provided-cdata-jdbc-greenplum-source",
            "foundry-provided-cdata-jdbc-highrise-source", "foundry-provided-cdata-jdbc-ibmcloudobjectstorage-source",
            "foundry-provided-cdata-jdbc-ibmcloudsqlquery-source", "foundry-provided-cdata-jdbc-instagram-source",
            "foundry-provided-cdata-jdbc-jiraservicedesk-source", "foundry-provided-cdata-jdbc-kintone-source",
            "foundry-provided-cdata-jdbc-ldap-source", "foundry-provided-cdata-jdbc-linkedin-source",
            "foundry-provided-cdata-jdbc-linkedinads-source", "foundry-provided-cdata-jdbc-mailchimp-source",
            "foundry-provided-cdata-jdbc-marketo-source", "foundry-provided-cdata-jdbc-marklogic-source",
            "foundry-provided-cdata-jdbc-microsoftplanner-source",
            "foundry-provided-cdata-jdbc-microsoftproject-source", "foundry-provided-cdata-jdbc-monday-source",
            "foundry-provided-cdata-jdbc-msteams-source", "foundry-provided-cdata-jdbc-myob-source",
            "foundry-provided-cdata-jdbc-odata-source", "foundry-provided-cdata-jdbc-odoo-source",
            "foundry-provided-cdata-jdbc-office365-source", "foundry-provided-cdata-jdbc-onedrive-source",
            "foundry-provided-cdata-jdbc-onenote-source", "foundry-provided-cdata-jdbc-oracleeloqua-source",
            "foundry-provided-cdata-jdbc-oracleerp-source", "foundry-provided-cdata-jdbc-oraclehcm-source",
            "foundry-provided-cdata-jdbc-oracleoci-source", "foundry-provided-cdata-jdbc-oraclesalescloud-source",
            "foundry-provided-cdata-jdbc-oraclescm-source", "foundry-provided-cdata-jdbc-oracleservicecloud-source",
            "foundry-provided-cdata-jdbc-outreach-source", "foundry-provided-cdata-jdbc-paylocity-source",
            "foundry-provided-cdata-jdbc-paypal-source", "foundry-provided-cdata-jdbc-pinterest-source",
            "foundry-provided-cdata-jdbc-pipedrive-source", "foundry-provided-cdata-jdbc-powerbixmla-source",
            "foundry-provided-cdata-jdbc-presto-source", "foundry-provided-cdata-jdbc-quickbase-source",
            "foundry-provided-cdata-jdbc-quickbooks-source", "foundry-provided-cdata-jdbc-quickbooksonline-source",
            "foundry-provided-cdata-jdbc-quickbookspos-source", "foundry-provided-cdata-jdbc-raiseredgenxt-source",
            "foundry-provided-cdata-jdbc-reckon-source", "foundry-provided-cdata-jdbc-reckonaccountshosted-source",
            "foundry-provided-cdata-jdbc-redis-source", "foundry-provided-cdata-jdbc-rss-source",
            "foundry-provided-cdata-jdbc-sage200-source", "foundry-provided-cdata-jdbc-sage300-source",
            "foundry-provided-cdata-jdbc-sage50uk-source", "foundry-provided-cdata-jdbc-sagebcaccounting-source",
            "foundry-provided-cdata-jdbc-salesforcepardot-source", "foundry-provided-cdata-jdbc-salesloft-source",
            "foundry-provided-cdata-jdbc-sapbusinessobjectsbi-source",
            "foundry-provided-cdata-jdbc-sapbusinessone-source",
            "foundry-provided-cdata-jdbc-sapbydesign-source", "foundry-provided-cdata-jdbc-sapconcur-source",
            "foundry-provided-cdata-jdbc-sapfieldglass-source", "foundry-provided-cdata-jdbc-saphanaxsa-source",
            "foundry-provided-cdata-jdbc-saphybrisc4c-source", "foundry-provided-cdata-jdbc-sapsuccessfactors-source",
            "foundry-provided-cdata-jdbc-sasdatasets-source", "foundry-provided-cdata-jdbc-sasxpt-source",
            "foundry-provided-cdata-jdbc-sendgrid-source", "foundry-provided-cdata-jdbc-sfmarketingcloud-source",
            "foundry-provided-cdata-jdbc-shipstation-source", "foundry-provided-cdata-jdbc-shopify-source",
            "foundry-provided-cdata-jdbc-singlestore-source", "foundry-provided-cdata-jdbc-smartsheet-source",
            "foundry-provided-cdata-jdbc-snapchatads-source", "foundry-provided-cdata-jdbc-sparksql-source",
            "foundry-provided-cdata-jdbc-splunk-source", "foundry-provided-cdata-jdbc-square-source",
            "foundry-provided-cdata-jdbc-ssas-source", "foundry-provided-cdata-jdbc-streak-source",
            "foundry-provided-cdata-jdbc-stripe-source", "foundry-provided-cdata-jdbc-sugarcrm-source",
            "foundry-provided-cdata-jdbc-suitecrm-source", "foundry-provided-cdata-jdbc-surveymonkey-source",
            "foundry-provided-cdata-jdbc-sybaseiq-source", "foundry-provided-cdata-jdbc-tableaucrm-source",
            "foundry-provided-cdata-jdbc-tally-source", "foundry-provided-cdata-jdbc-taxjar-source",
            "foundry-provided-cdata-jdbc-trello-source", "foundry-provided-cdata-jdbc-tsheets-source",
            "foundry-provided-cdata-jdbc-twilio-source", "foundry-provided-cdata-jdbc-twitterads-source",
            "foundry-provided-cdata-jdbc-veevavault-source", "foundry-provided-cdata-jdbc-wavefinancial-source",
            "foundry-provided-cdata-jdbc-woocommerce-source", "foundry-provided-cdata-jdbc-wordpress-source",
            "foundry-provided-cdata-jdbc-xbase-source", "foundry-provided-cdata-jdbc-xero-source",
            "foundry-provided-cdata-jdbc-xeroworkflowmax-source", "foundry-provided-cdata-jdbc-youtubeanalytics-source",
            "foundry-provided-cdata-jdbc-zendesk-source", "foundry-provided-cdata-jdbc-zohobooks-source",
            "foundry-provided-cdata-jdbc-zohocreator-source", "foundry-provided-cdata-jdbc-zohocrm-source",
            "foundry-provided-cdata-jdbc-zohoinventory-source", "foundry-provided-cdata-jdbc-zohoprojects-source",
            "foundry-provided-cdata-jdbc-zuora-source",
            "foundry-provided-clickhouse-jdbc-source", "foundry-provided-postgresql-source",
            "foundry-salesforce-connector", "ftp", "gap-agent-pool", "ewilson-test-magritte", "gdelt",
            "generalized-prosper-plugin", "generic-source", "gofish-magritte",
            "google-ad-manager", "google-ads", "google-analytics", "google-calendar",
            "google-cloud-storage", "google-drive", "google-pubsub", "google-sheets", "gotham", "gzip",
            "hackweek-imagery", "hdfs", "hippo-dme-plugin", "http", "hubspot", "hysys-agent-pool", "ibm-mq",
            "ibm-mq-cs", "ibs-streaming", "idata-jira-magritte", "igc-source", "inLastNFiles", "intelbras-http-api",
            "intelshare-source", "intoto-test-asset", "iperms", "ippsa-source", "isddc-source", "jcrm-source",
            "jcrm-test", "jdbc", "jdbc-source-adapter", "jdnets-source", "jira", "jopes", "jopes-permissions",
            "jopes-source", "jopes-tpfdd", "json-rest-streaming-task", "jsub-source", "kafka", "kafka-batch",
            "klee-bootcamp-plugin", "kintone", "lars-magritte-connector", "lastModifiedAfter", "lastModifiedBefore",
            "lattice-connector", "ldap", "leaveFilesUnchanged", "lisp-rest-v2", "magritte-abfs",
            "magritte-abfs-source-adapter", "magritte-aera", "magritte-afatds", "magritte-aip-source",
            "magritte-alerter", "magritte-apollo", "magritte-arc", "magritte-arcgis-plugin", "magritte-artifactory",
            "magritte-artifactory-webhook", "magritte-atomhopper", "magritte-aws-auth",
            "magritte-aws-auth-api-source", "magritte-aws-costexplorer", "magritte-aws-inspector",
            "magritte-azure", "magritte-azure-blob", "magritte-azure-messaging-eventhubs",
            "magritte-azure-service-bus-source", "magritte-bigquery", "magritte-bigquery-export-task",
            "magritte-bigquery-source-adapter", "magritte-blacksky", "magritte-blueprint-bundle", "magritte-box",
            "magritte-brightcove", "magritte-build-stats", "magritte-burner", "magritte-c2hub", "magritte-capella",
            "magritte-cassandra", "magritte-ccure", "magritte-cdc", "magritte-container-artifacts",
            "magritte-container-load-task-source", "magritte-contractor-fileshare",
            "magritte-contractor-fileshare-source", "magritte-contractor-fileshare-transformer", "magritte-cosmos",
            "magritte-cot-streaming", "magritte-coupa-source", "magritte-cpce", "magritte-dailymed",
            "magritte-debezium", "magritte-deltalake", "magritte-deltalake-abfs", "magritte-deltalake-s3",
            "magritte-documentum", "magritte-documentum-copy", "magritte-docusign-esignature", "magritte-dropbox",
            "magritte-drugs-at-fda", "magritte-dummy-source", "magritte-edge-azure-iot-hub", "magritte-email",
            "magritte-epic", "magritte-es", "magritte-event-hubs", "magritte-eventhub-streaming",
            "magritte-example", "magritte-export-kafka", "magritte-export-salesforce", "magritte-export-unicast",
            "magritte-facebook-ad-insights", "magritte-fda-guidance", "magritte-fda-medication-guides",
            "magritte-fda-product-codes", "magritte-foo-test", "magritte-foundry", "magritte-foundry-endpoint",
            "magritte-foundry-events-based", "magritte-geocoding-task", "magritte-github", "magritte-github-files",
            "magritte-google-admanager", "magritte-google-admanager-api", "magritte-google-analytics",
            "magritte-google-analytics-api", "magritte-google-cloud-storage", "magritte-google-pub-sub",
            "magritte-gotham", "magritte-gotham-object-streaming-test", "magritte-gotham-plugin",
            "magritte-graphql", "magritte-hackerrank", "magritte-hlseven", "magritte-hlseven-export-task",
            "magritte-ich-guidelines", "magritte-iex", "magritte-influxdb", "magritte-influxdb-connector",
            "magritte-influxdb-plugin", "magritte-iot", "magritte-jdoe-bootcamp-plugin",
            "magritte-jdoe-connectors-bootcamp-plugin", "magritte-jcds-streaming", "magritte-jdbc-streaming",
            "magritte-jms", "magritte-keycloak-plugin", "magritte-knox-hdfs", "magritte-lever", "magritte-localytics",
            "magritte-meeting-reports-source", "magritte-mllp", "magritte-mosquittomq-source", "magritte-mqtt",
            "magritte-multicast-streaming-task", "magritte-netsuite", "magritte-nitf", "magritte-notional",
            "magritte-opcua-connector", "magritte-opcua-connector-source", "magritte-openfda", "magritte-origin",
            "magritte-oz-processors", "magritte-pagerduty", "magritte-parquet-validator", "magritte-peregrine-jms",
            "magritte-planetlabs", "magritte-plugin-latest", "magritte-plugin-sage-intacct-source",
            "magritte-plugin-sharepoint2013", "magritte-plugin-test", "magritte-quip", "magritte-rabbitmq-v2",
            "magritte-redshift-connector", "magritte-reflector", "magritte-repo-stats",
            "magritte-repo-stats-source", "magritte-rest", "magritte-rest-auth-call-source",
            "magritte-rest-auth-parameters-source", "magritte-rest-aws-source", "magritte-rest-export-task",
            "magritte-rest-gcp-source", "magritte-rest-ntlm-source", "magritte-rest-simple-task", "magritte-rest-v2",
            "magritte-ros2-streaming-plugin", "magritte-rosetta", "magritte-rtfm", "magritte-salesforce",
            "magritte-samdesk-plugin", "magritte-sap-source", "magritte-sap-streaming-task", "magritte-satellogic",
            "magritte-sentinel", "magritte-sentinel-task-source", "magritte-sftp", "magritte-single-file",
            "magritte-slickor", "magritte-sns-task", "magritte-socket-pull-streaming-task",
            "magritte-socket-streaming-task", "magritte-splunk", "magritte-src", "magritte-streaming-example",
            "magritte-streaming-export-test-source", "magritte-streaming-kafka",
            "magritte-streaming-kafka-avro-task", "magritte-streaming-kinesis", "magritte-streaming-postgres-task",
            "magritte-streaming-rabbitmq", "magritte-streaming-signalr", "magritte-streaming-sse",
            "magritte-streaming-test-source", "magritte-ted", "magritte-template-streaming",
            "magritte-template-temp", "magritte-test", "magritte-rgray-jwt-connector", "magritte-timestamp-prefix",
            "magritte-twilio-task-router", "magritte-unicast", "magritte-unicast-export-task", "magritte-webdav",
            "magritte-webhook-task-pack", "magritte-webhook-task-pack-v1", "magritte-webhook-task-pack-v2",
            "magritte-websocket", "magritte-witsml-store", "magritte-witsml-store-source", "magritte-xray",
            "matlab-connector-managed-task", "metar-magritte-plugin", "minValueExtracted", "mixpanel",
            "mllp-magritte-source", "mongodb", "mongodb-source", "mps-magritte-source", "mqtt", "mqtt-source",
            "mssql-10", "mta-gtfs-rt-plugin", "nessus", "netsuite", "netsuite-metadata",
            "netsuite-source-adapter", "netsuite-suiteql", "ngdbc", "notInLastNFiles", "ngreen-jdbc-streaming",
            "oauth-one-magritte-rest", "ontology-compute-orchestrator", "ontology-compute-orchestrator-source",
            "opcua-connector", "opcua-connector-source", "opensky-streaming", "oracle-21", "orai18n",
            "orai18n-mapping", "osisoft-pi-web-connector", "parquet-validator", "pathMatches", "pathNotMatches",
            "pbac-orchestrator", "pds-writeback-webhook", "pgpDecryption", "postgresql-42", "privacy-analytics",
            "prosper-agent-pool", "q48magritteplugin", "rabbit-mq", "redshift", "repol-source",
            "rest-plaintext-streaming", "rest-with-oauth2-access-token", "s3", "s3-direct", "sage-intacct",
            "sage-streaming-source", "salesforce", "salesforce-adapter", "salesforce-cdata-adapter",
            "salesforce-export-task", "salesforce-reports", "salesforce-v2", "salt-to-foundry-plugin",
            "samdesk", "sap-erp", "sap-slt", "selective-file-upload-2", "servicenow", "sftp",
            "sharepoint-online", "slack", "sleep-task", "smb", "smb-export-adapter", "snowflake", "solace",
            "sortByLastModified", "sortByName", "sortBySize", "sqs", "static-geotime-tracks-to-stream",
            "strava-data-stream", "streaming-kafka-source", "streaming-kinesis-task-v2", "streaming-kinesis-v2",
            "swivel-gmail-data", "swivel-google-data", "tar-transformer", "targetBytes", "tbd-shoebox-source",
            "test", "test-hyperauto-table-based-connector", "test-magritte", "test-magritte-plugin",
            "test-magritte-plugin-template", "test-pwhite", "test-table-plugin", "testplugin",
            "tblack-bootcamp-plugin", "tibco", "tibjms", "tokumeika", "tokumeika-source",
            "tornado-ais-streaming-magritte-task", "tornado-magritte-streaming", "tornado-plugin-port", "twb-import",
            "udl-streaming-source", "webhooks-rest", "workday", "workday-employees-now-magritte-plugin",
            "workday-employees-with-history-magritte-plugin",
            "workday-jobs-with-history-magritte-plugin", "workday-locations-magritte-plugin",
            "workday-magritte-plugin", "workday-magritte-plugin-source", "x-polizei-magritte-plugin", "xdb",
            "xmlparserv2", "zeus-edrms-soap-source");

    /**
     * Public set of export plugin JSON types. Each of its fourteen entries also appears in
     * SAFE_PLUGIN_JSON_TYPES, so today it adds nothing new to the combined list. An export type
     * added only here would still be accepted by isSafe, because this set is folded into
     * SAFE_PLUGIN_STRINGS.
     */
    public static final ImmutableSet<String> SAFE_EXPORT_PLUGIN_JSON_TYPES = ImmutableSet.of(
            "bigquery-export-task", "magritte-bigquery-export-task", "export-neo4j-task", "export-jdbc-task",
            "export-dir-task", "export-hdfs-task", "export-s3-task", "export-sftp-task", "export-sharepoint-online",
            "export-unsafe-dir-task", "export-abfs-task", "export-abfs-task-v2",
            "magritte-rest-export-task", "salesforce-export-task");

    /**
     * Allow-list of plugin artifact names, used for values such as the Maven coordinate name
     * passed through redactMavenCoordinate. These names often differ from the JSON type for the
     * same plugin, for example by a "-source" suffix. Both forms have to be listed to stay
     * readable. Because the three sets are merged, an artifact name here is also accepted when it
     * is passed as a plugin name or source type.
     */
    private static final ImmutableSet<String> SAFE_PLUGIN_ARTIFACTS = ImmutableSet.of(
            "add-extension-transformer", "adl-magritte-source-source", "ais-client-lib",
            "ais-streaming-magritte-task-source", "artifactory-magritte-source", "bbm-ingestor-processor",
            "bbm-ingestor-transformer", "beta-magritte-plugins-processor", "biobank-source", "bootvisor-api",
            "bootvisor-config", "bootvisor-errors", "bootvisor-packages", "bootvisor-polling", "bootvisor-render",
            "bootvisor-signing", "bz2-compressor-transformer", "common-utils", "container-vuln-scanner-export-source",
            "datastore-source", "dcapes-rest-streaming", "dcapes-rest-streaming-api-dialogue",
            "dcapes-rest-streaming-api-jersey", "dcapes-rest-streaming-api-objects",
            "dcapes-rest-streaming-api-typescript", "dcapes-rest-streaming-api-undertow",
            "dcapes-rest-streaming-source", "digest-completion-strategy-transformer", "emcee-source",
            "encrypted-zip-transformer-processor", "encrypted-zip-transformer-source",
            "encrypted-zip-transformer-transformer", "external-connector-source", "external-lineage-source",
            "external-lineage-source-objects", "external-service", "external-service-api", "external-service-jersey",
            "external-service-objects", "external-sync-source", "external-transforms-plugin-source",
            "fake-data-gen-streaming-task", "file-triggered-processor", "filepart-reconstructor-transformer",
            "foundry-netsuite-source", "fury-export-source", "gradle", "hiscore-magritte-processor-processor",
            "ibmmqsource", "ibs-client-lib", "ibs-streaming-data-generator-magritte-task-source",
            "ibs-streaming-magritte-task-source", "idata-jira-magritte-source", "iex", "igc-soap-bindings",
            "igc-source", "iperms-soap-bindings", "iperms-source", "ippsa-source", "isddc-soap-bindings",
            "isddc-source", "jopes-soap-bindings", "jopes-source", "last-modified-before-relative-processor",
            "magritte-abfs-export-task", "magritte-abfs-export-task-deltalake", "magritte-abfs-source",
            "magritte-abfs-source-deltalake", "magritte-activemq-source", "magritte-adhoc-plugins",
            "magritte-adls-plugin-source", "magritte-aera-source", "magritte-aes-decryption-plugin-transformer",
            "magritte-agent", "magritte-agent-common", "magritte-agent-task", "magritte-aip-source",
            "magritte-alerter-export-task", "magritte-alerter-source", "magritte-api", "magritte-api-objects",
            "magritte-apollo-source", "magritte-appnexus-api-source-source", "magritte-artifactory-source",
            "magritte-asana-source", "magritte-asset-source", "magritte-asset-transformer",
            "magritte-atomhopper-source", "magritte-avro-parquet", "magritte-aws-cost-usage-report-source",
            "magritte-aws-costexplorer-source", "magritte-azure-messaging-eventhubs-source",
            "magritte-azure-messaging-eventhubs-task", "magritte-azure-source",
            "magritte-bigquery-source", "magritte-bootstrapper-config", "magritte-bootstrapper-jar",
            "magritte-bootvisor-common", "magritte-bootvisor-config", "magritte-bootvisor-errors",
            "magritte-bootvisor-errors-objects", "magritte-bootvisor-packages", "magritte-bootvisor-polling",
            "magritte-bootvisor-render", "magritte-bootvisor-signing", "magritte-bootvisor-upgrader",
            "magritte-bridge", "magritte-brightcove-source", "magritte-build-cron-api",
            "magritte-build-cron-api-jersey", "magritte-build-cron-api-objects", "magritte-build2-worker-api-jersey",
            "magritte-build2-worker-api-objects", "magritte-build2-worker-api-retrofit", "magritte-cache",
            "magritte-capella-source", "magritte-captor-source", "magritte-cassandra-source",
            "magritte-ccure-source", "magritte-cloud-explorer-api",
            "magritte-cloud-explorer-api-dialogue", "magritte-cloud-explorer-api-jersey",
            "magritte-cloud-explorer-api-objects", "magritte-cloud-explorer-api-retrofit",
            "magritte-cloudpak-source", "magritte-cloudpak-source-jersey", "magritte-cloudpak-source-objects",
            "magritte-compact-json-transformer", "magritte-config", "magritte-container-load-task-source",
            "magritte-contractor-fileshare-commons", "magritte-contractor-fileshare-source",
            "magritte-contractor-fileshare-transformer", "magritte-coordinator-agent-telemetry-api-dialogue",
            "magritte-coordinator-agent-telemetry-api-objects", "magritte-coordinator-api",
            "magritte-coordinator-api-legacy-conjure", "magritte-coordinator-api-conjure-deps",
            "magritte-coordinator-api-dialogue", "magritte-coordinator-api-jersey", "magritte-coordinator-api-objects",
            "magritte-coordinator-api-retrofit", "magritte-coordinator-client", "magritte-coordinator-schema",
            "magritte-core", "magritte-coupa-source", "magritte-coupa-source-source", "magritte-crowdtangle-source",
            "magritte-csv-filter-transformer", "magritte-data", "magritte-datadog-metadata-source",
            "magritte-datadog-shared", "magritte-datadog-source", "magritte-db-agent-api", "magritte-destinations",
            "magritte-dns-source", "magritte-docker", "magritte-download", "magritte-dropbox-source",
            "magritte-dropwizard-unix-socket", "magritte-email-source", "magritte-enumerator-transformer",
            "magritte-es-source", "magritte-ete", "magritte-example-processor", "magritte-example-webhook-plugin",
            "magritte-explorer", "magritte-explorer-api", "magritte-export-kafka-salesforce",
            "magritte-export-kafka-source", "magritte-export-task-abfs", "magritte-export-task-jdbc",
            "magritte-export-task-legacy", "magritte-export-task-neo4j", "magritte-export-task-parquet",
            "magritte-export-task-sdk", "magritte-export-task-source", "magritte-export-task-supplement",
            "magritte-export-task-utils", "magritte-extract-api", "magritte-extract-api-conjure-deps",
            "magritte-extract-api-jersey", "magritte-extract-api-objects", "magritte-fda-guidance-source",
            "magritte-fda-product-codes-source", "magritte-file-batcher-transformer",
            "magritte-file-filter-processor", "magritte-file-filter-source", "magritte-file-filter-transformer",
            "magritte-filesystem-metadata-processor", "magritte-folder-plugin", "magritte-forensics-source",
            "magritte-foundry-build", "magritte-foundry-common", "magritte-foundry-destination",
            "magritte-foundry-endpoint-source", "magritte-foundry-extract-runner", "magritte-foundry-schema",
            "magritte-foundry-source", "magritte-fs-cache-api-jersey", "magritte-fs-cache-api-objects",
            "magritte-ftp-source", "magritte-ftp-source-ete", "magritte-ftp-source-testing",
            "magritte-ftp-test-infra", "magritte-generic-task-plugin", "magritte-generic-task-sdk",
            "magritte-github", "magritte-google-admanager-api-source", "magritte-google-analytics-api-source",
            "magritte-google-cloud-storage-source", "magritte-google-drive-source",
            "magritte-google-pub-sub-source", "magritte-gotham-source", "magritte-gotham-source-objects",
            "magritte-gunzip-transformer", "magritte-hackerrank", "magritte-hadoop", "magritte-hdfs-source",
            "magritte-helix-source", "magritte-helix-source-jersey", "magritte-helix-source-objects",
            "magritte-ibm-mq-fury-source", "magritte-ibm-mq-source", "magritte-igc-source", "magritte-jdbc",
            "magritte-jdbc-avro-parquet", "magritte-jdbc-deprecated", "magritte-jdbc-explorer",
            "magritte-jdbc-explorer-api", "magritte-jdbc-explorer-api-deprecated", "magritte-jdbc-explorer-api-objects",
            "magritte-jdbc-source", "magritte-jms-source", "magritte-jms-webhook-source",
            "magritte-kafka-export-task", "magritte-kafka-source", "magritte-kafka-streaming-task",
            "magritte-karix-source", "magritte-kintone-source", "magritte-knox-hdfs-source", "magritte-kvs",
            "magritte-ldap-source", "magritte-lever", "magritte-marvin-datastore-source",
            "magritte-meeting-reports-source", "magritte-mongodb-source", "magritte-multicast-streaming-task-source",
            "magritte-multiple-agents", "magritte-nessus-source", "magritte-netsuite",
            "magritte-netsuite-source", "magritte-new-agent", "magritte-nitf-processor-transformer",
            "magritte-pagerduty-source", "magritte-path-time-filter-processor",
            "magritte-pds-writeback-webhook-source", "magritte-peregrine-atom-source",
            "magritte-peregrine-atom-task", "magritte-peregrine-integration", "magritte-peregrine-jms-source",
            "magritte-peregrine-jms-task", "magritte-peregrine-kafka-processor", "magritte-peregrine-kafka-source",
            "magritte-peregrine-kafka-transformer", "magritte-permissions-source", "magritte-processors",
            "magritte-python-source", "magritte-quip-docs-source", "magritte-quip-source", "magritte-quip-users-source",
            "magritte-rabbitmq-source", "magritte-rabbitmq-task", "magritte-reflector-source",
            "magritte-replace-csv-cells-transformer", "magritte-repo-stats-processor", "magritte-repo-stats-source",
            "magritte-repo-stats-transformer", "magritte-rest-aws-source", "magritte-rest-httpclient",
            "magritte-rest-meta-plugin-source", "magritte-rest-source", "magritte-rest-source-errors",
            "magritte-rest-source-errors-objects", "magritte-rest-streaming", "magritte-rest-task",
            "magritte-rest-webhook", "magritte-rosetta-source", "magritte-rtfm-source", "magritte-rxnorm-processor",
            "magritte-rxnorm-source", "magritte-rxnorm-transformer", "magritte-s3-incremental-source",
            "magritte-s3-source", "magritte-salesforce-marketing-cloud-source", "magritte-salesforce-webhook-plugin",
            "magritte-salesforce-webhook-plugin-api", "magritte-salesforce-webhook-plugin-api-objects",
            "magritte-salt-map", "magritte-sap-source", "magritte-sap-source-api-objects",
            "magritte-sap-source-objects", "magritte-schema-enforcer-processor",
            "magritte-schema-enforcer-transformer", "magritte-sdk",
            "magritte-sdk-objects", "magritte-securitycenter-client", "magritte-securitycenter-source",
            "magritte-selective-upload-task-source", "magritte-sftp-source", "magritte-shortstop-source",
            "magritte-sitemap-crawler-processor", "magritte-sitemap-crawler-source",
            "magritte-sitemap-crawler-transformer", "magritte-slack", "magritte-slack-source",
            "magritte-slack-webhook-plugin", "magritte-sns-source", "magritte-socket-streaming-task-source",
            "magritte-source-exploration-api", "magritte-source-exploration-api-objects", "magritte-sources",
            "magritte-splunk-cert-source", "magritte-splunk-source", "magritte-sqs-processor", "magritte-sqs-source",
            "magritte-sqs-transformer", "magritte-streaming-export-task", "magritte-streaming-kinesis",
            "magritte-streaming-source", "magritte-streaming-task", "magritte-streaming-test-asset",
            "magritte-streaming-test-utils", "magritte-sundance-rss-jdbc-driver", "magritte-sundance-rss-processor",
            "magritte-sundance-rss-source", "magritte-sundance-rss-transformer", "magritte-task-worker-api-jersey",
            "magritte-task-worker-api-objects", "magritte-task-worker-api-retrofit", "magritte-ted-source",
            "magritte-test-common", "magritte-test-destination", "magritte-transforms-extract-runner",
            "magritte-transforms-ingest-runner", "magritte-transforms-plugin-runner", "magritte-udl-export-plugin",
            "magritte-unzip", "magritte-webdav-source", "magritte-webhook-task-api",
            "magritte-webhook-task-api-internal", "magritte-webhook-task-api-internal-objects",
            "magritte-webhook-task-api-objects", "magritte-webhook-task-plugin", "magritte-webhook-task-sdk",
            "magritte-witsml-store-source", "metar-magritte-plugin-source", "move-completion-strategy-transformer",
            "multi-char-delim-processor-transformer", "netsuite", "opcua-connector-source", "opcua-server",
            "opensky-streaming-source", "osisoft-pi-web-api", "osisoft-pi-web-api-dialogue",
            "osisoft-pi-web-connector-source", "partition-merger-transformer", "pbac-orchestrator-source",
            "pdf-linesheet-ingestor-processor", "pdf-linesheet-ingestor-transformer", "plugin", "plugininterface",
            "privacy-analytics-source", "quip", "redshift", "rivers-schema-applicator-task-source", "rss-jdbc-schemas",
            "runtime-subfolder-source", "runtime-subfolder-source-source", "sage-streaming-plugin-source",
            "salesforce-reports", "sfpjmssource", "shadowedFoundryJdbc", "streaming-kinesis-v2",
            "swivel-google-data-source", "tar-transformer", "tempo-magritte-megajar", "tgz-unzip-transformer",
            "third-party", "tokumeika-source", "total-size-file-processor", "ucanaccess-standalone",
            "utf-transformer-transformer", "warpcore-magritte-megajar", "workday-magritte-plugin-source",
            "webhooks-rest-webhooks-rest-task");

    /**
     * Combined allow-list checked by isSafe, built once when the class loads. It must stay
     * declared after the three sets it copies. Static initialisers run in textual order, so moving
     * it above them would pass null to addAll and make class loading fail. The builder drops
     * entries repeated across the sets, so overlaps are harmless.
     */
    private static final ImmutableSet<String> SAFE_PLUGIN_STRINGS = ImmutableSet.<String>builder()
            .addAll(SAFE_PLUGIN_JSON_TYPES)
            .addAll(SAFE_EXPORT_PLUGIN_JSON_TYPES)
            .addAll(SAFE_PLUGIN_ARTIFACTS)
            .build();

    /**
     * Returns the first SHA256_TRUNCATE_LENGTH characters of the lowercase hex SHA-256 digest of
     * the name's UTF-8 bytes. It is public, so callers can reproduce the exact redacted form of a
     * name, for example to look up a known name in logs. It hashes without checking the
     * allow-list, so listed names are hashed too when this is called directly.
     */
    public static String truncatedSha256(String name) {
        // Hashing the UTF-8 bytes makes the result the same on every platform, whatever the
        // default charset. HashCode.toString() gives 64 lowercase hex characters for SHA-256, so
        // the substring always has ten characters to take.
        return Hashing.sha256()
                .hashString(name, StandardCharsets.UTF_8)
                .toString()
                .substring(0, SHA256_TRUNCATE_LENGTH);
    }
}
