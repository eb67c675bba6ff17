/*
 * Drives MainActivity under Robolectric against a local GeminiServer and checks the SNS 24 screen:
 * its views, the dial intent, the blank-input warning, the reply and error paths, and a reply that
 * arrives after the view is gone. One server serves the whole class, and each test calls launch,
 * which points the client's default URL at a port before building the activity. The triage request
 * runs on another thread, so waitFor keeps running the main looper until the screen shows the
 * result.
 */
package com.example.cuida;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.cuida.databinding.FragmentSns24Binding;
import com.google.genai.Client;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Optional;
import java.util.function.BooleanSupplier;

import standin.GeminiServer;

/** Runs the app: the Gemini stand-in, then MainActivity with the SNS 24 screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The result text while a request is pending; it is the same before the reply and, in the
     * destroyed-view test, after it.
     */
    private static final String ANALYSING = "A analisar sintomas com IA...";

    /**
     * Shared by every test; started once before them and stopped once after.
     */
    private static GeminiServer server;

    @BeforeClass
    public static void startStandIn() throws IOException {
        // Port 0 takes a free port, which tests read back through port().
        server = new GeminiServer(0);
    }

    @AfterClass
    public static void stopStandIn() {
        server.stop();
    }

    private static MainActivity launch(int port) {
        Client.setDefaultBaseUrls(Optional.of("http://127.0.0.1:" + port), Optional.empty());
        // setup() takes the activity through create, start and resume, so the fragment added in
        // onCreate is on screen when it returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // A 30 s cap turns a reply that never comes into a failed assert instead of a hung test.
        long deadline = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            // Work posted to the main looper from the request thread runs only when the test idles
            // it.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more so a timeout fails here.
        assertTrue(done.getAsBoolean());
    }

    private static void triage(MainActivity activity, String symptoms) {
        ((TextView) activity.findViewById(R.id.input_symptoms)).setText(symptoms);
        activity.findViewById(R.id.button_ai_triage).performClick();
    }

    @Test
    public void launchShowsTheSns24Screen() {
        MainActivity activity = launch(server.port());
        // The screen in place shows that onCreate added the fragment.
        assertNotNull(activity.findViewById(R.id.button_call_sns));
        assertNotNull(activity.findViewById(R.id.input_symptoms));
        assertNotNull(activity.findViewById(R.id.button_ai_triage));
        assertNotNull(activity.findViewById(R.id.text_ai_result));
    }

    @Test
    public void callButtonOpensTheDialerWithTheSns24Number() {
        MainActivity activity = launch(server.port());
        activity.findViewById(R.id.button_call_sns).performClick();
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals("tel:808242424", intent.getDataString());
    }

    @Test
    public void blankSymptomsShowTheWarningAndSendNothing() {
        MainActivity activity = launch(server.port());
        // Spaces and a newline count as blank, so the result view stays GONE.
        triage(activity, "  \n ");
        assertEquals("Por favor, descreva os seus sintomas.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.text_ai_result).getVisibility());
    }

    @Test
    public void symptomsGetTheReplyAndTheButtonBack() throws InterruptedException {
        MainActivity activity = launch(server.port());
        View button = activity.findViewById(R.id.button_ai_triage);
        TextView result = activity.findViewById(R.id.text_ai_result);
        triage(activity, "Febre alta e tosse");
        // Straight after the click, before any reply, the screen shows the pending text and the
        // button is disabled; the button coming back marks that the reply was handled.
        assertEquals(ANALYSING, result.getText().toString());
        assertFalse(button.isEnabled());
        waitFor(button::isEnabled);
        // The local server replies "[model] prompt", so the symptoms in double quotes show what
        // the prompt sent held.
        assertTrue(result.getText().toString().startsWith("[gemini-1.5-flash] "));
        assertTrue(result.getText().toString().contains("\"Febre alta e tosse\""));
    }

    @Test
    public void failureShowsTheErrorAndTheButtonBack() throws InterruptedException, IOException {
        // Stopped at once, the server leaves a port nothing listens on, so the request fails and
        // the error path runs.
        GeminiServer gone = new GeminiServer(0);
        gone.stop();
        MainActivity activity = launch(gone.port());
        View button = activity.findViewById(R.id.button_ai_triage);
        triage(activity, "Febre alta e tosse");
        waitFor(button::isEnabled);
        assertTrue(((TextView) activity.findViewById(R.id.text_ai_result)).getText().toString()
                .startsWith("Erro ao contactar a IA: "));
    }

    // Error paths the screen rests on.

    @Test
    public void replyAfterTheViewIsDestroyedChangesNothing() throws InterruptedException {
        MainActivity activity = launch(server.port());
        TextView result = activity.findViewById(R.id.text_ai_result);
        triage(activity, "Febre alta e tosse");
        // The fragment stays attached, on the back stack, while its view is destroyed.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new Fragment()).addToBackStack(null).commit();
        shadowOf(Looper.getMainLooper()).idle();
        // Waits until something is posted to the main looper, which here is the reply coming back.
        long deadline = System.currentTimeMillis() + 30_000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertFalse("the reply never came", shadowOf(Looper.getMainLooper()).isIdle());
        shadowOf(Looper.getMainLooper()).idle();
        // result still refers to the destroyed view; running the reply left its text unchanged.
        assertEquals(ANALYSING, result.getText().toString());
    }

    @Test
    public void bindNamesTheMissingView() {
        MainActivity activity = launch(server.port());
        // Inflated with no parent so that bind sees only this tree.
        View root = LayoutInflater.from(activity).inflate(R.layout.fragment_sns24, null);
        // Clearing the id makes bind fail to find this view.
        root.findViewById(R.id.input_symptoms).setId(View.NO_ID);
        NullPointerException missing = assertThrows(NullPointerException.class,
                () -> FragmentSns24Binding.bind(root));
        // The message ends with the resource name of the view bind could not find.
        assertTrue(missing.getMessage().endsWith("id/input_symptoms"));
    }
}
