/*
 * Checks that a child path sits strictly below an absolute root path. The checks run in the fixed
 * order of validate(), and the first one that fails throws from Validate.isTrue.
 */
package com.palantir.magritte.path;

import java.io.File;
import java.nio.file.Path;

import org.apache.commons.lang3.Validate;

public class RelativePathValidator {

    private final Path rootPath;
    private final Path childPath;

    public RelativePathValidator(Path rootPath, Path childPath) {
        this.rootPath = rootPath;
        this.childPath = childPath;
    }

    public void validate() {
        checkAbsolute();
        checkChildStartsWithRoot();
        checkNameCount();
    }

    private void checkAbsolute() {
        boolean pathsAreAbsolute = isAbsoluteCrossPlatform(rootPath) && isAbsoluteCrossPlatform(childPath);
        Validate.isTrue(
                pathsAreAbsolute, "Both root (%s) and child (%s) must be absolute", rootPath, childPath);
    }

    private void checkChildStartsWithRoot() {
        // Path.startsWith compares whole name elements, so "/rootx/f" does not start with "/root".
        boolean childPathStartsWithRoot = childPath.startsWith(rootPath);
        Validate.isTrue(childPathStartsWithRoot, "Child path (%s) must start with root (%s)", childPath, rootPath);
    }

    /**
     * A strictly greater name count means the child is below the root rather than equal to it.
     */
    private void checkNameCount() {
        Validate.isTrue(
                childPath.getNameCount() > rootPath.getNameCount(),
                "Child path (%s) must have at least one more element than the root (%s)",
                childPath,
                rootPath);
    }

    private static boolean isAbsoluteCrossPlatform(Path path) {
        // The separator test also accepts paths such as "\a" on Windows, which have no drive
        // letter.
        return path.isAbsolute() || path.toString().startsWith(File.separator);
    }
}
