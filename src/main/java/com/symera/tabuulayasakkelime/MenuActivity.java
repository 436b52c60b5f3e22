/*
 * Main menu screen that connects to Google Play Billing, initializes mobile ads, may offer a
 * rating dialog, loads saved game settings into the static fields of PublicMethods, and routes
 * taps to the other screens. Billing runs as a chain of callbacks: connectToGooglePlayBilling,
 * then getProductDetails, which stores the single in-app product in itemInfo, then
 * checkProAppPurchased. Any owned purchase hides the remove-ads button and sets
 * PublicMethods.removedAds, which other screens read. New purchases come back through the
 * PurchasesUpdatedListener built in onCreate. onResume queries again to acknowledge purchases
 * still left unacknowledged.
 */
package com.symera.tabuulayasakkelime;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.List;

import objects.PublicMethods;

public class MenuActivity extends AppCompatActivity {

    /**
     * Static, so other code can fill it, but it is copied into txtPlayOther only once in onCreate;
     * a value set after that does not appear until the menu is created again.
     */
    public static String suggestedApp = "";
    /**
     * Read when txtPlayOther is tapped, not when the menu is created, so the latest value at that
     * moment is the one opened.
     */
    public static String suggestedAppURL = "";

    private ConstraintLayout clPlay, clOtherApps, clSendWord;
    private TextView txtPlayNow, txtOtherApps, txtSendWord, txtPlayOther;
    private ImageView imgNoAds, imgHowToPlay, imgSettings;

    AcknowledgePurchaseResponseListener acknowledgeListener;
    private BillingClient billingClient;
    private SharedPreferences sharedPref;

    /**
     * The only product ID this screen requests details for; getProductDetails and
     * proAppPurchasedOLD use it.
     */
    public final String SKU_REMOVE_ADS = "tabuula_pro";

