package com.galtedor.vana.ui.freetrial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.android.billingclient.api.PlayStoreStandIn;
import com.galtedor.vana.AppHarness;
import com.galtedor.vana.R;
import com.galtedor.vana.ui.DeepLinkActivity;
import com.galtedor.vana.ui.billing.subscription.SlidePremiumDialog;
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
 * Closing the Slide Premium offer while its plan has a free trial brings up the trial offer; starting the
 * trial goes through the store, which answers unpaid, so nothing is granted and the app says so.
 */
@RunWith(RobolectricTestRunner.class)
public class FreeTrialTest {

    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppHarness.server();
        // The Play store's side: Premium with a three-day free trial.
        PlayStoreStandIn.addProduct("vana.slide_premium.1m", "subs", "$19.99", 19_990_000L, "USD", "P1M", "P3D");
    }

    @After
    public void stopKoin() {
        org.koin.core.context.GlobalContext.stop();
    }

    @Test
    public void closingPremiumOffersTheTrialAndAnUnpaidTrialGrantsNothing() {
        ShadowChoreographer.setPaused(true); // the edit screen the link also opens animates forever
        AppHarness.signIn("seed:alex");
        String me = server.seedAccountId("alex");
        Intent link = new Intent(RuntimeEnvironment.getApplication(), DeepLinkActivity.class).setAction("profile-edit");
        Activity profile = AppHarness.followFrom(Robolectric.buildActivity(DeepLinkActivity.class, link).setup().get(), 10_000);
        FragmentActivity screen = (FragmentActivity) profile;

        // The cards scroll on their own every 8 s; a premium-only benefit's button offers Premium.
        TextView get = profile.findViewById(R.id.vProductInfoGetBtn);
        String premium = profile.getString(R.string.my_profile_get_slide_premium);
        assertTrue(AppHarness.describe(profile), AppHarness.idleUntil(() -> get.isShown() && premium.contentEquals(get.getText()), 40_000));
        get.performClick();
        Fragment[] dialog = new Fragment[1];
        assertTrue(AppHarness.idleUntil(() -> (dialog[0] = find(screen, SlidePremiumDialog.class)) != null
                && dialog[0].getView() != null && texts(dialog[0].getView()).contains("$19.99"), 10_000));

        // No thanks to Premium: the free trial is offered in its place.
        dialog[0].getView().findViewById(R.id.ivClose).performClick();
        assertTrue(AppHarness.idleUntil(() -> (dialog[0] = find(screen, FreeTrialEncourageDialog.class)) != null
                && dialog[0].getView() != null, 10_000));
        TextView description = dialog[0].getView().findViewById(R.id.tvDescription1);
        String trial = profile.getString(R.string.trial_pop_up_desc1, "3");
        assertTrue(AppHarness.idleUntil(() -> trial.contentEquals(description.getText()), 10_000));

        // Start the trial: the store answers unpaid, the app says so and nothing is granted.
        dialog[0].getView().findViewById(R.id.clStartFreeTrial).performClick();
        Fragment offer = dialog[0];
        assertTrue(AppHarness.idleUntil(() -> !offer.isAdded(), 10_000));
        assertEquals(profile.getString(R.string.billing_result_user_canceled),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertEquals(0, server.itemCount(me, "slide_premium"));
    }

    private static String texts(android.view.View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder out = new StringBuilder();
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            out.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
        }
        return out.toString();
    }

    private static Fragment find(FragmentActivity activity, Class<?> type) {
        return activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> type.isInstance(f) && f.isAdded()).findFirst().orElse(null);
    }
}
