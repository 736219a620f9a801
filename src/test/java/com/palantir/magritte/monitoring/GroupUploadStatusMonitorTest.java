/*
 * Checks that the monitor counts the bytes read through the group it wraps and reports them with
 * the file's total size and the target's name.
 */
package com.palantir.magritte.monitoring;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.palantir.magritte.api.Target;
import com.palantir.magritte.api.Transformer;
import com.palantir.magritte.path.GroupToUpload;
import com.palantir.magritte.path.VirtualFileToUpload;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Test;

class GroupUploadStatusMonitorTest {
    /**
     * A minimal target: a fixed name, which the status reports, and no transformer.
     */
    private static final Target TARGET = new Target() {
        @Override
        public String name() {
            return "dataset";
        }

        @Override
        public Optional<? extends Transformer> transform() {
            return Optional.empty();
        }
    };

    @Test
    void reportsBytesReadThroughTheMonitoredGroup() throws Exception {
        GroupUploadStatusMonitor monitor = new GroupUploadStatusMonitor(GroupToUpload.of(
                TARGET,
                List.of(VirtualFileToUpload.virtualFileForTests("a.csv", "hello world".getBytes(StandardCharsets.UTF_8)))));

        // Bytes count only when read through the monitored group, and the stream closes before the
        // status is refreshed.
        try (InputStream bytes = monitor.getMonitoredGroupToUpload().fileGroup().get(0).fileBytes()) {
            bytes.readNBytes(5);
        }
        GroupUploadStatus status = monitor.refreshAndGetGroupUploadStatus();

        UploadStatus upload = status.fileStatusList().get(0).uploadStatus();
        assertEquals("dataset", status.groupTargetName());
        // "hello world" is 11 UTF-8 bytes and readNBytes(5) read 5, so the status shows 5 of 11.
        assertEquals(5, upload.bytesRead());
        assertEquals(11, upload.totalBytes());
    }
}
