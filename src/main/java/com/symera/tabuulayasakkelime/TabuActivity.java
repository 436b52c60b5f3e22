/*
 * Runs one team's timed tour at a time. The three buttons count correct and taboo answers or spend
 * a pass, and each moves to the next card; a CountDownTimer ends the tour. endTour adds correct
 * minus taboo to the shared team score, checks for a win against finishSocre and passes the
 * message to ScoreActivity through a static field. onActivityResult then either finishes or swaps
 * teams and calls startTour again. Turn, win flag, card position and passes live in this instance,
 * while the counts and scores are static here and in PublicMethods.
 */
package com.symera.tabuulayasakkelime;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import objects.PublicMethods;
import objects.TabuWord;

/**
 * Plays the tours: each runs tabuTourTime seconds for the team whose turn it is, then ScoreActivity
 * reports whether the next tour starts (RESULT_OK) or the game ends.
 */
public class TabuActivity extends AppCompatActivity {

    /** The counts of the running tour, read by ScoreActivity. */
    public static int correctCount = 0;
    public static int tabuCount = 0;

    private static final int SCORE_REQUEST = 1;

    private TextView txtTeam, txtTime, txtPass, txtWord;
    private final TextView[] txtTabus = new TextView[5];
    /**
     * Team A plays the first tour; the flag flips after every RESULT_OK from the score screen.
     */
    private boolean teamATurn = true;
    /**
     * Set in endTour and read in onActivityResult to reset both totals before the next tour.
     */
    private boolean gameWon = false;
    /**
     * Starts at -1 so the first nextWord lands on index 0.
     */
    private int wordIndex = -1;
    /**
     * Refilled from pasRight at the start of every tour.
     */
    private int passLeft;
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabu);

        Typeface kg = Typeface.createFromAsset(getAssets(), "KGWhattheTeacherWants.ttf");
        Typeface girls = Typeface.createFromAsset(getAssets(), "girls_have.ttf");

        txtTeam = findViewById(R.id.txtTeam);
        txtTime = findViewById(R.id.txtTime);
        txtPass = findViewById(R.id.txtPass);
        txtWord = findViewById(R.id.txtWord);
        int[] tabuIds = {R.id.txtTabu1, R.id.txtTabu2, R.id.txtTabu3, R.id.txtTabu4, R.id.txtTabu5};
        for (int i = 0; i < tabuIds.length; i++) {
            txtTabus[i] = findViewById(tabuIds[i]);
            txtTabus[i].setTypeface(girls);
        }
        for (TextView txt : new TextView[]{txtTeam, txtTime, txtPass, txtWord}) {
            txt.setTypeface(kg);
        }

        Button btnCorrect = findViewById(R.id.btnCorrect);
        Button btnTabu = findViewById(R.id.btnTabu);
        Button btnPass = findViewById(R.id.btnPass);
        btnCorrect.setTypeface(kg);
        btnTabu.setTypeface(kg);
        btnPass.setTypeface(kg);

        btnCorrect.setOnClickListener(v -> {
            PublicMethods.playSound(this, R.raw.click2);
            correctCount++;
            nextWord();
        });
        btnTabu.setOnClickListener(v -> {
            PublicMethods.playSound(this, R.raw.click2);
            tabuCount++;
            nextWord();
        });
        btnPass.setOnClickListener(v -> {
            PublicMethods.playSound(this, R.raw.click2);
            // At 0 the card stays and only a toast shows; correct and taboo taps have no such
            // limit.
            if (passLeft > 0) {
                passLeft--;
                txtPass.setText("Pas: " + passLeft);
                nextWord();
            } else {
                Toast.makeText(this, "Pas hakkınız kalmadı.", Toast.LENGTH_SHORT).show();
            }
        });

        startTour();
    }

    private void startTour() {
        // The counts are static, so they must be zeroed here or the previous tour's taps would
        // carry into ScoreActivity.
        correctCount = 0;
        tabuCount = 0;
        passLeft = PublicMethods.pasRight;
        txtTeam.setText(teamATurn ? PublicMethods.teamAName : PublicMethods.teamBName);
        txtPass.setText("Pas: " + passLeft);
        nextWord();

        // Multiplying by 1000L keeps the product a long. The timer ticks every second and calls
        // endTour once at zero.
        timer = new CountDownTimer(PublicMethods.tabuTourTime * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining time up: a tick at 59400 ms gives (59400 + 999) / 1000 =
                // 60, so the display starts at the full tour time and not one second less.
                txtTime.setText((millisUntilFinished + 999) / 1000 + " sn");
            }

            @Override
            public void onFinish() {
                endTour();
            }
        }.start();
    }

    /** Shows the next word of the list, starting over after the last one. */
    private void nextWord() {
        // With three cards, index 2 goes to (2 + 1) % 3 = 0. The list must hold at least one card,
        // because % by 0 throws ArithmeticException.
        wordIndex = (wordIndex + 1) % PublicMethods.tabuWordList.size();
        TabuWord word = PublicMethods.tabuWordList.get(wordIndex);
        txtWord.setText(word.getWord());
        // The five taboo words map in order onto the five text views set up in onCreate.
        String[] tabus = {word.getTabu1(), word.getTabu2(), word.getTabu3(), word.getTabu4(), word.getTabu5()};
        for (int i = 0; i < tabus.length; i++) {
            txtTabus[i].setText(tabus[i]);
        }
    }

    private void endTour() {
        int score;
        String team, nextTeam;
        if (teamATurn) {
            // The compound assignment updates the shared total and also yields it. Taboos count
            // against the total, so 2 correct and 1 taboo add 1, and a tour with more taboos than
            // correct answers lowers it.
            score = PublicMethods.teamAScore += correctCount - tabuCount;
            team = PublicMethods.teamAName;
            nextTeam = PublicMethods.teamBName;
        } else {
            score = PublicMethods.teamBScore += correctCount - tabuCount;
            team = PublicMethods.teamBName;
            nextTeam = PublicMethods.teamAName;
        }
        // A win is checked only for the team that just played, and needs its total to reach
        // finishSocre.
        gameWon = score >= PublicMethods.finishSocre;
        // ScoreActivity reads this static message, so it must be set before that activity starts.
        ScoreActivity.info = gameWon ? team + " kazandı!" : "Sıra " + nextTeam + " takımında.";
        startActivityForResult(new Intent(this, ScoreActivity.class), SCORE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, a cancelled score screen included, ends the game here.
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        // After a win both totals go back to 0, so the next tour opens a new game.
        if (gameWon) {
            PublicMethods.teamAScore = 0;
            PublicMethods.teamBScore = 0;
            gameWon = false;
        }
        // The turn passes even after a win, so the other team opens the new game.
        teamATurn = !teamATurn;
        startTour();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so it cannot call endTour and open ScoreActivity after this screen is
        // gone.
        timer.cancel();
    }
}
