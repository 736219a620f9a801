/*
 * Declares two authenticated PUT endpoints that report on an extract named by a path parameter.
 * The deprecated one takes a collection of group upload statuses, and the other takes a single
 * ExtractQueueItem; neither returns a value.
 */
package com.palantir.magritte.coordinator;

import com.palantir.conjure.java.undertow.annotations.Handle;
import com.palantir.conjure.java.undertow.annotations.HttpMethod;
import com.palantir.magritte.extract.ExtractQueueItem;
import com.palantir.magritte.monitoring.GroupUploadStatus;
import com.palantir.tokens.auth.AuthHeader;

import java.util.Collection;

public interface UndertowUpdateExtractStatusService {
    @Deprecated
    @Handle(
            method = HttpMethod.PUT,
            path = "/reporting/extracts/{extractName}/group-status"
    )
    void updateGroupStatus(@Handle.Header("Authorization") AuthHeader authHeader,
            @Handle.PathParam String extractName, @Handle.Body Collection<GroupUploadStatus> groupUploadStatuses);

    /**
     * This path is the group-status path without its last segment, so the two routes differ in
     * segment count.
     */
    @Handle(
            method = HttpMethod.PUT,
            path = "/reporting/extracts/{extractName}"
    )
    void updateExtractStatus(@Handle.Header("Authorization") AuthHeader authHeader,
            @Handle.PathParam String extractName, @Handle.Body ExtractQueueItem queueItem);
}
