/*
 * Only applies the girls_have.ttf asset font to the rules text. The text itself comes from the
 * layout, which MenuTest checks against how_to_play_text.
 */
package com.symera.tabuulayasakkelime;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the rules of the game.
 */
public class HowToPlayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_play);

        TextView txtHowToPlay = findViewById(R.id.txtHowToPlay);
        txtHowToPlay.setTypeface(Typeface.createFromAsset(getAssets(), "girls_have.ttf"));
    }
}
