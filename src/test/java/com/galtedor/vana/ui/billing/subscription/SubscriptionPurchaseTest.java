package com.galtedor.vana.ui.billing.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.android.billingclient.api.PlayStoreStandIn;
import com.galtedor.vana.AppHarness;
import com.galtedor.vana.R;
import com.galtedor.vana.ui.DeepLinkActivity;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import replacement.server.ReplacementServer;

/**
 * From my profile's "get Slide Plus" button: the plan shows from the store's catalogue, an unpaid purchase
 * grants nothing, and a purchase the store granted reaches my inventory.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionPurchaseTest {

    private static final String PLUS = "vana.slide_plus.1m";
    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppHarness.server();
        // The Play store's side of the catalogue, as set up in the store's console.
        PlayStoreStandIn.addProduct(PLUS, "subs", "$9.99", 9_990_000L, "USD", "P1M", "");
        PlayStoreStandIn.addProduct("vana.slide_premium.1m", "subs", "$19.99", 19_990_000L, "USD", "P1M", "");
    }

    @After
    public void stopKoin() {
        org.koin.core.context.GlobalContext.stop();
    }

    @Test
    public void unpaidPurchaseGrantsNothingAndAGrantedOneReachesTheInventory() {
        ShadowChoreographer.setPaused(true); // the edit screen the link also opens animates forever
        AppHarness.signIn("seed:alex");
        String me = server.seedAccountId("alex");
        Intent link = new Intent(RuntimeEnvironment.getApplication(), DeepLinkActivity.class).setAction("profile-edit");
        Activity profile = AppHarness.followFrom(Robolectric.buildActivity(DeepLinkActivity.class, link).setup().get(), 10_000);

        View get = profile.findViewById(R.id.vProductInfoGetBtn);
        assertTrue(AppHarness.describe(profile), AppHarness.idleUntil(get::isShown, 10_000));

        // Pick the plan and buy: the store answers unpaid, the app says so and nothing is granted.
        Fragment first = openDialog(profile, get);
        buyFirstPlan(first);
        assertTrue(AppHarness.idleUntil(() -> !first.isAdded(), 10_000));
        assertEquals(profile.getString(R.string.billing_result_user_canceled), toast());
        assertEquals(0, server.itemCount(me, "slide_plus"));

        // The store grants the next purchase (paid on the server's side too); the app verifies and acknowledges it.
        String token = PlayStoreStandIn.grantPurchase(PLUS);
        server.markPaid(token, PLUS);
        Fragment second = openDialog(profile, get);
        buyFirstPlan(second);
        assertTrue(AppHarness.idleUntil(() -> !second.isAdded(), 10_000));
        assertEquals(profile.getString(R.string.billing_result_success), toast());
        assertEquals(1, server.itemCount(me, "slide_plus"));
        assertTrue(PlayStoreStandIn.ownedPurchases().get(0).isAcknowledged());
    }

    /** Taps the button while it offers Slide Plus, and waits for the Slide Plus dialog showing the store's price. */
    private static Fragment openDialog(Activity profile, View get) {
        // The cards scroll on their own every 8 s; the return-call card's button offers Premium instead.
        String plus = profile.getString(R.string.my_profile_get_slide_plus);
        assertTrue(AppHarness.idleUntil(() -> plus.contentEquals(((android.widget.TextView) get).getText()), 20_000));
        get.performClick();
        Fragment[] dialog = new Fragment[1];
        assertTrue(AppHarness.idleUntil(() -> (dialog[0] = ((FragmentActivity) profile).getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof SubscriptionDialog && f.isAdded()).findFirst().orElse(null)) != null
                && dialog[0].getView() != null && texts(dialog[0].getView()).contains("$9.99"), 30_000));
        return dialog[0];
    }

    private static void buyFirstPlan(Fragment dialog) {
        dialog.getView().findViewById(R.id.btnCard1).performClick();
        dialog.getView().findViewById(R.id.clContinue).performClick();
    }

    /** The app's toasts carry their own text view. */
    private static String toast() {
        return ((android.widget.TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    private static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (v instanceof android.widget.TextView) out.append(((android.widget.TextView) v).getText()).append('|');
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
        }
    }
}
