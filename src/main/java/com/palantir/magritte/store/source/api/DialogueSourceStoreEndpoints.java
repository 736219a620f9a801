/*
 * Describes each SourceStore HTTP operation as an enum constant that the Dialogue client layer
 * reads. Each constant carries a PathTemplate that renderPath fills into the request URL, along
 * with a fixed HTTP method, the service and endpoint names, and the shared VERSION. Variable
 * segments, sourceId and agentId, are filled from the params passed to renderPath. Constants that
 * don't override tags() take Endpoint's default. The rest carry "server-limit-request-size: 1mb",
 * "deprecated-for-removal", or both, and the size tag appears only on POST and PUT constants.
 * Several constants share a template and differ only in method.
 */
package com.palantir.magritte.store.source.api;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;
import java.util.Set;

/**
 * One constant per SourceStore operation;
 * the blocking and async clients both bind them.
 */
enum DialogueSourceStoreEndpoints implements Endpoint {
    /**
     * GET /source-store/sources/rids, built only from fixed segments and with no tags override.
     */
    getAllSourceIds {
        // Built once when the constant is created and reused for every request; fixed segments are
        // literal text, appended in the order listed.
        private final PathTemplate pathTemplate =
                PathTemplate.builder().fixed("source-store").fixed("sources").fixed("rids").build();

        // Writes the template's segments into url. This template has no variable segments, so it
        // renders /source-store/sources/rids whatever params holds.
        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            // The method is part of the endpoint's identity: constants with the same template are
            // told apart only by this value.
            return HttpMethod.GET;
        }

        @Override
        public String serviceName() {
            // Every constant returns this same service name; change them all together, or the
            // endpoints split across two service names.
            return "SourceStore";
        }

        @Override
        public String endpointName() {
            // Each endpointName() repeats its constant's name as a separate literal, so renaming a
            // constant leaves the reported name unchanged.
            return "getAllSourceIds";
        }

