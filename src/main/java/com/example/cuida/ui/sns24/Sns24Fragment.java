package com.example.cuida.ui.sns24;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.example.cuida.databinding.FragmentSns24Binding;
import com.google.ai.client.generativeai.GenerativeModel;
import com.google.ai.client.generativeai.java.GenerativeModelFutures;
import com.google.ai.client.generativeai.type.Content;
import com.google.ai.client.generativeai.type.GenerateContentResponse;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

/*
    NOTA: SNS 24
        Ecrã para ligar para a linha SNS 24 e para uma triagem de sintomas com IA.
 */
public class Sns24Fragment extends Fragment {

    // VARIÁVEIS: var binding
    // •Classe que liga o XML ao código
    private FragmentSns24Binding binding;

    // VARIÁVEL: model
    // •O "cérebro" do GEMINI.
    // •GenerativeModelFutures permite criar chamadas não-bloqueantes.
    private GenerativeModelFutures model;

    // CONFIGURAÇÃO: Colocar Chave de API
    // •Sem esta linha o GEMINI não funciona.
    // •Importante:
    //   A chave da API deve ser guardada num local seguro.
    private static final String API_KEY = "YOUR_API_KEY";

    /**
     * The system recreates fragments through this public no-argument constructor, so it must stay
     * even if other constructors are added.
     */
    public Sns24Fragment() {
    }

    // ESTRUTURA DO PROGRAMA: onCreateView
    // •"onCreateView" é o MÉTODO que o Android usa para
    //    saber visualmente qual é o layout do fragment.
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Metodo INFLATE - (INFLAR)
        // Mandamos o ANDROID "Inflar" o Layout XML.
        // Em vez de instanciar todos os botões 1 a 1, o "Inflate" lê o "fragment_sns24.xml" completamente.
        binding = FragmentSns24Binding.inflate(inflater, container, false);

        // Temos de entregar o ROOT ao sistema para o Utilizador ver no ecrã.
        // Usamos o "getRoot" para saber qual é o PAI de todos os elementos do fragment_sns24.xml,
        // O Pai dos pais é o LinearLayout
        return binding.getRoot();
    }

    // ESTRUTURA DO PROGRAMA: onViewCreated
    // •"onViewCreated" é o MÉTODO onde colocamos a LÓGICA do fragment.
    // •NOTA: Tudo o que aqui vem ACONTECE SÓ DEPOIS
    // de termos a vista pronta.
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // IA: GEMINI Configuração:
        // •Usamos o modelo "gemini-1.5-flash" com a chave configurada.

        GenerativeModel gm = new GenerativeModel("gemini-1.5-flash", API_KEY);
        // The model is rebuilt every time a view is created. It must exist before the triage
        // button can be clicked.
        model = GenerativeModelFutures.from(gm);

        // BOTÃO LIGAR para o SNS24 - Intent DIAL
        // •Sempre que o utilizador pressiona o botão, abre o marcador com o número do SNS 24.

        binding.buttonCallSns.setOnClickListener(v -> {
            // ACTION_DIAL only opens the dialer with the number filled in and places no call, so
            // no call permission is needed.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:808242424"));
            startActivity(intent);
        });

        // BOTÃO: Analisar os Sintomas
        // •O Utilizador carrega no botão "analisar os meus sintomas"
        // •O sistema recolhe o texto que foi digitado e dispara a chamada à IA.

        binding.buttonAiTriage.setOnClickListener(v -> {
            // Trimming means input made only of spaces or line breaks counts as empty and shows
            // the warning instead of sending a request.
            String sintomas = binding.inputSymptoms.getText().toString().trim();

            // Validação do texto
            // Se estiver vazio -> msg aviso.
            // Se tiver algo -> chama GEMINI.

            if (!sintomas.isEmpty()) {
                analyzeSymptomsWithGemini(sintomas);
            } else {
                Toast.makeText(getContext(), "Por favor, descreva os seus sintomas.",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * - Enviamos a string dos sintomas do utilizador para a API.
     *
     * @param userSymptoms sintomas descritos pelo utilizador
     */
    private void analyzeSymptomsWithGemini(String userSymptoms) {
        // VISUALIZAÇÃO: Feedback ao utilizador, estado de carregamento, e desativar o botão
        binding.buttonAiTriage.setEnabled(false);
        // The button stays disabled until one of the callbacks re-enables it, so this button can
        // start only one request at a time.
        binding.textAiResult.setVisibility(View.VISIBLE);
        binding.textAiResult.setText("A analisar sintomas com IA...");

        // COMANDO: O PROMPT
        // •O prompt pede à IA uma resposta curta de triagem, com a indicação de ligar para o SNS 24.

        // Criar Prompt.
        Content prompt = new Content.Builder()
                .addText(
                        "Atua como um assistente de triagem de saúde. " +
                                "O utilizador diz: \"" + userSymptoms + "\". " +
                                "Dá uma resposta curta (máximo 4 linhas) sobre a urgência e se deve ligar para o SNS 24 (808242424). " +
                                "Aviso: Isto não substitui aconselhamento médico."
                )
                .build();

        // CHAMADA: Envio Assíncrono
        // •generateContent(prompt) -> Envia os dados.
        // •Futures.addCallback(...) -> Regista o tratamento da resposta sem bloquear.
        //   - O callback corre no executor principal para poder atualizar a vista.
        ListenableFuture<GenerateContentResponse> response = model.generateContent(prompt);
        Futures.addCallback(response, new FutureCallback<GenerateContentResponse>() {
            // The reply can arrive after onDestroyView has set binding to null. The guard then
            // drops the result instead of touching a destroyed view.
            @Override
            public void onSuccess(GenerateContentResponse result) {
                // VOLTOU: Estamos na Thread principal.
                // Se sucesso -> IA respondeu. Imprime resposta.

                if (getActivity() != null && binding != null) {
                    binding.textAiResult.setText(result.getText());
                    binding.buttonAiTriage.setEnabled(true); // Desbloqueamos o botão
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Se falhar -> API key errada | Sem internet
                if (getActivity() != null && binding != null) {
                    // When the exception has no message, the text shows the word null after the
                    // prefix.
                    binding.textAiResult.setText("Erro ao contactar a IA: " + t.getMessage());
                    binding.buttonAiTriage.setEnabled(true);
                }
            }
        }, ContextCompat.getMainExecutor(requireContext()));
    }

    /**
     * •Quando o Android destrói esta View, define binding = null
     *  para não manter referências à vista antiga.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, any pending callback sees a null binding and does nothing.
        binding = null;
    }

}
