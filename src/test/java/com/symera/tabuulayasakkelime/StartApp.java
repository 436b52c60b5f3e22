package com.symera.tabuulayasakkelime;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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
            String reached = Waits.until(() -> {
                Intent next = shadowOf(splash).getNextStartedActivity();
                return next != null ? next.getComponent().getShortClassName()
                        : ShadowDialog.getLatestDialog() != null ? "SplashActivity, with a dialog" : null;
            });
            System.out.println("Reached: " + reached);
            System.out.println("Suggested app: " + MenuActivity.suggestedApp + " (" + MenuActivity.suggestedAppURL + ")");
            System.out.println("Words loaded: " + PublicMethods.tabuWordList.size());
        } finally {
            server.stop();
        }
    }
}