        @Override
        public String version() {
            // Reads VERSION when called, not while the constants are built, so the static field
            // declared after them is already set.
            return VERSION;
        }
    },
    /**
     * PUT /source-store/source/{sourceId}/migrate. The sourceId entry in params fills the third
     * segment, e.g. sourceId "x" gives /source-store/source/x/migrate. It is the only PUT constant
     * that keeps the default tags.
     */
    migrateToCompass {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("source-store")
                .fixed("source")
                .variable("sourceId")
                .fixed("migrate")
                .build();

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.PUT;
        }

        @Override
        public String serviceName() {
            return "SourceStore";
        }

        @Override
        public String endpointName() {
            return "migrateToCompass";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    /**
     * GET /source-store/source/migration/status with no variable. "migration" is a fixed segment
     * standing where the per-source paths put sourceId, so every call renders the same URL.
     */
    compassMigrationStatus {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("source-store")
                .fixed("source")
                .fixed("migration")
                .fixed("status")
                .build();

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.GET;
        }

        @Override
        public String serviceName() {
            return "SourceStore";
        }

        @Override
        public String endpointName() {
            return "compassMigrationStatus";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    /**
     * POST /source-store/sources/agents with the 1mb tag. Its path is a prefix of
     * bulkGetAssignedAgents and bulkGetAssignedPcloudAgents, which append /bulk and /pcloud/bulk.
     */
    getSourcesForAgents {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("source-store")
                .fixed("sources")
                .fixed("agents")
                .build();

        // Built once per constant and returned by tags() on every call; as an ImmutableSet,
        // callers can't change it.
        private final ImmutableSet<String> tags = ImmutableSet.of("server-limit-request-size: 1mb");

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.POST;
        }

        @Override
        public String serviceName() {
            return "SourceStore";
        }

        @Override
        public String endpointName() {
            return "getSourcesForAgents";
        }

        @Override
        public String version() {
            return VERSION;
        }

        @Override
        public Set<String> tags() {
            return tags;
        }
    },
    /**
     * GET /source-store/sources/types, fixed segments only and no tags override, so nothing from
     * params enters this path.
     */
    getSourcesByType {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("source-store")
                .fixed("sources")
                .fixed("types")
                .build();

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.GET;
        }

        @Override
        public String serviceName() {
            return "SourceStore";
        }

        @Override
        public String endpointName() {
            return "getSourcesByType";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    /**
     * GET /source-store/sources/descriptions, plural, not to be confused with
     * bulkGetSourceDescription's POST to /source-store/sources/description/bulk, singular.
     */
    getSourceDescriptions {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("source-store")
                .fixed("sources")
                .fixed("descriptions")
                .build();

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.GET;
        }

        @Override
        public String serviceName() {
            return "SourceStore";
        }

        @Override
        public String endpointName() {
            return "getSourceDescriptions";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    /**
     * GET /source-store/source/{sourceId}/description. updateSourceDescription uses the identical
     * template with PUT, so only the method tells the two apart.
     */
    getSourceDescription {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("source-store")
                .fixed("source")
                .variable("sourceId")
                .fixed("description")
                .build();

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.GET;
        }

        @Override
        public String serviceName() {
            return "SourceStore";
        }

        @Override
        public String endpointName() {
            return "getSourceDescription";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    /**
     * POST /source-store/sources/description/bulk with the 1mb tag. Like every bulk constant, it
     * uses POST on a path made only of fixed segments.
     */
    bulkGetSourceDescription {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("source-store")
                .fixed("sources")
                .fixed("description")
                .fixed("bulk")
                .build();

        private final ImmutableSet<String> tags = ImmutableSet.of("server-limit-request-size: 1mb");

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.POST;
        }

        @Override
        public String serviceName() {
            return "SourceStore";
        }

        @Override
        public String endpointName() {
            return "bulkGetSourceDescription";
        }

        @Override
        public String version() {
            return VERSION;
        }

        @Override
        public Set<String> tags() {
            return tags;
        }
    },
    /**
     * GET /source-store/sources, the shortest path here at two segments; every other sources path
     * extends it.
     */
    getSourceConfigs {
        private final PathTemplate pathTemplate =
                PathTemplate.builder().fixed("source-store").fixed("sources").build();

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.GET;
        }

        @Override
        public String serviceName() {
            return "SourceStore";
        }

        @Override
        public String endpointName() {
            return "getSourceConfigs";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    /**
     * GET /source-store/source/{sourceId}/config. getSourceConfigWithEncryptedValues adds an
     * {agentId} segment after config, and updateSourceConfig reuses this exact path with PUT.
     */
    getSourceConfig {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("source-store")
                .fixed("source")
                .variable("sourceId")
                .fixed("config")
                .build();

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.GET;
        }

        @Override
        public String serviceName() {
            return "SourceStore";
        }

        @Override
        public String endpointName() {
            return "getSourceConfig";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    /**
     * POST to /source-store/source/{sourceId}/v2/getSourceConfigWithPlaintextSecretValues, tagged
     * 1mb. The last segment repeats the endpoint name as a fixed literal, so renaming the constant
     * changes neither the URL nor endpointName().
     */
    getSourceConfigWithPlaintextSecretValues {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("source-store")
                .fixed("source")
                .variable("sourceId")
                .fixed("v2")
                .fixed("getSourceConfigWithPlaintextSecretValues")
                .build();

        private final ImmutableSet<String> tags = ImmutableSet.of("server-limit-request-size: 1mb");

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            // POST despite the get prefix in the name, matching the tagged POST and PUT pattern of
            // this enum.
            return HttpMethod.POST;
        }

        @Override
        public String serviceName() {
            return "SourceStore";
        }

        @Override
        public String endpointName() {
            return "getSourceConfigWithPlaintextSecretValues";
        }

        @Override
        public String version() {
            return VERSION;
        }

        @Override
        public Set<String> tags() {
            return tags;
        }
    },
    /**
     * POST /source-store/sources/config/bulk with the 1mb tag. It has no path variables, so the
     * sources it covers are not part of the URL.
     */
    bulkGetSourceConfig {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("source-store")
                .fixed("sources")
                .fixed("config")
                .fixed("bulk")
                .build();

        private final ImmutableSet<String> tags = ImmutableSet.of("server-limit-request-size: 1mb");

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.POST;
        }

        @Override
        public String serviceName() {
            return "SourceStore";
        }

        @Override
        public String endpointName() {
            return "bulkGetSourceConfig";
        }

        @Override
        public String version() {
            return VERSION;
        }

        @Override
        public Set<String> tags() {
            return tags;
        }
    },
    /**
     * POST /source-store/sources/api-names/bulk with the 1mb tag; the hyphenated segment is a
     * literal and goes into the URL as written.
     */
    bulkGetSourceApiNames {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("source-store")
                .fixed("sources")
                .fixed("api-names")
                .fixed("bulk")
                .build();

        private final ImmutableSet<String> tags = ImmutableSet.of("server-limit-request-size: 1mb");

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.POST;
        }

        @Override
        public String serviceName() {
            return "SourceStore";
        }

        @Override
        public String endpointName() {
            return "bulkGetSourceApiNames";
        }

        @Override
        public String version() {
            return VERSION;
        }

        @Override
        public Set<String> tags() {
            return tags;
        }
    },
    /**
     * GET /source-store/source/{sourceId}/config/{agentId}. Both variables are filled from params;
     * for example, sourceId "s" and agentId "a" give /source-store/source/s/config/a.
     */
    getSourceConfigWithEncryptedValues {
        // Variable segments take their value from the params entry with the same name, so the keys
        // in params have to match these strings exactly.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("source-store")
                .fixed("source")
                .variable("sourceId")
                .fixed("config")
                .variable("agentId")
                .build();

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.GET;
        }

        @Override
        public String serviceName() {
            return "SourceStore";
        }

        @Override
        public String endpointName() {
            return "getSourceConfigWithEncryptedValues";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    /**
     * PUT /source-store/source/{sourceId} with the 1mb tag; deleteSource shares this template
     * under DELETE.
     */
    updateSource {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("source-store")
                .fixed("source")
                .variable("sourceId")
                .build();

        private final ImmutableSet<String> tags = ImmutableSet.of("server-limit-request-size: 1mb");

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            // PUT here and DELETE in deleteSource are the only difference between the two requests
            // built on this path.
            return HttpMethod.PUT;
        }

        @Override
        public String serviceName() {
            return "SourceStore";
        }

        @Override
        public String endpointName() {
            return "updateSource";
        }

        @Override
        public String version() {
            return VERSION;
        }

        @Override
        public Set<String> tags() {
            return tags;
        }
    },
    /**
     * PUT /source-store/source/{sourceId}/api-name with the 1mb tag; bulkGetSourceApiNames reads
     * the same data in bulk under a hyphenated plural segment.
     */
    updateSourceApiName {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("source-store")
                .fixed("source")
                .variable("sourceId")
                .fixed("api-name")
                .build();

        private final ImmutableSet<String> tags = ImmutableSet.of("server-limit-request-size: 1mb");

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.PUT;
        }

        @Override
        public String serviceName() {
            return "SourceStore";
        }

        @Override
        public String endpointName() {
            return "updateSourceApiName";
        }

        @Override
        public String version() {
            return VERSION;
        }

        @Override
        public Set<String> tags() {
            return tags;
        }
    },
    /**
     * PUT on the same /source-store/source/{sourceId}/config path that getSourceConfig reads with
     * GET, carrying the 1mb tag.
     */
    updateSourceConfig {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("source-store")
                .fixed("source")
                .variable("sourceId")
                .fixed("config")
                .build();

        private final ImmutableSet<String> tags = ImmutableSet.of("server-limit-request-size: 1mb");

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.PUT;
        }

        @Override
        public String serviceName() {
            return "SourceStore";
        }

        @Override
        public String endpointName() {
            return "updateSourceConfig";
        }

        @Override
        public String version() {
            return VERSION;
        }

        @Override
        public Set<String> tags() {
            return tags;
        }
    },
    /**
     * PUT /source-store/source/{sourceId}/description, tagged only "deprecated-for-removal".
     * Unlike most single-source PUTs, it lacks the 1mb tag.
     */
    updateSourceDescription {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("source-store")
                .fixed("source")
                .variable("sourceId")
                .fixed("description")
                .build();

        // A one-element set, so tags() reports the deprecation tag and nothing else for this
        // endpoint.
        private final ImmutableSet<String> tags = ImmutableSet.of("deprecated-for-removal");

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.PUT;
        }

        @Override
        public String serviceName() {
            return "SourceStore";
        }

        @Override
        public String endpointName() {
            return "updateSourceDescription";
        }

        @Override
        public String version() {
            return VERSION;
        }

        @Override
        public Set<String> tags() {
            return tags;
        }
    },
    /**
     * PUT /source-store/source/{sourceId}/display-options with the 1mb tag.
     */
    updateSourceDisplayOptions {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("source-store")
                .fixed("source")
                .variable("sourceId")
                .fixed("display-options")
                .build();

        private final ImmutableSet<String> tags = ImmutableSet.of("server-limit-request-size: 1mb");

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.PUT;
        }

        @Override
        public String serviceName() {
            return "SourceStore";
        }

        @Override
        public String endpointName() {
            return "updateSourceDisplayOptions";
        }

        @Override
        public String version() {
            return VERSION;
        }

        @Override
        public Set<String> tags() {
            return tags;
        }
    },
    /**
     * DELETE /source-store/source/{sourceId}, tagged deprecated-for-removal. It shares its
     * template with updateSource, so the method alone distinguishes the two.
     */
    deleteSource {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("source-store")
                .fixed("source")
                .variable("sourceId")
                .build();

        private final ImmutableSet<String> tags = ImmutableSet.of("deprecated-for-removal");

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.DELETE;
        }

        @Override
        public String serviceName() {
            return "SourceStore";
        }

        @Override
        public String endpointName() {
            return "deleteSource";
        }

        @Override
        public String version() {
            return VERSION;
        }

        @Override
        public Set<String> tags() {
            return tags;
        }
    },
    /**
     * POST /source-store/source/v2 with the 1mb tag. "v2" is fixed and sits where per-source paths
     * carry sourceId, so there is no path variable.
     */
    addSourceV2 {
        private final PathTemplate pathTemplate =
                PathTemplate.builder().fixed("source-store").fixed("source").fixed("v2").build();

        private final ImmutableSet<String> tags = ImmutableSet.of("server-limit-request-size: 1mb");

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.POST;
        }

        @Override
        public String serviceName() {
            return "SourceStore";
        }

        @Override
        public String endpointName() {
            return "addSourceV2";
        }

        @Override
        public String version() {
            return VERSION;
        }

        @Override
        public Set<String> tags() {
            return tags;
        }
    },
    /**
     * Same shape as addSourceV2, with "v3" as the last segment; the two exist side by side, each
     * with its own endpointName.
     */
    addSourceV3 {
        private final PathTemplate pathTemplate =
                PathTemplate.builder().fixed("source-store").fixed("source").fixed("v3").build();

        private final ImmutableSet<String> tags = ImmutableSet.of("server-limit-request-size: 1mb");

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.POST;
        }

        @Override
        public String serviceName() {
            return "SourceStore";
        }

        @Override
        public String endpointName() {
            return "addSourceV3";
        }

        @Override
        public String version() {
            return VERSION;
        }

        @Override
        public Set<String> tags() {
            return tags;
        }
    },
    /**
     * DELETE /source-store/source/{sourceId}/agent/{agentId}, deprecated-for-removal. Its first
     * four segments match getRecommendedAgentForSource's GET path, which stops before agentId.
     */
    deleteAgentAssignment {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("source-store")
                .fixed("source")
                .variable("sourceId")
                .fixed("agent")
                .variable("agentId")
                .build();

        private final ImmutableSet<String> tags = ImmutableSet.of("deprecated-for-removal");

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.DELETE;
        }

        @Override
        public String serviceName() {
            return "SourceStore";
        }

        @Override
        public String endpointName() {
            return "deleteAgentAssignment";
        }

        @Override
        public String version() {
            return VERSION;
        }

        @Override
        public Set<String> tags() {
            return tags;
        }
    },
    /**
     * POST /source-store/sources/agents/bulk with the 1mb tag; it extends getSourcesForAgents'
     * path by one fixed segment.
     */
    bulkGetAssignedAgents {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("source-store")
                .fixed("sources")
                .fixed("agents")
                .fixed("bulk")
                .build();

        private final ImmutableSet<String> tags = ImmutableSet.of("server-limit-request-size: 1mb");

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.POST;
        }

        @Override
        public String serviceName() {
            return "SourceStore";
        }

        @Override
        public String endpointName() {
            return "bulkGetAssignedAgents";
        }

        @Override
        public String version() {
            return VERSION;
        }

        @Override
        public Set<String> tags() {
            return tags;
        }
    },
    /**
     * GET /source-store/source/{sourceId}/agents with no tags override; getAssignedPcloudAgents
     * appends /pcloud to this path.
     */
    getAssignedAgents {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("source-store")
                .fixed("source")
                .variable("sourceId")
                .fixed("agents")
                .build();

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.GET;
        }

        @Override
        public String serviceName() {
            return "SourceStore";
        }

        @Override
        public String endpointName() {
            return "getAssignedAgents";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    /**
     * POST /source-store/sources/agents/pcloud/bulk. Unlike bulkGetAssignedAgents, it has no tags
     * override, so it carries the Endpoint default rather than the 1mb tag.
     */
    bulkGetAssignedPcloudAgents {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("source-store")
                .fixed("sources")
                .fixed("agents")
                .fixed("pcloud")
                .fixed("bulk")
                .build();

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.POST;
        }

        @Override
        public String serviceName() {
            return "SourceStore";
        }

        @Override
        public String endpointName() {
            return "bulkGetAssignedPcloudAgents";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    /**
     * GET /source-store/source/{sourceId}/agents/pcloud with no tags override; sourceId "s"
     * renders /source-store/source/s/agents/pcloud.
     */
    getAssignedPcloudAgents {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("source-store")
                .fixed("source")
                .variable("sourceId")
                .fixed("agents")
                .fixed("pcloud")
                .build();

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.GET;
        }

        @Override
        public String serviceName() {
            return "SourceStore";
        }

        @Override
        public String endpointName() {
            return "getAssignedPcloudAgents";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    /**
     * GET /source-store/source/{sourceId}/agent, with agent singular, whereas getAssignedAgents
     * uses the plural agents.
     */
    getRecommendedAgentForSource {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("source-store")
                .fixed("source")
                .variable("sourceId")
                .fixed("agent")
                .build();

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.GET;
        }

        @Override
        public String serviceName() {
            return "SourceStore";
        }

        @Override
        public String endpointName() {
            return "getRecommendedAgentForSource";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    /**
     * GET /source-store/source/{sourceId}/runtimePlatform, deprecated-for-removal;
     * setRuntimePlatform uses this template with PUT.
     */
    deprecatedGetRuntimePlatform {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("source-store")
                .fixed("source")
                .variable("sourceId")
                .fixed("runtimePlatform")
                .build();

        private final ImmutableSet<String> tags = ImmutableSet.of("deprecated-for-removal");

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.GET;
        }

        @Override
        public String serviceName() {
            return "SourceStore";
        }

        @Override
        public String endpointName() {
            return "deprecatedGetRuntimePlatform";
        }

        @Override
        public String version() {
            return VERSION;
        }

        @Override
        public Set<String> tags() {
            return tags;
        }
    },
    /**
     * GET on the same path plus /v2, also tagged deprecated-for-removal; updateRuntimePlatform
     * appends /update instead and uses POST.
     */
    getRuntimePlatform {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("source-store")
                .fixed("source")
                .variable("sourceId")
                .fixed("runtimePlatform")
                .fixed("v2")
                .build();

        private final ImmutableSet<String> tags = ImmutableSet.of("deprecated-for-removal");

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.GET;
        }

        @Override
        public String serviceName() {
            return "SourceStore";
        }

        @Override
        public String endpointName() {
            return "getRuntimePlatform";
        }

        @Override
        public String version() {
            return VERSION;
        }

        @Override
        public Set<String> tags() {
            return tags;
        }
    },
    /**
     * POST /source-store/sources/runtime-platform/bulk. It is the only constant carrying both
     * tags, and its segment is hyphenated, unlike runtimePlatform in the per-source paths.
     */
    bulkGetRuntimePlatforms {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("source-store")
                .fixed("sources")
                .fixed("runtime-platform")
                .fixed("bulk")
                .build();

        // Two tags in one ImmutableSet, which keeps them in the order given here when iterated.
        private final ImmutableSet<String> tags = ImmutableSet.of(
                "deprecated-for-removal", "server-limit-request-size: 1mb");

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.POST;
        }

        @Override
        public String serviceName() {
            return "SourceStore";
        }

        @Override
        public String endpointName() {
            return "bulkGetRuntimePlatforms";
        }

        @Override
        public String version() {
            return VERSION;
        }

        @Override
        public Set<String> tags() {
            return tags;
        }
    },
    /**
     * PUT /source-store/source/{sourceId}/runtimePlatform with the 1mb tag; of the
     * runtime-platform constants, it is the only PUT.
     */
    setRuntimePlatform {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("source-store")
                .fixed("source")
                .variable("sourceId")
                .fixed("runtimePlatform")
                .build();

        private final ImmutableSet<String> tags = ImmutableSet.of("server-limit-request-size: 1mb");

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.PUT;
        }

        @Override
        public String serviceName() {
            return "SourceStore";
        }

        @Override
        public String endpointName() {
            return "setRuntimePlatform";
        }

        @Override
        public String version() {
            return VERSION;
        }

        @Override
        public Set<String> tags() {
            return tags;
        }
    },
    /**
     * POST /source-store/sources/metadata with the 1mb tag and no path variables.
     */
    getMetadata {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("source-store")
                .fixed("sources")
                .fixed("metadata")
                .build();

        private final ImmutableSet<String> tags = ImmutableSet.of("server-limit-request-size: 1mb");

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.POST;
        }

        @Override
        public String serviceName() {
            return "SourceStore";
        }

        @Override
        public String endpointName() {
            return "getMetadata";
        }

        @Override
        public String version() {
            return VERSION;
        }

        @Override
        public Set<String> tags() {
            return tags;
        }
    },
    /**
     * POST /source-store/source/{sourceId}/runtimePlatform/update with the 1mb tag; sourceId "s"
     * renders /source-store/source/s/runtimePlatform/update.
     */
    updateRuntimePlatform {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("source-store")
                .fixed("source")
                .variable("sourceId")
                .fixed("runtimePlatform")
                .fixed("update")
                .build();

        private final ImmutableSet<String> tags = ImmutableSet.of("server-limit-request-size: 1mb");

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.POST;
        }

        @Override
        public String serviceName() {
            return "SourceStore";
        }

        @Override
        public String endpointName() {
            return "updateRuntimePlatform";
        }

        @Override
        public String version() {
            return VERSION;
        }

        @Override
        public Set<String> tags() {
            return tags;
        }
    },
    /**
     * POST /source-store/sources/egress-policies with no tags override, one of the few POSTs
     * without the 1mb tag.
     */
    getSourcesThatImportEgressPolicies {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("source-store")
                .fixed("sources")
                .fixed("egress-policies")
                .build();

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.POST;
        }

        @Override
        public String serviceName() {
            return "SourceStore";
        }

        @Override
        public String endpointName() {
            return "getSourcesThatImportEgressPolicies";
        }

        @Override
        public String version() {
            return VERSION;
        }
    },
    /**
     * POST /source-store/source/agent/extend, made only of fixed segments; "agent" fills the slot
     * that per-source paths give to sourceId. As the last constant, it ends with the semicolon
     * that closes the constant list, so a new constant goes before that semicolon.
     */
    bulkExtendAgentRuntime {
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("source-store")
                .fixed("source")
                .fixed("agent")
                .fixed("extend")
                .build();

        @Override
        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        @Override
        public HttpMethod httpMethod() {
            return HttpMethod.POST;
        }

        @Override
        public String serviceName() {
            return "SourceStore";
        }

        @Override
        public String endpointName() {
            return "bulkExtendAgentRuntime";
        }

        @Override
        public String version() {
            return VERSION;
        }
    };

    // "0.0.0" when the package has no implementation version, e.g. when not run from a jar.
    private static final String VERSION = Optional.ofNullable(
                    DialogueSourceStoreEndpoints.class.getPackage().getImplementationVersion())
            .orElse("0.0.0");
}
