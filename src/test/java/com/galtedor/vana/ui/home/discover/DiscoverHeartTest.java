package com.galtedor.vana.ui.home.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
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
 * Discover: the deck comes from the server; hearting the top card sends the heart, and as that person
 * hearted me first it makes a match (the match dialog shows); the next card shows.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverHeartTest {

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
    public void heartingTheTopCardOfSomeoneWhoHeartedMeMakesAMatchAndShowsTheNextCard() throws Exception {
        // Sora's deck is Alex and Taeo; both heart her from their own phones first.
        String me = server.seedAccountId("sora");
        AppHarness.heart("alex", me);
        AppHarness.heart("taeo", me);

        Activity home = AppHarness.signIn("seed:sora");
        assertTrue(AppHarness.describe(home), home instanceof HomeActivity);
        FragmentManager fragments = ((FragmentActivity) home).getSupportFragmentManager();
        RecyclerView deck = fragments.getFragments().get(0).requireView().findViewById(R.id.prvDiscover);
        assertTrue(AppHarness.describe(home), AppHarness.idleUntil(() -> !topNickname(deck).isEmpty(), 10_000));
        String first = topNickname(deck);
        String firstId = server.seedAccountId(first.toLowerCase());

        deck.getChildAt(0).findViewById(R.id.btnHeartCurrent).performClick();

        assertTrue(AppHarness.idleUntil(() -> server.matchRoomOf(me, firstId) != null, 10_000));
        assertEquals("heart", server.interactionOf(me, firstId));
        assertTrue(AppHarness.idleUntil(() -> fragments.findFragmentByTag("match-dialog") != null
                || fragments.findFragmentByTag("match-card-dialog") != null, 10_000));
        assertTrue(AppHarness.describe(home),
                AppHarness.idleUntil(() -> !topNickname(deck).isEmpty() && !topNickname(deck).equals(first), 10_000));
        assertNotNull(server.seedAccountId(topNickname(deck).toLowerCase()));
    }

    /** The nickname on the deck's top card, or "" while none shows. */
    static String topNickname(RecyclerView deck) {
        View card = deck.getChildCount() == 0 ? null : deck.getChildAt(0).findViewById(R.id.dcvProfile);
        TextView nickname = card == null ? null : card.findViewById(R.id.tvNickname);
        return nickname == null ? "" : nickname.getText().toString();
    }
}
