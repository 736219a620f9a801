/*
 * Describes the five TaskStoreService endpoints under task-store/ for storing, deleting and
 * listing tasks and for storing source metadata. Each constant fixes its path template, HTTP
 * method, service and endpoint names, and the shared version. Only the two put endpoints declare a
 * request-size tag; the other three use the Endpoint interface's default tags.
 */
package com.palantir.magritte.coordinator.api.task;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ListMultimap;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.UrlBuilder;

import java.util.Optional;
import java.util.Set;

@SuppressWarnings("all")
enum DialogueTaskStoreEndpoints implements Endpoint {
    putTask {
        // There are no variable segments, so fill needs no path params and always renders
        // task-store/task. The task to store goes in the request body.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("task-store")
                .fixed("task")
                .build();

        // Declares a 1mb request-size limit for storing a single task.
        private final ImmutableSet<String> tags = ImmutableSet.of("server-limit-request-size: 1mb");

        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        public HttpMethod httpMethod() {
            return HttpMethod.POST;
        }

        public String serviceName() {
            return "TaskStoreService";
        }

        public String endpointName() {
            return "putTask";
        }

        public String version() {
            return DialogueTaskStoreEndpoints.VERSION;
        }

        public Set<String> tags() {
            return tags;
        }
    },

    putTasks {
        // Differs from putTask only in the plural "tasks" segment. It carries the same 1mb limit
        // even though it stores several tasks in one request.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("task-store")
                .fixed("tasks")
                .build();

        private final ImmutableSet<String> tags = ImmutableSet.of("server-limit-request-size: 1mb");

        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        public HttpMethod httpMethod() {
            return HttpMethod.POST;
        }

        public String serviceName() {
            return "TaskStoreService";
        }

        public String endpointName() {
            return "putTasks";
        }

        public String version() {
            return DialogueTaskStoreEndpoints.VERSION;
        }

        public Set<String> tags() {
            return tags;
        }
    },

    deleteTask {
        // DELETE on task-store/task/{jobSpecRid}. It shares the task-store/task prefix with
        // putTask, so the method and the extra segment are what tell the two apart. For jobSpecRid
        // "j1" the path is task-store/task/j1.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("task-store")
                .fixed("task")
                .variable("jobSpecRid")
                .build();

        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        public HttpMethod httpMethod() {
            return HttpMethod.DELETE;
        }

        public String serviceName() {
            return "TaskStoreService";
        }

        public String endpointName() {
            return "deleteTask";
        }

        public String version() {
            return DialogueTaskStoreEndpoints.VERSION;
        }
    },

    getTasksForSource {
        // Renders task-store/tasks/source/{sourceId} as a GET. It shares the task-store/tasks
        // prefix with the POST putTasks endpoint.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("task-store")
                .fixed("tasks")
                .fixed("source")
                .variable("sourceId")
                .build();

        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        public HttpMethod httpMethod() {
            return HttpMethod.GET;
        }

        public String serviceName() {
            return "TaskStoreService";
        }

        public String endpointName() {
            return "getTasksForSource";
        }

        public String version() {
            return DialogueTaskStoreEndpoints.VERSION;
        }
    },

    putSourceMetadataForTasks {
        // POST to task-store/source-metadata/{sourceId}. Unlike putTask and putTasks it overrides
        // no tags, so it declares no request-size limit.
        private final PathTemplate pathTemplate = PathTemplate.builder()
                .fixed("task-store")
                .fixed("source-metadata")
                .variable("sourceId")
                .build();

        public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
            pathTemplate.fill(params, url);
        }

        public HttpMethod httpMethod() {
            return HttpMethod.POST;
        }

        public String serviceName() {
            return "TaskStoreService";
        }

        public String endpointName() {
            return "putSourceMetadataForTasks";
        }

        public String version() {
            return DialogueTaskStoreEndpoints.VERSION;
        }
    },

    ;

    /**
     * Uses the package's manifest version, or "0.0.0" when it is absent.
     */
    private static final String VERSION = Optional.ofNullable(
                    DialogueTaskStoreEndpoints.class.getPackage().getImplementationVersion())
            .orElse("0.0.0");
}
