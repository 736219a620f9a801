/*
 * Serialises a list of diagnostic results as YAML. By default it writes to
 * var/diagnostic/launch.yml, resolved against the working directory, and the second constructor
 * lets any file be targeted instead.
 */
package com.palantir.magritte.bootvisor.diagnostic;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory;
import com.fasterxml.jackson.dataformat.yaml.YAMLGenerator;
import com.fasterxml.jackson.dataformat.yaml.YAMLMapper;
import com.palantir.conjure.java.serialization.ObjectMappers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

public class DiagnosticFileWriter {
    /**
     * Literal block style writes multi-line strings, such as stack traces or the network advice,
     * as readable block scalars instead of escaped single lines.
     */
    private static final ObjectMapper YAML_MAPPER = ObjectMappers.withDefaultModules(YAMLMapper.builder(new YAMLFactory()))
            .configure(YAMLGenerator.Feature.LITERAL_BLOCK_STYLE, true)
            .build();

    private static final Path output = Paths.get("var", "diagnostic", "launch.yml");

    private final File file;

    public DiagnosticFileWriter() throws IOException {
        // The folder is created, with any missing parents, when the writer is constructed, so
        // writeDiagnostic can open the file without further checks.
        File diagnosticFolder = new File(String.valueOf(Paths.get("var", "diagnostic")));
        if (!diagnosticFolder.exists()) {
            Files.createDirectories(diagnosticFolder.toPath());
        }
        this.file = output.toFile();
    }

    public DiagnosticFileWriter(File file) {
        this.file = file;
    }

    public void writeDiagnostic(List<DiagnosticResult> diagnosticResult) throws IOException {
        // Overwrites the whole file on every call, so only the latest diagnosis is kept.
        YAML_MAPPER.writeValue(file, diagnosticResult);
    }
}
