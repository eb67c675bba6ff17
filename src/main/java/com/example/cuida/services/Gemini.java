package com.example.cuida.services;

import com.google.ai.client.generativeai.GenerativeModel;
import com.google.ai.client.generativeai.java.GenerativeModelFutures;
import com.google.ai.client.generativeai.type.Content;
import com.google.ai.client.generativeai.type.GenerateContentResponse;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each instance builds its own model in the constructor. A request is sent only when fazerPergunta
 * is called.
 */
public class Gemini {

    private final GenerativeModelFutures modelo;

    /**
     * Construtor: Inicializa o modelo generativo GEMINI.
     * Importante:
     * Coloque a chave da API fornecida.
     */
    public Gemini() {
        GenerativeModel gm = new GenerativeModel("gemini-1.5-flash", "YOUR_API_KEY");
        this.modelo = GenerativeModelFutures.from(gm);
    }

    /**
     * Faz uma pergunta ao modelo GEMINI e devolve a resposta através do callback.
     *
     * @param promptUtilizador Pergunta feita pelo utilizador.
     * @param callback         Callback para respostas ou erros.
     */
    public void fazerPergunta(String promptUtilizador, GeminiCallback callback) {
        // Cria o conteúdo do prompt (pergunta do utilizador)
        Content conteudo = new Content.Builder()
                .addText(promptUtilizador)
                .build();

        // Gera a resposta de forma assíncrona.
        ListenableFuture<GenerateContentResponse> respostaFuture =
                modelo.generateContent(conteudo);
        // A new single-thread executor is created on every call and shut down by the callback it
        // runs. Both callback methods run on that background thread, never on the main thread, so
        // callers must post any view updates themselves.
        ExecutorService executor = Executors.newSingleThreadExecutor();

        // Adiciona callback para tratar sucesso ou erro.
        Futures.addCallback(respostaFuture, new FutureCallback<GenerateContentResponse>() {
            @Override
            public void onSuccess(GenerateContentResponse resultado) {
                executor.shutdown();
                String textoResposta = resultado.getText();
                callback.onSuccess(textoResposta);
            }

            @Override
            public void onFailure(Throwable t) {
                // Every failure of the request arrives here as the Throwable, whatever its cause.
                executor.shutdown();
                callback.onError(t);
            }
        }, executor);
    }

    /**
     * Callback para tratar sucesso ou erro da resposta do GEMINI.
     */
    public interface GeminiCallback {
        /**
         * For each fazerPergunta call, Futures.addCallback invokes exactly one of these two
         * methods.
         */
        void onSuccess(String textoResposta);

        void onError(Throwable erro);
    }
}
