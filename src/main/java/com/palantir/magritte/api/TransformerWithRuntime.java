/*
 * Transformer variant whose transform also receives the runtime, agent or cloud, when it is known.
 */
package com.palantir.magritte.api;

import com.palantir.magritte.path.FileToUpload;

import java.util.Optional;
import java.util.stream.Stream;

public interface TransformerWithRuntime extends Transformer {

    enum RuntimeName {
        AGENT,
        CLOUD
    }

    Stream<FileToUpload> transform(Stream<FileToUpload> filesStream, Optional<RuntimeName> runtimeName);
}
