/*
 * Collects a suggested word and five taboo words from the user, checks that none is blank, and
 * sends them as one " - "-joined string in a Volley POST to the address in R.string.insert_url.
 * onCreate binds the six fields and the send button, applies the asset fonts, loads a banner ad
 * unless PublicMethods.removedAds is set, and attaches the focus and click listeners. The send
 * listener validates the fields, builds the string and hands it to HttpPOST, whose callbacks
 * report the outcome in a toast. Clicks, focus gains and back presses all go through playSound,
 * which plays only while PublicMethods.soundOn is true.
 */
package com.symera.tabuulayasakkelime;

import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;
import java.util.Map;

import objects.PublicMethods;
import objects.VolleySingleton;

public class SendWordActivity extends AppCompatActivity {

    /**
     * The word field; it and the five taboo fields below are bound in onCreate and read by the
     * listeners, so they are null until findViewById has run.
     */
    EditText editTheWord;
    EditText editTabu1;
    EditText editTabu2;
    EditText editTabu3;
    EditText editTabu4;
    EditText editTabu5;
    Button btnSend;
    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_word);

        // PublicMethods.removedAds is read only here, so a change to it while this screen is open
        // has no effect until the activity is created again; mAdView stays null when ads are
        // removed.
        if(!PublicMethods.removedAds) {
            mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        // "kg" goes on the send button and "girls" on the explanation text and all six inputs.
        Typeface kg = Typeface.createFromAsset(getAssets(), "KGWhattheTeacherWants.ttf");
        Typeface girls = Typeface.createFromAsset(getAssets(), "girls_have.ttf");

        TextView txtExplanation = findViewById(R.id.txtExplanation);
        txtExplanation.setTypeface(girls);

        editTheWord =  findViewById(R.id.editTheWord);
        editTheWord.setTypeface(girls);

        editTabu1 = findViewById(R.id.editTabu1);
        editTabu2 = findViewById(R.id.editTabu2);
        editTabu3 = findViewById(R.id.editTabu3);
        editTabu4 = findViewById(R.id.editTabu4);
        editTabu5 = findViewById(R.id.editTabu5);

        editTabu1.setTypeface(girls);
        editTabu2.setTypeface(girls);
        editTabu3.setTypeface(girls);
        editTabu4.setTypeface(girls);
        editTabu5.setTypeface(girls);

        btnSend = findViewById(R.id.btnSend);
        btnSend.setTypeface(kg);

        // Listeners must be attached after all six fields are bound, because editFocus
        // dereferences each of them.
        editFocus();

        btnSend.setOnClickListener(btnSend_Click);
    }

    View.OnClickListener btnSend_Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The click sound plays before validation, so it also plays when the submission is
            // refused.
            playSound(R.raw.click2);

            // Every field needs at least one non-whitespace character; a field holding only spaces
            // counts as empty and leads to the toast below.
            if(editTheWord.getText().toString().trim().length()>0 && editTabu1.getText().toString().trim().length()>0
                    && editTabu2.getText().toString().trim().length()>0 && editTabu3.getText().toString().trim().length()>0
                    && editTabu4.getText().toString().trim().length()>0 && editTabu5.getText().toString().trim().length()>0)
            {
                // The parts are joined from the untrimmed text in fixed order, word first, so
                // "elma" with taboos "meyve", "kırmızı", "ağaç", "yeşil", "kurt" gives "elma -
                // meyve - kırmızı - ağaç - yeşil - kurt".
                String suggestedWord = editTheWord.getText().toString() + " - " + editTabu1.getText().toString() + " - "
                        + editTabu2.getText().toString() + " - " + editTabu3.getText().toString() + " - " + editTabu4.getText().toString()
                        + " - " + editTabu5.getText().toString();

                // The request runs asynchronously, so the fields keep their text here and are only
                // cleared later in the success callback.
                HttpPOST(suggestedWord);
            }
            else
            {
                Toast toast = Toast.makeText(SendWordActivity.this, "Tüm alanları doldurduğunuzdan emin olup, tekrar deneyiniz.", Toast.LENGTH_LONG);
                toast.show();
            }
        }
    };

    /**
     * Posts the joined string as the form field "word" to R.string.insert_url. Once the server
     * answers, the thank-you toast shows and the fields clear; on an error the fields keep their
     * text and a toast asks to try again.
     */
    public void HttpPOST(final String word) {

        // Any response delivered without a Volley error counts as success; its body is not
        // inspected.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,getResources().getString(R.string.insert_url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Toast toast = Toast.makeText(SendWordActivity.this, "Kelimeniz kaydedilmiştir, teşekkür ederiz.", Toast.LENGTH_LONG);
                toast.show();

                editTheWord.setText("");
                editTabu1.setText("");
                editTabu2.setText("");
                editTabu3.setText("");
                editTabu4.setText("");
                editTabu5.setText("");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast toast = Toast.makeText(SendWordActivity.this, "Kelimeniz gönderilemedi, lütfen tekrar deneyiniz.", Toast.LENGTH_LONG);
                toast.show();
            }
        })
        {
            // Volley sends this map as the form-encoded body of the POST, so the server receives a
            // single parameter named word.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("word", word);

                return params;
            }
        };
        // The request only joins the shared queue from VolleySingleton, so HttpPOST returns at
        // once.
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Gives each of the six inputs the same behaviour: a click sound when the field gains focus
     * and nothing when it loses it.
     */
    public void editFocus() {
        editTheWord.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    playSound(R.raw.click2);
            }
        });
        editTabu1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    playSound(R.raw.click2);
            }
        });
        editTabu2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    playSound(R.raw.click2);
            }
        });
        editTabu3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    playSound(R.raw.click2);
            }
        });
        editTabu4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    playSound(R.raw.click2);
            }
        });
        editTabu5.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    playSound(R.raw.click2);
            }
        });
    }

    /**
     * Creates a new MediaPlayer per call with the application context, starts it and releases it
     * on completion, so overlapping calls each get their own player; when MediaPlayer.create
     * returns null because the resource cannot be prepared, nothing plays.
     */
    public void playSound(int resource)
    {
        if(PublicMethods.soundOn)
        {
            MediaPlayer mSound = MediaPlayer.create(getApplicationContext(), resource);
            if (mSound != null) {
                mSound.start();
                mSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (mp != null) {
                            mp.release();
                        }
                    }
                });
            }

        }
    }

    @Override
    public void onBackPressed() {
        // The sound starts after the default back handling; since its player uses the application
        // context, it is not tied to this finishing activity.
        super.onBackPressed();
        playSound(R.raw.click2);
    }
}
