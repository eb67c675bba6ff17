// Stand-in of the Gemini API server (out of reach here): answers
// POST /{version}/models/{model}:generateContent on 127.0.0.1 (google-genai 2.6.0 asks for v1) with
// a reply that names the model and gives back the text of the request's contents.
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;

public final class GeminiServer {

    private static final ObjectMapper JSON = new ObjectMapper();

    private final HttpServer server;

    /** Starts listening on the given port of 127.0.0.1; 0 takes a free one. */
    public GeminiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String model = path.substring(path.indexOf("/models/") + 8, path.lastIndexOf(':'));
        StringBuilder prompt = new StringBuilder();
        for (JsonNode content : JSON.readTree(exchange.getRequestBody()).path("contents")) {
            for (JsonNode part : content.path("parts")) {
                prompt.append(part.path("text").asText());
            }
        }
        Map<String, Object> content = Map.of("role", "model",
                "parts", List.of(Map.of("text", "[" + model + "] " + prompt)));
        byte[] body = JSON.writeValueAsBytes(Map.of("candidates", List.of(Map.of("content", content))));
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
