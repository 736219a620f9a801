/*
 * Exercises the two coordinator-token tasks against a real token file in a temporary directory,
 * with lambdas standing in for the remote services. RefreshTokenTask sends the token it reads
 * through ReadWriteTokenProvider and writes back any new token it receives. DownloadTokenTask
 * fetches a token with a pre-shared secret until one is saved. The shared calls list records what
 * each fake service saw, in order, so the tests can check which token or secret each attempt
 * presented. Each task returns a NextRun, and after a failed attempt that NextRun equals RETRY.
 */
package com.palantir.magritte.bootvisor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.palantir.magritte.bootvisor.token.ReadWriteTokenProvider;
import com.palantir.magritte.coordinator.RefreshTokenResponse;
import com.palantir.magritte.download.PreSharedSecretHeader;
import com.palantir.magritte.multiple.api.AgentUsername;
import com.palantir.polling.NextRun;
import com.palantir.tokens.auth.BearerToken;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TokenTasksTest {
    /**
     * Tasks return this exact value after a failed attempt, so the tests compare whole NextRun
     * objects with it rather than only the delay.
     */
    private static final NextRun RETRY = NextRun.of(Duration.ofSeconds(5));

    @TempDir
    Path dir;

    /**
     * Appended to by the fake services on every attempt; a test asserts on its order and size to
     * show whether the service was reached at all.
     */
    private final List<String> calls = new ArrayList<>();

    private Path tokenFile() {
        return dir.resolve("coordinator-token");
    }

    /**
     * Each call builds a new provider over the same file, so a test that needs one provider across
     * several runs keeps the instance itself.
     */
    private ReadWriteTokenProvider provider() {
        return new ReadWriteTokenProvider(tokenFile().toFile());
    }

    /**
     * The one-hour delay is what the refresh test expects back from doTask; an empty newToken
     * models a refresh that keeps the current token.
     */
    private static RefreshTokenResponse response(Optional<String> newToken) {
        return RefreshTokenResponse.builder()
                .delayBeforeNextRefresh(Duration.ofHours(1))
                .agentUsername(AgentUsername.of("agent-1"))
                .newToken(newToken.map(BearerToken::valueOf))
                .build();
    }

    @Test
    void refreshSavesANewTokenAndWaitsTheDelayItWasGiven() throws IOException {
        // The trailing newline is written on purpose: the first recorded call is "old-token"
        // without it, so the provider strips the whitespace when it reads the file.
        Files.writeString(tokenFile(), "old-token\n");
        ReadWriteTokenProvider provider = provider();
        // Answers are consumed in order by remove(0): the first refresh hands out "new-token" and
        // the second returns no token.
        List<Optional<String>> answers = new ArrayList<>(List.of(Optional.of("new-token"), Optional.empty()));
        RefreshTokenTask task = new RefreshTokenTask(
                auth -> {
                    calls.add(auth.getBearerToken().getToken());
                    return response(answers.remove(0));
                },
                provider,
                RETRY);

        // Both runs wait the server's one-hour delay, whether or not the response carried a new
        // token.
        assertEquals(Optional.of(Duration.ofHours(1)), task.doTask().delay());
        assertEquals(Optional.of(Duration.ofHours(1)), task.doTask().delay());

        // The second call presents "new-token", so the task saved the new token into the provider
        // before the next refresh read it.
        assertEquals(List.of("old-token", "new-token"), calls);
        // The saved file holds exactly the token, with no trailing newline.
        assertEquals("new-token", Files.readString(tokenFile()));
    }

    @Test
    void aFailedRefreshRetriesAndRereadsTheTokenFile() throws IOException {
        Files.writeString(tokenFile(), "old-token");
        ReadWriteTokenProvider provider = provider();
        RefreshTokenTask task = new RefreshTokenTask(
                auth -> {
                    calls.add(auth.getBearerToken().getToken());
                    throw new IllegalStateException("401");
                },
                provider,
                RETRY);

        // A thrown exception from the service becomes RETRY, not an error that escapes doTask.
        assertEquals(RETRY, task.doTask());
        Files.writeString(tokenFile(), "replaced-by-hand");
        // The second attempt sends the hand-written value, so after a failure the provider reads
        // the file again instead of reusing the cached token.
        assertEquals(RETRY, task.doTask());

        assertEquals(List.of("old-token", "replaced-by-hand"), calls);
        Files.delete(tokenFile());
        provider.invalidate();
        // With the file gone the task still returns RETRY, but calls stays at two, so it gives up
        // before reaching the service when no token can be read.
        assertEquals(RETRY, task.doTask());
        assertEquals(2, calls.size());
    }

    @Test
    void downloadRunsOnlyUntilATokenIsSaved() throws IOException {
        // The first download throws and the second succeeds, again consumed in order by remove(0).
        List<Boolean> fail = new ArrayList<>(List.of(true, false));
        DownloadTokenTask task = new DownloadTokenTask(
                (secret, agent) -> {
                    // Records the rendered secret header and the agent name, or "-" when no agent
                    // is given.
                    calls.add(secret + " " + agent.map(AgentUsername::toString).orElse("-"));
                    if (fail.remove(0)) {
                        throw new IllegalStateException("unreachable");
                    }
                    return BearerToken.valueOf("downloaded");
                },
                provider(),
                PreSharedSecretHeader.forSecret("s3cret"),
                Optional.of("agent-1"),
                RETRY);

        // The failed download saves nothing.
        assertEquals(RETRY, task.doTask());
        assertFalse(Files.exists(tokenFile()));
        // Once a token is saved the task returns a NextRun without a delay.
        assertEquals(Optional.empty(), task.doTask().delay());
        assertEquals("downloaded", Files.readString(tokenFile()));
        // The third run returns the same result, and calls stays at two, so no further download
        // happens once the file exists.
        assertEquals(Optional.empty(), task.doTask().delay());

        // The header renders as the scheme "PreSharedSecret" followed by the secret.
        String expected = "PreSharedSecret s3cret agent-1";
        assertEquals(List.of(expected, expected), calls);
    }
}
