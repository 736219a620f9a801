/*
 * Checks that a plugin type found by scanning is registered under its type name, and that YAML
 * read and written through the plugin's interface round-trips it. It does the same round trip for
 * a file-based source adapter config.
 */
package com.palantir.magritte.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.palantir.magritte.metadata.IncrementalStateReducer;
import com.palantir.magritte.plugin.NoopIncrementalStateReducer;
import com.palantir.magritte.plugin.ImmutableNoopIncrementalStateReducer;
import com.palantir.magritte.source.Subfolder;
import com.palantir.magritte.source.adapter.FileBasedSourceAdapterConfig;
import com.palantir.magritte.source.adapter.SourceAdapter;

import org.junit.jupiter.api.Test;

class MagrittePluginsTest {
    /**
     * The test relies on this shared mapper resolving the type field to registered plugin classes.
     */
    private static final ObjectMapper YAML = MapperProvider.getYamlMapper();

    @Test
    void scannedPluginIsRegisteredAndReadByTypeName() throws Exception {
        // The registry maps the type name to the generated Immutable implementation class.
        assertEquals(
                ImmutableNoopIncrementalStateReducer.class,
                MagrittePlugins.MAGRITTE_PLUGINS.incrementalStateReducers().get("NoopIncrementalState"));

        // Reading by the interface lets the type field pick the implementation.
        IncrementalStateReducer<?> reducer = YAML.readValue("type: NoopIncrementalState\n", IncrementalStateReducer.class);

        // Reading yields the shared instance rather than a new object.
        assertSame(NoopIncrementalStateReducer.instance(), reducer);
        // Writing through the interface's writer puts the type field back, so the output equals
        // the input text exactly.
        assertEquals("type: NoopIncrementalState\n", YAML.writerFor(IncrementalStateReducer.class).writeValueAsString(reducer));
    }

    @Test
    void fileBasedSourceAdapterConfigReadsBack() throws Exception {
        FileBasedSourceAdapterConfig config = FileBasedSourceAdapterConfig.Default.builder()
                .subfolder(Subfolder.of("incoming"))
                .maxDepth(2)
                .build();

        // Written for SourceAdapter rather than the concrete class, so the type discriminator is
        // included and reading back by SourceAdapter can choose the implementation.
        String yaml = YAML.writerFor(SourceAdapter.class).writeValueAsString(config);

        assertEquals(config, YAML.readValue(yaml, SourceAdapter.class));
    }
}
