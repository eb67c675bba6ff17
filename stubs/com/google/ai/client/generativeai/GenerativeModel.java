// Replacement of the Gemini Android SDK (not served here): hands each request on to the served
// google-genai client.
package com.google.ai.client.generativeai;

import com.google.ai.client.generativeai.type.Content;
import com.google.ai.client.generativeai.type.GenerateContentResponse;
import com.google.genai.Client;

public class GenerativeModel {

    private final String modelName;
    private final Client client;

    public GenerativeModel(String modelName, String apiKey) {
        this.modelName = modelName;
        this.client = Client.builder().apiKey(apiKey).build();
    }

    /** Blocks until the reply has come; throws what the client threw. */
    public GenerateContentResponse generateContent(Content prompt) {
        return new GenerateContentResponse(
                client.models.generateContent(modelName, prompt.getText(), null).text());
    }
}