    /**
     * Stays null until the product details query succeeds; the remove-ads button checks it before
     * it starts a purchase.
     */
    SkuDetails itemInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        // The client is built before it is connected. The listener receives the result of each
        // purchase flow that the remove-ads button starts.
        billingClient = BillingClient.newBuilder(MenuActivity.this).enablePendingPurchases().setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                    for (Purchase purchase : list) {
                        // Pending purchases and ones already acknowledged are skipped here. Only a
                        // completed purchase that is still unacknowledged gets acknowledged and
                        // removes the ads.
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                            verifyPurchase(purchase);
                            // The flag and the button change at once, without waiting for the
                            // acknowledgement result; verifyPurchase sets them again if that
                            // result is OK.
                            PublicMethods.removedAds = true;
                            imgNoAds.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }).build();
        // The connection is asynchronous, so itemInfo is still null when onCreate returns. It is
        // filled later, only if setup and the details query both succeed.
        connectToGooglePlayBilling();

        MobileAds.initialize(MenuActivity.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Offer the rating dialog on every third launch up to the sixth, then stop asking
        if (PublicMethods.isRateDialogAvailable(MenuActivity.this)){
            // Traced with the launch count: 3 and 6 pass both tests and show the dialog; 1, 2, 4
            // and 5 do nothing; 7 or more turns the dialog off for good. askToRateDialog takes no
            // arguments, so the activity is handed over first through the static context field.
            int launchTime = PublicMethods.readAndSetLaunchTime(MenuActivity.this);
            if (launchTime % 3 == 0 && launchTime < 7){
                PublicMethods.rateDialogAvailable = true;
                PublicMethods.context = MenuActivity.this;
                PublicMethods.askToRateDialog();
            } else if (launchTime > 6){
                PublicMethods.setRateDialogNotAvailable(MenuActivity.this);
            }
        }

        // Every view field and click handler is set up in init; the text assigned a few lines
        // below depends on that.
        init();
        // Runs after init, so the settings are in the static fields before any screen started from
        // this menu reads them.
        getSettings();

        txtPlayOther.setText(suggestedApp);
    }

    /**
     * Loads two fonts from the assets, looks up each view into its field and applies the fonts.
     * registerHandler is called last because each handler attaches to a field that is assigned
     * here.
     */
    public void init() {
        Typeface menuFont = Typeface.createFromAsset(getAssets(), "KGWhattheTeacherWants.ttf");
        Typeface menuFontSpecial = Typeface.createFromAsset(getAssets(), "girls_have.ttf");

        clPlay = findViewById(R.id.clPlay);
        txtPlayNow = findViewById(R.id.txtPlayNow);
        txtPlayNow.setTypeface(menuFont);

        clOtherApps = findViewById(R.id.clOtherApps);
        txtOtherApps = findViewById(R.id.txtOtherApps);
        txtOtherApps.setTypeface(menuFont);

        clSendWord = findViewById(R.id.clSendWord);
        txtSendWord = findViewById(R.id.txtSendWord);
        txtSendWord.setTypeface(menuFont);

        imgNoAds = findViewById(R.id.imgNoAds);
        imgHowToPlay = findViewById(R.id.imgHowToPlay);
        imgSettings = findViewById(R.id.imgSettings);

        txtPlayOther = findViewById(R.id.txtPlayOther);
        txtPlayOther.setTypeface(menuFontSpecial);

        registerHandler();
    }

    public void registerHandler() {
        setClPlay_Click(); setClSendWord_Click(); setClOtherApps_Click(); setImgNoAds_Click();
        setImgSettings_Click(); setImgHowToPlay_Click(); setTxtPlayOther_Click();
    }

    /**
     * Opens the suggested app's link with a generic view intent, so the system chooses which app
     * handles the URI.
     */
    public void setTxtPlayOther_Click() {
        txtPlayOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSound(R.raw.click2);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(suggestedAppURL));
                startActivity(intent);
            }
        });
    }

    public void setImgSettings_Click () {
        imgSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSound(R.raw.click2);
                Intent intent = new Intent(MenuActivity.this, SettingsActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Until the product details arrive, a tap only shows a long toast. After that it starts the
     * Play purchase flow, whose result comes back to the PurchasesUpdatedListener built in
     * onCreate.
     */
    public void setImgNoAds_Click () {
        imgNoAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSound(R.raw.click2);
                if (itemInfo == null){
                    Toast.makeText(MenuActivity.this, "Lütfen daha sonra tekrar deneyiniz", Toast.LENGTH_LONG).show();
                } else {
                    billingClient.launchBillingFlow(MenuActivity.this, BillingFlowParams.newBuilder().setSkuDetails(itemInfo).build());
                }
            }
        });
    }

    public void setImgHowToPlay_Click () {
        imgHowToPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSound(R.raw.click2);
                Intent intent = new Intent(MenuActivity.this, HowToPlayActivity.class);
                startActivity(intent);
            }
        });
    }

    public void setClPlay_Click() {
        clPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSound(R.raw.click2);
                Intent intent = new Intent (MenuActivity.this, TeamNamesActivity.class);
                startActivity(intent);
            }
        });
    }

    public void setClSendWord_Click (){
        clSendWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSound(R.raw.click2);
                Intent intent = new Intent (MenuActivity.this, SendWordActivity.class);
                startActivity(intent);
            }
        });
    }

    public void setClOtherApps_Click() {
        clOtherApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSound(R.raw.click2);
                Intent intent = new Intent (MenuActivity.this, AppsActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Copies the saved settings into the static fields of PublicMethods. Each read passes the
     * field's current value as its default, so a key that was never saved leaves that field
     * unchanged.
     */
    public void getSettings() {

        sharedPref = getSharedPreferences(getString(R.string.shared_prefs_name), Context.MODE_PRIVATE);

        Resources resources = getResources();
        PublicMethods.finishSocre = sharedPref.getInt(resources.getString(R.string.shared_finish_score), PublicMethods.finishSocre);
        PublicMethods.soundOn = sharedPref.getBoolean(resources.getString(R.string.shared_prefs_sound), PublicMethods.soundOn);
        PublicMethods.pasRight = sharedPref.getInt(resources.getString(R.string.shared_pas_right), PublicMethods.pasRight);
        PublicMethods.tabuTourTime = sharedPref.getInt(resources.getString(R.string.shared_tabu_tour_time), PublicMethods.tabuTourTime);
        PublicMethods.hasHardDeck = sharedPref.getBoolean(resources.getString(R.string.shared_prefs_hard_deck), PublicMethods.hasHardDeck);

    }

    /**
     * Creates a new MediaPlayer on each call and releases it in its completion callback, so
     * overlapping clicks each get a player of their own. Nothing plays when sound is off, or when
     * create returns null.
     */
    public void playSound (int rawID) {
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

    /**
     * Back does not leave the menu directly; it asks for confirmation first.
     */
    @Override
    public void onBackPressed() {
        playSound(R.raw.click2);
        askToQuitGame();
    }

    /**
     * Builds a two-button dialog. The right button ("no") only closes it; the left button ("yes")
     * closes it and finishes the menu activity. The font is loaded from the assets again on each
     * call.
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
     * If the service disconnects, this method calls itself to start a new connection. Only an OK
     * setup result goes on to the product query; any other code leaves itemInfo null, so the
     * remove-ads button keeps showing its toast.
     */
    public void connectToGooglePlayBilling() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                connectToGooglePlayBilling();
            }

            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    getProductDetails();
                }
            }
        });
    }

    /**
     * Asks for the details of the one product ID, as an in-app item rather than a subscription.
     */
    private void getProductDetails() {
        List<String> inAppProductsList = new ArrayList<String>();
        inAppProductsList.add(SKU_REMOVE_ADS);

        SkuDetailsParams skuDetailsParams = SkuDetailsParams.newBuilder().setSkusList(inAppProductsList).setType(BillingClient.SkuType.INAPP).build();

        billingClient.querySkuDetailsAsync(skuDetailsParams, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null && !list.isEmpty()) {
                    // Only one ID was requested, so the first entry is taken as that product. The
                    // ownership check starts only after this point, which ensures the connection
                    // is already up.
                    itemInfo = list.get(0);
                    checkProAppPurchased();
                }
            }
        });
    }

    /**
     * Every in-app item in the PURCHASED state removes the ads, whether or not it is already
     * acknowledged; unacknowledged ones are also acknowledged. A non-OK response or an empty list
     * leaves the button and the flag unchanged.
     */
    public void checkProAppPurchased() {
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    for (Purchase item : list) {
                        if (item.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            if (!item.isAcknowledged()) {
                                verifyPurchase(item);
                            }
                            PublicMethods.removedAds = true;
                            imgNoAds.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    /**
     * Goes through the purchase history and, for each record, shows a toast and sets the ads flag
     * and the button according to whether that record lists the product ID. With several records,
     * the last one handled decides the final state.
     */
    public void proAppPurchasedOLD () {
        billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchasesList) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    for (PurchaseHistoryRecord purchase : purchasesList) {
                        if (purchase.getSkus().contains(SKU_REMOVE_ADS)) {
                            Toast.makeText(MenuActivity.this, "Bought!", Toast.LENGTH_LONG).show();
                            imgNoAds.setVisibility(View.GONE);
                            PublicMethods.removedAds = true;
                        } else {
                            Toast.makeText(MenuActivity.this, "Not Bought!", Toast.LENGTH_LONG).show();
                            imgNoAds.setVisibility(View.VISIBLE);
                            PublicMethods.removedAds = false;
                        }
                    }
                }
            }
        });
    }

    /**
     * Acknowledges the purchase by its token. Only an OK result hides the button, sets the flag
     * and shows a toast. On any other result nothing changes, and the purchase is still
     * unacknowledged when onResume queries again.
     */
    public void verifyPurchase(Purchase purchase) {
        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    imgNoAds.setVisibility(View.GONE);
                    PublicMethods.removedAds = true;
                    Toast.makeText(MenuActivity.this, "Consumed!", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Runs on every return to the menu, so a purchase completed or left unacknowledged elsewhere
     * is picked up. On the first launch it can run before the connection started in onCreate is
     * ready; the response code is then not OK and nothing happens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    for (Purchase item : list) {
                        if (item.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !item.isAcknowledged()) {
                            verifyPurchase(item);
                            PublicMethods.removedAds = true;
                            imgNoAds.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }
}
