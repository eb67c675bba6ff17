// Replacement of the Gemini Android SDK (not served here): the text of a reply.
package com.google.ai.client.generativeai.type;

public final class GenerateContentResponse {

    private final String text;

    public GenerateContentResponse(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
