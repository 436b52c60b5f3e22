/*
 * Screen shown after each round: the team names and scores from PublicMethods, the round's correct
 * and taboo counts from TabuActivity, and a static info text. When ads have not been removed, it
 * loads a banner, shows any interstitial that is already loaded and starts loading the next one.
 * The new-round button returns RESULT_OK and a confirmed quit returns RESULT_CANCELED, so the
 * calling screen can tell the two apart. Static counters advance the ad slot each time a new round
 * is started.
 */
package com.symera.tabuulayasakkelime;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import objects.PublicMethods;

public class ScoreActivity extends AppCompatActivity {

    /**
     * Static, so it counts new-round presses across every ScoreActivity instance for as long as
     * the process lives.
     */
    public static int adCount = 0;
    /**
     * The adCount value at which the next ad slot falls; it moves forward only when adCount
     * reaches it.
     */
    public static int nextAdID = 0;
    private TextView txtTeamAScore, txtTeamBScore, txtInfo, txtTeamAName, txtTeamBName, txtTotal, txtTabuCount, txtCorrectAnswerCount;
    /**
     * Must be set before this screen is created; setResult copies it into txtInfo once.
     */
    public static String info = "";
    Typeface menuFont;
    private Button btnNewTour;

    /**
     * Static, so an ad loaded by one instance can be shown by a later one. It is null while
     * nothing is loaded and again as soon as an ad is shown.
     */
    public static InterstitialAd mInterstitialAd;

    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score);

        // The removed-ads flag is read only here, once per screen; when it is set, neither a
        // banner nor an interstitial is requested.
        if (!PublicMethods.removedAds) {

            loadInterstitial();

            mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        init();
    }

    public void init() {
        menuFont = Typeface.createFromAsset(getAssets(), "KGWhattheTeacherWants.ttf");
        Typeface menuFontSpecial = Typeface.createFromAsset(getAssets(), "girls_have.ttf");

        txtTotal = findViewById(R.id.txtTotal);
        txtInfo = findViewById(R.id.txtInfo);
        txtTabuCount = findViewById(R.id.txtTabuCount);
        txtCorrectAnswerCount = findViewById(R.id.txtCorrectAnswerCount);

        txtTeamAName = findViewById(R.id.txtTeamAName);
        txtTeamAName.setText(PublicMethods.teamAName);

        txtTeamBName = findViewById(R.id.txtTeamBName);
        txtTeamBName.setText(PublicMethods.teamBName);

        txtTeamAScore = findViewById(R.id.txtTeamAScore);
        txtTeamAScore.setText(String.valueOf(PublicMethods.teamAScore));

        txtTeamBScore = findViewById(R.id.txtTeamBScore);
        txtTeamBScore.setText(String.valueOf(PublicMethods.teamBScore));

        btnNewTour = findViewById(R.id.btnNewTour);
        btnNewTour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSound(R.raw.click2);

                // When the current count reaches the next ad slot, move that slot forward
                if (adCount == nextAdID) {
                    if (adCount % 2 != 0) {
                        nextAdID += 1;
                    } else {
                        nextAdID += 3;
                    }
                }
                adCount++;

                Intent data = new Intent();
                // An empty data intent with RESULT_OK tells the caller to play another round.
                setResult(RESULT_OK, data);
                finish();
            }
        });

        ((TextView) findViewById(R.id.textCorrectAnswerCount)).setTypeface(menuFont);
        ((TextView) findViewById(R.id.textTabuCount)).setTypeface(menuFont);
        ((TextView) findViewById(R.id.textTourScore)).setTypeface(menuFont);
        ((TextView) findViewById(R.id.textGameSummary)).setTypeface(menuFont);
        ((TextView) findViewById(R.id.textTourSummary)).setTypeface(menuFont);

        txtInfo.setTypeface(menuFontSpecial);

        btnNewTour.setTypeface(menuFont);
        txtTeamAName.setTypeface(menuFont);
        txtTeamBName.setTypeface(menuFont);
        txtTeamAScore.setTypeface(menuFont);
        txtTeamBScore.setTypeface(menuFont);
        txtTotal.setTypeface(menuFont);
        txtTabuCount.setTypeface(menuFont);
        txtCorrectAnswerCount.setTypeface(menuFont);

        setResult();

        // The load started in onCreate finishes asynchronously, after onCreate returns, so any ad
        // shown here comes from an earlier load. A new load starts right away for the next round.
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
            loadInterstitial();
        }

    }

    /**
     * Total is correct answers minus taboo hits. For example, 8 correct and 3 taboo give 5, and 1
     * correct and 4 taboo give -3, so the total can be negative.
     */
    public void setResult() {
        txtInfo.setText(info);

        int total = TabuActivity.correctCount - TabuActivity.tabuCount;
        txtCorrectAnswerCount.setText(String.valueOf(TabuActivity.correctCount));
        txtTabuCount.setText(String.valueOf(TabuActivity.tabuCount));
        txtTotal.setText(String.valueOf(total));
    }

    public void playSound(int rawID) {
        if (PublicMethods.soundOn) {
            MediaPlayer clicked = MediaPlayer.create(getApplicationContext(), rawID);
            if (clicked != null) {
                clicked.start();

                clicked.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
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
        playSound(R.raw.click2);
        askToQuitGame();
    }

    /**
     * Same confirmation dialog as the menu's. Here "yes" also sets RESULT_CANCELED before
     * finishing, so the caller sees a quit rather than a request for a new round.
     */
    public void askToQuitGame() {
        final Typeface menuFont = Typeface.createFromAsset(getAssets(), "girls_have.ttf");

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_two_buttons);

        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        txtTitle.setText(getResources().getString(R.string.quit_dialog_title_text));
        TextView txtMsg = dialog.findViewById(R.id.txtText);
        txtMsg.setText(getResources().getString(R.string.are_you_sure_to_quit_text));

        Button btnRight = dialog.findViewById(R.id.btnRight);
        btnRight.setText(getResources().getString(R.string.no_text));
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSound(R.raw.click2);
                dialog.dismiss();
            }
        });

        Button btnLeft = dialog.findViewById(R.id.btnLeft);
        btnLeft.setText(getResources().getString(R.string.yes_text));
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSound(R.raw.click2);
                Intent data = new Intent();
                setResult(RESULT_CANCELED, data);
                dialog.dismiss();
                finish();
            }
        });

        txtTitle.setTypeface(menuFont);
        txtMsg.setTypeface(menuFont);
        btnLeft.setTypeface(menuFont);
        btnRight.setTypeface(menuFont);

        dialog.show();
    }

    /**
     * Loads an interstitial asynchronously into the static field. The callback clears the field
     * once the ad is shown, and the next screen loads a fresh one. A failed load clears the field
     * and starts another load at once, which repeats on every failure.
     */
    public void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, getResources().getString(R.string.interstitial_ad_id), adRequest, new InterstitialAdLoadCallback() {

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        mInterstitialAd = null;
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                mInterstitialAd = null;
                loadInterstitial();
            }
        });
    }
}
