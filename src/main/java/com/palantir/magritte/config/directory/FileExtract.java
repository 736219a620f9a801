/*
 * Runs one file extract: it gets a file-based source, lists the files to upload for the
 * definition's name and subfolder under the config, and splits that listing into upload groups
 * with the path groups provider. The group counts are logged, and the groups and the listing are
 * wrapped together in a result. Instances come from the generated immutable builder, which
 * requires all four attributes. The source is held as a supplier and called once at the start of
 * each performExtract call.
 */
package com.palantir.magritte.config.directory;

import com.palantir.logsafe.UnsafeArg;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.api.Extract;
import com.palantir.magritte.api.ExtractDefinition;
import com.palantir.magritte.api.ExtractListener;
import com.palantir.magritte.api.ExtractResult;
import com.palantir.magritte.config.Config;
import com.palantir.magritte.extract.GroupStats;
import com.palantir.magritte.extract.PathGroupsProvider;
import com.palantir.magritte.path.GroupToUpload;
import com.palantir.magritte.plugin.extract.FileExtractDefinition;
import com.palantir.magritte.plugin.file.FileBasedSource;
import com.palantir.magritte.plugin.file.FileListing;

import java.util.List;
import java.util.function.Supplier;

import org.immutables.value.Value;

@Deprecated
@Value.Immutable
public abstract class FileExtract implements Extract {

    private static final SafeLogger log = SafeLoggerFactory.get(FileExtract.class);

    protected abstract FileExtractDefinition extractDefinition();

    protected abstract Supplier<? extends FileBasedSource> source();

    protected abstract PathGroupsProvider pathGroupsProvider();

    protected abstract Config config();

    @Deprecated
    public static FileExtract create(
            final FileExtractDefinition extractDefinition,
            final FileBasedSource source,
            final PathGroupsProvider pathGroupsProvider,
            final Config config) {
        // Wraps the fixed source in a supplier that returns the same instance on every call, so
        // both overloads build through one path.
        return create(extractDefinition, () -> source, pathGroupsProvider, config);
    }

    public static FileExtract create(
            final FileExtractDefinition extractDefinition,
            final Supplier<? extends FileBasedSource> source,
            final PathGroupsProvider pathGroupsProvider,
            final Config config) {
        // The builder rejects null attributes and throws IllegalStateException if any of the four
        // is left unset.
        return ImmutableFileExtract.builder()
                .extractDefinition(extractDefinition)
                .source(source)
                .pathGroupsProvider(pathGroupsProvider)
                .config(config)
                .build();
    }

    @Override
    public ExtractDefinition definition() {
        return extractDefinition();
    }

    @Override
    public ExtractResult performExtract(final ExtractListener statusListener) throws Exception {
        // The source is resolved before any listener callback, so if the supplier throws, the
        // listener hears nothing.
        final FileBasedSource source = source().get();
        // The listener is told of each phase before it starts: discovery first, then filtering.
        statusListener.discoveringFilesToUpload();
        final FileListing listing = source.getFilesToUpload(
                config(),
                extractDefinition().name(),
                extractDefinition().subfolder());

        statusListener.filteringFiles();
        final List<GroupToUpload> targetGroups = pathGroupsProvider().getGroups(listing.files());

        // Both values are wrapped as UnsafeArg, so log handling treats the file count and group
        // details as possibly sensitive.
        log.info(
                "Processed {} files into the following groups: {}.",
                UnsafeArg.of("numFiles", listing.files().size()),
                UnsafeArg.of("groups",
                        GroupStats.getGroupsInfoString(targetGroups, listing.files().size())));

        // The listing is kept in the result so its cleanup action can run after the groups are
        // used.
        return FileExtractResult.of(targetGroups, listing);
    }

}
