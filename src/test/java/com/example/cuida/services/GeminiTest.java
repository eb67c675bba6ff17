/*
 * Tests Gemini.fazerPergunta against a local GeminiServer. Two questions asked back to back each
 * get their own reply, and each callback runs off the test thread. With nothing listening, onError
 * gets the failure instead.
 */
package com.example.cuida.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;

import com.google.genai.Client;

import org.junit.Test;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import standin.GeminiServer;

public class GeminiTest {

    /** Records the one callback that fazerPergunta calls, and the thread it ran on. */
    private static final class Answer implements Gemini.GeminiCallback {
        /**
         * Completes once from whichever callback runs; get with a timeout turns a callback that
         * never comes into a TimeoutException.
         */
        final CompletableFuture<String> text = new CompletableFuture<>();
        /**
         * Volatile so the test thread sees the thread that the callback thread wrote.
         */
        volatile Thread thread;

        @Override
        public void onSuccess(String textoResposta) {
            thread = Thread.currentThread();
            text.complete(textoResposta);
        }

        @Override
        public void onError(Throwable erro) {
            thread = Thread.currentThread();
            text.completeExceptionally(erro);
        }
    }

    private static void pointAt(int port) {
        // Process-wide, so it is set before each Gemini is made.
        Client.setDefaultBaseUrls(Optional.of("http://127.0.0.1:" + port), Optional.empty());
    }

    @Test
    public void eachQuestionGetsItsOwnReplyOffTheCallersThread() throws Exception {
        GeminiServer server = new GeminiServer(0);
        try {
            pointAt(server.port());
            Gemini gemini = new Gemini();
            Answer first = new Answer();
            Answer second = new Answer();
            // Both questions go out before either reply is read, so replies crossing between
            // callbacks would fail the asserts.
            gemini.fazerPergunta("Dói-me a cabeça", first);
            gemini.fazerPergunta("Tenho febre", second);
            assertEquals("[gemini-1.5-flash] Dói-me a cabeça", first.text.get(30, TimeUnit.SECONDS));
            assertEquals("[gemini-1.5-flash] Tenho febre", second.text.get(30, TimeUnit.SECONDS));
            assertNotSame(Thread.currentThread(), first.thread);
            // Waits up to 5 s for the callback's thread to end; isAlive then shows it did not stay
            // running.
            first.thread.join(5000);
            assertFalse(first.thread.isAlive());
        } finally {
            server.stop();
        }
    }

    @Test
    public void onErrorGetsTheFailureWhenNothingListens() throws Exception {
        GeminiServer server = new GeminiServer(0);
        // Stopped straight away, so the port has no listener and the request cannot connect.
        server.stop();
        pointAt(server.port());
        Answer answer = new Answer();
        new Gemini().fazerPergunta("Tenho febre", answer);
        ExecutionException failure = assertThrows(ExecutionException.class,
                () -> answer.text.get(30, TimeUnit.SECONDS));
        // The future wraps what onError got; its cause is that Throwable.
        assertNotNull(failure.getCause());
    }
}
