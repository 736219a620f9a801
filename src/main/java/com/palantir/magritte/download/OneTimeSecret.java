/*
 * Models a secret written as hyphen-separated words, each made only of lowercase letters or
 * digits. fromString splits on hyphens and builds through the generated class, whose build runs
 * check. toString joins the words back and is also the JSON form.
 */
package com.palantir.magritte.download;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.google.common.base.Joiner;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;

import java.util.List;
import java.util.regex.Pattern;

import org.immutables.value.Value;

@Value.Immutable
public abstract class OneTimeSecret {
    protected abstract List<String> words();

    @JsonCreator
    public static OneTimeSecret fromString(String str) {
        return ImmutableOneTimeSecret.builder().addWords(str.split("-")).build();
    }

    @Value.Check
    protected void check() {
        // The + needs at least one character, so a doubled or leading hyphen, which splits into an
        // empty word, fails checkState.
        Pattern pattern = Pattern.compile("[a-z\\d]+");
        words().forEach(word -> Preconditions.checkState(
                pattern.matcher(word).matches(), "word must be lowercase a-z or digit", SafeArg.of("word", word)));
    }

    @Override
    @JsonValue
    public String toString() {
        return Joiner.on("-").join(words());
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The empty subclass exists because the generated builder's constructor throws unless the
     * instance is a OneTimeSecret.Builder.
     */
    public static class Builder extends ImmutableOneTimeSecret.Builder {}
}
