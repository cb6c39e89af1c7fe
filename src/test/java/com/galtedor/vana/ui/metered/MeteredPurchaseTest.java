package com.galtedor.vana.ui.metered;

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
import com.galtedor.vana.model.badge.ItemType;
import com.galtedor.vana.ui.DeepLinkActivity;
import com.galtedor.vana.ui.billing.subscription.AbstractSubscriptionDialog;
import com.galtedor.vana.ui.dialog.item.DrawRuleFragment;
import com.galtedor.vana.ui.profile.main.item.MyItemsItemGroup;
import com.galtedor.vana.ui.profile.main.item.MyItemsItemView;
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
 * My direct messages ran out: tapping the empty item on my profile offers the plans, whose "get items" opens
 * the metered packs with their per-unit price, and a pack the store granted is consumed and its messages reach
 * my inventory; with messages in stock the item opens its popup.
 */
@RunWith(RobolectricTestRunner.class)
public class MeteredPurchaseTest {

    private static final String DM_PACK = "vana.direct_message.5";
    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppHarness.server();
        // The Play store's side of the catalogue, as set up in the store's console.
        PlayStoreStandIn.addProduct(DM_PACK, "inapp", "$4.99", 4_990_000L, "USD", "", "");
        PlayStoreStandIn.addProduct("vana.slide_plus.1m", "subs", "$9.99", 9_990_000L, "USD", "P1M", "");
        PlayStoreStandIn.addProduct("vana.slide_premium.1m", "subs", "$19.99", 19_990_000L, "USD", "P1M", "");
    }

    @After
    public void stopKoin() {
        org.koin.core.context.GlobalContext.stop();
    }

    @Test
    public void aGrantedPackOfMessagesReachesTheInventory() throws Exception {
        String me = server.seedAccountId("alex");
        // Alex used his one direct message on his phone earlier.
        AppHarness.postAs("alex", "chat/dm/" + server.seedAccountId("mina") + "/messages", "{\"content\":{\"text\":\"Hi Mina\"}}");
        assertEquals(0, server.itemCount(me, "direct_message"));

        ShadowChoreographer.setPaused(true); // the edit screen the link also opens animates forever
        AppHarness.signIn("seed:alex");
        Intent link = new Intent(RuntimeEnvironment.getApplication(), DeepLinkActivity.class).setAction("profile-edit");
        Activity profile = AppHarness.followFrom(Robolectric.buildActivity(DeepLinkActivity.class, link).setup().get(), 10_000);
        MyItemsItemGroup items = profile.findViewById(R.id.vMyItemsGroup);
        assertTrue(AppHarness.describe(profile), AppHarness.idleUntil(() -> items != null && items.isShown(), 10_000));
        MyItemsItemView dm = items.getItem(ItemType.EXPRESS_DM);

        // The store grants the purchase (paid on the server's side too); the app verifies and consumes it.
        server.markPaid(PlayStoreStandIn.grantPurchase(DM_PACK), DM_PACK);
        assertTrue(AppHarness.idleUntil(() -> dm.getCount() == 0 && dm.hasOnClickListeners(), 10_000));
        dm.performClick();
        Fragment plans = waitFor(profile, AbstractSubscriptionDialog.class, null);
        plans.getView().findViewById(R.id.tvGetItems).performClick();
        Fragment packs = waitFor(profile, MeteredPurchaseDialog.class, "$4.99");
        packs.getView().findViewById(R.id.vBtnCard1).performClick();
        packs.getView().findViewById(R.id.vContinue).performClick();
        assertTrue(AppHarness.idleUntil(() -> !packs.isAdded(), 10_000));
        assertEquals(profile.getString(R.string.billing_result_success), toast());
        assertEquals(5, server.itemCount(me, "direct_message"));
        assertTrue(PlayStoreStandIn.ownedPurchases().isEmpty());

        // With messages in stock the item opens its popup, which stays open and shows no error.
        assertTrue(AppHarness.idleUntil(() -> dm.getCount() == 5, 10_000));
        dm.performClick();
        Fragment popup = waitFor(profile, DrawRuleFragment.class, null);
        AppHarness.idleUntil(() -> !popup.isAdded(), 1_000);
        assertTrue(popup.isAdded());
        assertEquals(profile.getString(R.string.billing_result_success), toast());
    }

    /** Waits for the dialog of this type; for the packs, the first card's price, quantity and per-unit price. */
    private static Fragment waitFor(Activity a, Class<?> type, String text) {
        Fragment[] found = new Fragment[1];
        assertTrue(AppHarness.describe(a), AppHarness.idleUntil(() -> (found[0] = ((FragmentActivity) a).getSupportFragmentManager()
                .getFragments().stream().filter(f -> type.isInstance(f) && f.isAdded()).findFirst().orElse(null)) != null
                && found[0].getView() != null && (text == null || card(found[0], R.id.tvPrice).equals(text)), 10_000));
        if (text != null) {
            assertEquals("5", card(found[0], R.id.tvQuantity));
            assertEquals("$1.00 / per", card(found[0], R.id.tvPriceDesc));
        }
        return found[0];
    }

    private static String card(Fragment dialog, int id) {
        return ((TextView) dialog.getView().findViewById(R.id.vBtnCard1).findViewById(id)).getText().toString();
    }

    /** The app's toasts carry their own text view. */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }
}
