/*
 * Robolectric tests that drive TeamNamesActivity into TabuActivity and each tour into
 * ScoreActivity, all through the static state in PublicMethods. setUp rebuilds three cards (Elma,
 * Deniz, Pusula, with only tabu1 and tabu5) and the default settings before every test, because
 * those statics survive between tests. endTour advances the main looper past the tour time so the
 * CountDownTimer finishes, then builds the ScoreActivity that was asked for. answer feeds that
 * screen's result back into TabuActivity, as the system would on return.
 */
package com.symera.tabuulayasakkelime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import objects.PublicMethods;
import objects.TabuWord;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    @Before
    public void setUp() {
        PublicMethods.tabuWordList.clear();
        for (String text : new String[]{"Elma", "Deniz", "Pusula"}) {
            TabuWord word = new TabuWord();
            word.setWord(text);
            word.setTabu1(text + "1");
            word.setTabu5(text + "5");
            PublicMethods.tabuWordList.add(word);
        }
        PublicMethods.tabuTourTime = 60;
        PublicMethods.finishSocre = 40;
        PublicMethods.pasRight = 3;
        PublicMethods.teamAName = "Kırmızı";
        PublicMethods.teamBName = "Mavi";
        PublicMethods.teamAScore = 0;
        PublicMethods.teamBScore = 0;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void tap(Activity activity, int id, int times) {
        for (int i = 0; i < times; i++) {
            activity.findViewById(id).performClick();
        }
    }

    /** Runs the clock out and opens the score screen that the tour asked for. */
    private static ScoreActivity endTour(TabuActivity tabu) {
        // Idling for tabuTourTime + 1 seconds, 61 s against a 60 s timer, makes sure onFinish has
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(PublicMethods.tabuTourTime + 1));
        // endTour uses startActivityForResult, so the intent is taken from the for-result queue.
        Intent request = shadowOf(tabu).getNextStartedActivityForResult().intent;
        assertEquals(ScoreActivity.class.getName(), request.getComponent().getClassName());
        return Robolectric.buildActivity(ScoreActivity.class, request).setup().get();
    }

    private static void answer(TabuActivity tabu, ScoreActivity score) {
        ShadowActivity shadow = shadowOf(score);
        // The score screen must have finished, and so set its result, before that result is read.
        assertTrue(score.isFinishing());
        // Delivers the score screen's code and data to onActivityResult as if it had just
        // returned.
        shadowOf(tabu).receiveResult(new Intent(tabu, ScoreActivity.class), shadow.getResultCode(), shadow.getResultIntent());
    }

    private static TabuActivity startGame() {
        TeamNamesActivity names = Robolectric.setupActivity(TeamNamesActivity.class);
        ((EditText) names.findViewById(R.id.editTeamA)).setText(" Kırmızı ");
        ((EditText) names.findViewById(R.id.editTeamB)).setText("Mavi");
        tap(names, R.id.btnStart, 1);
        Intent game = shadowOf(names).getNextStartedActivity();
        // The names screen finishes itself so that quitting the game does not return to it.
        assertTrue(names.isFinishing());
        return Robolectric.buildActivity(TabuActivity.class, game).setup().get();
    }

    @Test
    public void aTourIsPlayedScoredAndHandedToTheOtherTeamUntilQuit() {
        // Set before startGame to show that the names screen resets it: the later total is 0 + 2 -
        // 1 = 1, not 8.
        PublicMethods.teamAScore = 7;
        TabuActivity tabu = startGame();
        assertEquals("Kırmızı", text(tabu, R.id.txtTeam));
        assertEquals("Elma", text(tabu, R.id.txtWord));
        assertEquals("Elma5", text(tabu, R.id.txtTabu5));

        // Four taps move through the three cards and wrap: Elma, Deniz, Pusula, Elma, then Deniz.
        // The pass drops the passes from 3 to 2.
        tap(tabu, R.id.btnCorrect, 2);
        tap(tabu, R.id.btnTabu, 1);
        tap(tabu, R.id.btnPass, 1);
        assertEquals("Deniz", text(tabu, R.id.txtWord));
        assertEquals("Pas: 2", text(tabu, R.id.txtPass));

        ScoreActivity score = endTour(tabu);
        assertEquals("2", text(score, R.id.txtCorrectAnswerCount));
        assertEquals("1", text(score, R.id.txtTabuCount));
        // The total is 2 correct minus 1 taboo.
        assertEquals("1", text(score, R.id.txtTotal));
        assertEquals("1", text(score, R.id.txtTeamAScore));
        assertEquals("0", text(score, R.id.txtTeamBScore));
        assertEquals("Sıra Mavi takımında.", text(score, R.id.txtInfo));

        tap(score, R.id.btnNewTour, 1);
        answer(tabu, score);
        assertEquals("Mavi", text(tabu, R.id.txtTeam));
        // The new tour zeroed the static counts and refilled the passes.
        assertEquals(0, TabuActivity.correctCount);
        assertEquals("Pas: 3", text(tabu, R.id.txtPass));

        score = endTour(tabu);
        score.onBackPressed();
        // The answer given here is not RESULT_OK, so onActivityResult finishes TabuActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnLeft).performClick();
        answer(tabu, score);
        assertTrue(tabu.isFinishing());
    }

    @Test
    public void bothTeamNamesAreRequired() {
        TeamNamesActivity names = Robolectric.setupActivity(TeamNamesActivity.class);
        ((EditText) names.findViewById(R.id.editTeamA)).setText("Kırmızı");
        ((EditText) names.findViewById(R.id.editTeamB)).setText("   ");
        tap(names, R.id.btnStart, 1);

        assertEquals("Lütfen iki takımın adını da yazınız.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(names).getNextStartedActivity());
    }

    @Test
    public void noPassIsLeftAfterPasRightPasses() {
        // With one pass, the first pass moves Elma to Deniz and leaves 0; the second only shows
        // the toast, so Deniz stays.
        PublicMethods.pasRight = 1;
        // Started directly, so the names and scores come from setUp.
        TabuActivity tabu = Robolectric.setupActivity(TabuActivity.class);
        tap(tabu, R.id.btnPass, 2);

        assertEquals("Pas hakkınız kalmadı.", ShadowToast.getTextOfLatestToast());
        assertEquals("Deniz", text(tabu, R.id.txtWord));
    }

    @Test
    public void reachingTheFinishScoreWinsAndTheNextTourStartsFromZero() {
        PublicMethods.finishSocre = 15;
        TabuActivity tabu = startGame();
        // Set after startGame, because the names screen zeroes both scores. Then 14 + 4 = 18
        // reaches finishSocre 15.
        PublicMethods.teamAScore = 14;
        PublicMethods.teamBScore = 9;
        tap(tabu, R.id.btnCorrect, 4);

        ScoreActivity score = endTour(tabu);
        assertEquals("18", text(score, R.id.txtTeamAScore));
        assertEquals("Kırmızı kazandı!", text(score, R.id.txtInfo));

        tap(score, R.id.btnNewTour, 1);
        answer(tabu, score);
        // The win was followed by RESULT_OK, so both totals went to 0 and the turn still passed to
        // Mavi.
        assertEquals(0, PublicMethods.teamAScore);
        assertEquals(0, PublicMethods.teamBScore);
        assertEquals("Mavi", text(tabu, R.id.txtTeam));
    }
}
