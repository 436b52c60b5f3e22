/*
 * Robolectric tests of MenuActivity and the screens it opens. They cover the taps that start each
 * screen, the quit dialog on back, when the rate dialog appears over launches counted in
 * SharedPreferences, rating, settings saved and read back by the next menu, and the how-to-play
 * and other-apps screens. reset sets the static suggestedAppURL and rateDialogAvailable, because
 * they persist between tests.
 */
package com.symera.tabuulayasakkelime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import objects.PublicMethods;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Before
    public void reset() {
        MenuActivity.suggestedAppURL = "http://apps.example/kelime";
        PublicMethods.rateDialogAvailable = false;
    }

    private static MenuActivity menu() {
        return Robolectric.setupActivity(MenuActivity.class);
    }

    private static Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Taking the next started intent removes it from the shadow's queue, so each tap sees its
        // own intent.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachTapOpensItsScreen() {
        MenuActivity menu = menu();
        int[] ids = {R.id.clPlay, R.id.clSendWord, R.id.clOtherApps, R.id.imgSettings, R.id.imgHowToPlay};
        Class<?>[] screens = {TeamNamesActivity.class, SendWordActivity.class, AppsActivity.class,
                SettingsActivity.class, HowToPlayActivity.class};
        for (int i = 0; i < ids.length; i++) {
            // Each id in turn must start the screen at the same position in the screens array.
            assertEquals(screens[i].getName(), tap(menu, ids[i]).getComponent().getClassName());
        }
        Intent view = tap(menu, R.id.txtPlayOther);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(MenuActivity.suggestedAppURL, view.getDataString());
    }

    @Test
    public void backAsksToQuitAndOnlyYesFinishes() {
        MenuActivity menu = menu();
        menu.onBackPressed();
        // btnRight declines, so the menu keeps running.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick();
        assertFalse(menu.isFinishing());

        menu.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(menu.getString(R.string.are_you_sure_to_quit_text),
                ((TextView) dialog.findViewById(R.id.txtText)).getText().toString());
        // Only btnLeft, the yes button, finishes the menu.
        dialog.findViewById(R.id.btnLeft).performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void rateDialogOnLaunchThreeNotFourAndOffFromSeven() {
        menu();
        menu();
        // Launches one and two show no rate dialog.
        assertNull(ShadowDialog.getLatestDialog());
        menu();
        Dialog third = ShadowDialog.getLatestDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.rate_title_text),
                ((TextView) third.findViewById(R.id.txtTitle)).getText().toString());
        // btnRight is the later button, which only dismisses the dialog and leaves rating
        // possible.
        third.findViewById(R.id.btnRight).performClick();
        menu();
        // Launch four shows no new dialog, so the latest is still the one from launch three.
        assertSame(third, ShadowDialog.getLatestDialog());
        for (int launch = 5; launch <= 7; launch++) {
            menu();
        }
        // By launch seven the stored rate flag is off.
        assertFalse(PublicMethods.isRateDialogAvailable(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void rateOpensTheStorePageAndStopsAsking() {
        // askToRateDialog works on PublicMethods.context, so the menu is stored there before the
        // call.
        PublicMethods.context = menu();
        PublicMethods.rateDialogAvailable = true;
        PublicMethods.askToRateDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // btnLeft rates: it clears both flags and opens the store page for the app's package.
        dialog.findViewById(R.id.btnLeft).performClick();

        Intent store = shadowOf((Activity) PublicMethods.context).getNextStartedActivity();
        assertEquals("market://details?id=com.symera.tabuulayasakkelime", store.getDataString());
        assertFalse(PublicMethods.isRateDialogAvailable(RuntimeEnvironment.getApplication()));
        PublicMethods.askToRateDialog();
        // The flag is now false, so the second call returns at once and no new dialog appears.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void settingsAreSavedAndReadBackByTheNextMenu() {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        ((SeekBar) settings.findViewById(R.id.seekBarTabu)).setProgress(60);
        ((SeekBar) settings.findViewById(R.id.seekBarFinishScore)).setProgress(5);
        ((SeekBar) settings.findViewById(R.id.seekBarPasRights)).setProgress(0);
        ((ToggleButton) settings.findViewById(R.id.toggleSound)).setChecked(false);
        // A seek bar progress of 60 shows as 90 seconds.
        assertEquals("90 sn", ((TextView) settings.findViewById(R.id.txtTabuCategory)).getText().toString());

        // The statics go back to their defaults, so the values checked below can only come from
        // the saved settings the menu reads.
        PublicMethods.tabuTourTime = 60;
        PublicMethods.finishSocre = 40;
        PublicMethods.pasRight = 3;
        PublicMethods.soundOn = true;
        menu();

        // The saved settings read back as 90 seconds, 20 points, 1 pass and sound off.
        assertEquals(90, PublicMethods.tabuTourTime);
        assertEquals(20, PublicMethods.finishSocre);
        assertEquals(1, PublicMethods.pasRight);
        assertFalse(PublicMethods.soundOn);
        // Sound is switched back on so later tests start with it on.
        PublicMethods.soundOn = true;
    }

    @Test
    public void howToPlayShowsTheRules() {
        HowToPlayActivity howToPlay = Robolectric.setupActivity(HowToPlayActivity.class);
        // The rules text comes from the layout's string, which the screen does not change.
        assertEquals(howToPlay.getString(R.string.how_to_play_text),
                ((TextView) howToPlay.findViewById(R.id.txtHowToPlay)).getText().toString());
    }

    @Test
    public void otherAppsShowsTheSuggestedAppAndOpensIt() {
        // AppsActivity reads this static in onCreate, so it is set before the screen is built.
        MenuActivity.suggestedApp = "Kelime Avı";
        AppsActivity apps = Robolectric.setupActivity(AppsActivity.class);
        assertEquals("Kelime Avı", ((TextView) apps.findViewById(R.id.txtSuggestedApp)).getText().toString());
        assertEquals(MenuActivity.suggestedAppURL, tap(apps, R.id.txtSuggestedApp).getDataString());
    }
}
