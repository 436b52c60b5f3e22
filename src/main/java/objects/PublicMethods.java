package objects;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Button;
import android.widget.TextView;

import com.symera.tabuulayasakkelime.R;
import com.symera.tabuulayasakkelime.SplashActivity;

import java.util.ArrayList;

/**
 * State shared by the screens (settings, the game, the loaded words) and the dialogs and loading
 * steps that more than one place uses.
 */
public class PublicMethods {

    public static final int SPLASH_PAGE_ID = 1;

    public static boolean removedAds = false;
    public static boolean soundOn = true;
    public static int tabuTourTime = 60;
    public static int finishSocre = 40;
    public static int pasRight = 3;
    public static boolean hasHardDeck = false;

    /** True: the launch asks for the suggested app before the words; false: the words alone. */
    public static boolean allData = true;
    public static int pageId;
    /** The screen that the loading steps and askToRateDialog work on. */
    public static Context context;
    public static boolean rateDialogAvailable = false;

    public static ArrayList<TabuWord> tabuWordList = new ArrayList<>();
    public static String teamAName = "", teamBName = "";
    public static int teamAScore = 0, teamBScore = 0;

    /**
     * Loads the data of the current page when the device is online, else offers the
     * no-connection dialog.
     */
    public static void checkInternet() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            showNoConnectionDialog(context, false);
        } else if (pageId == SPLASH_PAGE_ID) {
            SplashActivity splash = (SplashActivity) context;
            if (allData) {
                splash.HttpGET(context.getString(R.string.link_url), true);
            } else {
                splash.HttpGET(context.getString(R.string.data_url), false);
            }
        }
    }

    /**
     * Retry loads again, quit closes the screen. While the splash is hidden the dialog is only
     * flagged, and the splash shows it on resume with fromResume true.
     */
    public static void showNoConnectionDialog(Context dialogContext, boolean fromResume) {
        if (!fromResume && !SplashActivity.onForeground) {
            SplashActivity.hasConnectionDialogue = true;
            return;
        }
        showTwoButtonDialog(dialogContext, R.string.no_connection_title_text, R.string.no_connection_text,
                R.string.retry_text, R.string.quit_dialog_title_text,
                PublicMethods::checkInternet, ((Activity) dialogContext)::finish);
    }

    public static void resetAllConnectionDialogues() {
        SplashActivity.hasConnectionDialogue = false;
    }

    public static void somethingWentWrongDialog(Context dialogContext) {
        new AlertDialog.Builder(dialogContext)
                .setMessage(R.string.something_went_wrong_text)
                .setPositiveButton(R.string.ok_text, null)
                .show();
    }

    private static SharedPreferences prefs(Context c) {
        return c.getSharedPreferences(c.getString(R.string.shared_prefs_name), Context.MODE_PRIVATE);
    }

    public static boolean isRateDialogAvailable(Context c) {
        return prefs(c).getBoolean(c.getString(R.string.shared_rate_available), true);
    }

    public static void setRateDialogNotAvailable(Context c) {
        prefs(c).edit().putBoolean(c.getString(R.string.shared_rate_available), false).apply();
    }

    /** Counts this launch and returns how many there have been. */
    public static int readAndSetLaunchTime(Context c) {
        String key = c.getString(R.string.shared_launch_time);
        int launchTime = prefs(c).getInt(key, 0) + 1;
        prefs(c).edit().putInt(key, launchTime).apply();
        return launchTime;
    }

    /** Shown on context while rateDialogAvailable; rating opens the store page and stops asking. */
    public static void askToRateDialog() {
        if (!rateDialogAvailable) {
            return;
        }
        final Context c = context;
        showTwoButtonDialog(c, R.string.rate_title_text, R.string.rate_text, R.string.rate_now_text, R.string.later_text,
                () -> {
                    rateDialogAvailable = false;
                    setRateDialogNotAvailable(c);
                    c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + c.getPackageName())));
                }, null);
    }

    /** Each button plays the click, closes the dialog and then runs its action, if any. */
    private static void showTwoButtonDialog(Context c, int title, int text, int left, int right,
                                            Runnable onLeft, Runnable onRight) {
        Typeface font = Typeface.createFromAsset(c.getAssets(), "girls_have.ttf");
        Dialog dialog = new Dialog(c);
        dialog.setContentView(R.layout.dialog_two_buttons);
        int[] ids = {R.id.txtTitle, R.id.txtText, R.id.btnLeft, R.id.btnRight};
        int[] texts = {title, text, left, right};
        Runnable[] actions = {null, null, onLeft, onRight};
        for (int i = 0; i < ids.length; i++) {
            TextView view = dialog.findViewById(ids[i]);
            view.setText(texts[i]);
            view.setTypeface(font);
            Runnable action = actions[i];
            if (view instanceof Button) {
                view.setOnClickListener(v -> {
                    playSound(c, R.raw.click2);
                    dialog.dismiss();
                    if (action != null) {
                        action.run();
                    }
                });
            }
        }
        dialog.show();
    }

    public static void playSound(Context c, int rawID) {
        if (soundOn) {
            MediaPlayer player = MediaPlayer.create(c.getApplicationContext(), rawID);
            if (player != null) {
                player.setOnCompletionListener(MediaPlayer::release);
                player.start();
            }
        }
    }
}
