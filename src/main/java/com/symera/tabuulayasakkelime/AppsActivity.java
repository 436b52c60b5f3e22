/*
 * Shows the app name stored in the static MenuActivity.suggestedApp and, on a tap, plays the click
 * sound and opens the static MenuActivity.suggestedAppURL with an ACTION_VIEW intent. The name is
 * read once in onCreate, so it must be set before this screen opens.
 */
package com.symera.tabuulayasakkelime;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import objects.PublicMethods;

/**
 * Other apps: shows the suggested app that the launch loaded and opens its page on a tap.
 */
public class AppsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps);

        TextView txtSuggestedApp = findViewById(R.id.txtSuggestedApp);
        txtSuggestedApp.setTypeface(Typeface.createFromAsset(getAssets(), "KGWhattheTeacherWants.ttf"));
        txtSuggestedApp.setText(MenuActivity.suggestedApp);
        txtSuggestedApp.setOnClickListener(v -> {
            PublicMethods.playSound(this, R.raw.click2);
            // The URL is parsed when the tap happens, so it uses the value current at the click,
            // not the one from onCreate.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MenuActivity.suggestedAppURL)));
        });
    }
}
