// Stand-in for the maker's logsafe library: an exception whose message template and args can be read separately.
package com.palantir.logsafe;

import java.util.List;

public interface SafeLoggable {
    String getLogMessage();

    List<Arg<?>> getArgs();
}
