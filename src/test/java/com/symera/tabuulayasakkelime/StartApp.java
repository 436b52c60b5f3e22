package com.symera.tabuulayasakkelime;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import objects.PublicMethods;
import wordserver.WordServer;

/**
 * The app's start (README): starts the word-server stand-in, launches SplashActivity under
 * Robolectric and lets it run until the menu opens. Named so that the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        WordServer server = new WordServer(WordServer.read("stubs/words.json"));
        server.start();
        try {
            SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
            Intent next = null;
            for (int i = 0; i < 200 && next == null && ShadowDialog.getLatestDialog() == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                next = shadowOf(splash).getNextStartedActivity();
            }
            System.out.println("Reached: " + (next == null ? "SplashActivity, with a dialog" : next.getComponent().getShortClassName()));
            System.out.println("Suggested app: " + MenuActivity.suggestedApp + " (" + MenuActivity.suggestedAppURL + ")");
            System.out.println("Words loaded: " + PublicMethods.tabuWordList.size());
        } finally {
            server.stop();
        }
    }
}
