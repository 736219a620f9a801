/*
 * Builds a one-line summary of upload groups: the file count per target, then how many of the
 * expected files no group took.
 */
package com.palantir.magritte.extract;

import com.palantir.magritte.path.GroupToUpload;

import java.util.List;

public final class GroupStats {
    private GroupStats() {}

    public static String getGroupsInfoString(List<GroupToUpload> groups, int expectedTotal) {
        var sb = new StringBuilder();
        var total = 0;
        for (GroupToUpload group : groups) {
            sb.append(String.format(
                    " [ Target: %s Files: %s ], ",
                    group.target().name(), group.fileGroup().size()));
            total += group.fileGroup().size();
        }
        // Ignored is expectedTotal minus the files counted: groups of 3 and 2 with expectedTotal 7
        // give Ignored: 2; with no groups it is expectedTotal.
        sb.append(String.format(" [ Ignored: %s ]", expectedTotal - total));
        return sb.toString();
    }
}
