/*
 * Writes one managed file under a root directory. It takes the file's relative path, rejects
 * extensions outside the allowed list, checks that the resolved destination is already in
 * normalized form, creates its parent directories, and then hands the destination to the renderer
 * for that file's variant. Each step returns a Result, so the first error stops the chain, and
 * load reports it as an Optional that is empty on success. Hashed, inline, Maven plugin and Maven
 * artifact files each go to their own collaborator.
 */
package com.palantir.magritte.bootvisor.contents;

import com.palantir.artifacts.api.maven.MavenCoordinate;
import com.palantir.magritte.bootvisor.MavenCoordinates;
import com.palantir.magritte.bootvisor.contents.maven.MavenFileManager;
import com.palantir.magritte.bootvisor.errors.ImmutableForbiddenFileExtension;
import com.palantir.magritte.bootvisor.errors.ImmutableIllegalDestinationPath;
import com.palantir.magritte.bootvisor.errors.ImmutableMkdirsError;
import com.palantir.magritte.bootvisor.errors.RenderFileError;
import com.palantir.magritte.bootvisor.files.FileExtension;
import com.palantir.magritte.bootvisor.files.HashedManagedFile;
import com.palantir.magritte.bootvisor.files.InlineManagedFile;
import com.palantir.magritte.bootvisor.files.ManagedFileV2;
import com.palantir.magritte.bootvisor.files.MavenArtifact;
import com.palantir.magritte.bootvisor.files.MavenManagedFile;
import com.palantir.magritte.bootvisor.files.RelativePath;
import com.palantir.magritte.bootvisor.render.HashedFileManager;
import com.palantir.magritte.bootvisor.render.ManagedFileLoader;
import com.palantir.magritte.bootvisor.render.RenderInlineFile;
import com.palantir.result.Result;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

public final class DefaultManagedFileLoader implements ManagedFileLoader {
    /**
     * Compared with FileExtension.fromPath of the relative path; a file whose extension isn't in
     * this list is never written, and no directory is created for it.
     */
    private final List<FileExtension> allowedExtensions;
    private final MavenFileManager<MavenCoordinates> mavenPluginManager;
    private final HashedFileManager hashedFileManager;
    private final RenderInlineFile renderInlineFile;
    private final MavenFileManager<MavenCoordinate> mavenArtifactManager;

    public DefaultManagedFileLoader(
            List<FileExtension> allowedExtensions,
            MavenFileManager<MavenCoordinates> mavenPluginManager,
            HashedFileManager hashedFileManager,
            RenderInlineFile renderInlineFile,
            MavenFileManager<MavenCoordinate> mavenArtifactManager) {
        this.allowedExtensions = allowedExtensions;
        this.mavenPluginManager = mavenPluginManager;
        this.hashedFileManager = hashedFileManager;
        this.renderInlineFile = renderInlineFile;
        this.mavenArtifactManager = mavenArtifactManager;
    }

    @Override
    public Optional<RenderFileError> load(Path rootDir, ManagedFileV2 file) {
        // The visitor reads the relative path from whichever variant this is; an unknown variant
        // throws here rather than returning an error.
        RelativePath relativePath = file.accept(GetRelativePath.INSTANCE);
        if (!allowedExtensions.contains(FileExtension.fromPath(relativePath.path()))) {
            return Optional.of(ImmutableForbiddenFileExtension.of(relativePath));
        }

        // andThen runs renderFile only when the destination was created, and err() turns the final
        // Result into its error, or into empty on success.
        return createDestination(rootDir, relativePath)
                .andThen(destination -> renderFile(destination, file))
                .err();
    }

    private Result<Path, RenderFileError> renderFile(Path fileDestination, ManagedFileV2 file) {
        // Dispatches on the variant; each collaborator receives the prepared destination and
        // returns the written path or an error.
        return file.accept(new ManagedFileV2.Visitor<Result<Path, RenderFileError>>() {
            @Override
            public Result<Path, RenderFileError> visitHashedManagedFile(HashedManagedFile value) {
                return hashedFileManager.render(fileDestination, value);
            }

            @Override
            public Result<Path, RenderFileError> visitInlineManagedFile(InlineManagedFile value) {
                return renderInlineFile.render(fileDestination, value);
            }

            @Override
            public Result<Path, RenderFileError> visitMavenManagedFile(MavenManagedFile value) {
                // Plugin files are fetched by resource id and coordinate through the plugin
                // manager, while MavenArtifact goes to the separate artifact manager, keyed by
                // repository id.
                return mavenPluginManager.get(fileDestination, value.getRid(), value.getCoordinate());
            }

            @Override
            public Result<Path, RenderFileError> visitMavenArtifact(MavenArtifact value) {
                return mavenArtifactManager.get(fileDestination, value.getRepositoryRid(), value.getCoordinate());
            }

            @Override
            public Result<Path, RenderFileError> visitUnknown(String unknownType) {
                // Unlike other failures this is not a RenderFileError: the exception propagates
                // out of load to its caller.
                throw new RuntimeException("Unknown type " + unknownType);
            }
        });
    }

    private static Result<Path, RenderFileError> createDestination(Path rootDir, RelativePath target) {
        Path fileDestination = rootDir.resolve(target.path());
        Path canonical = fileDestination.normalize();
        // A path that normalization changes contains segments such as '..' or '.'. For example,
        // root/a/../b normalizes to root/b, so it is rejected. rootDir itself must already be
        // normalized, or every file fails this test.
        if (!canonical.equals(fileDestination)) {
            return Result.err(ImmutableIllegalDestinationPath.builder()
                    .path(target)
                    .build());
        }

        try {
            // Creates any missing parent directories and succeeds when they already exist; for a
            // single-name path the parent is rootDir.
            Files.createDirectories(fileDestination.getParent());
        } catch (IOException e) {
            return Result.err(ImmutableMkdirsError.of(target, e));
        }

        return Result.ok(fileDestination);
    }

    /**
     * Stateless visitor kept as a single enum constant so the same instance serves every call.
     */
    private enum GetRelativePath implements ManagedFileV2.Visitor<RelativePath> {
        INSTANCE;

        @Override
        public RelativePath visitHashedManagedFile(HashedManagedFile value) {
            return value.getRelativePath();
        }

        @Override
        public RelativePath visitInlineManagedFile(InlineManagedFile value) {
            return value.getRelativePath();
        }

        @Override
        public RelativePath visitMavenManagedFile(MavenManagedFile value) {
            return value.getRelativePath();
        }

        @Override
        public RelativePath visitMavenArtifact(MavenArtifact value) {
            return value.getRelativePath();
        }

        @Override
        public RelativePath visitUnknown(String unknownType) {
            throw new RuntimeException("Unknown type: " + unknownType);
        }
    }
}
