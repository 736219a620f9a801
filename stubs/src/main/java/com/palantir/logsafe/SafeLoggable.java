// Stand-in for the maker's logsafe library: an exception whose args can be read apart from its message.
package com.palantir.logsafe;

import java.util.List;

public interface SafeLoggable {
    List<Arg<?>> getArgs();
}
