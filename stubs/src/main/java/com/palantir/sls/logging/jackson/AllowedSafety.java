// Stand-in for the maker's SLS logging library: the most sensitive kind of log parameter a mapper may write.
package com.palantir.sls.logging.jackson;

public enum AllowedSafety {
    /** Safe and unsafe parameters are both written. */
    UNSAFE
}
