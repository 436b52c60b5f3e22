/*
 * Robolectric tests of the no-ads purchase. With no purchase, a tap on the menu's no-ads button
 * leaves it visible, keeps removedAds false and shows no toast. A purchase placed in
 * BillingClient.purchases before the menu opens hides the button, sets removedAds and is
 * acknowledged. Each case then opens settings and checks whether the banner got a background.
 */
package com.android.billingclient.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.symera.tabuulayasakkelime.MenuActivity;
import com.symera.tabuulayasakkelime.R;
import com.symera.tabuulayasakkelime.SettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import objects.PublicMethods;

/** In the billing stand-in's package: only a test can hand it a purchase. */
@RunWith(RobolectricTestRunner.class)
public class RemoveAdsTest {

    @After
    public void reset() {
        // Both the purchase list and removedAds are static, so they are reset after each test to
        // keep the tests independent of their order.
        BillingClient.purchases.clear();
        PublicMethods.removedAds = false;
    }

    private static View noAdsButtonOfANewMenu() {
        MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
        // Idling the main looper runs the callbacks the menu posted, so the button's visibility
        // has settled before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return menu.findViewById(R.id.imgNoAds);
    }

    /** The ads stand-in's banner turns grey once it loads an ad. */
    private static View bannerOfNewSettings() {
        return Robolectric.setupActivity(SettingsActivity.class).findViewById(R.id.adView);
    }

    @Test
    public void unpaidTapCompletesNoPurchaseAndKeepsAds() {
        View noAds = noAdsButtonOfANewMenu();
        noAds.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // No toast and a still visible button show that the tap completed no purchase.
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(View.VISIBLE, noAds.getVisibility());
        assertFalse(PublicMethods.removedAds);
        // A background here means an ad loaded, so ads are still on.
        assertNotNull(bannerOfNewSettings().getBackground());
    }

    @Test
    public void anOwnedPurchaseRemovesAdsAndIsAcknowledged() {
        // The purchase is added before the menu is built, so the purchase check that runs at
        // startup already sees it.
        Purchase purchase = new Purchase("tabuula_pro", "token-1");
        BillingClient.purchases.add(purchase);

        View noAds = noAdsButtonOfANewMenu();

        assertEquals(View.GONE, noAds.getVisibility());
        assertTrue(PublicMethods.removedAds);
        assertTrue(purchase.isAcknowledged());
        // No background means no ad was loaded once removedAds was set.
        assertNull(bannerOfNewSettings().getBackground());
    }
}
