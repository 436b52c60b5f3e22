/*
 * Checks the two typed names, stores them in PublicMethods with both scores at zero, then starts
 * TabuActivity. TabuActivity reads those names and scores from the same static fields.
 */
package com.symera.tabuulayasakkelime;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import objects.PublicMethods;

/**
 * Takes the two team names and starts the game; finished so that quitting the game returns to the
 * menu.
 */
public class TeamNamesActivity extends AppCompatActivity {

    private EditText editTeamA, editTeamB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_names);

        Typeface kg = Typeface.createFromAsset(getAssets(), "KGWhattheTeacherWants.ttf");
        Typeface girls = Typeface.createFromAsset(getAssets(), "girls_have.ttf");

        editTeamA = findViewById(R.id.editTeamA);
        editTeamB = findViewById(R.id.editTeamB);
        editTeamA.setTypeface(girls);
        editTeamB.setTypeface(girls);

        Button btnStart = findViewById(R.id.btnStart);
        btnStart.setTypeface(kg);
        btnStart.setOnClickListener(v -> {
            PublicMethods.playSound(this, R.raw.click2);
            // Trimming means " Kırmızı " is stored as "Kırmızı", and a name made only of spaces
            // counts as empty.
            String teamA = editTeamA.getText().toString().trim();
            String teamB = editTeamB.getText().toString().trim();
            // Nothing is stored or started while either name is empty, so earlier names and scores
            // stay as they were.
            if (teamA.isEmpty() || teamB.isEmpty()) {
                Toast.makeText(this, "Lütfen iki takımın adını da yazınız.", Toast.LENGTH_LONG).show();
                return;
            }
            PublicMethods.teamAName = teamA;
            PublicMethods.teamBName = teamB;
            // Zeroing here makes each new game start from 0, even if an earlier game left totals
            // behind.
            PublicMethods.teamAScore = 0;
            PublicMethods.teamBScore = 0;
            startActivity(new Intent(this, TabuActivity.class));
            finish();
        });
    }
}
