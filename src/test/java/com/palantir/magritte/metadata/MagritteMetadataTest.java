/*
 * Checks that version 2 metadata stored under the metadata key of a transaction JSON object reads
 * back equal to what was written, with its version stored as "2" and per-file lookups intact. It
 * also checks that a node with version "1" and nothing else reads as the empty V1 form.
 */
package com.palantir.magritte.metadata;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.palantir.magritte.api.BasicFileMetadata;
import com.palantir.magritte.config.MapperProvider;
import com.palantir.magritte.metadata.version.v1.EmptyMagritteMetadataV1;
import com.palantir.magritte.metadata.version.v2.ImmutableMagritteMetadataV2;
import com.palantir.magritte.metadata.version.v2.MagritteMetadataV2;
import com.palantir.magritte.path.VirtualFileToUpload;
import com.palantir.magritte.plugin.NoopIncrementalStateReducer;

import java.util.Optional;

import org.junit.jupiter.api.Test;

class MagritteMetadataTest {
    private static final ObjectMapper JSON = MapperProvider.getJsonMapper();

    @Test
    void versionedMetadataReadsBackFromTransactionJson() throws Exception {
        // Starts from V2 metadata for two files, then adds the no-op incremental state.
        MagritteMetadata written = ImmutableMagritteMetadataV2.builder()
                .from(MagritteMetadataV2.createMagritteMetadataV2(
                        VirtualFileToUpload.virtualFileForTests("a.csv", 1000L, 10L),
                        VirtualFileToUpload.virtualFileForTests("b.csv", 2000L, 20L)))
                .incrementalMetadata(NoopIncrementalStateReducer.instance())
                .build();
        ObjectNode transaction = JSON.createObjectNode();
        // The pointer below shows the key is "magritte" and that the version is written alongside
        // the content.
        transaction.set(MagritteMetadata.MAGRITTE_METADATA_KEY, JSON.valueToTree(written));

        MagritteMetadata read = MagritteMetadata.extractMetadataFromJsonNode(transaction);

        // Read as text through a JSON pointer, so the version must come out as "2".
        assertEquals("2", transaction.at("/magritte/version").asText());
        assertEquals(written, read);
        // Lookup by name returns the values b.csv was created with.
        assertEquals(
                Optional.of(BasicFileMetadata.createBasicFileMetadata(2000L, 20L)), read.getMetadata("b.csv"));
        // Holds only version "1", yet still reads, into the empty V1 form.
        assertInstanceOf(
                EmptyMagritteMetadataV1.class,
                MagritteMetadata.extractMetadataFromJsonNode(JSON.readTree("{\"magritte\":{\"version\":\"1\"}}")));
    }
}
