/*
 * Signs in as Mina and spends three items from the Discover screen, checking each against the
 * replacement server. First a pass on the top card, then a double heart on the next card sent from
 * its guide dialog, then a boost activated from its guide dialog. Each step waits for the server
 * to record the action before the next starts. The second card is found only after the first has
 * left the top. The boost check ends on the app side: the remaining-time label shows a value near
 * 30 minutes and then counts down.
 */
package com.galtedor.vana.ui.home.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.galtedor.vana.AppHarness;
import com.galtedor.vana.R;
import com.galtedor.vana.ui.home.HomeActivity;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import replacement.server.ReplacementServer;

/**
 * Discover items: passing the top card sends a pass and shows the next card; double-hearting that one spends
 * my one double heart and the server holds it; the boost button spends my hyper match (given as if bought
 * elsewhere) and the server's 30-minute boost shows.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverItemsTest {

    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppHarness.server();
    }

    @After
    public void stopKoin() {
        org.koin.core.context.GlobalContext.stop();
    }

    @Test
    public void passThenDoubleHeartAndBoostSpendMyItems() {
        String me = server.seedAccountId("mina");
        // The seed must give Mina exactly one double heart, so the later check for 0 shows it was
        // spent.
        assertEquals(1, server.itemCount(me, "double_heart"));
        // Added straight on the server before sign-in, so the app should see one hyper match from
        // the start.
        server.addItems(me, "hyper_match", 1);
        Activity home = AppHarness.signIn("seed:mina");
        assertTrue(AppHarness.describe(home), home instanceof HomeActivity);
        FragmentManager fragments = ((FragmentActivity) home).getSupportFragmentManager();
        // The first fragment's root view holds both the deck and the boost controls used below.
        View discover = fragments.getFragments().get(0).requireView();
        RecyclerView deck = discover.findViewById(R.id.prvDiscover);
        assertTrue(AppHarness.describe(home), AppHarness.idleUntil(() -> !topNickname(deck).isEmpty(), 10_000));

        String first = topNickname(deck);
        String firstId = server.seedAccountId(first.toLowerCase());
        deck.getChildAt(0).findViewById(R.id.btnPassCurrent).performClick();
        // The server records the pass under Mina's interaction with that person.
        assertTrue(AppHarness.idleUntil(() -> "pass".equals(server.interactionOf(me, firstId)), 10_000));
        // A new card is recognised by a non-empty nickname that differs from the first, which
        // assumes the two nicknames differ.
        assertTrue(AppHarness.describe(home),
                AppHarness.idleUntil(() -> !topNickname(deck).isEmpty() && !topNickname(deck).equals(first), 10_000));

        // This is the card now on top, the target of the double heart.
        String secondId = server.seedAccountId(topNickname(deck).toLowerCase());
        deck.getChildAt(0).findViewById(R.id.btnDoubleHeartCurrent).performClick();
        // The first double heart shows its guide; the user sends from there.
        DialogFragment[] guide = new DialogFragment[1];
        assertTrue(AppHarness.idleUntil(() -> (guide[0] = (DialogFragment) fragments.findFragmentByTag("user-guide-double-heart")) != null
                && guide[0].getView() != null && guide[0].requireView().findViewById(R.id.btnDoubleHeartSend).isShown(), 10_000));
        guide[0].requireView().findViewById(R.id.btnDoubleHeartSend).performClick();
        // Waits for the server record before counting items, so the count reflects the finished
        // send.
        assertTrue(AppHarness.idleUntil(() -> "double_heart".equals(server.interactionOf(me, secondId)), 10_000));
        assertEquals(0, server.itemCount(me, "double_heart"));

        discover.findViewById(R.id.btnHomeBoost).performClick();
        // The first boost shows its guide; the user activates it there.
        DialogFragment[] boostGuide = new DialogFragment[1];
        // The guide is found by its tag, and it needs a view before its button can be looked up.
        assertTrue(AppHarness.describe(home), AppHarness.idleUntil(() -> (boostGuide[0] = (DialogFragment) fragments
                .findFragmentByTag("user-guide-hyper-match")) != null && boostGuide[0].getView() != null, 10_000));
        boostGuide[0].requireView().findViewById(R.id.btnActivateBoost).performClick();
        assertTrue(AppHarness.idleUntil(() -> server.itemCount(me, "hyper_match") == 0, 10_000));
        // Spending the hyper match leaves exactly one hyper_match_enabled on the server.
        assertEquals(1, server.itemCount(me, "hyper_match_enabled"));
        TextView boostTime = discover.findViewById(R.id.tvHomeBoostTime);
        // The remaining time counts down from the boost's 30 minutes.
        assertTrue(AppHarness.idleUntil(() -> boostTime.isShown() && boostTime.getText().toString().matches("(29:[0-5]\\d|30:00)"), 10_000));
        // Keeps the first shown value so the next check can see it tick down.
        String shown = boostTime.getText().toString();
        // Both fields have two digits, so string order matches time order, e.g. "29:58" < "29:59".
        // A smaller string within 5 s means the clock counted down.
        assertTrue(shown, AppHarness.idleUntil(() -> boostTime.getText().toString().compareTo(shown) < 0, 5_000));
    }

    /**
     * Returns "" when the deck is empty, the top child has no profile card, or the card has no
     * nickname; the waits above poll it until it is non-empty.
     */
    private static String topNickname(RecyclerView deck) {
        View card = deck.getChildCount() == 0 ? null : deck.getChildAt(0).findViewById(R.id.dcvProfile);
        TextView nickname = card == null ? null : card.findViewById(R.id.tvNickname);
        return nickname == null ? "" : nickname.getText().toString();
    }
}
