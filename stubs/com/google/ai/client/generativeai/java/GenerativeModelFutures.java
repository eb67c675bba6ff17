// Replacement of the Gemini Android SDK (not served here): runs each request off the caller's
// thread and gives it back as a future.
package com.google.ai.client.generativeai.java;

import com.google.ai.client.generativeai.GenerativeModel;
import com.google.ai.client.generativeai.type.Content;
import com.google.ai.client.generativeai.type.GenerateContentResponse;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.Executors;

public final class GenerativeModelFutures {

    private static final ListeningExecutorService REQUESTS =
            MoreExecutors.listeningDecorator(Executors.newCachedThreadPool());

    private final GenerativeModel model;

    private GenerativeModelFutures(GenerativeModel model) {
        this.model = model;
    }

    public static GenerativeModelFutures from(GenerativeModel model) {
        return new GenerativeModelFutures(model);
    }

    public ListenableFuture<GenerateContentResponse> generateContent(Content prompt) {
        return REQUESTS.submit(() -> model.generateContent(prompt));
    }
}
