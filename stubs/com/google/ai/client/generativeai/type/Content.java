// Replacement of the Gemini Android SDK (not served here): the text of a prompt.
package com.google.ai.client.generativeai.type;

public final class Content {

    private final String text;

    private Content(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public static class Builder {

        private final StringBuilder text = new StringBuilder();

        public Builder addText(String part) {
            text.append(part);
            return this;
        }

        public Content build() {
            return new Content(text.toString());
        }
    }
}
