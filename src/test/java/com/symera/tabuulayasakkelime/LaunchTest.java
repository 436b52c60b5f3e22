/*
 * Robolectric tests of SplashActivity's launch against a local WordServer that serves a given JSON
 * object. They cover five cases: a good reply opens the menu with the loaded words; with no server
 * the no-connection dialog appears and its retry loads again; going offline while hidden only sets
 * a flag that resume turns into the dialog; an empty word list triggers one reload with allData
 * false and then stops; an unreadable reply shows the something-went-wrong alert.
 */
package com.symera.tabuulayasakkelime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import objects.PublicMethods;
import wordserver.WordServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private WordServer server;

    @Before
    public void reset() {
        // The word list and the splash flags are static, so each test starts from cleared values.
        PublicMethods.tabuWordList.clear();
        SplashActivity.onForeground = false;
        SplashActivity.hasConnectionDialogue = false;
    }

    @After
    public void stopServer() {
        // Only tests that started a server need to stop it.
        if (server != null) {
            server.stop();
        }
    }

    private void startServer(JSONObject data) throws Exception {
        server = new WordServer(data);
        server.start();
    }

    private static JSONObject words(String json) throws Exception {
        // Wraps a words array in the reply's object with suggested_app and suggestion_url;
        // org.json accepts the unquoted keys and single quotes.
        return new JSONObject("{suggested_app: 'A', suggestion_url: 'http://a', words: " + json + "}");
    }

    private static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.txtTitle)).getText().toString();
    }

    @Test
    public void launchLoadsTheServersWordsAndOpensTheMenu() throws Exception {
        startServer(WordServer.read("stubs/words.json"));
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);

        Intent next = Waits.until(() -> shadowOf(splash).getNextStartedActivity());

        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5, PublicMethods.tabuWordList.size());
        assertEquals("Kelime Avı", MenuActivity.suggestedApp);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void noServerShowsTheNoConnectionDialogWhoseRetryLoadsAgain() throws Exception {
        // No server is running yet, so the first load fails and the no-connection dialog appears.
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        Dialog dialog = Waits.until(ShadowDialog::getLatestDialog);
        assertEquals(splash.getString(R.string.no_connection_title_text), title(dialog));

        startServer(WordServer.read("stubs/words.json"));
        // btnLeft is the retry button, which calls checkInternet again, this time with the server
        // up.
        dialog.findViewById(R.id.btnLeft).performClick();

        assertEquals(MenuActivity.class.getName(),
                Waits.until(() -> shadowOf(splash).getNextStartedActivity()).getComponent().getClassName());
    }

    @Test
    public void offlineWhileHiddenFlagsTheDialogAndResumeShowsIt() {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network, checkInternet takes the no-connection branch.
        shadowOf(manager).setActiveNetworkInfo(null);

        // Only created, not resumed, with onForeground false from reset, so the dialog is flagged
        // but not shown.
        var controller = Robolectric.buildActivity(SplashActivity.class).create();
        assertTrue(SplashActivity.hasConnectionDialogue);
        assertNull(ShadowDialog.getLatestDialog());

        // Resuming shows the flagged dialog and clears the flag.
        controller.start().resume();
        assertFalse(SplashActivity.hasConnectionDialogue);
        assertEquals(controller.get().getString(R.string.no_connection_title_text), title(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void noWordsRetriesOnceWithoutAllDataThenStays() throws Exception {
        startServer(words("[]"));
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);

        // An empty word list leads to exactly one reload, made with allData false.
        Waits.until(() -> splash.loadDataCount == 1);
        assertFalse(PublicMethods.allData);
        // Gives any further load time to appear before the counts are checked.
        Thread.sleep(500);
        Waits.until(() -> true);

        assertEquals(1, splash.loadDataCount);
        // Neither the menu nor any dialog follows, so the launch stays on the splash.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void unreadableReplyShowsSomethingWentWrong() throws Exception {
        // A word with no taboo fields cannot be read, and somethingWentWrongDialog uses
        // AlertDialog, so it is found as the latest alert.
        startServer(words("[{word: 'Elma'}]"));
        Robolectric.setupActivity(SplashActivity.class);

        ShadowAlertDialog dialog = shadowOf(Waits.until(ShadowAlertDialog::getLatestAlertDialog));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.something_went_wrong_text), dialog.getMessage());
    }
}
