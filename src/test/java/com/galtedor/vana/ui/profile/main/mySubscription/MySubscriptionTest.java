/*
 * Checks the subscription view of my profile against the in-process server and the in-memory
 * billing store. The test class registers two monthly products with their prices in the store. The
 * test then buys Slide Plus through the profile's Get button and its purchase dialog, and waits
 * until the server holds one slide_plus item. Next it opens my subscription and checks the plan
 * title and benefits, then follows a benefit with a zero count to its pack dialog and on to the
 * Premium dialog. find and texts wait for a dialog fragment by type and by the text it shows,
 * which is how store prices are seen to reach the screen.
 */
package com.galtedor.vana.ui.profile.main.mySubscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.android.billingclient.api.PlayStoreStandIn;
import com.galtedor.vana.AppHarness;
import com.galtedor.vana.R;
import com.galtedor.vana.ui.DeepLinkActivity;
import com.galtedor.vana.ui.billing.subscription.SlidePremiumDialog;
import com.galtedor.vana.ui.billing.subscription.SubscriptionDialog;
import com.galtedor.vana.ui.metered.MeteredPurchaseDialog;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import replacement.server.ReplacementServer;

/**
 * With Slide Plus bought, my profile's subscription card opens my subscription: the plan and its benefits,
 * and a benefit run out offers the upgrade to Premium at the store's price.
 */
@RunWith(RobolectricTestRunner.class)
public class MySubscriptionTest {

    /**
     * The Slide Plus product id, used both to register the product and to grant its purchase.
     */
    private static final String PLUS = "vana.slide_plus.1m";
    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppHarness.server();
        // Price micros are the price times 1,000,000, so $9.99 is 9_990_000. "P1M" is an ISO 8601
        // one-month period.
        PlayStoreStandIn.addProduct(PLUS, "subs", "$9.99", 9_990_000L, "USD", "P1M", "");
        PlayStoreStandIn.addProduct("vana.slide_premium.1m", "subs", "$19.99", 19_990_000L, "USD", "P1M", "");
    }

    @After
    public void stopKoin() {
        org.koin.core.context.GlobalContext.stop();
    }

    @Test
    public void myPlanShowsItsBenefitsAndOffersThePremiumUpgrade() {
        ShadowChoreographer.setPaused(true); // the edit screen the link also opens animates forever
        AppHarness.signIn("seed:taeo");
        Intent link = new Intent(RuntimeEnvironment.getApplication(), DeepLinkActivity.class).setAction("profile-edit");
        Activity profile = AppHarness.followFrom(Robolectric.buildActivity(DeepLinkActivity.class, link).setup().get(), 10_000);

        // Buy Slide Plus: the store grants it and the server was paid.
        server.markPaid(PlayStoreStandIn.grantPurchase(PLUS), PLUS);
        // The Get button's text must match the Slide Plus label before the click. While the
        // profile is still loading, it may be shown with other text.
        TextView get = profile.findViewById(R.id.vProductInfoGetBtn);
        String plus = profile.getString(R.string.my_profile_get_slide_plus);
        assertTrue(AppHarness.describe(profile), AppHarness.idleUntil(() -> get.isShown() && plus.contentEquals(get.getText()), 20_000));
        get.performClick();
        // Waiting for "$9.99" confirms the dialog shows the store's registered price, not just
        // that it opened.
        Fragment buy = find(profile, SubscriptionDialog.class, "$9.99");
        buy.getView().findViewById(R.id.btnCard1).performClick();
        buy.getView().findViewById(R.id.clContinue).performClick();
        // The purchase counts as done only once the server records exactly one slide_plus item for
        // the account.
        assertTrue(AppHarness.idleUntil(() -> server.itemCount(server.seedAccountId("taeo"), "slide_plus") == 1, 10_000));

        // My profile's subscription card opens my subscription: Slide Plus and its benefits.
        View card = profile.findViewById(R.id.vMyItemsMySubscription);
        assertTrue(AppHarness.describe(profile), AppHarness.idleUntil(card::isShown, 10_000));
        card.performClick();
        Activity mine = AppHarness.followFrom(profile, 10_000);
        assertTrue(AppHarness.describe(mine), mine instanceof MySubscriptionActivity);
        assertEquals(mine.getString(R.string.plus_guide_title), ((TextView) mine.findViewById(R.id.vMySubscriptionTitle)).getText().toString());
        String shown = AppHarness.describe(mine);
        assertTrue(shown, shown.contains(mine.getString(R.string.bm_basic_likesyou)) && shown.contains(mine.getString(R.string.bm_basic_hypermatch)));

        // A benefit with none left (hyper match) offers its pack, and the pack's dialog the upgrade to Premium.
        ViewGroup benefits = mine.findViewById(R.id.vgMySubscriptionBenefits);
        // Index 2 assumes the hyper match benefit is the third row, so reordering the benefits
        // changes which row is tapped.
        View hyperMatch = benefits.getChildAt(2);
        TextView count = hyperMatch.findViewById(R.id.vMySubsItemCount);
        // The count must read "0", because only a benefit with none left leads to the pack dialog.
        assertTrue(shown, AppHarness.idleUntil(() -> count.isShown() && "0".contentEquals(count.getText()), 10_000));
        hyperMatch.performClick();
        // Every string contains "", so this only waits for the pack dialog to be added with a
        // view.
        Fragment pack = find(mine, MeteredPurchaseDialog.class, "");
        pack.getView().findViewById(R.id.vgPurchaseSubscription).performClick();
        // Finding the Premium dialog showing "$19.99" is the final check. find asserts internally.
        find(mine, SlidePremiumDialog.class, "$19.99");
    }

    /** Waits for the dialog of this type on screen, showing the given text. */
    private static Fragment find(Activity activity, Class<?> type, String text) {
        // A one-slot array lets the lambda hand the found fragment back out.
        Fragment[] dialog = new Fragment[1];
        // Takes the first added fragment of the type each time it polls. The wait passes only once
        // that fragment has a view whose text contains the wanted string.
        assertTrue(AppHarness.describe(activity), AppHarness.idleUntil(() -> (dialog[0] = ((FragmentActivity) activity).getSupportFragmentManager()
                .getFragments().stream().filter(f -> type.isInstance(f) && f.isAdded()).findFirst().orElse(null)) != null
                && dialog[0].getView() != null && texts(dialog[0].getView()).contains(text), 10_000));
        return dialog[0];
    }

    private static String texts(View v) {
        // Depth-first join of every TextView's text, each followed by "|". For example, a dialog
        // with "Plus" and "$9.99" gives "Plus|$9.99|".
        StringBuilder out = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.append(texts(((ViewGroup) v).getChildAt(i)));
        return out.toString();
    }
}
