/*
 * Shows and edits the game settings: a sound toggle and three seek bars for round time, finishing
 * score and pass count. init opens the shared-preferences editor, binds views and fonts, and fills
 * each control from the static fields in PublicMethods; registerHandler then attaches the
 * listeners. Each change writes the new value both to PublicMethods, where other code reads it,
 * and to SharedPreferences under a key taken from string resources. Seek bar progress starts at
 * zero, so each bar maps progress to a setting by adding a fixed offset.
 */
package com.symera.tabuulayasakkelime;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import objects.PublicMethods;

public class SettingsActivity extends AppCompatActivity {

    /**
     * Created once in init and reused by every listener; each change calls apply, which stores the
     * value asynchronously.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPrefences;

    private ToggleButton toggleSound;

    private SeekBar seekBarTabuTourTime, seekBarFinishScore, seekBarPasRight;
    private TextView txtTabuTourTime, txtFinishScore, txtPasRight;

    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        if(!PublicMethods.removedAds) {
            mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        // init must run before registerHandler: the controls are filled while no listeners are
        // attached, so opening the screen neither rewrites the preferences nor plays sounds.
        init();
        registerHandler();
    }

    public void init()
    {
        sharedPrefences=getSharedPreferences(getString(R.string.shared_prefs_name),MODE_PRIVATE);
        editor=sharedPrefences.edit();

        Typeface kg = Typeface.createFromAsset(getAssets(), "KGWhattheTeacherWants.ttf");

        toggleSound = findViewById(R.id.toggleSound);

        txtTabuTourTime = findViewById(R.id.txtTabuCategory);
        txtFinishScore = findViewById(R.id.txtFinishScore);
        txtPasRight = findViewById(R.id.txtPasRights);

        seekBarTabuTourTime = findViewById(R.id.seekBarTabu);
        seekBarFinishScore = findViewById(R.id.seekBarFinishScore);
        seekBarPasRight = findViewById(R.id.seekBarPasRights);

        txtTabuTourTime.setTypeface(kg);
        txtFinishScore.setTypeface(kg);
        txtPasRight.setTypeface(kg);

        TextView txt = findViewById(R.id.textSettings);
        txt.setTypeface(kg);
        txt = findViewById(R.id.textTabuCategory);
        txt.setTypeface(kg);
        txt = findViewById(R.id.textFinishScore);
        txt.setTypeface(kg);
        txt = findViewById(R.id.textPasRights);
        txt.setTypeface(kg);

        toggleSound.setChecked(PublicMethods.soundOn);

        // The inverse of the +30 in the round-time listener: a stored 60 seconds puts the bar at
        // progress 30.
        txtTabuTourTime.setText(String.valueOf(PublicMethods.tabuTourTime) + " sn");
        seekBarTabuTourTime.setProgress(PublicMethods.tabuTourTime - 30);

        txtFinishScore.setText(String.valueOf(PublicMethods.finishSocre));
        // Offset 15 matches the finish-score listener, so a score of 15 is progress 0.
        seekBarFinishScore.setProgress(PublicMethods.finishSocre - 15);

        txtPasRight.setText(String.valueOf(PublicMethods.pasRight));
        // Offset 1 matches the pass listener, so a pass count of 1 is progress 0.
        seekBarPasRight.setProgress(PublicMethods.pasRight - 1);
    }

    public void registerHandler()
    {
        setSeekBarTabuTourTime_Click();
        setSeekBarFinishScore_Click();
        setSeekBarPasRight_Click();
        setToggleSound_Click();
    }

    public void setToggleSound_Click()
    {
        toggleSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The preference and the static flag are both set before playSound reads the flag,
                // so turning sound on plays the toggle sound and turning it off stays silent.
                editor.putBoolean(getResources().getString(R.string.shared_prefs_sound),isChecked);
                editor.apply();
                PublicMethods.soundOn = isChecked;
                playSound(R.raw.toggle_sound);
            }
        });
    }

    public void setSeekBarTabuTourTime_Click(){
        seekBarTabuTourTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 means 30 seconds, so progress 45 stores and shows "75 sn"; the bar's
                // maximum sets the upper bound.
                int progressValue = progress+30;
                PublicMethods.tabuTourTime = progressValue;
                // Runs on every progress step, whether it comes from the user or from code, so a
                // drag writes the preference many times and the last value remains.
                editor.putInt(getResources().getString(R.string.shared_tabu_tour_time), progressValue);
                editor.apply();
                txtTabuTourTime.setText(String.valueOf(progressValue) + " sn");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Sounds mark only the start and end of a drag, not each intermediate step.
                playSound(R.raw.click2);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                playSound(R.raw.click2);
            }
        });
    }

    public void setSeekBarFinishScore_Click(){
        seekBarFinishScore.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 means a finishing score of 15, so progress 10 stores and shows 25.
                int progressValue = progress+15;
                PublicMethods.finishSocre = progressValue;
                editor.putInt(getResources().getString(R.string.shared_finish_score), progressValue);
                editor.apply();
                txtFinishScore.setText(String.valueOf(progressValue));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                playSound(R.raw.click2);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                playSound(R.raw.click2);
            }
        });
    }

    public void setSeekBarPasRight_Click(){
        seekBarPasRight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 means one pass, so non-negative progress always stores at least 1.
                int progressValue = progress+1;
                PublicMethods.pasRight = progressValue;
                editor.putInt(getResources().getString(R.string.shared_pas_right), progressValue);
                editor.apply();
                txtPasRight.setText(String.valueOf(progressValue));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                playSound(R.raw.click2);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                playSound(R.raw.click2);
            }
        });
    }

    /**
     * Plays the resource only while sound is on, with a new MediaPlayer per call that releases
     * itself on completion; a null from MediaPlayer.create skips playback.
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
        super.onBackPressed();
        playSound(R.raw.click2);
    }
}
