/*
 * Describes six HTTP endpoints of the CodeResourceSourceImportService as enum constants that
 * Dialogue clients bind channels to. Each constant builds its PathTemplate once and renders the
 * request path by filling that template's variables from the params multimap. Each also reports
 * its HTTP method, service name, endpoint name and a version shared by all six. The three PUT
 * constants also report a single size-limit tag through tags(). Two pairs of constants share a
 * path, so only the HTTP method separates the operations in each pair.
 */
package com.palantir.magritte.source.imports.api;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;
import java.util.Set;

enum DialogueCodeResourceSourceImportEndpoints implements Endpoint {
    getImportedSourcesForCodeResource {
        // Renders /code-resource-source-import/code-resources/{codeResourceRid}/sources, and fill
        // takes the value stored under codeResourceRid in params. With a value of abc, the path
        // becomes /code-resource-source-import/code-resources/abc/sources.
        private final PathTemplate pathTemplate = PathTemplate.builder().fixed("code-resource-source-import").fixed("code-resources").variable("codeResourceRid").fixed("sources").build();

        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        public HttpMethod httpMethod() {
            return HttpMethod.GET;
        }

        public String serviceName() {
            return "CodeResourceSourceImportService";
        }

        public String endpointName() {
            return "getImportedSourcesForCodeResource";
        }

        public String version() {
            return VERSION;
        }
    },
    getImportingCodeResourcesForSource {
        // The segments come in the reverse order here and the variable is sourceRid. The caller's
        // path param key has to match that exact name for the value to land in the path.
        private final PathTemplate pathTemplate = PathTemplate.builder().fixed("code-resource-source-import").fixed("sources").variable("sourceRid").fixed("code-resources").build();

        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        public HttpMethod httpMethod() {
            return HttpMethod.GET;
        }

        public String serviceName() {
            return "CodeResourceSourceImportService";
        }

        public String endpointName() {
            return "getImportingCodeResourcesForSource";
        }

        public String version() {
            return VERSION;
        }
    },
    modifySourceImportsForCodeResource {
        // This template is identical to the one in getImportedSourcesForCodeResource, so PUT
        // rather than GET is what separates the two operations on the same URL.
        private final PathTemplate pathTemplate = PathTemplate.builder().fixed("code-resource-source-import").fixed("code-resources").variable("codeResourceRid").fixed("sources").build();

        // Returned by tags() as a single tag in "key: value" form that sets a 1mb request size
        // limit for this endpoint. Constants without this field fall back to the Endpoint
        // interface's own tags().
        private final ImmutableSet<String> tags = ImmutableSet.of("server-limit-request-size: 1mb");

        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        public HttpMethod httpMethod() {
            return HttpMethod.PUT;
        }

        public String serviceName() {
            return "CodeResourceSourceImportService";
        }

        public String endpointName() {
            return "modifySourceImportsForCodeResource";
        }

        public String version() {
            return VERSION;
        }

        public Set<String> tags() {
            return tags;
        }
    },
    removeImportingCodeResourcesForSource {
        // Shares its path with getImportingCodeResourcesForSource, and the DELETE method is what
        // distinguishes it.
        private final PathTemplate pathTemplate = PathTemplate.builder().fixed("code-resource-source-import").fixed("sources").variable("sourceRid").fixed("code-resources").build();

        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        public HttpMethod httpMethod() {
            return HttpMethod.DELETE;
        }

        public String serviceName() {
            return "CodeResourceSourceImportService";
        }

        public String endpointName() {
            return "removeImportingCodeResourcesForSource";
        }

        public String version() {
            return VERSION;
        }
    },
    bulkGetUsageRestrictions {
        // The path has only fixed segments, so renderPath needs no params and always yields
        // /code-resource-source-import/sources/usage-restrictions/bulk.
        private final PathTemplate pathTemplate = PathTemplate.builder().fixed("code-resource-source-import").fixed("sources").fixed("usage-restrictions").fixed("bulk").build();

        private final ImmutableSet<String> tags = ImmutableSet.of("server-limit-request-size: 1mb");

        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        public HttpMethod httpMethod() {
            return HttpMethod.PUT;
        }

        public String serviceName() {
            return "CodeResourceSourceImportService";
        }

        public String endpointName() {
            return "bulkGetUsageRestrictions";
        }

        public String version() {
            return VERSION;
        }

        public Set<String> tags() {
            return tags;
        }
    },
    modifySourceUsageRestrictions {
        // Renders /code-resource-source-import/sources/{sourceRid}/usage-restrictions, so each PUT
        // targets the single source named in the path.
        private final PathTemplate pathTemplate = PathTemplate.builder().fixed("code-resource-source-import").fixed("sources").variable("sourceRid").fixed("usage-restrictions").build();

        private final ImmutableSet<String> tags = ImmutableSet.of("server-limit-request-size: 1mb");

        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        public HttpMethod httpMethod() {
            return HttpMethod.PUT;
        }

        public String serviceName() {
            return "CodeResourceSourceImportService";
        }

        public String endpointName() {
            return "modifySourceUsageRestrictions";
        }

        public String version() {
            return VERSION;
        }

        public Set<String> tags() {
            return tags;
        }
    }
    ;

    /**
     * Read once, when the class is initialized, from the package's Implementation-Version. When
     * getImplementationVersion returns null, every constant reports 0.0.0.
     */
    private static final String VERSION = Optional.ofNullable(DialogueCodeResourceSourceImportEndpoints.class.getPackage().getImplementationVersion()).orElse("0.0.0");
}
