// Stand-in for the maker's polling library: one run of a repeating task, which says when to run next.
package com.palantir.polling;

@FunctionalInterface
public interface InfiniteLoopTask {
    NextRun doTask();
}
