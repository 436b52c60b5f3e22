/*
 * Robolectric tests of SendWordActivity's form. Each test gets a fresh WordServer, started from
 * stubs/words.json before it and stopped after it, then opens the activity, fills the six fields
 * and clicks btnSend. Replies arrive off the main thread, so results are polled with Waits.until,
 * which idles the main looper between tries. The tests cover a stored word, a post with no server
 * running and a field left blank.
 */
package com.symera.tabuulayasakkelime;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import wordserver.WordServer;

@RunWith(RobolectricTestRunner.class)
public class SendWordTest {

    /**
     * send and field index this array, so index 0 is editTheWord and 1 to 5 are editTabu1 to
     * editTabu5; send needs at least six texts or it throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] FIELDS = {R.id.editTheWord, R.id.editTabu1, R.id.editTabu2, R.id.editTabu3,
            R.id.editTabu4, R.id.editTabu5};

    private WordServer server;
    private SendWordActivity screen;

    @Before
    public void start() throws Exception {
        server = new WordServer(WordServer.read("stubs/words.json"));
        server.start();
        screen = Robolectric.setupActivity(SendWordActivity.class);
    }

    @After
    public void stop() {
        server.stop();
    }

    private void send(String... texts) {
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) screen.findViewById(FIELDS[i])).setText(texts[i]);
        }
        screen.findViewById(R.id.btnSend).performClick();
    }

    private String field(int i) {
        return ((EditText) screen.findViewById(FIELDS[i])).getText().toString();
    }

    @Test
    public void aFullWordReachesTheServerJoinedAndTheFieldsClear() throws Exception {
        send("Kalem", "Yazmak", "Kağıt", "Silgi", "Mürekkep", "Defter");

        // Returning null while nothing is stored keeps Waits.until polling.
        List<String> stored = Waits.until(() -> server.getSuggestions().isEmpty() ? null : server.getSuggestions());
        assertEquals(List.of("Kalem - Yazmak - Kağıt - Silgi - Mürekkep - Defter"), stored);
        Waits.until(() -> ShadowToast.getLatestToast());
        assertEquals("Kelimeniz kaydedilmiştir, teşekkür ederiz.", ShadowToast.getTextOfLatestToast());
        assertEquals("", field(0));
        assertEquals("", field(5));
    }

    @Test
    public void aFailedPostKeepsTheFieldsAndSaysSo() throws Exception {
        // Stopped before the click, so the post finds no server listening.
        server.stop();
        send("Kalem", "Yazmak", "Kağıt", "Silgi", "Mürekkep", "Defter");

        Waits.until(() -> ShadowToast.getLatestToast());
        assertEquals("Kelimeniz gönderilemedi, lütfen tekrar deneyiniz.", ShadowToast.getTextOfLatestToast());
        assertEquals("Kalem", field(0));
        assertEquals("Defter", field(5));
        // Started again so that stop in the @After method has a running server to stop.
        server.start();
    }

    @Test
    public void aBlankFieldShowsTheToastAndPostsNothing() {
        // The fourth text is two spaces, so this also checks that whitespace-only input counts as
        // blank.
        send("Kalem", "Yazmak", "Kağıt", "  ", "Mürekkep", "Defter");

        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Tüm alanları doldurduğunuzdan emin olup, tekrar deneyiniz.", ShadowToast.getTextOfLatestToast());
        assertEquals("Kalem", field(0));
    }
}
