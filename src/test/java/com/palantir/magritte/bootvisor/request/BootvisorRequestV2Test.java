package com.palantir.magritte.bootvisor.request;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.palantir.conjure.java.serialization.ObjectMappers;
import com.palantir.magritte.bootvisor.files.ManagedFileV2;

import org.junit.jupiter.api.Test;

class BootvisorRequestV2Test {
    private static final ObjectMapper MAPPER = ObjectMappers.newClientObjectMapper();

    private static final BootvisorRequestV2.Visitor<String> DESCRIBE = BootvisorRequestV2.Visitor.<String>builder()
            .download(download -> "download " + download.getProcessId())
            .noop(_noop -> "noop")
            .runProcess(run -> "run " + run.getProcessId() + " " + run.getSlsPackage().coordinates() + " "
                    + run.getFiles().iterator().next().accept(ManagedFileV2.Visitor.<String>builder()
                            .hashedManagedFile(file -> "hashed")
                            .inlineManagedFile(file -> file.getRelativePath() + "=" + new String(file.getContents().toBytes()))
                            .mavenArtifact(file -> "artifact")
                            .mavenManagedFile(file -> "maven")
                            .throwOnUnknown()
                            .build()))
            .stopProcess(stop -> "stop " + stop.getProcessId())
            .unknown(type -> "unknown " + type)
            .build();

    @Test
    void runProcessRoundTripsAndDispatches() throws Exception {
        String json = "{\"type\":\"runProcess\",\"runProcess\":{"
                + "\"requestId\":\"req.1\",\"processId\":\"proc.agent\","
                + "\"slsPackage\":{\"coordinates\":\"com.example:agent:1.2.3\",\"signature\":\"c2ln\"},"
                + "\"files\":[{\"type\":\"inlineManagedFile\","
                + "\"inlineManagedFile\":{\"relativePath\":\"var/conf/a.yml\",\"contents\":\"aGk=\"}}]}}";

        BootvisorRequestV2 request = MAPPER.readValue(json, BootvisorRequestV2.class);
        JsonNode written = MAPPER.valueToTree(request);

        assertEquals("runProcess", written.get("type").asText());
        assertEquals(MAPPER.readTree(json).at("/runProcess/files"), written.at("/runProcess/files"));
        assertEquals(request, MAPPER.treeToValue(written, BootvisorRequestV2.class));
        assertEquals("run proc.agent com.example:agent:1.2.3 var/conf/a.yml=hi", request.accept(DESCRIBE));
    }

    @Test
    void unknownTypeIsKeptAndVisitedAsUnknown() throws Exception {
        String json = "{\"type\":\"restartHost\",\"restartHost\":{\"delay\":5}}";

        BootvisorRequestV2 request = MAPPER.readValue(json, BootvisorRequestV2.class);

        assertEquals("unknown restartHost", request.accept(DESCRIBE));
        JsonNode written = MAPPER.valueToTree(request);
        assertEquals(MAPPER.readTree(json), written);
    }
}
